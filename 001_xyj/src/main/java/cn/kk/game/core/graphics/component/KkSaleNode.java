/*
 * Fixed 156x68 shop slot. setDataSale stores the goods and passes its icon id to a KkTwoImageNode
 * framed by an ImagesPacksack image. Drawing outlines the slot, puts the icon 2 pixels inside,
 * then the text to the right of it.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.ImagesPacksack;

/** A shop slot: the goods' icon, name and price; an empty frame without goods. */
public class KkSaleNode extends LComponent {
	public SaleGoodsData dataSale;
	private final KkTwoImageNode icon = new KkTwoImageNode(ImagesPacksack.getInstance().getImage(10));
	private final KkLabel label = new KkLabel(90, 28);

	public KkSaleNode() {
		super(0, 0, 156, 68);
	}

	public void setDataSale(SaleGoodsData dataSale) {
		this.dataSale = dataSale;
		icon.setIconId(dataSale == null ? 0 : dataSale.iconId); // goods id 0 has no icon: an empty frame
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		g.setColor(LColor.gray);
		g.drawRect(x, y, width, height);
		icon.createUI(g, x + 2, y + 2, this, null);
		if (dataSale == null)
			return;
		label.setColor(LColor.white);
		// One label draws both lines and is recoloured before each: the name 4 pixels below the
		// top, the price 32 pixels lower.
		label.createUI(g, x + 68, y + 4, this, null, dataSale.name);
		label.setColor(LColor.buttonColor);
		label.createUI(g, x + 68, y + 36, this, null, "价格:" + dataSale.price);
	}

	@Override
	public String getUIName() {
		return "SaleNode";
	}
}
