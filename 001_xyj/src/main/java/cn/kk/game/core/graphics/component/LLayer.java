/*
 * Container component: add sets each child's parent, so the child's screen position is computed
 * from this layer. Drawing runs createCustomUI for the layer's own decoration, then each child's
 * visibility-checked createUI in the order added. The copy-on-write list lets children be added or
 * removed while a draw is iterating. onClick, onDoubleClick and moveStep are empty hooks for
 * subclasses.
 */
package cn.kk.game.core.graphics.component;

import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.LImage;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.ImagesPacksack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A component holding children placed relative to it; elastic clips them to its bounds. */
public class LLayer extends LComponent {
	public static final LImage BTN_CLOSE_IMG = ImagesPacksack.getInstance().getImage(6);
	protected final List<LComponent> components = new CopyOnWriteArrayList<LComponent>();

	public LLayer(int w, int h) {
		this(0, 0, w, h);
	}

	public LLayer(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void add(LComponent c) {
		c.parent = this;
		components.add(c);
	}

	public void remove(LComponent c) {
		components.remove(c);
	}

	@Override
	public void createUI(LGraphics g, int x, int y, LComponent component, LImage[] images) {
		createCustomUI(g, x, y, width, height);
		// Save and restore keep the optional clip to the children, so later siblings draw
		// unclipped.
		g.save();
		if (elastic)
			g.clip(x, y, width, height);
		for (LComponent c : components)
			c.createUI(g);
		g.restore();
	}

	public void createCustomUI(LGraphics g, int x, int y, int w, int h) {
	}

	public void onClick(int x, int y) {
	}

	public void onDoubleClick(int x, int y) {
	}

	public void moveStep(int step) {
	}

	@Override
	public String getUIName() {
		return "Layer";
	}
}
