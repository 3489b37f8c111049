/*
 * Strip that repeats its image left to right from the node's x until the width is covered.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/** The image repeated across the width; elastic clips the last tile. */
public class KkTileBackground extends LComponent {
	private final LImage image;

	public KkTileBackground(int w, int h, LImage image) {
		super(0, 0, w, h);
		this.image = image;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.save();
		// Without elastic the last tile can run past the right edge: width 100 with 30-pixel tiles
		// draws four tiles ending at 120.
		if (elastic)
			g.clip(x, y, width, height);
		for (int dx = 0; dx < width; dx += image.getWidth())
			g.drawImage(image, x + dx, y);
		g.restore();
	}

	@Override
	public String getUIName() {
		return "TileBackground";
	}
}
