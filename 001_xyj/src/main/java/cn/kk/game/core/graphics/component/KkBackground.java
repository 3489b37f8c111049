/*
 * Panel component whose image is loaded from a path built from the type number. It is painted
 * scaled to the component's size, so one image serves any panel size. The panel starts at 0,0 and
 * is placed by the caller.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;

/** A panel: the image of its type, res/panel/<type>.png, stretched over its size. */
public class KkBackground extends LComponent {
	private final LImage image;

	public KkBackground(int w, int h, int type) {
		super(0, 0, w, h);
		// Loaded once here, not on every draw.
		image = GraphicsUtils.loadImage("res/panel/" + type + ".png", true);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.drawImage(image, x, y, width, height, false);
	}

	@Override
	public String getUIName() {
		return "Background";
	}
}
