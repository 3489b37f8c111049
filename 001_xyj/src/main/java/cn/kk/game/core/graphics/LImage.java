/*
 * Wraps an Android Bitmap and reports its pixel size; the size getters need a non-null bitmap.
 */
package cn.kk.game.core.graphics;

import android.graphics.Bitmap;

public class LImage {
	public final Bitmap bitmap;

	public LImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
