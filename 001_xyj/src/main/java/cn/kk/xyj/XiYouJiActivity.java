/*
 * Makes one LGameView the whole content view, registers the activity in Database and starts on the
 * login screen. Each switch builds a fresh LoginScreen or XYJScreen, stores it in Database and
 * shows it.
 */
package cn.kk.xyj;

import android.app.Activity;
import android.os.Bundle;

import cn.kk.game.core.LGameView;
import cn.kk.xyj.utils.Database;

/** The game: one LGameView showing the login screen, then the city. */
public class XiYouJiActivity extends Activity {
	private LGameView gameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Database.activity = this;
		gameView = new LGameView(this);
		setContentView(gameView);
		toLoginScreen();
	}

	public LGameView gameView() {
		return gameView;
	}

	public void toLoginScreen() {
		Database.screenLogin = new LoginScreen();
		gameView.setScreen(Database.screenLogin);
	}

	public void toMainScreen() {
		Database.screenXYJ = new XYJScreen();
		gameView.setScreen(Database.screenXYJ);
	}
}
