package cn.kk.game.core;

import android.os.SystemClock;
import android.view.MotionEvent;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.device.LGraphics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Components in draw order and the touch rules: tap, double tap and drag reach the subclass. */
public abstract class Screen {
	public static final int DOUBLE_TAP_TIME = 300;
	private static final int DRAG_SLOP = 10;
	public int touchX, touchY;
	public boolean touchDown;
	protected final List<LComponent> components = new CopyOnWriteArrayList<LComponent>();
	private int startX, startY, lastX, lastY;
	private boolean dragging;
	private long lastTap = -DOUBLE_TAP_TIME;

	public void add(LComponent c) {
		components.add(c);
	}

	public void removeComponent(LComponent c) {
		components.remove(c);
	}

	/** True when the touch point lies in the visible component's screen bounds. */
	public boolean onClick(LComponent c) {
		return onClick(c, true);
	}

	/** The same; hidden components count too when onlyVisible is false. */
	public boolean onClick(LComponent c, boolean onlyVisible) {
		if (c == null || onlyVisible && !c.isVisible())
			return false;
		int x = c.getScreenX(), y = c.getScreenY();
		return touchX >= x && touchX < x + c.getWidth() && touchY >= y && touchY < y + c.getHeight();
	}

	/** True while a single tap may still become a double tap. */
	public boolean isTapPending() {
		return SystemClock.uptimeMillis() - lastTap < DOUBLE_TAP_TIME;
	}

	public void touch(int action, int x, int y) {
		touchX = x;
		touchY = y;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchDown = true;
			startX = lastX = x;
			startY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging || Math.abs(x - startX) + Math.abs(y - startY) > DRAG_SLOP) {
				dragging = true;
				onDrag(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			touchDown = false;
			if (dragging)
				break;
			if (isTapPending()) {
				lastTap = -DOUBLE_TAP_TIME;
				onDoubleTap(x, y);
			} else {
				lastTap = SystemClock.uptimeMillis();
				onTap(x, y);
			}
			break;
		}
	}

	public void update() {
	}

	public void draw(LGraphics g) {
		for (LComponent c : components)
			c.createUI(g);
	}

	protected void onTap(int x, int y) {
	}

	/** A screen that takes no double taps takes the second tap as a tap. */
	protected void onDoubleTap(int x, int y) {
		onTap(x, y);
	}

	protected void onDrag(int dx, int dy) {
	}
}
