/*
 * Multi-line label: it overrides the text-drawing createUI to split on newlines and draw each line
 * from the top, without the vertical centring or outline of KkLabel.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/** Text of several lines, split on \n, from the top. */
public class KkTipsLabel extends KkLabel {
	public KkTipsLabel(int w, int h) {
		super(w, h);
	}

	public void setMessage(String message) {
		setLabel(message);
	}

	public void setFontColor(LColor color) {
		setColor(color);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images, String text) {
		g.setFont(font);
		g.setColor(color);
		for (String line : text.split("\n")) {
			g.drawString(line, x, y);
			// Line step is the font size plus 4, so 22 pixels at the default size 18.
			y += font.size + 4;
		}
	}
}
