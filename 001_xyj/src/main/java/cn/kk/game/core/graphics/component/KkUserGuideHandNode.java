/*
 * Pointer, a 24x24 square, that slides in a straight line from its stored location toward the end
 * point and restarts every second.
 */
package cn.kk.game.core.graphics.component;

import android.os.SystemClock;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/** A pointer moving from its location to the end point, again each second. */
public class KkUserGuideHandNode extends LComponent {
	private int endX, endY;

	public KkUserGuideHandNode(int x, int y, int endX, int endY) {
		super(x, y, 24, 24);
		this.endX = endX;
		this.endY = endY;
	}

	public void setEndX(int endX) {
		this.endX = endX;
	}

	public void setEndY(int endY) {
		this.endY = endY;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		// t runs from 0 to just under 1 over each second of the uptime clock.
		float t = SystemClock.uptimeMillis() % 1000 / 1000f;
		g.setColor(LColor.white);
		// Adds the distance from the stored location to the end point, scaled by t, to the screen
		// position. At t 0.5 with x 100 and endX 300 the pointer is 100 pixels right of its start.
		g.fillRect((int) (x + (endX - this.x) * t), (int) (y + (endY - this.y) * t), width, height);
	}

	@Override
	public String getUIName() {
		return "UserGuideHandNode";
	}
}
