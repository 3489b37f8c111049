/*
 * Base for the Robolectric game tests. Before each test it resets the static guide steps, starts a
 * fresh StubServer, points the passport property at it, and builds the activity; after each test
 * it closes the client and stops the server. The helpers work in the game's 800x480 coordinates:
 * they scale touches to the view, draw frames into bitmaps, advance the main looper's clock, and
 * answer the text dialog that SystemDefaultWidget opens. login and enterCity chain these helpers
 * into the path from the login screen to the city, which subclasses call from @Before.
 */
package cn.kk.xyj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.kk.game.core.LGameView;
import cn.kk.game.core.Screen;
import cn.kk.game.core.graphics.LComponent;
import cn.kk.xyj.layer.GdQiuLKLayer;
import cn.kk.xyj.layer.GdSharedLayer;
import cn.kk.xyj.utils.Database;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.StubServer;

/** Plays the game as a user: the activity against the stand-in server, touches and frames. */
public abstract class GameTest {
	protected StubServer stub;
	protected XiYouJiActivity activity;
	protected LGameView view;

	@Before
	public void startGame() throws Exception {
		// guideStep is static, so without this reset one test's guide progress would carry into
		// the next.
		GdQiuLKLayer.guideStep = 0;
		GdSharedLayer.guideStep = 0;
		stub = new StubServer(0);
		// The property is read at login time, as StartTest shows by changing it between two
		// logins, so it must be set before any login.
		System.setProperty("xyj.passport", stub.passportUrl());
		activity = Robolectric.buildActivity(XiYouJiActivity.class).setup().get();
		view = activity.gameView();
	}

	@After
	public void stopGame() {
		Game.closeCurrentClient();
		stub.stop();
	}

	protected Bitmap frame() {
		// The bitmap is the fixed 800x480 game size, the space that every pixel check in the tests
		// uses.
		Bitmap bmp = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		view.frame(new Canvas(bmp));
		return bmp;
	}

	protected void touch(int action, int x, int y) {
		// Game coordinates are scaled to view pixels. On a 1600-wide view, x 100 becomes 200.
		// Before layout the width is 0, so the factor falls back to 1 instead of collapsing every
		// touch to 0.
		float sx = view.getWidth() > 0 ? view.getWidth() / 800f : 1, sy = view.getHeight() > 0 ? view.getHeight() / 480f : 1;
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x * sx, y * sy, 0));
	}

	/** A tap, then frames until it can no longer become a double tap. */
	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
		// Waiting past the double-tap window keeps two taps in a row from being read as a double
		// tap. ShopTest's doubleTap relies on skipping this wait.
		wait(Screen.DOUBLE_TAP_TIME + 50);
	}

	protected void tap(LComponent c) {
		tap(c.getScreenX() + c.getWidth() / 2, c.getScreenY() + c.getHeight() / 2);
	}

	protected void drag(int x, int y, int dx, int dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
		frame();
	}

	protected void wait(int ms) {
		// Advancing the main looper's clock runs work posted in that span, such as toasts and the
		// dialog from showAndroidTextInput.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		frame();
	}

	/** Answers the open text input: 确定 with the text, or 取消 when text is null. */
	protected void type(String text) {
		// This must follow a tap that opened a text input; it answers the most recently shown
		// alert dialog.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		EditText edit = (EditText) shadowOf(dialog).getView();
		if (text != null)
			edit.setText(text);
		dialog.getButton(text == null ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs anything the listener posted back to the main thread before the frame is
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();
		frame();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void login(String user, String pass) {
		tap(Database.screenLogin.account);
		type(user);
		tap(Database.screenLogin.password);
		type(pass);
		tap(Database.screenLogin.buttonLogin);
	}

	/** Logs in and enters the first server's city. */
	protected XYJScreen enterCity() {
		login("tester", "secret");
		// Server buttons exist only after a successful login, so this tap has to come after login.
		tap(Database.screenLogin.buttonServers.get(0));
		assertSame(Database.screenXYJ, view.getScreen());
		return Database.screenXYJ;
	}
}
