/*
 * Keeps one label per line and stacks the lines top to bottom, each row being its font size plus 4
 * pixels. getWidth is the widest line and getHeight the sum of the rows; for example, two 16-point
 * lines give a height of 40.
 */
package cn.kk.xyj.data;

import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.device.LGraphics;

import java.util.ArrayList;
import java.util.List;

/** A text split on \n, one label per line. */
public class StringDraw {
	public final List<KkLabel> textList = new ArrayList<KkLabel>();

	public StringDraw(String text) {
		for (String line : text.split("\n"))
			textList.add(new KkLabel(line, 0, 0));
	}

	public int getWidth() {
		int w = 0;
		for (KkLabel l : textList)
			w = Math.max(w, l.getFont().stringWidth(l.getLabel()));
		return w;
	}

	public int getHeight() {
		int h = 0;
		for (KkLabel l : textList)
			h += l.getFont().size + 4;
		return h;
	}

	public void draw(LGraphics g, int x, int y) {
		for (KkLabel l : textList) {
			l.createUI(g, x, y, null, null);
			y += l.getFont().size + 4;
		}
	}
}
