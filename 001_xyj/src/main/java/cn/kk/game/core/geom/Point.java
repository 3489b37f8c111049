/*
 * Mutable integer x and y pair, with a test for the origin and a reset to it.
 */
package cn.kk.game.core.geom;

public class Point {
	public int x, y;

	public boolean isZero() {
		return x == 0 && y == 0;
	}

	public void setZero() {
		x = y = 0;
	}
}
