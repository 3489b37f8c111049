/*
 * Each open method builds one gift layer at a fixed size, centres it on the city screen through
 * show, and stores it in its own field of Database.screenXYJ, where other code finds the open
 * layer. Most list kinds first call request, which sends the gift-list request synchronously and
 * then reads the list AllGiftLayer holds for that type. Because the request comes before the layer
 * is built, a layer that reads that list when it is constructed sees the fresh data. The online
 * and first-charge methods use the returned list directly, and openLayerVip leaves the game for
 * the browser.
 */
package cn.kk.xyj.utils;

import android.content.Intent;
import android.net.Uri;

import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.AllGiftLayer.RewardDatas;

import java.util.ArrayList;

/** Opens the city's layers: asks for the list a layer reads, then shows it centred. */
public class LayerUtils {
	/** Centres the layer on the city screen and adds it on top. */
	public static <T extends LLayer> T show(T layer) {
		// Integer division rounds the offset down. For example, a 605x370 layer on an 800x480
		// screen lands at (97, 55). A layer wider or taller than the screen gets a negative
		// offset.
		layer.setLocation((XYJScreen.screenWidth - layer.getWidth()) / 2, (XYJScreen.screenHeight - layer.getHeight()) / 2);
		// The same instance is returned so callers can assign it to their screen field in one
		// step.
		Database.screenXYJ.add(layer);
		return layer;
	}

	/**
	 * The boolean from synReq is ignored here, so after a failed request the caller still gets
	 * whatever list AllGiftLayer holds for that type.
	 */
	private static ArrayList<RewardDatas> request(byte type) {
		Game.synReq(Game.GIFT_LIST, new Object[] { Byte.valueOf(type) });
		return AllGiftLayer.getActionData(type);
	}

	/**
	 * The select, charge-return and code layers send no list request before opening.
	 */
	public static void openLayerGiftSelect() {
		Database.screenXYJ.layerGiftSelect = show(new AllGiftLayer.GiftSelectLayer(330, 300));
	}

	public static void openLayerGiftEveryDay() {
		request(AllGiftLayer.EVERY_GIFT);
		Database.screenXYJ.layerGiftEveryDay = show(new AllGiftLayer.GiftEveryDayLayer(605, 370));
	}

	public static void openLayerGiftVip() {
		request(AllGiftLayer.VIPLEVEL_GIFT);
		Database.screenXYJ.layerGiftVip = show(new AllGiftLayer.GiftVipLayer(605, 370));
	}

	public static void openLayerGiftGameLayer() {
		request(AllGiftLayer.GAME_GIFT);
		Database.screenXYJ.layerGiftGame = show(new AllGiftLayer.GiftGameLayer());
	}

	public static void openLayerGiftSplendidLayer() {
		request(AllGiftLayer.JINGCAI_GIFT);
		Database.screenXYJ.layerGiftSplendid = show(new AllGiftLayer.GiftSplendidLayer());
	}

	public static void openLayerGiftFirstCharge() {
		ArrayList<RewardDatas> list = request(AllGiftLayer.FIRST_CHARGE);
		Database.screenXYJ.layerGiftFirstCharge = show(new AllGiftLayer.GiftFirstChargeLayer(566, 350));
		// Only the first entry is used. An empty list leaves the layer open with no reward set.
		if (!list.isEmpty())
			Database.screenXYJ.layerGiftFirstCharge.setReward(list.get(0));
	}

	public static void openLayerGiftChargeReturn() {
		Database.screenXYJ.layerGiftChargeReturn = show(new AllGiftLayer.GiftChargeReturnLayer(566, 320));
	}

	public static void openLayerGiftJiHuoMa() {
		Database.screenXYJ.layerGiftJiHuoMa = show(new AllGiftLayer.GiftJiHuoMaLayer());
	}

	/** False, with a tip, when there is no online reward. */
	public static boolean openLayerGiftOnline() {
		ArrayList<RewardDatas> list = request(AllGiftLayer.ONLINE_GIFT);
		// No layer opens in this case, so a select layer the user came from stays open, as
		// GiftTest checks.
		if (list.isEmpty()) {
			StatusUtils.showTipsType("暂无在线奖励");
			return false;
		}
		openLayerGiftGet(list.get(0));
		return true;
	}

	public static void openLayerGiftGet(RewardDatas reward) {
		Database.screenXYJ.layerGiftGet = show(new AllGiftLayer.GiftGetLayer(566, 310));
		// The reward is set after show, on the layer already added to the screen.
		Database.screenXYJ.layerGiftGet.setRewardData(reward);
	}

	/** Opens the charge page in the browser; billing itself is the web site's. */
	public static void openLayerVip() {
		// The charge address gets the session ticket as its ticket query parameter, which is the
		// exact string GiftTest compares with the started intent's data.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Database.ChargeServerUrl + "?ticket=" + Database.ticket));
		Database.activity.startActivity(intent);
	}
}
