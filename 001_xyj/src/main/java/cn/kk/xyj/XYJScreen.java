/*
 * Draws and drives the city: the map scrolled by the static screenX, the server's NPCs with their
 * names, then the components, with the guide overlays drawn last so they sit above every open
 * layer. A tap goes first to the QiuLK guide, then to the topmost open layer, else to the function
 * bar, else to an NPC under the finger, which opens its dialog. A drag scrolls the top layer's
 * content or, when no layer is open, the map.
 */
package cn.kk.xyj;

import cn.kk.game.core.Screen;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.data.GuideData;
import cn.kk.xyj.data.Npc;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.layer.DialogTaskLayer;
import cn.kk.xyj.layer.GdQiuLKLayer;
import cn.kk.xyj.layer.HorLayer;
import cn.kk.xyj.layer.NormalShopLayer;
import cn.kk.xyj.layer.NpcDialogLayer;
import cn.kk.xyj.utils.Database;
import cn.kk.xyj.utils.LayerUtils;

import java.util.HashMap;
import java.util.Map;

/** The city: its map scrolled by screenX, its NPCs, the function bar, open layers and guides. */
public class XYJScreen extends Screen {
	/**
	 * screenX is how far the map is scrolled left, 0 at its left edge; each new city screen resets
	 * it.
	 */
	public static int screenWidth = Database.SCREEN_WIDTH, screenHeight = Database.SCREEN_HEIGHT;
	public static int screenX;
	public HorLayer layerHor;
	public NpcDialogLayer layerNpcDialog;
	public DialogTaskLayer layerDialogTask;
	public NormalShopLayer layerNormalShop;
	public AllGiftLayer.GiftFirstChargeLayer layerGiftFirstCharge;
	public AllGiftLayer.GiftChargeReturnLayer layerGiftChargeReturn;
	public AllGiftLayer.GiftEveryDayLayer layerGiftEveryDay;
	public AllGiftLayer.GiftSplendidLayer layerGiftSplendid;
	public AllGiftLayer.GiftVipLayer layerGiftVip;
	public AllGiftLayer.GiftGameLayer layerGiftGame;
	public AllGiftLayer.GiftJiHuoMaLayer layerGiftJiHuoMa;
	public AllGiftLayer.GiftSelectLayer layerGiftSelect;
	public AllGiftLayer.GiftGetLayer layerGiftGet;
	private final LImage map;
	private final KkLabel npcName = new KkLabel(100, 22);
	private final Map<Short, LImage> npcImages = new HashMap<Short, LImage>();

	public XYJScreen() {
		screenX = 0;
		// The map is chosen by the city id at construction, so the screen has to be built after
		// ENTER has set that id.
		map = GraphicsUtils.loadImage("res/map/" + Database.cityId + ".png", false);
		layerHor = new HorLayer();
		add(layerHor);
		GuideData.start(this);
	}

	public static boolean isInEctype() {
		// True when the current city is not the main city.
		return Database.cityId != Database.mainCityId;
	}

	private LImage getNpcImage(Npc npc) {
		LImage img = npcImages.get(npc.id);
		if (img == null)
			npcImages.put(npc.id, img = GraphicsUtils.loadImage("res/npc/" + npc.id + ".png", true));
		return img;
	}

	private boolean isGuide(LComponent c) {
		return c == GuideData.layerGdQiuLk || c == GuideData.layerGdShared;
	}

	/** The topmost open layer other than the function bar and the guides. */
	public LLayer getTopLayer() {
		// Scans from the end, since later components are drawn above earlier ones.
		for (int i = components.size() - 1; i >= 0; i--) {
			LComponent c = components.get(i);
			if (c != layerHor && !isGuide(c) && c instanceof LLayer && c.isVisible())
				return (LLayer) c;
		}
		return null;
	}

	@Override
	public void update() {
		if (layerNormalShop != null && !isTapPending())
			layerNormalShop.onRunCacheClick();
	}

	@Override
	public void draw(LGraphics g) {
		// Example: with screenX 200 the map is drawn at x -200, so the screen shows its columns
		// 200 to 999.
		g.drawImage(map, -screenX, 0);
		npcName.setColor(LColor.buttonColor);
		npcName.drawStroke = true;
		for (Npc npc : Npc.npcs) {
			g.drawImage(getNpcImage(npc), npc.x - screenX, npc.y);
			npcName.createUI(g, npc.x - screenX, npc.y - 24, null, null, npc.name);
		}
		for (LComponent c : components)
			if (!isGuide(c))
				c.createUI(g);
		for (LComponent c : components)
			if (isGuide(c))
				c.createUI(g);
	}

	@Override
	protected void onTap(int x, int y) {
		GdQiuLKLayer guide = GuideData.layerGdQiuLk;
		if (guide != null) {
			boolean reel = onClick(guide.reelNode);
			// At guide step 4 a hit on the bar's seventh icon also moves the guide on; only a hit
			// on the reel ends the tap here, and other taps go on to the layers.
			if (reel || onClick(guide.arrowNineNode) || GdQiuLKLayer.guideStep == 4 && onClick(layerHor.buttonHor[6]))
				guide.updateLayerInfo();
			if (reel)
				return;
		}
		LLayer top = getTopLayer();
		if (top != null) {
			top.onClick(x, y);
		} else if (onClick(layerHor)) {
			layerHor.onClick(x, y);
		} else {
			for (Npc npc : Npc.npcs) {
				LImage img = getNpcImage(npc);
				int nx = npc.x - screenX;
				// The hit test is in screen coordinates: the NPC's x minus the scroll, with the
				// image's width and height.
				if (x >= nx && x < nx + img.getWidth() && y >= npc.y && y < npc.y + img.getHeight()) {
					if (guide != null && npc == GdQiuLKLayer.getGdNpc())
						guide.updateLayerInfo();
					layerNpcDialog = LayerUtils.show(new NpcDialogLayer(npc));
					return;
				}
			}
		}
	}

	@Override
	protected void onDoubleTap(int x, int y) {
		if (layerNormalShop != null)
			layerNormalShop.onDoubleClick(x, y);
		else
			super.onDoubleTap(x, y);
	}

	@Override
	protected void onDrag(int dx, int dy) {
		LLayer top = getTopLayer();
		if (top != null)
			top.moveStep(dy);
		else
			screenX = Math.max(0, Math.min(screenX - dx, (map == null ? screenWidth : map.getWidth()) - screenWidth));
	}
}
