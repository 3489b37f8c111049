package cn.kk.game.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.kk.game.core.graphics.LImage;

import java.io.InputStream;

public class GraphicsUtils {
	/** Loads a PNG from the class path, keeping its alpha; null when absent. */
	public static LImage loadImage(String path, boolean transparent) {
		try (InputStream is = GraphicsUtils.class.getClassLoader().getResourceAsStream(path)) {
			Bitmap bmp = is == null ? null : BitmapFactory.decodeStream(is);
			return bmp == null ? null : new LImage(bmp);
		} catch (Exception e) {
			return null;
		}
	}

	/** Cuts the image in width x height tiles, row by row. */
	public static LImage[] getSplitImagesByIndex(LImage image, int width, int height) {
		int cols = image.getWidth() / width, rows = image.getHeight() / height;
		LImage[] tiles = new LImage[cols * rows];
		for (int i = 0; i < tiles.length; i++)
			tiles[i] = new LImage(Bitmap.createBitmap(image.bitmap, i % cols * width, i / cols * height, width, height));
		return tiles;
	}
}
