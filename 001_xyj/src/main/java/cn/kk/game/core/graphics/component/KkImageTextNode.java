/*
 * Draws its image scaled to the node's size, then textLabel, a label of the same size, either over
 * the image or starting at the image's right edge.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/** An image with textLabel: on the image, or after it when setAfter(true). */
public class KkImageTextNode extends LComponent {
	public final KkLabel textLabel;
	private final LImage image;
	private boolean after;

	public KkImageTextNode(int w, int h, LImage image) {
		super(0, 0, w, h);
		this.image = image;
		textLabel = new KkLabel(w, h);
	}

	public void setAfter(boolean after) {
		this.after = after;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.drawImage(image, x, y, width, height, false);
		// With after set, the text starts at x + width, outside the node's own bounds, so the
		// caller must leave room on the right.
		textLabel.createUI(g, after ? x + width : x, y, this, null);
	}

	@Override
	public String getUIName() {
		return "ImageTextNode";
	}
}
