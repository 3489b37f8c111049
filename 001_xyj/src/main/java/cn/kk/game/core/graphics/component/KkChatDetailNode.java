/*
 * Input field display: the image sets the size, and a label of the same size holds the content
 * read and written through setContent and getContent. The text is drawn 6 pixels in from the left
 * edge and centred down by the label.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/** An input field: its image with the content on it. */
public class KkChatDetailNode extends LComponent {
	private final LImage image;
	private final KkLabel label;

	public KkChatDetailNode(LImage image) {
		super(0, 0, image.getWidth(), image.getHeight());
		this.image = image;
		label = new KkLabel(width, height);
	}

	public void setContent(String content) {
		label.setLabel(content);
	}

	public String getContent() {
		return label.getLabel();
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.drawImage(image, x, y);
		label.createUI(g, x + 6, y, this, null);
	}

	@Override
	public String getUIName() {
		return "ChatDetailNode";
	}
}
