/*
 * Button built from an image cut into equal frames: the constructors load it from ImagesPacksack,
 * split it by column and row counts, and size the component to the first frame. Drawing goes
 * through getImageUI, which picks the frame from pressed, so subclasses change the frame by
 * overriding only that method. An inner KkLabel as large as the button draws the text, taking
 * colour and stroke from the button on every draw.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.game.utils.GraphicsUtils;
import cn.kk.xyj.utils.ImagesPacksack;

/**
 * A button: an ImagesPacksack image (packsack: every caller passes true) cut in cols x rows
 * frames, first normal, second pressed or selected; a fore image and text centred on it.
 */
public class KkButton extends LComponent {
	protected LImage[] frames;
	protected String text;
	private LImage foreImg;
	private LColor fontColor = LColor.white;
	private final KkLabel label;
	private boolean drawStroke;
	public boolean pressed;

	public KkButton(int imageId, String text, int cols, int rows, boolean packsack) {
		this(imageId, text, cols, rows, 0, 0, packsack);
	}

	public KkButton(int imageId, String text, int cols, int rows, int x, int y, boolean packsack) {
		this(split(ImagesPacksack.getInstance().getImage(imageId), cols, rows), text, x, y);
	}

	/** One frame: the whole image. */
	public KkButton(LImage image, String text, int x, int y) {
		this(new LImage[] { image }, text, x, y);
	}

	private KkButton(LImage[] frames, String text, int x, int y) {
		// Size is taken from the first frame, so the array needs at least one image.
		super(x, y, frames[0].getWidth(), frames[0].getHeight());
		this.frames = frames;
		this.text = text;
		label = new KkLabel(width, height);
	}

	private static LImage[] split(LImage image, int cols, int rows) {
		// Frame size is the image size divided by the counts: a 240x60 image with 2 columns and 1
		// row gives two 120x60 frames. Integer division drops leftover pixels.
		return GraphicsUtils.getSplitImagesByIndex(image, image.getWidth() / cols, image.getHeight() / rows);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setFontColor(LColor color) {
		fontColor = color;
	}

	public void setForeImg(LImage img) {
		foreImg = img;
	}

	public void setDrawStroke(boolean drawStroke) {
		this.drawStroke = drawStroke;
	}

	/** The frame to draw now. */
	public LImage[] getImageUI() {
		// Falls back to frame 0 when pressed but cut into a single frame, so the index never
		// passes the end.
		return new LImage[] { frames[pressed && frames.length > 1 ? 1 : 0] };
	}

	/**
	 * Overrides the base method, which passes null images, so the chosen frame reaches the drawing
	 * method.
	 */
	@Override
	public void createUI(LGraphics g) {
		if (visible)
			createUI(g, getScreenX(), getScreenY(), this, getImageUI());
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.drawImage(images[0], x, y);
		if (foreImg != null)
			g.drawImage(foreImg, x + (width - foreImg.getWidth()) / 2, y + (height - foreImg.getHeight()) / 2);
		label.setColor(fontColor);
		label.drawStroke = drawStroke;
		// Centres the text across by its measured width; the label, being as tall as the button,
		// centres it down.
		label.createUI(g, x + (width - label.getFont().stringWidth(text)) / 2, y, this, null, text);
	}

	@Override
	public String getUIName() {
		return "Button";
	}
}
