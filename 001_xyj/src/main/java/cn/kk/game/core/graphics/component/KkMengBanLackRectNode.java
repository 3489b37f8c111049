/*
 * Full-screen mask, 800x480, that dims everything but the listed rectangles. Each rect, offset by
 * the node's position, is clipped out before the translucent fill, and save and restore keep those
 * clips from reaching later drawing.
 */
package cn.kk.game.core.graphics.component;

import android.graphics.Rect;

import cn.kk.game.core.LGameView;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

import java.util.List;

/** A dark mask over the screen with the given rects left clear. */
public class KkMengBanLackRectNode extends LComponent {
	private static final LColor MASK = new LColor(0xaa000000);
	private final List<Rect> rects;

	public KkMengBanLackRectNode(List<Rect> rects) {
		super(0, 0, LGameView.WIDTH, LGameView.HEIGHT);
		this.rects = rects;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.save();
		// An empty list clips nothing, so the whole screen is dimmed.
		for (Rect r : rects)
			g.clipOut(x + r.left, y + r.top, r.width(), r.height());
		g.setColor(MASK);
		g.fillRect(x, y, width, height);
		g.restore();
	}

	@Override
	public String getUIName() {
		return "MengBanLackRectNode";
	}
}
