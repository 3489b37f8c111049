package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.IconDrawer;

/** A frame with a goods icon in it; isLabel leaves room under the icon for a count label. */
public class KkTwoImageNode extends LComponent {
	private final LImage frame;
	private LImage icon;
	public boolean isLabel;

	public KkTwoImageNode(LImage frame) {
		super(0, 0, frame.getWidth(), frame.getHeight());
		this.frame = frame;
	}

	public void setIconId(int iconId) {
		icon = IconDrawer.getIcon(iconId);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.drawImage(frame, x, y);
		int h = isLabel ? height * 2 / 3 : height;
		if (icon != null)
			g.drawImage(icon, x + (width - icon.getWidth()) / 2, y + (h - icon.getHeight()) / 2);
	}

	@Override
	public String getUIName() {
		return "TwoImageNode";
	}
}
