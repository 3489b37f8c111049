/*
 * Title bar drawn from three images that are set after construction; the bedeck and name images
 * are optional.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;

/** A title bar: background stretched, the bedeck at both ends, the name image centred. */
public class KkTitleNode extends LComponent {
	private LImage bedeckImg, nameImg, bgImg;

	public KkTitleNode(int w, int h) {
		super(0, 0, w, h);
	}

	public void setBedeckImg(LImage img) {
		bedeckImg = img;
	}

	public void setNameImg(LImage img) {
		nameImg = img;
	}

	public void setBgImg(LImage img) {
		bgImg = img;
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.drawImage(bgImg, x, y, width, height, false);
		if (bedeckImg != null) {
			// Bedeck copies sit outside the bar, one just left of x and one just right of x +
			// width, each stretched to the bar's height. The right one is drawn mirrored.
			g.drawImage(bedeckImg, x - bedeckImg.getWidth(), y, bedeckImg.getWidth(), height, false);
			g.drawImage(bedeckImg, x + width, y, bedeckImg.getWidth(), height, true);
		}
		if (nameImg != null)
			g.drawImage(nameImg, x + (width - nameImg.getWidth()) / 2, y + (height - nameImg.getHeight()) / 2);
	}

	@Override
	public String getUIName() {
		return "TitleNode";
	}
}
