/*
 * Layer row with the activity label at the left and a button at the right edge, centred down. Both
 * are children, so they move with the row. isClick tests the button against the current touch
 * through StatusUtils; on a hit it opens the gift layer for the stored reward and returns true.
 * createCustomUI outlines the row in gray before the children draw.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.layer.AllGiftLayer;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/** An activity line: its name and a button that opens the activity's GiftGetLayer. */
public class KkSplendidNode extends LLayer {
	public final KkLabel activityLabel;
	private final KkButton button;
	private final AllGiftLayer.RewardDatas reward;

	public KkSplendidNode(int w, int h, AllGiftLayer.RewardDatas reward) {
		super(w, h);
		this.reward = reward;
		activityLabel = new KkLabel(w - 120, h);
		activityLabel.setColor(LColor.buttonColor);
		add(activityLabel);
		activityLabel.setLocation(10, 0);
		button = new KkButton(1, "查看", 2, 1, true);
		add(button);
		button.setLocation(w - button.getWidth() - 10, (h - button.getHeight()) / 2);
	}

	public boolean isClick() {
		if (!StatusUtils.isClick(button))
			return false;
		LayerUtils.openLayerGiftGet(reward);
		return true;
	}

	@Override
	public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		g.setColor(LColor.gray);
		g.drawRect(x, y, w, h);
	}
}
