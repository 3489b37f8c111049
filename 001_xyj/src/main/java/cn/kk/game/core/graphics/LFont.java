package cn.kk.game.core.graphics;

import android.graphics.Paint;

public class LFont {
	public final int size;
	private final Paint paint = new Paint();

	private LFont(int size) {
		this.size = size;
		paint.setTextSize(size);
	}

	public static LFont getFont(int size) {
		return new LFont(size);
	}

	public int stringWidth(String s) {
		return (int) paint.measureText(s);
	}
}
