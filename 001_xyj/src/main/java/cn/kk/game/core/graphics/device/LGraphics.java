/*
 * Wraps one Android Canvas with one shared anti-aliased Paint, so the colour, text size and fill
 * or stroke style last set carry over to every later call. Rectangles and clips take x, y, width
 * and height and pass them on as left, top, right and bottom.
 */
package cn.kk.game.core.graphics.device;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;

/** Drawing on an Android canvas in the game's 800x480 coordinates; strings are placed by their top. */
public class LGraphics {
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LColor color = LColor.white;

	public LGraphics(Canvas canvas) {
		this.canvas = canvas;
		// Pushes the starting white into the paint, so it does not start with the paint's own
		// default colour.
		setColor(color);
	}

	public Paint getPaint() {
		return paint;
	}

	public LColor getColor() {
		return color;
	}

	public void setColor(LColor color) {
		this.color = color;
		paint.setColor(color.argb);
	}

	public void setFont(LFont font) {
		paint.setTextSize(font.size);
	}

	public void drawImage(LImage img, int x, int y) {
		if (img != null)
			canvas.drawBitmap(img.bitmap, x, y, null);
	}

	/** Stretched to w x h, mirrored left to right when asked. */
	public void drawImage(LImage img, int x, int y, int w, int h, boolean mirror) {
		if (img == null)
			return;
		canvas.save();
		if (mirror)
			canvas.scale(-1, 1, x + w / 2f, 0);
		canvas.drawBitmap(img.bitmap, null, new Rect(x, y, x + w, y + h), null);
		canvas.restore();
	}

	public void drawString(String s, int x, int y) {
		paint.setStyle(Paint.Style.FILL);
		// Canvas draws text at its baseline and ascent is negative, so subtracting it moves the
		// baseline down and puts the string's top at y.
		canvas.drawText(s, x, y - paint.ascent(), paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void clip(int x, int y, int w, int h) {
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void clipOut(int x, int y, int w, int h) {
		canvas.clipOutRect(x, y, x + w, y + h);
	}

	public void save() {
		canvas.save();
	}

	public void restore() {
		canvas.restore();
	}
}
