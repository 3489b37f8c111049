/*
 * Opens the shop keeper's NormalShopLayer before each test and checks its tabs, pager, detail
 * panel, buying and closing. tapShop takes offsets inside the shop, and goods reads which goods id
 * a slot shows, with 0 for an empty slot. Buying is checked through toasts and through the static
 * buy-back list and pager, which closing resets. Tabs sit at x 18 (铜钱), 120 (元宝) and 425 (回购), and
 * the pager at (40, 362): its left end goes back a page and its right end forward.
 */
package cn.kk.xyj;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.view.MotionEvent;

import cn.kk.game.core.graphics.component.KkSaleNode;
import cn.kk.xyj.layer.NormalShopLayer;
import cn.kk.xyj.utils.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest extends GameTest {
	XYJScreen city;
	NormalShopLayer shop;
	/**
	 * PANEL_OVER_SLOT is the detail panel's colour, sampled where the panel covers a slot.
	 */
	static final int PANEL_OVER_SLOT = Color.rgb(47, 49, 60);

	@Before
	public void openShop() {
		city = enterCity();
		tap(300, 280); // the shop keeper
		assertEquals("杂货商", city.layerNpcDialog.npc.name);
		// The 商店 button sits at (30, 120) in the NPC dialog, and the added 48 and 20 aim at its
		// middle.
		tap(city.layerNpcDialog.getX() + 30 + 48, city.layerNpcDialog.getY() + 120 + 20); // 商店
		assertNull(city.layerNpcDialog);
		shop = city.layerNormalShop;
		assertNotNull(shop);
	}

	void tapShop(int x, int y) {
		tap(shop.getX() + x, shop.getY() + y);
	}

	void doubleTap(KkSaleNode node) {
		int x = node.getScreenX() + 20, y = node.getScreenY() + 20;
		// Both taps fall inside the double-tap window because only a frame separates them, unlike
		// tap(), which waits the window out.
		for (int i = 0; i < 2; i++) {
			touch(MotionEvent.ACTION_DOWN, x, y);
			touch(MotionEvent.ACTION_UP, x, y);
			frame();
		}
		// The wait lets the purchase's result and toast arrive before the test checks them.
		wait(400);
	}

	int goods(int slot) {
		return shop.saleNodes[slot].dataSale == null ? 0 : shop.saleNodes[slot].dataSale.goodsId;
	}

	@Test
	public void opensOnTheCopperList() {
		assertFalse(NormalShopLayer.buyBack);
		assertEquals(0, shop.getShopType());
		assertEquals(12, shop.saleNodes.length);
		for (int i = 0; i < 12; i++)
			assertEquals(1001 + i, goods(i));
		assertEquals(1, NormalShopLayer.pageNode.currentPage);
		assertEquals(2, NormalShopLayer.pageNode.maxPage);
		assertSame(shop, city.getTopLayer());
	}

	@Test
	public void tabsAndPages() {
		tapShop(120 + 50, 14 + 18); // 元宝商店
		assertEquals(2, shop.getShopType());
		assertEquals("双击图标直接购买", shop.tipsLabel.getLabel());
		assertEquals(2001, goods(0));
		// The 元宝 list is shorter than one page, so slot 4 is empty.
		assertEquals(0, goods(4));
		KkSaleNode empty = shop.saleNodes[4]; // its frame alone, no icon left from the copper list
		assertEquals(Color.rgb(55, 55, 65), frame().getPixel(empty.getScreenX() + 34, empty.getScreenY() + 34));
		tapShop(550 - 125 + 50, 14 + 18); // 回购
		assertTrue(NormalShopLayer.buyBack);
		assertEquals("回购物品在一小时内将自动消失，请谨慎出售。", shop.tipsLabel.getLabel());
		assertEquals(3001, goods(0));
		tapShop(18 + 50, 14 + 18); // 铜钱商店
		assertFalse(NormalShopLayer.buyBack);
		assertEquals(1001, goods(0));

		tapShop(40 + 90, 362 + 14); // next page
		assertEquals(2, NormalShopLayer.pageNode.currentPage);
		assertEquals(1013, goods(0));
		// Page 2 starts at goods 1013 and leaves its fourth slot empty.
		assertEquals(0, goods(3));
		tapShop(40 + 90, 362 + 14);
		// Paging stops at both ends, and tapping the pager's middle does nothing.
		assertEquals(2, NormalShopLayer.pageNode.currentPage);
		tapShop(40 + 50, 362 + 14); // the middle
		assertEquals(2, NormalShopLayer.pageNode.currentPage);
		tapShop(40 + 10, 362 + 14); // previous page
		assertEquals(1, NormalShopLayer.pageNode.currentPage);
		assertEquals(1001, goods(0));
		tapShop(40 + 10, 362 + 14);
		assertEquals(1, NormalShopLayer.pageNode.currentPage);

		tapShop(40 + 90, 362 + 14); // copper page 2, then a tab of one page
		tapShop(120 + 50, 14 + 18); // 元宝商店
		// Switching tabs goes back to page 1, and the 元宝 list has only one page.
		assertEquals(1, NormalShopLayer.pageNode.currentPage);
		assertEquals(1, NormalShopLayer.pageNode.maxPage);
		tapShop(40 + 90, 362 + 14);
		assertEquals(1, NormalShopLayer.pageNode.currentPage);
		tapShop(18 + 50, 14 + 18); // 铜钱商店
		assertEquals(1001, goods(0));
	}

	@Test
	public void detailPanel() throws Exception {
		tap(shop.saleNodes[7]);
		assertTrue(shop.layerSaleDetail.isVisible());
		// For slot 7 the panel opens 40 pixels to the right and above the slot, 30-210 pixels from
		// its top, so the 210-pixel panel stays on screen. For slot 0 it opens below, at +30.
		assertEquals(shop.saleNodes[7].getX() + 40, shop.layerSaleDetail.getX());
		assertEquals(shop.saleNodes[7].getY() + 30 - 210, shop.layerSaleDetail.getY());
		// The panel's text is filled asynchronously, so the test polls for up to 100 times 20 ms,
		// about two seconds.
		for (int i = 0; i < 100 && shop.layerSaleDetail.getProperty().isEmpty(); i++)
			Thread.sleep(20);
		assertEquals("编号：1008\n售价：800\n铜钱购买", shop.layerSaleDetail.getProperty());
		KkSaleNode under = shop.saleNodes[4]; // the panel covers its icon
		assertEquals(PANEL_OVER_SLOT, frame().getPixel(under.getScreenX() + 50, under.getScreenY() + 30));
		tapShop(500, 390); // elsewhere
		assertFalse(shop.layerSaleDetail.isVisible());

		tap(shop.saleNodes[0]);
		assertEquals(shop.saleNodes[0].getY() + 30, shop.layerSaleDetail.getY());
		// The 购买 button is near the panel's bottom, 28 pixels up from its 210-pixel height.
		tap(shop.layerSaleDetail.getScreenX() + 70, shop.layerSaleDetail.getScreenY() + 210 - 28); // 购买
		assertEquals("购买成功：回春丹", toast());
		assertFalse(shop.layerSaleDetail.isVisible());

		tapShop(550 - 125 + 50, 14 + 18); // 回购: 购买 does what a double tap does
		tap(shop.saleNodes[1]);
		tap(shop.layerSaleDetail.getScreenX() + 70, shop.layerSaleDetail.getScreenY() + 210 - 28);
		assertEquals("回购成功：旧木剑", toast());
		assertEquals(1, NormalShopLayer.buyBackDatas.size());
		// A buy-back removes the entry from buyBackDatas, so that slot goes empty.
		assertEquals(0, goods(1));
	}

	@Test
	public void doubleTapBuys() {
		doubleTap(shop.saleNodes[1]);
		assertEquals("购买成功：金疮药", toast());
		assertFalse(shop.layerSaleDetail.isVisible());

		// A goods id the server does not know is refused with a 物品不存在 toast.
		shop.saleNodes[2].dataSale.goodsId = 9999;
		doubleTap(shop.saleNodes[2]);
		assertEquals("物品不存在", toast());

		tapShop(550 - 125 + 50, 14 + 18); // 回购
		doubleTap(shop.saleNodes[0]);
		assertEquals("回购成功：旧布衣", toast());
		assertEquals(1, NormalShopLayer.buyBackDatas.size());
		// After buying back slot 0, the remaining entry 3002 moves up to slot 0, and the server's
		// buy-back list also keeps one entry.
		assertEquals(3002, goods(0));
		assertEquals(0, goods(1));
		assertEquals(1, stub.game.buyBack.size());
	}

	@Test
	public void closeTearsDown() {
		tapShop(550 - 125 + 50, 14 + 18); // 回购
		tap(shop.saleNodes[0]);
		tapShop(550 - 10, 10); // close
		assertNull(city.layerNormalShop);
		// Closing tears down the detail panel, the static pager and IconDrawer's entries, even
		// with the panel open.
		assertNull(shop.layerSaleDetail);
		assertNull(NormalShopLayer.pageNode);
		assertNull(city.getTopLayer());
		assertEquals(0, IconDrawer.size());

		openShop();
		// Reopening starts again on the copper tab with a new detail panel.
		assertFalse(NormalShopLayer.buyBack);
		assertEquals(1001, goods(0));
		assertNotNull(Database.screenXYJ.layerNormalShop.layerSaleDetail);
	}
}
