/*
 * Icon for a function entry: the icon comes from the Images table by id and gives the size.
 * guideIndex ties the node to a GuideButton, and isNeedShow asks GuideButton whether that index is
 * present so callers can hide the node.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.GuideButton;
import cn.kk.xyj.utils.Images;

/** A function icon (Images' table); shown when its guide button is open, marked while it can be claimed. */
public class KkFunctionNode extends LComponent {
	public static final int TIPS_ICON = 25;
	private final LImage icon;
	private byte guideIndex;
	public boolean marked;

	public KkFunctionNode(int id) {
		this(Images.getInstance().getImage(id));
	}

	private KkFunctionNode(LImage icon) {
		super(0, 0, icon.getWidth(), icon.getHeight());
		this.icon = icon;
	}

	public void setGuideIndex(byte guideIndex) {
		this.guideIndex = guideIndex;
	}

	public boolean isNeedShow() {
		return GuideButton.isContain(guideIndex);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.drawImage(icon, x, y);
		GuideButton button = GuideButton.getGuideButton(guideIndex);
		// The tips icon overlays the top-right corner, 16 pixels in from the right edge and 4
		// above the top. It shows when marked is set or when the linked button exists and reports
		// isCanGet; a missing button counts as not claimable.
		if (marked || button != null && button.isCanGet)
			g.drawImage(Images.getInstance().getImage(TIPS_ICON), x + width - 16, y - 4);
	}

	@Override
	public String getUIName() {
		return "FunctionNode";
	}
}
