/*
 * Shop window with twelve goods slots in a 3 by 4 grid, three tabs (copper-coin shop, yuan-bao
 * shop and buy-back), a page header and a detail panel. onClick only caches a tap; onRunCacheClick
 * later replays it and sends it to the panel, the tabs, the close button, the page header or a
 * slot, in that order. Tab changes and page moves send request 57 with the store type, the npc id,
 * the page number and PAGE_SIZE. reset then copies saleDatas or buyBackDatas, static lists shared
 * by every instance, into the slots. Hiding the layer removes it from the screen for good.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.geom.Point;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkPageIndexNode;
import cn.kk.game.core.graphics.component.KkSaleNode;
import cn.kk.game.core.graphics.component.KkSelectButton;
import cn.kk.game.core.graphics.component.KkTitleNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.Game;
import cn.kk.xyj.IconDrawer;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.Content;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.ImagesPacksack;
import cn.kk.xyj.utils.StatusUtils;

import java.util.ArrayList;

public class NormalShopLayer extends LLayer {

	/** 每页显示个数 */
	public static final byte PAGE_SIZE = 12;
	/** 翻页页眉按钮 */
	public static KkPageIndexNode pageNode;

	public static ArrayList<SaleGoodsData> saleDatas = new ArrayList<SaleGoodsData>();
	public static ArrayList<SaleGoodsData> buyBackDatas = new ArrayList<SaleGoodsData>();
	/**
	 * Chooses which list reset shows and makes buy send type 6 instead of 2.
	 */
	public static boolean buyBack = false;
	public KkSaleNode[] saleNodes = new KkSaleNode[PAGE_SIZE];
	/**
	 * The zero point means no tap is waiting to be handled.
	 */
	public Point cacheTouchPoint = new Point();
	private KkButton buttonClose;
	public SaleDetailLayer layerSaleDetail;
	private KkSelectButton buttonTongQianSale, buttonYuanBaoSale, buttonBuyBack;
	public KkLabel tipsLabel;
	public KkSaleNode saleSelected;
	private XYJScreen xyjScreen;
	private short npcId;

	/**
	 * 0 is the copper tab, 1 buy-back and 2 yuan-bao, matching the tab changeStoreType selects for
	 * each.
	 */
	private byte shopType;

	public NormalShopLayer(int w, int h, XYJScreen screen, short npcId) {
		// The size is always 550 by 400; w and h are not read.
		super(550, 400);
		this.xyjScreen = screen;
		this.npcId = npcId;
		// buyBack is static, so it is cleared here and a new layer always opens on the copper tab.
		buyBack = false;
		shopType = 0;
		init();
	}

	private void init() {
		elastic = false;

		final KkBackground bgImg = new KkBackground(getWidth(), getHeight(), 1);
		add(bgImg);

		final KkTitleNode title = new KkTitleNode(148, 27);
		add(title);
		title.setLocation((getWidth() - title.getWidth()) / 2, 0);
		title.setBedeckImg(ImagesPacksack.getInstance().getEctypeImage(55));
		title.setNameImg(ImagesPacksack.getInstance().getImage(38));
		title.setBgImg(ImagesPacksack.getInstance().getImage(55));

		// Slot i sits in column i % 3 and row i / 3; for example, slot 7 is column 1, row 2, at
		// (164 + 17, 148 + 50) = (181, 198).
		final int startx = 17;
		final int starty = 50;
		final int gapx = 164;
		final int gapy = 74;

		buttonTongQianSale = new KkSelectButton(54, "铜钱商店", 2, 1);
		add(buttonTongQianSale);
		buttonTongQianSale.setFontColor(LColor.buttonColor);
		buttonTongQianSale.setSelect(true);
		buttonTongQianSale.setLocation(18, 14);

		buttonYuanBaoSale = new KkSelectButton(54, "元宝商店", 2, 1);
		add(buttonYuanBaoSale);
		buttonYuanBaoSale.setFontColor(LColor.buttonColor);
		buttonYuanBaoSale.setSelect(false);
		buttonYuanBaoSale.setLocation(120, 14);

		buttonBuyBack = new KkSelectButton(63, "回购", 2, 1);
		add(buttonBuyBack);
		buttonBuyBack.setFontColor(LColor.buttonColor);
		buttonBuyBack.setSelect(false);
		buttonBuyBack.setLocation(getWidth() - 125, 14);

		tipsLabel = new KkLabel("双击图标直接购买", 180, 24);
		add(tipsLabel);
		tipsLabel.setColor(LColor.white);
		tipsLabel.setFont(LFont.getFont(16));
		tipsLabel.setLocation(19, 358);
		tipsLabel.drawStroke = true;

		pageNode = new KkPageIndexNode(100, 29);
		pageNode.setLocation(40, 362);
		add(pageNode);

		buttonClose = new KkButton(6, "", 2, 1, true);
		add(buttonClose);
		buttonClose.setLocation(getWidth() - buttonClose.getWidth(), 0);

		// 出售视图
		layerSaleDetail = new SaleDetailLayer(140, 210);
		layerSaleDetail.setVisible(false);
		layerSaleDetail.setType(0);
		// Asks for page 1 of store type 0 before the slots are built.
		final Object args[] = new Object[4];
		args[0] = Byte.valueOf((byte) 0);
		final Npc npc = Npc.getNpcByFunction(1);
		args[1] = Short.valueOf(npc.id);
		// 1为第一页记录 每页记录固定为12
		args[2] = Short.valueOf((short) 1);
		args[3] = Byte.valueOf(PAGE_SIZE);
		Game.synReq(57, args);

		for (int i = 0; i < saleNodes.length; i++) {
			final int xIndex = i % 3;
			final int yIndex = i / 3;
			saleNodes[i] = new KkSaleNode();
			saleNodes[i].setLocation(xIndex * gapx + startx, yIndex * gapy
					+ starty);
			add(saleNodes[i]);
			// Slots past the end of the list get null and show empty.
			if (i < saleDatas.size()) {
				saleNodes[i].setDataSale(saleDatas.get(i));
			} else {
				saleNodes[i].setDataSale(null);
			}
		}
		add(layerSaleDetail);
	}

	public void reset() {
		ArrayList<SaleGoodsData> data;
		if (buyBack) {
			data = buyBackDatas;
		} else {
			data = saleDatas;
		}
		// Only the first PAGE_SIZE entries are shown; an empty list clears all twelve slots.
		for (int i = 0; i < saleNodes.length; i++) {
			if (i < data.size()) {
				saleNodes[i].setDataSale(data.get(i));
			} else {
				saleNodes[i].setDataSale(null);
			}
		}
	}

	/**
	 * 作用:根据缓存的事件处理点击事件
	 */
	public void onRunCacheClick() {
		// The cached point is copied into the screen's touch fields, which the onClick checks
		// below read, then zeroed so each tap is handled once.
		if (!cacheTouchPoint.isZero()) {
			xyjScreen.touchX = cacheTouchPoint.x;
			xyjScreen.touchY = cacheTouchPoint.y;
			cacheTouchPoint.setZero();
		} else {
			return;
		}
		// The panel is tested first, so a tap on it is not taken as a tap on a slot under it.
		if (xyjScreen.onClick(layerSaleDetail)) {
			layerSaleDetail.onClick(xyjScreen.touchX, xyjScreen.touchY);
		} else if (xyjScreen.onClick(buttonBuyBack, false)) {
			changeStoreType((byte) 1);
			final Object args[] = new Object[4];
			args[0] = Byte.valueOf((byte) 1);
			final Npc npc = Npc.getNpcByFunction(1);
			args[1] = Short.valueOf(npc.id);
			// A tab switch asks for the page the header currently shows, not page 1.
			args[2] = Short.valueOf((short) pageNode.currentPage);
			args[3] = Byte.valueOf(PAGE_SIZE);
			Game.synReq(57, args);
		} else if (xyjScreen.onClick(buttonTongQianSale, false)) {
			changeStoreType((byte) 0);
			final Object args[] = new Object[4];
			args[0] = Byte.valueOf((byte) 0);
			final Npc npc = Npc.getNpcByFunction(1);
			args[1] = Short.valueOf(npc.id);
			args[2] = Short.valueOf((short) pageNode.currentPage);
			args[3] = Byte.valueOf(PAGE_SIZE);
			Game.synReq(57, args);
		} else if (StatusUtils.isClick(buttonYuanBaoSale)) {
			changeStoreType((byte) 2);
			final Object args[] = new Object[4];
			args[0] = Byte.valueOf((byte) 2);
			final Npc npc = Npc.getNpcByFunction(1);
			args[1] = Short.valueOf(npc.id);
			args[2] = Short.valueOf((short) pageNode.currentPage);
			args[3] = Byte.valueOf(PAGE_SIZE);
			Game.synReq(57, args);
		} else if (xyjScreen.onClick(buttonClose, false)) {
			setVisible(false);
		}
		// 检测翻页页眉按钮及其页面
		else if (StatusUtils.isClick(pageNode)) {
			dealPageNodeClick(pageNode.onClick());
			return;
		}
		// 出售
		else {
			// A tap on an empty slot still becomes saleSelected but opens nothing.
			for (int i = 0; i < saleNodes.length; i++) {
				if (xyjScreen.onClick(saleNodes[i])) {
					saleSelected = saleNodes[i];
					if (saleNodes[i].dataSale != null) {
						layerSaleDetail.setPosition(i);
						// 请求物品属性等dataSale.goodsId
						Game.asynReq(16,
								new Object[] { Integer
										.valueOf(saleNodes[i].dataSale.goodsId) });
						layerSaleDetail
								.clearProperty(saleNodes[i].dataSale.name);
						layerSaleDetail.setDataSale(saleNodes[i].dataSale);
						layerSaleDetail.setVisible(true);
						// The top two rows open the panel below the slot; the bottom two open it
						// above, e.g. slot 9 at y 272 gives 272 + 30 - 210 = 92 for a 210-high
						// panel.
						if (i < 6) {
							layerSaleDetail.setLocation(
									saleNodes[i].getX() + 40,
									saleNodes[i].getY() + 30);
						} else if (i >= 6) {
							layerSaleDetail.setLocation(saleNodes[i].getX()
									+ 40, saleNodes[i].getY() + 30
									- layerSaleDetail.getHeight());
						}
						return;
					}
					return;
				}
			}
			// A tap outside every control hides an open panel.
			if (!xyjScreen.onClick(layerSaleDetail)
					&& layerSaleDetail.isVisible()) {
				layerSaleDetail.setVisible(false);
				return;
			}
		}
	}

	/**
	 * Sets the tab highlight and tip text, stores the type, hides the panel and refreshes the
	 * slots; a type outside 0 to 2 changes only the stored type, the panel and the slots.
	 */
	public void changeStoreType(byte type) {
		if (type == 0) {
			buyBack = false;
			buttonTongQianSale.setSelect(true);
			buttonYuanBaoSale.setSelect(false);
			buttonBuyBack.setSelect(false);
			tipsLabel.setLabel("双击图标直接购买");
		} else if (type == 1) {
			buttonTongQianSale.setSelect(false);
			buttonYuanBaoSale.setSelect(false);
			buttonBuyBack.setSelect(true);
			buyBack = true;
			tipsLabel.setLabel("回购物品在一小时内将自动消失，请谨慎出售。");
		} else if (type == 2) {
			buttonTongQianSale.setSelect(false);
			buttonYuanBaoSale.setSelect(true);
			buttonBuyBack.setSelect(false);
			buyBack = false;
			tipsLabel.setLabel("双击图标直接购买");
		}
		setShopType(type);
		layerSaleDetail.setVisible(false);
		reset();
	}

	public void resetCacheClick() {
		cacheTouchPoint.setZero();
	}

	public void onClick(int x, int y) {
		cacheTouchPoint.x = x;
		cacheTouchPoint.y = y;
	}

	/**
	 * Drops the cached single tap so the replay does not also open the panel, then buys the slot
	 * under the screen's touch point.
	 */
	public void onDoubleClick(int x, int y) {
		resetCacheClick();
		if (layerSaleDetail.isVisible()) {
			layerSaleDetail.setVisible(false);
		}
		for (int i = 0; i < saleNodes.length; i++) {
			if (xyjScreen.onClick(saleNodes[i])) {
				buy(i);
				return;
			}
		}
	}

	/** Buys the goods of slot i: a double click on it, or 购买 in its detail panel. */
	public void buy(int i) {
		// Request 23 carries 0, the goods id, the slot index and the buy type, 2 for the shops or
		// 6 for buy-back.
		int buyType = 2;
		if (saleNodes[i].dataSale != null) {
			// Cleared before the request and read after it, so only a success from this purchase
			// counts.
			Content.isGoodsOperateSuccess = false;
			Game.synReq(
					23,
					new Object[] { Short.valueOf((short) 0),
							Integer.valueOf(
									saleNodes[i].dataSale.goodsId),
							Byte.valueOf((byte) i),
							Byte.valueOf((byte) (buyBack ? 6
									: buyType)) });
			if (Content.isGoodsOperateSuccess) {
				if (buyBack) {
					// Only a buy-back purchase removes the entry locally and redraws the shop held
					// by the screen.
					buyBackDatas.remove(saleNodes[i].dataSale);
					if (Database.screenXYJ.layerNormalShop != null) {
						Database.screenXYJ.layerNormalShop.reset();
					}
				}
			}
		}
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hiding tears down the panel, the static page header, the screen's reference to this
		// layer and all icons.
		if (!visible && xyjScreen.layerNormalShop != null) {
			if (Database.screenXYJ.layerNormalShop != null
					&& Database.screenXYJ.layerNormalShop.layerSaleDetail != null) {
				Database.screenXYJ.layerNormalShop
						.remove(Database.screenXYJ.layerNormalShop.layerSaleDetail);
				Database.screenXYJ.layerNormalShop.layerSaleDetail = null;
				System.gc();
			}
			pageNode = null;
			xyjScreen.removeComponent(xyjScreen.layerNormalShop);
			xyjScreen.layerNormalShop = null;
			IconDrawer.removeAllIcon();
			System.gc();
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Resets image 38, which this layer set as the title's name image.
		ImagesPacksack.getInstance().setImage(38);
	}

	/**
	 * 处理下翻页与上翻页
	 * 
	 * @param type
	 *            0、上翻页；1、下翻页
	 */
	private void dealPageNodeClick(int type) {
		// Keeps the page within 1 to maxPage; on page 3 of 3 a down click does nothing, and any
		// other click re-requests the page for the current shopType.
		switch (type) {
		case 0:// up
			if (pageNode.currentPage == 1) {
				return;
			} else {
				pageNode.currentPage--;
			}
			break;

		case 1:// down
			if (pageNode.currentPage == pageNode.maxPage) {
				return;
			} else {
				pageNode.currentPage++;
			}
			break;

		default:
			return;
		}
		Game.synReq(57, new Object[] { Byte.valueOf(shopType), Short.valueOf(Npc.getNpcByFunction(1).id),
				Short.valueOf((short) pageNode.currentPage), Byte.valueOf(PAGE_SIZE) });
	}

	public void setNpcId(short id) {
		this.npcId = id;
	}

	/**
	 * Shop type 2 maps to sale type 1; every other value maps to 0.
	 */
	public static byte getSaleTypeByShopType(byte shopType) {
		byte saleType = 0;
		switch (shopType) {
		case 2:
			saleType = 1;
			break;
		case 0:
		default:
			break;
		}
		return saleType;
	}

	public void setShopType(byte shopType) {
		this.shopType = shopType;
	}

	public byte getShopType() {
		return shopType;
	}
}
