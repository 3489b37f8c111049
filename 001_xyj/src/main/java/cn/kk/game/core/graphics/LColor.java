/*
 * Colour as one packed ARGB int in a public final field, plus shared palette constants reused
 * across components instead of new instances per draw.
 */
package cn.kk.game.core.graphics;

public class LColor {
	public static final LColor white = new LColor(0xffffffff);
	public static final LColor black = new LColor(0xff000000);
	public static final LColor gray = new LColor(0xff9a9a9a);
	public static final LColor green = new LColor(0xff33dd44);
	public static final LColor buttonColor = new LColor(0xffffe08a);
	public static final LColor tuhuangse = new LColor(0xffd8a860);

	public final int argb;

	public LColor(int argb) {
		this.argb = argb;
	}
}
