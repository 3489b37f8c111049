package cn.kk.xyj.utils;

import android.widget.Toast;

import cn.kk.game.core.Screen;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.game.core.graphics.component.KkButton;

public class StatusUtils {
	public static Screen getScreen() {
		return Database.activity.gameView().getScreen();
	}

	/** True when the current touch hits the visible component. */
	public static boolean isClick(LComponent c) {
		return getScreen().onClick(c);
	}

	/** Shows the message as a toast on the UI thread. */
	public static void showTipsType(final String msg) {
		Database.activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(Database.activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** The button shows its pressed frame while a finger is down on it. */
	public static void setPressedStatus(KkButton button) {
		Screen screen = getScreen();
		button.pressed = screen.touchDown && screen.onClick(button);
	}
}
