/*
 * Guide bubble sized from a StringDraw plus 10 pixels of padding on each side. setNodeWidthHeight
 * resizes it for new text and direction, while setStrNode swaps the text without resizing. Drawing
 * fills and outlines the box, adds a 12-pixel square just outside the side chosen by direct, then
 * draws the text inside the padding.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;

/** A guide bubble holding the text's lines, with an arrow mark on side direct % 4 (top, right, bottom, left). */
public class KkUserGuideBgNode extends LComponent {
	static final LColor BUBBLE = new LColor(0xdd202840);
	private static final int PAD = 10, ARROW = 12;
	private StringDraw strNode;
	private byte direct;

	public KkUserGuideBgNode(StringDraw strNode, byte direct) {
		super(0, 0, 0, 0);
		setNodeWidthHeight(strNode, direct);
	}

	public void setNodeWidthHeight(StringDraw strNode, byte direct) {
		this.strNode = strNode;
		this.direct = direct;
		setSize(strNode.getWidth() + PAD * 2, strNode.getHeight() + PAD * 2);
	}

	public void setStrNode(StringDraw strNode) {
		this.strNode = strNode;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.setColor(BUBBLE);
		g.fillRect(x, y, width, height);
		g.setColor(LColor.buttonColor);
		g.drawRect(x, y, width, height);
		// Java's remainder keeps the sign, so only non-negative direct values give sides 0 to 3.
		// For example, direct 5 gives side 1, the right edge.
		int side = direct % 4;
		// Side 1 with x 100 and width 80 puts the mark at x 180, centred down the side. Sides 0
		// and 2 centre it across instead.
		int ax = side == 1 ? x + width : side == 3 ? x - ARROW : x + (width - ARROW) / 2;
		int ay = side == 0 ? y - ARROW : side == 2 ? y + height : y + (height - ARROW) / 2;
		g.fillRect(ax, ay, ARROW, ARROW);
		strNode.draw(g, x + PAD, y + PAD);
	}

	@Override
	public String getUIName() {
		return "UserGuideBgNode";
	}
}
