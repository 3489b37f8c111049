package cn.kk.xyj.data;

import java.util.ArrayList;
import java.util.List;

/** A function the server has opened to the player; isCanGet marks a claimable gift. */
public class GuideButton {
	public static final List<GuideButton> buttons = new ArrayList<GuideButton>();
	public final int id;
	public boolean isCanGet;

	public GuideButton(int id) {
		this.id = id;
	}

	public static boolean isContain(int id) {
		return getGuideButton(id) != null;
	}

	public static GuideButton getGuideButton(int id) {
		for (GuideButton b : buttons)
			if (b.id == id)
				return b;
		return null;
	}
}
