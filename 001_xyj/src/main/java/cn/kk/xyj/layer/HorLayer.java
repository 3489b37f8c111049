/*
 * Lays out a bar with icons 80 pixels apart from x 0. Icons 0 to 6 are shown only when isNeedShow
 * allows it at construction. The gift button sits in the eighth slot at x 560 and opens the gift
 * selection.
 */
package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.component.KkFunctionNode;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.LayerUtils;
import cn.kk.xyj.utils.StatusUtils;

/** The function bar along the bottom: icons 0..6 where their guide button is open, and the gift button. */
public class HorLayer extends LLayer {
	public static final int GIFT_ICON = 33;
	public KkFunctionNode[] buttonHor = new KkFunctionNode[7];
	public KkFunctionNode buttonGift;

	public HorLayer() {
		super(80, 400, 720, 80);
		for (int i = 0; i < buttonHor.length; i++) {
			buttonHor[i] = new KkFunctionNode(i);
			buttonHor[i].setGuideIndex((byte) i);
			buttonHor[i].setVisible(buttonHor[i].isNeedShow());
			add(buttonHor[i]);
			buttonHor[i].setLocation(i * 80, 8);
		}
		buttonGift = new KkFunctionNode(GIFT_ICON);
		add(buttonGift);
		buttonGift.setLocation(7 * 80, 8);
	}

	@Override
	public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
		// Set on every draw, so the mark follows AllGiftLayer's claimable state without any event.
		buttonGift.marked = AllGiftLayer.isHaveRewards();
	}

	@Override
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonGift))
			LayerUtils.openLayerGiftSelect();
	}
}
