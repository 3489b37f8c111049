/*
 * Cache of fonts by size: getFont builds one instance per size under the class lock and returns it
 * to every caller. Each instance holds a Paint used to measure text width, truncated to whole
 * pixels.
 */
package cn.kk.game.core.graphics;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public class LFont {
	private static final Map<Integer, LFont> fonts = new HashMap<Integer, LFont>();
	public final int size;
	private final Paint paint = new Paint();

	private LFont(int size) {
		this.size = size;
		paint.setTextSize(size);
	}

	public static synchronized LFont getFont(int size) {
		LFont font = fonts.get(size);
		if (font == null)
			fonts.put(size, font = new LFont(size));
		return font;
	}

	public int stringWidth(String s) {
		return (int) paint.measureText(s);
	}
}
