package cn.kk.xyj.utils;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.utils.GraphicsUtils;

import java.util.HashMap;
import java.util.Map;

/** Panel and packsack images, res/packsack/<id>.png, and ectype ones, res/ectype/<id>.png, cached. */
public class ImagesPacksack {
	private static ImagesPacksack instance;
	private final Map<String, LImage> cache = new HashMap<String, LImage>();

	public static synchronized ImagesPacksack getInstance() {
		if (instance == null)
			instance = new ImagesPacksack();
		return instance;
	}

	public LImage getImage(int id) {
		return load("res/packsack/" + id + ".png");
	}

	public LImage getEctypeImage(int id) {
		return load("res/ectype/" + id + ".png");
	}

	/** Drops the cached packsack image, to be loaded again when next asked for. */
	public synchronized void setImage(int id) {
		cache.remove("res/packsack/" + id + ".png");
	}

	private synchronized LImage load(String path) {
		LImage img = cache.get(path);
		if (img == null) {
			img = GraphicsUtils.loadImage(path, true);
			cache.put(path, img);
		}
		return img;
	}
}
