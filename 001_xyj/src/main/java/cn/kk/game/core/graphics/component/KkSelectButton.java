/*
 * Tab button that stays on its second frame while selected or pressed, so its image must be cut
 * into at least two frames; the caller sets the selection.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LImage;

/** A tab: the second frame while selected. */
public class KkSelectButton extends KkButton {
	private boolean select;

	public KkSelectButton(int imageId, String text, int cols, int rows) {
		super(imageId, text, cols, rows, true);
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isSelect() {
		return select;
	}

	@Override
	public LImage[] getImageUI() {
		return new LImage[] { frames[select || pressed ? 1 : 0] };
	}
}
