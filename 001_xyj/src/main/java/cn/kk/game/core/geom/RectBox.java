/*
 * Integer rectangle whose position and size are exposed only through getters.
 */
package cn.kk.game.core.geom;

public class RectBox {
	private int x, y, width, height;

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
}
