/*
 * Keeps static reward lists and per-type claim flags for seven gift categories, and builds the
 * popup layers that show and claim them. setCanRewards records whether a category is claimable and
 * copies that into the matching GuideButton. isCanRewards and isHaveRewards read the flag back,
 * but only for categories whose guide button exists. The list layers read their static list once
 * in init, wrap each entry in a GiftGetNode or KkSplendidNode, and scroll those rows with
 * moveStep; GiftGetNode.isClick sends the claim command and marks the entry as taken. Each
 * concrete popup tears itself down on setVisible(false) by detaching from Database.screenXYJ and
 * nulling its field there, so lists must be filled before a layer is opened and a hidden layer is
 * not reused.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.LInput;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkChatDetailNode;
import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.KkImageTextNode;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkRoleHead;
import cn.kk.game.core.graphics.component.KkSplendidNode;
import cn.kk.game.core.graphics.component.KkSprite;
import cn.kk.game.core.graphics.component.KkTileBackground;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.KkTwoImageNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.Game;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.CommandUtils;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;
import cn.kk.xyj.utils.SystemDefaultWidget;

import java.util.ArrayList;

public class AllGiftLayer {
	/**
	 * The type codes 0 to 6 are indexes into canRewards and switch keys in getIdByType and
	 * getActionData. A new type needs a larger canRewards array and a case in both switches.
	 */
	public static final byte JINGCAI_GIFT = 0;
	public static final byte EVERY_GIFT = 1;
	public static final byte VIPLEVEL_GIFT = 2;
	public static final byte JIHUOMA_GIFT = 3;
	public static final byte GAME_GIFT = 4;
	public static final byte ONLINE_GIFT = 5;
	public static final byte FIRST_CHARGE = 6;

	// 在线领取礼包
	public static ArrayList<RewardDatas> onLineGift = new ArrayList<RewardDatas>();
	// 首充大礼包
	public static ArrayList<RewardDatas> firstChargeGift = new ArrayList<RewardDatas>();
	// 礼包精彩活动
	public static ArrayList<RewardDatas> splendidList = new ArrayList<RewardDatas>();
	// 每日登录领取
	public static ArrayList<RewardDatas> everydayRewards = new ArrayList<RewardDatas>();
	// VIP等级领取
	public static ArrayList<RewardDatas> vipDatas = new ArrayList<RewardDatas>();
	// 所有游戏活动
	public static ArrayList<RewardDatas> allGameGift = new ArrayList<RewardDatas>();

	// 各类礼包是否可领取
	private static byte[] canRewards = new byte[7];

	/**
	 * Out-of-range types return false before the array is touched. A type counts as claimable only
	 * when its flag is exactly 1 and GuideButton contains the id from getIdByType. For
	 * JIHUOMA_GIFT the result therefore depends on whether GuideButton contains -100.
	 */
	public static boolean isCanRewards(byte type) {
		if (type >= canRewards.length || type < 0)
			return false;
		byte id = getIdByType(type);
		if (GuideButton.isContain(id) && canRewards[type] == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Maps a type code to a GuideButton id: ONLINE 31, FIRST_CHARGE 32, VIPLEVEL 33, EVERY 34,
	 * GAME 35, JINGCAI 36. JIHUOMA_GIFT and any code outside 0 to 6 fall through and keep -100.
	 */
	public static byte getIdByType(byte type) {
		byte id = -100;
		switch (type) {
		case AllGiftLayer.JINGCAI_GIFT:
			id = 36;
			break;
		case AllGiftLayer.EVERY_GIFT:
			id = 34;
			break;
		case AllGiftLayer.VIPLEVEL_GIFT:
			id = 33;
			break;
		case AllGiftLayer.JIHUOMA_GIFT:
			break;
		case AllGiftLayer.GAME_GIFT:
			id = 35;
			break;
		case AllGiftLayer.ONLINE_GIFT:
			id = 31;
			break;
		case AllGiftLayer.FIRST_CHARGE:
			id = 32;
			break;
		}
		return id;
	}

	/**
	 * Types outside 0 to 6 are ignored. Otherwise the flag is stored even when no guide button
	 * exists for the type. The button's isCanGet is updated only when GuideButton contains the id,
	 * and it becomes true only for rewardType 1. For example, rewardType 2 stores 2 and clears
	 * isCanGet.
	 */
	public static void setCanRewards(byte type, byte rewardType) {
		if (type >= canRewards.length || type < 0)
			return;
		canRewards[type] = rewardType;
		byte id = getIdByType(type);
		if (GuideButton.isContain(id)) {
			GuideButton button = GuideButton.getGuideButton(id);
			button.isCanGet = rewardType == 1;
		}
	}

	/**
	 * Applies the isCanRewards test to each type 0 to 6 and returns at the first hit. While all
	 * flags are still 0, as the array starts, it returns false.
	 */
	public static boolean isHaveRewards() {
		for (int i = 0; i < canRewards.length; i++) {
			byte id = getIdByType((byte) i);
			if (canRewards[i] == 1 && GuideButton.isContain(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the shared static list itself. A caller that adds or removes entries changes what
	 * every gift layer later builds from it. JIHUOMA_GIFT and unknown types return null, so
	 * callers must check before iterating.
	 */
	public static ArrayList<AllGiftLayer.RewardDatas> getActionData(byte type) {
		ArrayList<AllGiftLayer.RewardDatas> list = null;
		switch (type) {
		case AllGiftLayer.JINGCAI_GIFT:
			list = AllGiftLayer.splendidList;
			break;
		case AllGiftLayer.EVERY_GIFT:
			list = AllGiftLayer.everydayRewards;
			break;
		case AllGiftLayer.VIPLEVEL_GIFT:
			list = AllGiftLayer.vipDatas;
			break;
		case AllGiftLayer.JIHUOMA_GIFT:
			break;
		case AllGiftLayer.GAME_GIFT:
			list = AllGiftLayer.allGameGift;
			break;
		case AllGiftLayer.ONLINE_GIFT:
			list = AllGiftLayer.onLineGift;
			break;
		case AllGiftLayer.FIRST_CHARGE:
			list = AllGiftLayer.firstChargeGift;
			break;
		}
		return list;
	}

	/**
	 * One gift entry, filled in by code outside these classes. id is sent with the claim command
	 * in GiftGetNode.isClick, status drives the button text and colour, and rewardDatas holds the
	 * individual items shown in the row.
	 */
	public static class RewardDatas {

		public short id;
		public byte status;
		public ArrayList<OneRewardData> rewardDatas = new ArrayList<OneRewardData>();
		public String describe = "";
		public String name = "";

		/**
		 * Status 0 and 1 both give the claim text. Any other value, such as the 2 set after a
		 * successful claim, gives the claimed text. Only status 1 can actually be claimed in
		 * GiftGetNode.isClick.
		 */
		public String getButtonString() {
			return status == 0 ? "领取" : (status == 1 ? "领取" : "已领取");
		}

		/**
		 * Only status 1 is drawn in the button colour. Status 0 shares the claim text but is drawn
		 * gray, which matches isClick refusing it.
		 */
		public LColor getDrawColor() {
			return (status == 1 ? LColor.buttonColor : LColor.gray);
		}

		/**
		 * Lays items out two per line: an even index is followed by two ideographic spaces and an
		 * odd index by a newline. With three items A, B, C the result is A, spaces, B, newline, C,
		 * spaces. A null or empty list gives an empty string.
		 */
		public String getRewardString() {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; rewardDatas != null && i < rewardDatas.size(); i++) {
				sb.append(rewardDatas.get(i).getReward());
				if (i % 2 == 0) {
					sb.append("　　");
				} else if (i % 2 == 1) {
					sb.append("\n");
				}
			}
			return sb.toString();
		}
	}

	/**
	 * A single item of a reward. iconId picks the icon GiftGetNode draws, and num is shown in
	 * short form by getNum and in full by getReward.
	 */
	public static class OneRewardData {
		public int iconId;
		public String name;
		public int num;

		/**
		 * Counts of 10000 and above are shown in units of 万 using integer division, so 25000
		 * becomes 2万 and 19999 becomes 1万. Smaller counts, negatives included, are printed as they
		 * are.
		 */
		public String getNum() {
			return num >= 10000 ? (num / 10000 + "万") : (num + "");
		}

		/**
		 * Unlike getNum, this keeps the full count: name, then x, then for example 25000.
		 */
		public String getReward() {
			return name + "x" + num;
		}
	}

	/**
	 * Base for the two charge popups. Its only shared behaviour is addFirst, which each subclass
	 * calls from its own init after adding its background.
	 */
	public static class BaseBedeckLayer extends LLayer {

		public BaseBedeckLayer(int w, int h) {
			super(w, h);
			elastic = false;
		}

		/**
		 * Lays a tiled strip across the top at the height of image 125, then three sprites on the
		 * left and their mirrored copies on the right. Each right sprite is placed at getWidth()
		 * minus (its width plus the left offset), so it mirrors the left one exactly. With width
		 * 600, a 100 px sprite and offset -20, the left copy starts at -20 and the right at 520;
		 * both overhang their edge by 20 px.
		 */
		public void addFirst() {
			int libaoY = 0;
			int libaoX = -20;
			int caitiaoY = 25;
			int caitiaoX = -20;
			int caitiaoTitleX = -70;

			KkTileBackground tileBg = new KkTileBackground(getWidth(), ImagesPacksack.getInstance().getImage(125).getHeight(),
					ImagesPacksack.getInstance().getImage(125));
			this.add(tileBg);
			tileBg.setElastic(true);
			tileBg.setLocation(0, 0);

			KkSprite leftCaiTiao = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			this.add(leftCaiTiao);
			leftCaiTiao.setLocation(caitiaoX, caitiaoY);

			KkSprite leftCaiTiaoTitle = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			this.add(leftCaiTiaoTitle);
			leftCaiTiaoTitle.setLocation(caitiaoTitleX, 0);

			KkSprite libao = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			this.add(libao);
			libao.setLocation(libaoX, libaoY);

			KkSprite rightCaiTiao = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			this.add(rightCaiTiao);
			rightCaiTiao.setMirror(true);
			rightCaiTiao.setLocation(getWidth() - (rightCaiTiao.getWidth() + caitiaoX), caitiaoY);

			KkSprite rightCaiTiaoTitle = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			this.add(rightCaiTiaoTitle);
			rightCaiTiaoTitle.setMirror(true);
			rightCaiTiaoTitle.setLocation(getWidth() - (rightCaiTiaoTitle.getWidth() + caitiaoTitleX), 0);

			KkSprite libao2 = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			this.add(libao2);
			libao2.setMirror(true);
			libao2.setLocation(getWidth() - (libao2.getWidth() + libaoX), libaoY);
		}

		private void init() {
			KkSprite leftCaiTiao = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			this.add(leftCaiTiao);
			leftCaiTiao.setLocation(-30, 0);

			KkSprite leftCaiTiaoTitle = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			this.add(leftCaiTiaoTitle);

			KkSprite libao = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			this.add(libao);

			KkSprite rightCaiTiao = new KkSprite(ImagesPacksack.getInstance().getImage(112));
			this.add(rightCaiTiao);
			rightCaiTiao.setMirror(true);
			rightCaiTiao.setLocation(this.getWidth() - 10, 0);

			KkSprite rightCaiTiaoTitle = new KkSprite(ImagesPacksack.getInstance().getImage(111));
			this.add(rightCaiTiaoTitle);
			rightCaiTiaoTitle.setMirror(true);
			rightCaiTiaoTitle.setLocation(this.getWidth(), 0);

			KkSprite libao2 = new KkSprite(ImagesPacksack.getInstance().getImage(116));
			this.add(libao2);
			libao2.setMirror(true);
			libao2.setLocation(this.getWidth(), 0);
		}
	}

	public static class GiftFirstChargeLayer extends BaseBedeckLayer {
		private KkButton buttonClose;
		private KkButton chargeButton;
		private GiftGetNode giftNode;
		private KkTipsLabel tipsLabel;

		public GiftFirstChargeLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			// offset moves the role head and the gift row down together. preBgL is bottom-aligned
			// to 222 + 40 = 262, the same y at which giftNode starts, so the two stay in step if
			// offset changes.
			int offset = 40;
			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			this.add(bg);

			addFirst();

			KkSprite preBgL = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(73));
			this.add(preBgL);
			preBgL.setLocation(getWidth() - preBgL.getWidth(), 222 + offset - preBgL.getHeight());

			KkSprite title = new KkSprite(ImagesPacksack.getInstance().getImage(118));
			this.add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, -20);

			// The width is 38 + 291 = 329. The message set here is only a default; setReward
			// replaces it with text built from the actual reward items.
			tipsLabel = new KkTipsLabel(38 + 291, 171);
			this.add(tipsLabel);
			tipsLabel.setLocation(210, 45);
			tipsLabel.setFontColor(LColor.buttonColor);
			tipsLabel.setMessage("嗨！开服即日起至永久，只要充值任意金额就能获得：\n　　　　288元宝！\n　　　　28w铜钱！\n　　　　黑熊精武将卡！");

			KkRoleHead roleHead = new KkRoleHead((short) 183);
			this.add(roleHead);
			roleHead.setMirror(true);
			roleHead.setLocation(0, offset);

			chargeButton = new KkButton(80, "", 2, 1, 119, 297, true);
			chargeButton.setForeImg(ImagesPacksack.getInstance().getImage(113));
			chargeButton.setLocation(430, 133);
			this.add(chargeButton);

			KkLabel chargeTipsLabel = new KkLabel(114, 26);
			chargeTipsLabel.setLocation(433, 186);
			this.add(chargeTipsLabel);
			chargeTipsLabel.setLabel("(1元=10元宝)");
			chargeTipsLabel.setColor(LColor.green);

			giftNode = new GiftGetNode();
			giftNode.setLocation(0, 222 + offset);
			// With showName false, GiftGetNode skips drawing rewardData.name at x + 464, leaving
			// only the icons and the claim button in this row.
			giftNode.setShowName(false);
			this.add(giftNode);

			buttonClose = new KkButton(6, "", 2, 1, this.getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
			this.add(buttonClose);
		}

		/**
		 * reward and its rewardDatas must be non-null. The gift row and the message come from the
		 * same entry. With two items the label gets the header line plus two indented lines, each
		 * ending in an exclamation mark and a newline.
		 */
		public void setReward(AllGiftLayer.RewardDatas reward) {
			giftNode.setRewardData(reward);
			String rewardAndGet = "嗨！开服即日起至永久，只要充值任意金额就能获得：\n";
			for (int i = 0; i < reward.rewardDatas.size(); i++) {
				rewardAndGet += "　　　" + reward.rewardDatas.get(i).getReward() + "！\n";
			}
			tipsLabel.setLabel(rewardAndGet);
		}

		/**
		 * Checks run in the order close, charge, gift row, so a tap triggers at most one of them.
		 * The gift-row branch is empty because giftNode.isClick already sends the claim and
		 * updates the status as a side effect.
		 */
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(this.buttonClose)) {
				this.setVisible(false);
			} else if (StatusUtils.isClick(this.chargeButton)) {
				// Hiding first removes this popup from the screen and nulls layerGiftFirstCharge
				// before the VIP layer is opened.
				this.setVisible(false);
				LayerUtils.openLayerVip();
			} else if (giftNode.isClick()) {

			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			// Hiding is a teardown. Image ids 118 and 113 are passed to ImagesPacksack.setImage,
			// then the layer is removed from Database.screenXYJ and layerGiftFirstCharge is
			// nulled, so reopening needs a new instance. Showing again only calls the superclass.
			if (!visible) {
				ImagesPacksack.getInstance().setImage(118);
				ImagesPacksack.getInstance().setImage(113);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftFirstCharge);
				Database.screenXYJ.layerGiftFirstCharge = null;
				System.gc();
			}
		}
	}

	public static class GiftChargeReturnLayer extends BaseBedeckLayer {
		private KkButton buttonClose;
		private KkButton chargeButton;

		public GiftChargeReturnLayer(int w, int h) {
			super(w, h);
			init();
		}

		/**
		 * All content here is fixed. Unlike the first-charge popup, this layer takes no reward
		 * data and has no gift row.
		 */
		private void init() {
			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			this.add(bg);

			addFirst();

			KkSprite title = new KkSprite(ImagesPacksack.getInstance().getImage(114));
			this.add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, -20);

			KkRoleHead roleHead = new KkRoleHead((short) 178);
			this.add(roleHead);
			roleHead.setLocation(0, 0);

			KkTipsLabel tipsLabel = new KkTipsLabel(38 + 291, 171);
			this.add(tipsLabel);
			tipsLabel.setLocation(174, 110);
			tipsLabel.setFontColor(LColor.buttonColor);
			tipsLabel.setMessage("活动时间：每次新服开启至开服第七天\n" + "\u3000\u3000\u3000\u3000\u300024:00\n" + "活动内容：活动期间内，充值任意金额\n" + "\u3000\u3000\u3000\u3000\u3000即可获得20%的元宝返还。");

			KkSprite vipSp = new KkSprite(ImagesPacksack.getInstance().getImage(15));
			this.add(vipSp);
			vipSp.setLocation(173 - 8, 65 - 17);

			KkSprite vipSpDetail = new KkSprite(ImagesPacksack.getInstance().getImage(123));
			this.add(vipSpDetail);
			vipSpDetail.setLocation(280, 77);

			// Built like the first-charge charge button, with foreground image 113. The tip label
			// under it sits 53 px lower, matching the first-charge layout of 133 and 186.
			chargeButton = new KkButton(80, "", 2, 1, 119, 297, true);
			chargeButton.setForeImg(ImagesPacksack.getInstance().getImage(113));
			chargeButton.setLocation(435, 233);
			this.add(chargeButton);

			KkLabel chargeTipsLabel = new KkLabel(114, 26);
			chargeTipsLabel.setLocation(433, 286);
			this.add(chargeTipsLabel);
			chargeTipsLabel.setLabel("(1元=10元宝)");
			chargeTipsLabel.setColor(LColor.green);

			KkLabel chargeReturnTipsLabel = new KkLabel(270, 26);
			chargeReturnTipsLabel.setLocation(0, 286);
			this.add(chargeReturnTipsLabel);
			chargeReturnTipsLabel.setLabel("返还元宝不计入VIP等级计算");
			chargeReturnTipsLabel.setColor(LColor.buttonColor);

			buttonClose = new KkButton(6, "", 2, 1, this.getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
			this.add(buttonClose);
		}

		/**
		 * Same close and charge handling as GiftFirstChargeLayer, with no gift row to test.
		 */
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(this.buttonClose)) {
				this.setVisible(false);
			} else if (StatusUtils.isClick(this.chargeButton)) {
				this.setVisible(false);
				LayerUtils.openLayerVip();
			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);

			// Same teardown as the first-charge popup. Ids 123, 113 and 15 are passed to setImage
			// before the layer is detached and layerGiftChargeReturn is nulled.
			if (!visible) {
				ImagesPacksack.getInstance().setImage(123);
				ImagesPacksack.getInstance().setImage(113);
				ImagesPacksack.getInstance().setImage(15);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftChargeReturn);
				Database.screenXYJ.layerGiftChargeReturn = null;
				System.gc();
			}
		}
	}

	/**
	 * Scrollable list of the everyday rewards. It holds one GiftGetNode per entry, spaced 85 px
	 * apart, inside a 577 x 313 container.
	 */
	public static class GiftEveryDayLayer extends LLayer {
		private KkButton buttonClose;
		private LLayer containLayer;
		/**
		 * init replaces this seven-slot array with one sized to everydayRewards. The list's size
		 * at construction is what the layer shows and what moveStep scrolls.
		 */
		public GiftGetNode giftEveryNode[] = new GiftGetNode[7];
		int gapy = 85;
		/**
		 * Scroll offset of the rows. 0 is the top position and the value only goes negative.
		 */
		private int offsetY = 0;

		public GiftEveryDayLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {

			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			this.add(bg);

			KkTitleNode title = new KkTitleNode(230, 38);
			this.add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 5);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(117));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));

			containLayer = new LLayer(577, 313);
			this.add(containLayer);
			containLayer.setLocation(14, 39);
			containLayer.setElastic(true);

			// everydayRewards is read once here, so entries added later are not shown until a new
			// layer is built. Each node keeps a reference to its entry, so later status changes
			// still show on the next draw.
			giftEveryNode = new GiftGetNode[AllGiftLayer.everydayRewards.size()];
			for (int i = 0; i < giftEveryNode.length; i++) {
				giftEveryNode[i] = new GiftGetNode();
				containLayer.add(giftEveryNode[i]);
				giftEveryNode[i].setLocation(0, gapy * i);
				giftEveryNode[i].setRewardData(AllGiftLayer.everydayRewards.get(i));
			}

			// The arrows are children of containLayer but are centred using the outer layer's
			// width. moveStep does not move them, so they stay fixed while the rows scroll.
			KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			containLayer.add(arrowUp);
			arrowUp.offsetX = 0;
			arrowUp.animation = true;
			arrowUp.setDirection(1);
			arrowUp.setLocation((getWidth() - arrowUp.getWidth()) / 2, arrowUp.getHeight() - 5);

			KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			containLayer.add(arrowDown);
			arrowDown.offsetX = 0;
			arrowDown.animation = true;
			arrowDown.setDirection(3);
			arrowDown.setLocation((getWidth() - arrowDown.getWidth()) / 2, getHeight() - arrowDown.getHeight() - 50);

			buttonClose = new KkButton(6, "", 2, 1, true);
			this.add(buttonClose);
			buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		}

		/**
		 * Close is tested before the rows. The loop stops at the first row whose isClick returns
		 * true. That call has already sent the claim, so at most one claim goes out per tap.
		 */
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(this.buttonClose)) {
				this.setVisible(false);
			} else {
				for (int i = 0; i < giftEveryNode.length; i++) {
					if (giftEveryNode[i] != null && giftEveryNode[i].isClick()) {
						break;
					}
				}
			}
		}

		/**
		 * Clamps offsetY between 0 and min(0, -(85 * n - 313)), then moves every row. With 7 rows
		 * the floor is -(595 - 313) = -282. With 3 rows, 255 is under 313, the formula gives 58,
		 * min caps it at 0, and the list cannot scroll. A positive step moves the rows back toward
		 * the top.
		 */
		public void moveStep(int step) {
			if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < Math.min(0, -(gapy * giftEveryNode.length - containLayer.getHeight()))) {
				offsetY = Math.min(0, -(gapy * giftEveryNode.length - containLayer.getHeight()));
			} else {
				offsetY += step;
			}
			for (int i = 0; i < giftEveryNode.length; i++) {
				giftEveryNode[i].setLocation(0, offsetY + gapy * i);
			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			// Teardown: image id 117 is passed to setImage, the layer is detached from
			// Database.screenXYJ, and layerGiftEveryDay is nulled.
			if (!visible) {
				ImagesPacksack.getInstance().setImage(117);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftEveryDay);
				Database.screenXYJ.layerGiftEveryDay = null;
				System.gc();
			}
		}
	}

	/**
	 * Scrollable list of splendidList entries, drawn as 420 x 50 KkSplendidNode rows 75 px apart
	 * in a 434 x 296 container. Tapping any row closes the popup.
	 */
	public static class GiftSplendidLayer extends LLayer {
		public static final byte SPLENDID_GIFT = 1;
		private KkSplendidNode splendidNodes[];
		int gapy = 75;
		int offsetY = 0;
		private KkButton buttonClose;
		private LLayer containLayer;
		KkTipsLabel drawLabel;

		public GiftSplendidLayer() {
			super(420 + 44, 346 + 40);
			init();
		}

		private void init() {

			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 1);
			this.add(bg1);
			KkTitleNode title = new KkTitleNode(200, 27);
			this.add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 0);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(124));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));

			KkBackground bg2 = new KkBackground(getWidth() - 30, getHeight() - 65, 3);
			this.add(bg2);
			bg2.setLocation(15, 45);

			KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			this.add(arrowUp);
			arrowUp.offsetX = 0;
			arrowUp.animation = true;
			arrowUp.setDirection(1);
			arrowUp.setLocation((getWidth() - arrowUp.getWidth()) / 2, arrowUp.getHeight() + 40);

			KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			this.add(arrowDown);
			arrowDown.offsetX = 0;
			arrowDown.animation = true;
			arrowDown.setDirection(3);
			arrowDown.setLocation((getWidth() - arrowDown.getWidth()) / 2, getHeight() - arrowDown.getHeight() - 5);

			containLayer = new LLayer(getWidth() - 30, getHeight() - 90);
			this.add(containLayer);
			containLayer.setLocation(15, 55);

			// splendidList is read once at construction. Each row's activity label is set to its
			// entry's name, and rows start at y = 75 * i before any scrolling.
			int length = AllGiftLayer.splendidList.size();
			int startX = 0;
			int startY = 0;
			splendidNodes = new KkSplendidNode[length];
			for (int i = 0; i < length; i++) {
				splendidNodes[i] = new KkSplendidNode(420, 50, AllGiftLayer.splendidList.get(i));
				containLayer.add(splendidNodes[i]);
				splendidNodes[i].activityLabel.setLabel(AllGiftLayer.splendidList.get(i).name);
				splendidNodes[i].setLocation(startX, gapy * i + startY);
			}

			buttonClose = new KkButton(6, "", 2, 1, true);
			this.add(buttonClose);
			buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		}

		@Override
		public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
			if (!visible)
				return;
		}

		/**
		 * A list whose total height gapy * n is below the container's height of 386 - 90 = 296
		 * stays at 0. Otherwise offsetY runs from 0 down to -(gapy * n - 296). Example: 6 nodes
		 * give 450 px, so the floor is -(450 - 296) = -154.
		 */
		public void moveStep(int step) {
			if (gapy * splendidNodes.length < containLayer.getHeight()) {
				offsetY = 0;
			} else if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < -(gapy * splendidNodes.length - containLayer.getHeight())) {
				offsetY = -(gapy * splendidNodes.length - containLayer.getHeight());
			} else {
				offsetY += step;
			}
			for (int i = 0; i < splendidNodes.length; i++)
				splendidNodes[i].setLocation(0, offsetY + gapy * i);
		}

		/**
		 * Rows are tested before the close button. A row tap hides the layer whenever
		 * KkSplendidNode.isClick reports it, and the close button is then not checked.
		 */
		public void onClick(int x, int y) {
			for (int i = 0; i < splendidNodes.length; i++) {
				if (splendidNodes[i] != null && splendidNodes[i].isClick()) {
					this.setVisible(false);
					return;
				}
			}

			if (StatusUtils.isClick(buttonClose)) {
				this.setVisible(false);
			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			// Teardown: image id 124 is passed to setImage before the layer is detached and
			// layerGiftSplendid is nulled.
			if (!visible) {
				ImagesPacksack.getInstance().setImage(124);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftSplendid);
				Database.screenXYJ.layerGiftSplendid = null;
				System.gc();
			}
		}
	}

	/**
	 * Built the same way as GiftEveryDayLayer, but filled from vipDatas and titled with image 119.
	 */
	public static class GiftVipLayer extends LLayer {
		private KkButton buttonClose;
		private LLayer containLayer;
		/**
		 * init replaces this ten-slot array with one sized to vipDatas, so the count of VIP
		 * entries at construction decides the rows.
		 */
		public GiftGetNode giftVipNode[] = new GiftGetNode[10];
		int gapy = 85;
		int offsetY = 0;

		public GiftVipLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {

			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			this.add(bg);

			KkTitleNode title = new KkTitleNode(230, 38);
			this.add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 5);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(119));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));

			containLayer = new LLayer(577, 313);
			this.add(containLayer);
			containLayer.setLocation(14, 39);
			containLayer.setElastic(true);

			giftVipNode = new GiftGetNode[AllGiftLayer.vipDatas.size()];
			for (int i = 0; i < giftVipNode.length; i++) {
				giftVipNode[i] = new GiftGetNode();
				containLayer.add(giftVipNode[i]);
				giftVipNode[i].setLocation(0, gapy * i);
				giftVipNode[i].setRewardData(AllGiftLayer.vipDatas.get(i));
			}

			KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			containLayer.add(arrowUp);
			arrowUp.offsetX = 0;
			arrowUp.animation = true;
			arrowUp.setDirection(1);
			arrowUp.setLocation((getWidth() - arrowUp.getWidth()) / 2, arrowUp.getHeight() - 5);

			KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			containLayer.add(arrowDown);
			arrowDown.offsetX = 0;
			arrowDown.animation = true;
			arrowDown.setDirection(3);
			arrowDown.setLocation((getWidth() - arrowDown.getWidth()) / 2, getHeight() - arrowDown.getHeight() - 50);

			buttonClose = new KkButton(6, "", 2, 1, true);
			this.add(buttonClose);
			buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		}

		/**
		 * As in the everyday layer, close wins, and the first row whose isClick returns true has
		 * already sent its claim.
		 */
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(this.buttonClose)) {
				this.setVisible(false);
			} else {
				for (int i = 0; i < giftVipNode.length; i++) {
					if (giftVipNode[i] != null && giftVipNode[i].isClick()) {
						break;
					}
				}
			}
		}

		/**
		 * Same clamp as GiftEveryDayLayer, with the same 313 px container. With 10 rows the floor
		 * is -(850 - 313) = -537; with 3 rows there is no scrolling.
		 */
		public void moveStep(int step) {
			if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < Math.min(0, -(gapy * giftVipNode.length - containLayer.getHeight()))) {
				offsetY = Math.min(0, -(gapy * giftVipNode.length - containLayer.getHeight()));
			} else {
				offsetY += step;
			}
			for (int i = 0; i < giftVipNode.length; i++)
				giftVipNode[i].setLocation(0, offsetY + gapy * i);
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			// Teardown: image id 119 is passed to setImage before the layer is detached and
			// layerGiftVip is nulled.
			if (!visible) {
				ImagesPacksack.getInstance().setImage(119);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftVip);
				Database.screenXYJ.layerGiftVip = null;
				System.gc();
			}
		}
	}

	/**
	 * Built the same way as GiftSplendidLayer, but filled from allGameGift and titled with image
	 * 121.
	 */
	public static class GiftGameLayer extends LLayer {
		public static final byte GAME_GIFT = 0;
		private KkSplendidNode splendidNodes[];
		private int offsetY = 0;
		int gapy = 75;
		private KkButton buttonClose;
		private LLayer containLayer;
		KkTipsLabel drawLabel;

		public GiftGameLayer() {
			super(420 + 44, 346 + 40);
			init();
		}

		private void init() {

			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 1);
			this.add(bg1);
			KkTitleNode title = new KkTitleNode(200, 27);
			this.add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 0);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(121));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));

			KkBackground bg2 = new KkBackground(getWidth() - 30, getHeight() - 65, 3);
			this.add(bg2);
			bg2.setLocation(15, 45);

			KkSprite arrowUp = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			this.add(arrowUp);
			arrowUp.offsetX = 0;
			arrowUp.animation = true;
			arrowUp.setDirection(1);
			arrowUp.setLocation((getWidth() - arrowUp.getWidth()) / 2, arrowUp.getHeight() + 40);

			KkSprite arrowDown = new KkSprite(ImagesPacksack.getInstance().getImage(12));
			this.add(arrowDown);
			arrowDown.offsetX = 0;
			arrowDown.animation = true;
			arrowDown.setDirection(3);
			arrowDown.setLocation((getWidth() - arrowDown.getWidth()) / 2, getHeight() - arrowDown.getHeight() - 5);

			containLayer = new LLayer(getWidth() - 30, getHeight() - 90);
			this.add(containLayer);
			containLayer.setLocation(15, 55);

			// allGameGift is read once here, so the game-gift list must be filled before this
			// layer is constructed.
			int length = AllGiftLayer.allGameGift.size();
			int startX = 0;
			int startY = 0;
			splendidNodes = new KkSplendidNode[length];
			for (int i = 0; i < length; i++) {
				splendidNodes[i] = new KkSplendidNode(420, 50, AllGiftLayer.allGameGift.get(i));
				containLayer.add(splendidNodes[i]);
				splendidNodes[i].activityLabel.setLabel(AllGiftLayer.allGameGift.get(i).name);
				splendidNodes[i].setLocation(startX, gapy * i + startY);
			}

			buttonClose = new KkButton(6, "", 2, 1, true);
			this.add(buttonClose);
			buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		}

		@Override
		public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
			if (!visible)
				return;
		}

		/**
		 * Same clamping as GiftSplendidLayer: the container height 296 sets both when scrolling
		 * starts and the floor.
		 */
		public void moveStep(int step) {
			if (gapy * splendidNodes.length < containLayer.getHeight()) {
				offsetY = 0;
			} else if (offsetY + step > 0) {
				offsetY = 0;
			} else if (offsetY + step < -(gapy * splendidNodes.length - containLayer.getHeight())) {
				offsetY = -(gapy * splendidNodes.length - containLayer.getHeight());
			} else {
				offsetY += step;
			}
			for (int i = 0; i < splendidNodes.length; i++)
				splendidNodes[i].setLocation(0, offsetY + gapy * i);
		}

		/**
		 * Row taps close the popup before the close button is even checked, as in
		 * GiftSplendidLayer.
		 */
		public void onClick(int x, int y) {
			for (int i = 0; i < splendidNodes.length; i++) {
				if (splendidNodes[i] != null && splendidNodes[i].isClick()) {
					this.setVisible(false);
					return;
				}
			}

			if (StatusUtils.isClick(buttonClose)) {
				this.setVisible(false);
			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			// Unlike the other popups, this one passes no image id to ImagesPacksack before
			// detaching itself and nulling layerGiftGame.
			if (!visible) {
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftGame);
				Database.screenXYJ.layerGiftGame = null;
				System.gc();
			}
		}
	}

	/**
	 * Code-entry popup. A tap on the input box opens the platform text input, and the claim button
	 * sends whatever text the input node then holds.
	 */
	public static class GiftJiHuoMaLayer extends LLayer {
		private KkButton buttonClose;
		private KkButton buttonRewards;
		KkChatDetailNode chatInput;
		private LInput.TextListener myListener;

		public GiftJiHuoMaLayer() {
			super(504 + 44, 200 + 60);
			init();
		}

		private void init() {

			KkBackground bg1 = new KkBackground(getWidth(), getHeight(), 1);
			this.add(bg1);
			KkBackground bg2 = new KkBackground(470 + 44, 200, 4);
			this.add(bg2);
			bg2.setLocation(18, 60 - 24);
			KkTitleNode title = new KkTitleNode(206, 27);
			this.add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 0);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(115));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));

			buttonClose = new KkButton(6, "", 2, 1, this.getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
			this.add(buttonClose);

			KkLabel tipsLabel = new KkLabel(20 * 25, 30);
			tipsLabel.drawStroke = true;
			tipsLabel.setLocation(30, 78);
			this.add(tipsLabel);
			tipsLabel.setLabel("在下方的输入框输入序列号，点击领取后即可领取礼包。");
			tipsLabel.setFont(LFont.getFont(20));

			KkButton inputName = new KkButton(ImagesPacksack.getInstance().getImage(56), "请输入序列号：", 0, 0);
			inputName.setLocation(40, 122);
			this.add(inputName);

			chatInput = new KkChatDetailNode(ImagesPacksack.getInstance().getImage(74));
			this.add(chatInput);
			chatInput.setLocation(184, 120);

			// 系统输入框返回的序列号填入输入节点
			myListener = new LInput.TextListener() {
				@Override
				public void onSuccess(String result) {
					chatInput.setContent(result);
				}

				// onFail leaves chatInput unchanged, so earlier content survives a failed input.
				@Override
				public void onFail() {

				}
			};

			buttonRewards = new KkButton(1, "领取", 2, 1, true);
			buttonRewards.setFontColor(LColor.buttonColor);
			buttonRewards.setDrawStroke(true);
			buttonRewards.setLocation(414, 181);
			this.add(buttonRewards);
		}

		/**
		 * Input box first, then claim, then close, so an overlapping tap resolves in that order.
		 */
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(this.chatInput)) {
				// The current content is passed in as the prefilled text, so reopening the input
				// keeps what was entered before.
				SystemDefaultWidget.showAndroidTextInput(myListener, "请输入序列号", chatInput.getContent());
			} else if (StatusUtils.isClick(this.buttonRewards)) {
				String code = chatInput.getContent();
				// Null and empty content are rejected here with a tip and no request. Any other
				// text, including whitespace only, is sent unchanged as the single request
				// argument.
				if (code == null || code.length() == 0) {
					StatusUtils.showTipsType("请输入序列号");
				} else {
					Game.synReq(113, new Object[] { code });
				}
			} else if (StatusUtils.isClick(this.buttonClose)) {
				this.setVisible(false);
			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			// Teardown: image id 115 is passed to setImage before the layer is detached and
			// layerGiftJiHuoMa is nulled.
			if (!visible) {
				ImagesPacksack.getInstance().setImage(115);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftJiHuoMa);
				Database.screenXYJ.layerGiftJiHuoMa = null;
				System.gc();
			}
		}
	}

	/**
	 * Menu of gift categories: up to eight KkFunctionNode icons in a three-column grid, 100 px
	 * wide and 90 px tall per cell. Each icon opens another popup through dealWith.
	 */
	public static class GiftSelectLayer extends LLayer {
		private KkButton buttonClose;
		public KkFunctionNode actionSp[] = new KkFunctionNode[8];

		public GiftSelectLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			this.add(bg);

			int startx = 20;
			int starty = 20;
			int gapx = 100;
			int gapy = 90;
			int count = 0;
			for (int i = 0; i < actionSp.length; i++) {
				// Slots 0, 2, 3, 4, 5 and 7 use the guide ids that getIdByType gives EVERY,
				// VIPLEVEL, GAME, FIRST_CHARGE, JINGCAI and ONLINE, and dealWith opens the
				// matching layer for each. Slots 1 and 6 use 0 and 37, which no type maps to.
				switch (i) {
				case 0:
					actionSp[i] = new KkFunctionNode(41);
					actionSp[i].setGuideIndex((byte) 34);
					break;
				case 1:
					actionSp[i] = new KkFunctionNode(42);
					actionSp[i].setGuideIndex((byte) 0);
					break;
				case 2:
					actionSp[i] = new KkFunctionNode(45);
					actionSp[i].setGuideIndex((byte) 33);
					break;
				case 3:
					actionSp[i] = new KkFunctionNode(46);
					actionSp[i].setGuideIndex((byte) 35);
					break;
				case 4:
					actionSp[i] = new KkFunctionNode(44);
					actionSp[i].setGuideIndex((byte) 32);
					break;
				case 5:
					actionSp[i] = new KkFunctionNode(43);
					actionSp[i].setGuideIndex((byte) 36);
					break;
				case 6:
					actionSp[i] = new KkFunctionNode(47);
					actionSp[i].setGuideIndex((byte) 37);
					break;
				case 7:
					actionSp[i] = new KkFunctionNode(21);
					actionSp[i].setGuideIndex((byte) 31);
					break;
				}
				// Only slots whose isNeedShow is true are added, and count rather than i picks the
				// cell, so hidden slots leave no gap. Example: with only slots 1 and 2 hidden,
				// slot 3 takes cell 1 at (120, 20) and slot 5 takes cell 3, the start of row two,
				// at (20, 110).
				if (actionSp[i] != null && actionSp[i].isNeedShow()) {
					this.add(actionSp[i]);
					int indexX = count % 3;
					int indexY = count / 3;
					actionSp[i].setLocation(indexX * gapx + startx, indexY * gapy + starty);
					count++;
				}
			}

			buttonClose = new KkButton(6, "", 2, 1, true);
			this.add(buttonClose);
			buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);
		}

		/**
		 * The index passed on is the slot in actionSp, not the grid position, so the cases in
		 * dealWith must stay aligned with the cases in init.
		 */
		public void onClick(int x, int y) {
			for (int i = 0; i < actionSp.length; i++) {
				if (StatusUtils.isClick(actionSp[i])) {
					dealWith(i);
					return;
				}
			}

			if (StatusUtils.isClick(buttonClose)) {
				this.setVisible(false);
			}
		}

		/**
		 * Each case opens its target layer and then hides this menu, which also nulls
		 * layerGiftSelect. Case 7 hides the menu only when openLayerGiftOnline returns true, so a
		 * refused open leaves the menu on screen.
		 */
		public void dealWith(int index) {
			switch (index) {
			case 0:
				LayerUtils.openLayerGiftEveryDay();
				this.setVisible(false);
				break;
			case 1:
				LayerUtils.openLayerGiftJiHuoMa();
				this.setVisible(false);
				break;
			case 2:
				LayerUtils.openLayerGiftVip();
				this.setVisible(false);
				break;
			case 3:
				LayerUtils.openLayerGiftGameLayer();
				this.setVisible(false);
				break;
			case 4:
				LayerUtils.openLayerGiftFirstCharge();
				this.setVisible(false);
				break;
			case 5:
				LayerUtils.openLayerGiftSplendidLayer();
				this.setVisible(false);
				break;
			case 6:
				LayerUtils.openLayerGiftChargeReturn();
				this.setVisible(false);
				break;
			case 7:
				if (LayerUtils.openLayerGiftOnline()) {
					this.setVisible(false);
				}
				break;
			}
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			// Teardown: the menu is detached from Database.screenXYJ and layerGiftSelect is
			// nulled. No image id is passed to ImagesPacksack.
			if (!visible) {
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftSelect);
				Database.screenXYJ.layerGiftSelect = null;
				System.gc();
			}
		}
	}

	/**
	 * Detail popup for a single RewardDatas. setRewardData fills the name strip, the description
	 * with its item list, and a gift row whose button claims the entry.
	 */
	public static class GiftGetLayer extends LLayer {
		private KkButton buttonClose;

		private KkImageTextNode nameLabel;
		private KkTipsLabel tipsLabel;
		private GiftGetNode giftNode;

		public GiftGetLayer(int w, int h) {
			super(w, h);
			init();
		}

		private void init() {
			KkBackground bg = new KkBackground(getWidth(), getHeight(), 1);
			this.add(bg);

			KkSprite preBgL = new KkSprite(ImagesPacksack.getInstance().getEctypeImage(73));
			this.add(preBgL);
			// preBgL is bottom-aligned to 200 + 22 = 222, the y where giftNode starts.
			preBgL.setLocation(getWidth() - preBgL.getWidth(), 200 + 22 - preBgL.getHeight());

			KkTitleNode title = new KkTitleNode(148, 38);
			this.add(title);
			title.setLocation((getWidth() - title.getWidth()) / 2, 5);
			title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
			title.setNameImg(ImagesPacksack.getInstance().getImage(73));
			title.setBgImg(ImagesPacksack.getInstance().getImage(55));

			nameLabel = new KkImageTextNode(200, 29, ImagesPacksack.getInstance().getImage(55));
			// Placeholder text, replaced by setRewardData with the entry name after two
			// ideographic spaces.
			nameLabel.textLabel.setLabel("xxx活动");
			nameLabel.textLabel.setFont(LFont.getFont(20));
			nameLabel.textLabel.setColor(LColor.buttonColor);
			nameLabel.setAfter(false);
			nameLabel.setLocation(5, 50);
			this.add(nameLabel);

			tipsLabel = new KkTipsLabel(450, 131);
			tipsLabel.setLabel("");
			tipsLabel.setFontColor(LColor.tuhuangse);
			this.add(tipsLabel);
			tipsLabel.setLocation(54, 80);

			giftNode = new GiftGetNode();
			giftNode.setShowName(false);
			giftNode.setLocation(0, 200 + 22);
			this.add(giftNode);

			buttonClose = new KkButton(6, "", 2, 1, this.getWidth() - BTN_CLOSE_IMG.getWidth() / 2, 0, true);
			this.add(buttonClose);
		}

		/**
		 * As in the first-charge popup, the empty branch relies on giftNode.isClick having already
		 * sent the claim and set the status.
		 */
		public void onClick(int x, int y) {
			if (StatusUtils.isClick(this.buttonClose)) {
				this.setVisible(false);
			} else if (giftNode.isClick()) {

			}
		}

		/**
		 * rewardData must be non-null. The tips text is the description followed by the paired
		 * reward lines from getRewardString.
		 */
		public void setRewardData(AllGiftLayer.RewardDatas rewardData) {
			giftNode.setRewardData(rewardData);
			nameLabel.textLabel.setLabel("　　" + rewardData.name);
			String describeAndReward = rewardData.describe + "\n";
			describeAndReward += rewardData.getRewardString();
			tipsLabel.setLabel(describeAndReward);
		}

		@Override
		public void setVisible(boolean visible) {
			super.setVisible(visible);
			// Teardown: image id 73 is passed to setImage before the layer is detached and
			// layerGiftGet is nulled.
			if (!visible) {
				ImagesPacksack.getInstance().setImage(73);
				Database.screenXYJ.removeComponent(Database.screenXYJ.layerGiftGet);
				Database.screenXYJ.layerGiftGet = null;
				System.gc();
			}
		}
	}

	/**
	 * A reward row drawn by hand. Its background, icon node, label and button are created in init
	 * but never added as children, and createUI paints them at offsets from the row's position
	 * each frame.
	 */
	public static class GiftGetNode extends LComponent {
		KkTwoImageNode twoImageNode;

		KkLabel describeLabel;
		KkButton button;
		RewardDatas rewardData = null;
		/**
		 * Horizontal step between item icons. Six items put the last icon at x + 4 + 5 * 74 = 374,
		 * left of the name and button column at 464.
		 */
		static final int gapx = 74;
		KkBackground bg;
		boolean showName = true;

		public GiftGetNode() {
			super(0, 0, 566, 83);
			init();
		}

		private void init() {
			bg = new KkBackground(getWidth(), getHeight(), 8);
			// The initial text is overwritten on every createUI by the entry's button text, colour
			// and position.
			button = new KkButton(1, "整理背包", 2, 1, 369, 410, true);
			describeLabel = new KkLabel(82, 30);
			twoImageNode = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
		}

		@Override
		public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] buttonImage) {
			if (!isVisible())
				return;

			// The background is drawn before the data check, so a row with no entry still shows
			// its background but nothing else.
			bg.createUI(g, x, y, null, null);
			if (rewardData == null || rewardData.rewardDatas == null)
				return;

			// Item i's icon is drawn at x + 4 + 74 * i, and its short count is drawn under it
			// starting 4 px further left. For the third item (i = 2) the icon is at x + 152 and
			// the count at x + 148.
			for (int i = 0; i < rewardData.rewardDatas.size(); i++) {
				twoImageNode.isLabel = true;
				twoImageNode.setIconId(rewardData.rewardDatas.get(i).iconId);
				twoImageNode.createUI(g, x + 4 + i * gapx, y + 9, null, null);

				// describeLabel is shared: it is narrowed to the icon width for each count and
				// reset to 82 before the name is drawn, so these calls must stay in this order.
				describeLabel.setWidth(twoImageNode.getWidth());
				describeLabel.createUI(g, x + i * gapx, y + twoImageNode.getHeight() - 26, component, buttonImage, rewardData.rewardDatas.get(i).getNum());
			}
			if (showName) {
				describeLabel.setWidth(82);
				describeLabel.setLabel(rewardData.name);
				describeLabel.createUI(g, x + 464, y + 9, component, buttonImage);
			}

			// Text and colour are refreshed from status on every frame, so a successful claim
			// shows as claimed and gray on the next draw with no further call.
			button.setText(rewardData.getButtonString());
			button.setFontColor(rewardData.getDrawColor());
			button.setLocation(x + 464, y + 35);
			StatusUtils.setPressedStatus(button);
			button.createUI(g, x + 464, y + 35, button, button.getImageUI());
		}

		public boolean isShowName() {
			return showName;
		}

		public void setShowName(boolean showName) {
			this.showName = showName;
		}

		public RewardDatas getRewardData() {
			return rewardData;
		}

		public void setRewardData(RewardDatas rewardData) {
			this.rewardData = rewardData;
		}

		/**
		 * Only status 1 can be claimed. When the button is hit, the claim command is sent with the
		 * entry id, and true is returned whether or not the command reported success. Any other
		 * case returns false without sending anything.
		 */
		public boolean isClick() {
			if (rewardData == null || rewardData.status != 1)
				return false;
			if (StatusUtils.isClick(button)) {
				boolean success = CommandUtils.operate120CMD((byte) 0, 25, rewardData.id);
				if (success) {
					// Status 2 makes getButtonString return the claimed text and getDrawColor
					// return gray. It also blocks a second claim, because the status check above
					// now fails.
					rewardData.status = 2;
				}
			} else {
				return false;
			}
			return true;
		}

		@Override
		public String getUIName() {
			return null;
		}

	}
}
