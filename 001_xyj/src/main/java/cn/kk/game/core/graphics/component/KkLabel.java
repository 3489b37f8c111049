/*
 * Single-line text. The five-argument createUI draws the stored label and the six-argument one
 * draws any text it is given, which lets buttons and slots reuse one label for several strings.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/** One line of text, centred in its height; drawStroke adds a dark outline. */
public class KkLabel extends LComponent {
	protected String label;
	protected LColor color = LColor.white;
	/**
	 * Default size 18, shared through the LFont cache.
	 */
	protected LFont font = LFont.getFont(18);
	public boolean drawStroke;

	public KkLabel(int w, int h) {
		this("", w, h);
	}

	public KkLabel(String label, int w, int h) {
		super(0, 0, w, h);
		this.label = label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setColor(LColor color) {
		this.color = color;
	}

	public void setFont(LFont font) {
		this.font = font;
	}

	public LFont getFont() {
		return font;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		createUI(g, x, y, component, images, label);
	}

	/** Draws the given text in place of the label. */
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images, String text) {
		g.setFont(font);
		// Shifts the text down by half the spare height: height 28 with size 18 moves it 5. Text
		// taller than the box gets no shift rather than a negative one.
		y += Math.max(0, height - font.size) / 2;
		if (drawStroke) {
			g.setColor(LColor.black);
			// Draws the text in black one pixel left, right, up and down before the coloured copy,
			// giving a one-pixel outline.
			for (int d = -1; d <= 1; d += 2) {
				g.drawString(text, x + d, y);
				g.drawString(text, x, y + d);
			}
		}
		// Colour is set after the outline so the main text is not left black.
		g.setColor(color);
		g.drawString(text, x, y);
	}

	@Override
	public String getUIName() {
		return "Label";
	}
}
