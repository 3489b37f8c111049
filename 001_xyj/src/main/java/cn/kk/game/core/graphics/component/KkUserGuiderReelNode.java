/*
 * Guide text panel, 120 tall, at y 330 near the bottom of the 800x480 screen; its width follows
 * the text. setStrNode also makes the panel visible again. The text is held in the nested StrNode
 * wrapper and drawn inside fixed padding.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.LGameView;
import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.StringDraw;

/** A scroll panel across the bottom of the screen holding a guide text. */
public class KkUserGuiderReelNode extends LComponent {
	public final StrNode strNode = new StrNode();

	public KkUserGuiderReelNode(StringDraw text) {
		super(0, 330, 0, 120);
		setStrNode(text);
		setNodeWidth(text);
	}

	public void setStrNode(StringDraw text) {
		strNode.setStringDraw(text);
		visible = true;
	}

	/** Fits the width to the text and centres the panel. */
	public void setNodeWidth(StringDraw text) {
		// Adds 30 pixels of padding per side: text 400 wide gives width 460 and x 170.
		width = text.getWidth() + 60;
		x = (LGameView.WIDTH - width) / 2;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.setColor(KkUserGuideBgNode.BUBBLE);
		g.fillRect(x, y, width, height);
		g.setColor(LColor.buttonColor);
		g.drawRect(x, y, width, height);
		// Text starts inside the 30-pixel side padding and 20 pixels below the top.
		strNode.text.draw(g, x + 30, y + 20);
	}

	@Override
	public String getUIName() {
		return "UserGuiderReelNode";
	}

	public static class StrNode {
		StringDraw text;

		public void setStringDraw(StringDraw text) {
			this.text = text;
		}
	}
}
