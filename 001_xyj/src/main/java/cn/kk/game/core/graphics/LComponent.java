/*
 * Base of every drawable, holding a position relative to its parent, a size and flags. createUI(g)
 * checks visible, resolves the screen position, and hands off to the abstract five-argument
 * createUI where subclasses paint. LLayer.add sets parent.
 */
package cn.kk.game.core.graphics;

import cn.kk.game.core.graphics.device.LGraphics;

/** A drawable part of a screen; x and y are relative to its parent layer, if any. */
public abstract class LComponent {
	protected int x, y, width, height;
	public boolean visible = true;
	/**
	 * Read by drawing subclasses such as LLayer and KkTileBackground to clip what they draw to the
	 * bounds.
	 */
	public boolean elastic;
	public LComponent parent;

	public LComponent(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Draws at the component's screen position when visible. */
	public void createUI(LGraphics g) {
		if (visible)
			createUI(g, getScreenX(), getScreenY(), this, null);
	}

	public abstract void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images);

	public abstract String getUIName();

	public int getScreenX() {
		// Sums offsets up the parent chain: x 10 in a layer at 100 that sits in a layer at 50
		// reports 160.
		return parent == null ? x : parent.getScreenX() + x;
	}

	public int getScreenY() {
		return parent == null ? y : parent.getScreenY() + y;
	}

	public void setLocation(double x, double y) {
		// Fractions are truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
		this.x = (int) x;
		this.y = (int) y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setElastic(boolean elastic) {
		this.elastic = elastic;
	}

	public void dispose() {
	}
}
