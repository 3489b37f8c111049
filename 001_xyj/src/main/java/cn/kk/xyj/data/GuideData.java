package cn.kk.xyj.data;

import cn.kk.game.core.graphics.LColor;
import cn.kk.xyj.Game;
import cn.kk.xyj.XYJScreen;
import cn.kk.xyj.layer.GdQiuLKLayer;
import cn.kk.xyj.layer.GdSharedLayer;

import java.util.ArrayList;
import java.util.List;

/** The guides the server reports pending, and the overlays that run them. */
public class GuideData {
	public static final short QIU_LK = 36, SHARED = 1;
	public static final List<Short> pending = new ArrayList<Short>();
	public static boolean isGuiding;
	public static GdQiuLKLayer layerGdQiuLk;
	public static GdSharedLayer layerGdShared;
	public static LColor rectColor = new LColor(0xffff3030);

	/** Starts the pending guides on the city screen. */
	public static void start(XYJScreen screen) {
		layerGdQiuLk = null;
		layerGdShared = null;
		isGuiding = false;
		if (pending.contains(QIU_LK)) {
			if (GdQiuLKLayer.guideStep >= GdQiuLKLayer.MAX_STEP) // ended earlier in this run: pending again, from the start
				GdQiuLKLayer.guideStep = 0;
			isGuiding = true;
			screen.add(layerGdQiuLk = new GdQiuLKLayer(screen));
		}
		if (pending.contains(SHARED))
			screen.add(layerGdShared = new GdSharedLayer(screen));
	}

	/** Tells the server that the guide is done. */
	public static void setGuideFinished(int id) {
		pending.remove(Short.valueOf((short) id));
		Game.synReq(Game.GUIDE_FINISHED, new Object[] { Short.valueOf((short) id) });
	}
}
