package cn.kk.game.core.graphics.component;

import android.os.SystemClock;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/** An image, mirrored if asked; an animated one bobs towards its direction (1 up, 3 down). */
public class KkSprite extends LComponent {
	protected LImage image;
	protected boolean mirror;
	public int offsetX;
	public boolean animation;
	private int direction;

	public KkSprite(LImage image) {
		// A null image gives a 0x0 sprite.
		super(0, 0, image == null ? 0 : image.getWidth(), image == null ? 0 : image.getHeight());
		this.image = image;
	}

	public void setMirror(boolean mirror) {
		this.mirror = mirror;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		// Offset steps through 0 to 5, one step every 100 ms, so a cycle lasts 600 ms and then
		// jumps back to 0.
		int bob = animation ? (int) (SystemClock.uptimeMillis() / 100 % 6) : 0;
		// Direction 1 lifts the image by the offset, 3 lowers it, and any other value keeps it
		// still.
		y += direction == 1 ? -bob : direction == 3 ? bob : 0;
		// offsetX shifts only the drawing, not the stored position used for touches.
		g.drawImage(image, x + offsetX, y, width, height, mirror);
	}

	@Override
	public String getUIName() {
		return "Sprite";
	}
}
