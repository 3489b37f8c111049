package cn.kk.xyj.layer;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.component.KkBackground;
import cn.kk.game.core.graphics.component.KkButton;
import cn.kk.game.core.graphics.component.KkLabel;
import cn.kk.game.core.graphics.component.KkTipsLabel;
import cn.kk.game.core.graphics.component.LLayer;
import cn.kk.xyj.data.SaleGoodsData;
import cn.kk.xyj.utils.StatusUtils;

import java.util.List;

/** A shop goods' detail: its name, the properties the server sends, and 购买. */
public class SaleDetailLayer extends LLayer {
	private final KkLabel nameLabel = new KkLabel(120, 26);
	private final KkTipsLabel propertyLabel = new KkTipsLabel(120, 120);
	private final KkButton buttonBuy;
	private SaleGoodsData dataSale;
	private int type, position;

	public SaleDetailLayer(int w, int h) {
		super(w, h);
		add(new KkBackground(w, h, 3));
		nameLabel.setColor(LColor.buttonColor);
		add(nameLabel);
		nameLabel.setLocation(10, 8);
		propertyLabel.setFont(LFont.getFont(14));
		add(propertyLabel);
		propertyLabel.setLocation(10, 40);
		buttonBuy = new KkButton(1, "购买", 2, 1, true);
		add(buttonBuy);
		buttonBuy.setLocation((w - buttonBuy.getWidth()) / 2, h - buttonBuy.getHeight() - 8);
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDataSale(SaleGoodsData dataSale) {
		this.dataSale = dataSale;
	}

	/** Shows the name alone until the properties arrive. */
	public void clearProperty(String name) {
		nameLabel.setLabel(name);
		propertyLabel.setLabel("");
	}

	public void setProperty(List<String> lines) {
		propertyLabel.setLabel(String.join("\n", lines));
	}

	public String getProperty() {
		return propertyLabel.getLabel();
	}

	/** 购买 buys the goods of this slot through the shop, as a double click on it does. */
	@Override
	public void onClick(int x, int y) {
		if (StatusUtils.isClick(buttonBuy) && dataSale != null) {
			((NormalShopLayer) parent).buy(position);
			setVisible(false);
		}
	}
}
