/*
 * Caches goods icons by id and loads each from the class path on first use; a missing file is
 * stored as null, so every later request tries the load again.
 */
package cn.kk.xyj;

import cn.kk.game.core.graphics.LImage;
import cn.kk.game.utils.GraphicsUtils;

import java.util.HashMap;
import java.util.Map;

/** Goods icons, res/goods/<id>.png, cached. */
public class IconDrawer {
	private static final Map<Integer, LImage> icons = new HashMap<Integer, LImage>();

	public static synchronized LImage getIcon(int id) {
		LImage icon = icons.get(id);
		if (icon == null) {
			icon = GraphicsUtils.loadImage("res/goods/" + id + ".png", true);
			icons.put(id, icon);
		}
		return icon;
	}

	public static synchronized void removeAllIcon() {
		icons.clear();
	}

	public static synchronized int size() {
		return icons.size();
	}
}
