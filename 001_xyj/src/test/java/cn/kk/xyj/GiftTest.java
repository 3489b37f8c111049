/*
 * Drives the gift layers from the city's gift button through LayerUtils, against the gift data
 * served by StubServer. choose opens the select layer and taps one kind's icon. claim taps the
 * point where a reward node's claim button is expected. close taps near a layer's top-right
 * corner. Assertions check both the layer fields on XYJScreen, which go back to null on close, and
 * the static lists and guide buttons in AllGiftLayer and GuideButton that the requests fill.
 */
package cn.kk.xyj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.AllGiftLayer.GiftGetNode;
import cn.kk.xyj.layer.AllGiftLayer.OneRewardData;
import cn.kk.xyj.layer.AllGiftLayer.RewardDatas;
import cn.kk.xyj.utils.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftTest extends GameTest {
	/**
	 * These are indices into the select layer's actionSp icon array, not the AllGiftLayer gift
	 * type constants.
	 */
	static final int EVERY = 0, CODE = 1, VIP = 2, GAME = 3, FIRST = 4, SPLENDID = 5, RETURN = 6, ONLINE = 7;
	XYJScreen city;

	@Before
	public void enter() {
		city = enterCity();
	}

	AllGiftLayer.GiftSelectLayer openSelect() {
		tap(city.layerHor.buttonGift);
		assertNotNull(city.layerGiftSelect);
		return city.layerGiftSelect;
	}

	void choose(int kind) {
		AllGiftLayer.GiftSelectLayer select = openSelect();
		tap(select.actionSp[kind]);
	}

	void claim(GiftGetNode node) {
		// A frame is drawn before the node's screen position is read for the tap.
		frame();
		tap(node.getScreenX() + 464 + 40, node.getScreenY() + 35 + 20);
	}

	void close(LLayer layer) {
		// The point 12 pixels in from the layer's top-right corner is where every test expects the
		// close button.
		tap(layer.getScreenX() + layer.getWidth() - 12, layer.getScreenY() + 12);
	}

	@Test
	public void selectShowsOpenKindsWithMarks() {
		// With the served data, a daily reward is claimable and no VIP reward is. That state also
		// shows on the gift button's mark and on guide buttons 34 and 33.
		assertTrue(AllGiftLayer.isHaveRewards());
		assertTrue(city.layerHor.buttonGift.marked);
		AllGiftLayer.GiftSelectLayer select = openSelect();
		for (int i = 0; i < 8; i++)
			assertSame(select, select.actionSp[i].parent);
		assertTrue(AllGiftLayer.isCanRewards(AllGiftLayer.EVERY_GIFT));
		assertFalse(AllGiftLayer.isCanRewards(AllGiftLayer.VIPLEVEL_GIFT));
		assertTrue(GuideButton.getGuideButton(34).isCanGet);
		assertFalse(GuideButton.getGuideButton(33).isCanGet);
		close(select);
		assertNull(city.layerGiftSelect);

		// Removing guide button 36 drops the SPLENDID kind. Its icon is left without a parent,
		// JINGCAI_GIFT stops counting as claimable, and the icons after it close the gap.
		GuideButton.buttons.remove(GuideButton.getGuideButton(36));
		select = openSelect();
		assertNull(select.actionSp[SPLENDID].parent);
		assertEquals(20, select.actionSp[ONLINE].getX()); // packed: the seventh shown, not the eighth
		assertFalse(AllGiftLayer.isCanRewards(AllGiftLayer.JINGCAI_GIFT));
		// Choosing a kind closes the select layer before opening that kind's layer.
		tap(select.actionSp[EVERY]);
		assertNull(city.layerGiftSelect);
		assertNotNull(city.layerGiftEveryDay);
	}

	@Test
	public void everyDayClaimAndScroll() {
		choose(EVERY);
		AllGiftLayer.GiftEveryDayLayer layer = city.layerGiftEveryDay;
		assertEquals(7, layer.giftEveryNode.length);
		RewardDatas day1 = layer.giftEveryNode[0].getRewardData(), day2 = layer.giftEveryNode[1].getRewardData();
		assertEquals("已领取", day1.getButtonString());
		claim(layer.giftEveryNode[0]);
		// Tapping an already claimed day leaves its status at 2.
		assertEquals(2, day1.status);
		assertEquals("领取", day2.getButtonString());
		assertEquals(LColor.buttonColor, day2.getDrawColor());
		claim(layer.giftEveryNode[1]);
		assertEquals("领取成功", toast());
		assertEquals("已领取", day2.getButtonString());
		// Once day 2 is claimed, no day is left to claim, so both the kind and guide button 34
		// stop showing as claimable.
		assertFalse(AllGiftLayer.isCanRewards(AllGiftLayer.EVERY_GIFT));
		assertFalse(GuideButton.getGuideButton(34).isCanGet);
		claim(layer.giftEveryNode[2]); // not claimable: nothing is sent
		// The toast is still the one from day 2, which shows no new toast was raised.
		assertEquals("领取成功", toast());
		assertEquals(0, layer.giftEveryNode[2].getRewardData().status);

		int y0 = layer.giftEveryNode[0].getY();
		drag(400, 300, 0, -100);
		assertEquals(y0 - 100, layer.giftEveryNode[0].getY());
		drag(400, 300, 0, -1000);
		// Scrolling is clamped. Seven nodes of 85 pixels make 595 pixels against a 313-pixel view,
		// so the lowest offset is -282. A drag of 1000 stops there, and a drag of 2000 back brings
		// it to 0.
		assertEquals(-(85 * 7 - 313), layer.giftEveryNode[0].getY());
		drag(400, 300, 0, 2000);
		assertEquals(0, layer.giftEveryNode[0].getY());
		close(layer);
		assertNull(city.layerGiftEveryDay);
	}

	@Test
	public void vipListsUnclaimable() {
		choose(VIP);
		AllGiftLayer.GiftVipLayer layer = city.layerGiftVip;
		assertEquals(3, layer.giftVipNode.length);
		assertEquals("VIP1礼包", layer.giftVipNode[0].getRewardData().name);
		// Unclaimable entries draw in gray, and tapping their button raises no toast.
		assertEquals(LColor.gray, layer.giftVipNode[0].getRewardData().getDrawColor());
		claim(layer.giftVipNode[0]);
		assertNull(toast());
		drag(400, 300, 0, -100); // shorter than its container: stays put
		assertEquals(0, layer.giftVipNode[0].getY());
		close(layer);
		assertNull(city.layerGiftVip);
	}

	@Test
	public void activitiesOpenTheirGift() {
		choose(SPLENDID);
		assertNotNull(city.layerGiftSplendid);
		frame();
		tap(city.layerGiftSplendid.getScreenX() + 15 + 420 - 58, city.layerGiftSplendid.getScreenY() + 55 + 25); // 查看 of the first
		assertNull(city.layerGiftSplendid);
		AllGiftLayer.GiftGetLayer get = city.layerGiftGet;
		assertNotNull(get);
		RewardDatas reward = AllGiftLayer.splendidList.get(0);
		assertEquals("开服冲级赛", reward.name);
		// Rewards are joined in pairs with full-width spaces, and a newline follows every second
		// reward.
		assertEquals("元宝x50　　铜钱x20000\n", reward.getRewardString());
		frame();
		// The get layer's claim button sits 222 pixels lower than in a list node.
		tap(get.getScreenX() + 464 + 40, get.getScreenY() + 222 + 35 + 20); // 领取
		assertEquals("领取成功", toast());
		assertEquals(2, reward.status);
		close(get);
		assertNull(city.layerGiftGet);

		for (int kind : new int[] { SPLENDID, GAME }) { // five entries: the last scrolls into the list and opens
			choose(kind);
			LLayer list = city.getTopLayer();
			drag(400, 300, 0, -1000);
			// After scrolling to the end, the list is shifted up by 75*5-296 = 79 pixels. The
			// fifth row's 查看 button, 300 pixels down the list, is therefore at 55+300-79+25 = 301
			// from the layer's top.
			tap(list.getScreenX() + 15 + 420 - 58, list.getScreenY() + 55 + 75 * 4 - (75 * 5 - 296) + 25);
			get = city.layerGiftGet;
			frame();
			tap(get.getScreenX() + 464 + 40, get.getScreenY() + 222 + 35 + 20);
			assertEquals(2, (kind == GAME ? AllGiftLayer.allGameGift : AllGiftLayer.splendidList).get(4).status);
			close(get);
		}
		choose(GAME);
		assertEquals("竞技场周赛", AllGiftLayer.allGameGift.get(0).name);
		close(city.layerGiftGame);
		assertNull(city.layerGiftGame);
	}

	@Test
	public void onlineReward() {
		choose(ONLINE);
		assertNull(city.layerGiftSelect);
		// The ONLINE kind skips a list layer and opens the get layer directly with the first
		// reward.
		assertEquals("在线30分钟", AllGiftLayer.onLineGift.get(0).name);
		assertNotNull(city.layerGiftGet);
		close(city.layerGiftGet);

		// Emptying this stub list makes the online request return nothing, as the following toast
		// shows.
		stub.game.gifts.set(5, List.of());
		choose(ONLINE);
		assertEquals("暂无在线奖励", toast());
		// The select layer stays open because openLayerGiftOnline returned false.
		assertNotNull(city.layerGiftSelect);
		assertNull(city.layerGiftGet);
	}

	@Test
	public void firstChargeAndChargeReturnOpenTheChargePage() {
		choose(FIRST);
		assertEquals(0, AllGiftLayer.firstChargeGift.get(0).status);
		// A first-charge reward with status 0 is not claimable, so the layer offers 充值 instead.
		assertFalse(AllGiftLayer.isCanRewards(AllGiftLayer.FIRST_CHARGE));
		AllGiftLayer.GiftFirstChargeLayer layer = city.layerGiftFirstCharge;
		tap(layer.getScreenX() + 430 + 60, layer.getScreenY() + 133 + 25); // 充值
		assertNull(city.layerGiftFirstCharge);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Database.ChargeServerUrl + "?ticket=" + Database.ticket, intent.getDataString());

		choose(RETURN);
		AllGiftLayer.GiftChargeReturnLayer back = city.layerGiftChargeReturn;
		// The charge-return layer's button at (435, 233) likewise closes the layer and opens the
		// charge page.
		tap(back.getScreenX() + 435 + 60, back.getScreenY() + 233 + 25);
		assertNull(city.layerGiftChargeReturn);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		choose(FIRST);
		close(city.layerGiftFirstCharge);
		assertNull(city.layerGiftFirstCharge);
		choose(RETURN);
		close(city.layerGiftChargeReturn);
		assertNull(city.layerGiftChargeReturn);
	}

	@Test
	public void giftCode() {
		choose(CODE);
		AllGiftLayer.GiftJiHuoMaLayer layer = city.layerGiftJiHuoMa;
		// fx, fy are the middle of the code field; bx, by are the middle of the 兑换 button.
		int fx = layer.getScreenX() + 184 + 100, fy = layer.getScreenY() + 120 + 20;
		int bx = layer.getScreenX() + 414 + 48, by = layer.getScreenY() + 181 + 20;
		tap(bx, by);
		assertEquals("请输入序列号", toast());
		tap(fx, fy);
		type("XYJ2026");
		tap(fx, fy);
		// Cancelling keeps the text typed before, so the following exchange sends that code.
		type(null);
		tap(bx, by);
		assertEquals("兑换成功，礼包已放入背包", toast());
		tap(bx, by);
		// The same code sent a second time is refused.
		assertEquals("该序列号已使用", toast());
		tap(fx, fy);
		type("NOPE");
		tap(bx, by);
		assertEquals("序列号无效", toast());
		close(layer);
		assertNull(city.layerGiftJiHuoMa);
	}

	@Test
	public void rewardTexts() {
		RewardDatas r = new RewardDatas();
		for (int i = 0; i < 3; i++) {
			OneRewardData one = new OneRewardData();
			one.name = "铜钱";
			one.num = 9999 + i;
			r.rewardDatas.add(one);
		}
		// The full number goes into the reward string, while getNum shortens 10000 to 1万 but
		// leaves 9999 as it is.
		assertEquals("铜钱x9999　　铜钱x10000\n铜钱x10001　　", r.getRewardString());
		assertEquals("9999", r.rewardDatas.get(0).getNum());
		assertEquals("1万", r.rewardDatas.get(1).getNum());
		r.rewardDatas = null;
		// A null reward list yields an empty string rather than an exception.
		assertEquals("", r.getRewardString());
		r.status = 0;
		assertEquals("领取", r.getButtonString());
		// Status 0 still shows 领取 but draws in gray, the unclaimable colour.
		assertEquals(LColor.gray, r.getDrawColor());
	}
}
