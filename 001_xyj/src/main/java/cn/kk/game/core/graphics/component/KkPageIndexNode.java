package cn.kk.game.core.graphics.component;

import cn.kk.game.core.Screen;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.StatusUtils;

/** Page header "< current/max >": its left third pages back, its right third forward. */
public class KkPageIndexNode extends LComponent {
	public int currentPage = 1;
	public int maxPage = 1;
	private final KkLabel label;

	public KkPageIndexNode(int w, int h) {
		super(0, 0, w, h);
		label = new KkLabel(w, h);
	}

	/** 0 for the previous page, 1 for the next, -1 for the middle. */
	public int onClick() {
		Screen screen = StatusUtils.getScreen();
		int dx = screen.touchX - getScreenX();
		return dx < width / 3 ? 0 : dx >= width * 2 / 3 ? 1 : -1;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		label.createUI(g, x, y, this, null, "<  " + currentPage + "/" + maxPage + "  >");
	}

	@Override
	public String getUIName() {
		return "PageIndexNode";
	}
}
