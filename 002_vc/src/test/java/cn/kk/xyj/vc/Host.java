/*
 * Drives the game by hand: run starts the loader, takes over the game activity it launches, then
 * loops on command lines read from a file. Each command becomes touches or a dialog answer,
 * followed by 400 ms of frames and a fresh screenshot. While no line waits, frames keep running 40
 * ms at a time. The frames, touches and show methods all act on the view set in run, and frames
 * and show draw into the one shared screen bitmap.
 */
package cn.kk.xyj.vc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.kk.game.core.LGameView;
import cn.kk.xyj.XiYouJiActivity;
import cn.kk.xyj.XiYouJiLoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The host, not a test: runs the loader's launcher activity under Robolectric, follows the intent it
 * starts into the game, gives the game view its frames and writes what it shows to target/screen.png.
 * The player's input comes as lines appended to target/input.txt: "tap X Y", "drag X Y DX DY",
 * "type TEXT" (the open text dialog's 确定), "quit". Runs only when named: mvn -B test -Dtest=Host.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
	LGameView view;
	final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	/**
	 * The last toast already reported, compared by identity so each new toast prints once.
	 */
	android.widget.Toast toast;

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		// setup runs onCreate, which starts the game only when no network warning was raised;
		// otherwise the exception below reports the dialog left on the loader.
		Activity loader = Robolectric.buildActivity(XiYouJiLoaderActivity.class).setup().get();
		Intent next = shadowOf(loader).getNextStartedActivity();
		if (next == null)
			throw new IllegalStateException("the loader started nothing: " + ((XiYouJiLoaderActivity) loader).alertDialog);
		// The game class is read from the started intent, and the activity is built with that
		// intent so its extras reach it.
		Class<? extends Activity> game = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		view = ((XiYouJiActivity) Robolectric.buildActivity(game, next).setup().get()).gameView();
		File input = new File("target/input.txt"), png = new File("target/screen.png");
		// Deleting and recreating the file means a run never replays commands left from an earlier
		// one.
		input.delete();
		input.createNewFile();
		show(png);
		System.out.println("ready: input to " + input.getAbsolutePath() + ", screen in " + png.getAbsolutePath());
		long idleSince = System.currentTimeMillis();
		try (BufferedReader in = new BufferedReader(new FileReader(input))) {
			while (System.currentTimeMillis() - idleSince < 30 * 60 * 1000) {
				String line = in.readLine();
				// At the current end of the file readLine gives null; the loop draws 40 ms of
				// frames and tries again, picking up lines appended meanwhile.
				if (line == null) {
					frames(40);
					continue;
				}
				idleSince = System.currentTimeMillis();
				// Splitting in two first lets "type" keep the spaces of its text, e.g. "type a b"
				// types "a b". An unknown word does nothing but still gets frames and a
				// screenshot, while a tap or drag missing a number throws and ends the run.
				String[] w = line.trim().split(" ", 2);
				String[] n = w.length > 1 ? w[1].split(" ") : new String[0];
				if (w[0].equals("quit"))
					break;
				else if (w[0].equals("tap"))
					touches(Integer.parseInt(n[0]), Integer.parseInt(n[1]), 0, 0);
				else if (w[0].equals("drag"))
					touches(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]));
				else if (w[0].equals("type"))
					type(w.length > 1 ? w[1] : "");
				frames(400);
				show(png);
				System.out.println("> " + line + "  [" + view.getScreen().getClass().getSimpleName() + "]");
			}
		}
	}

	void touches(int x, int y, int dx, int dy) {
		// Maps the 800x480 input space onto the view's size, e.g. a width of 1600 gives sx 2 and a
		// tap at x 100 lands at 200; before layout (size 0) the factor stays 1.
		float sx = view.getWidth() > 0 ? view.getWidth() / 800f : 1, sy = view.getHeight() > 0 ? view.getHeight() / 480f : 1;
		int[][] events = { { MotionEvent.ACTION_DOWN, x, y }, { MotionEvent.ACTION_MOVE, x + dx, y + dy }, { MotionEvent.ACTION_UP, x + dx, y + dy } };
		for (int[] e : events) {
			long now = SystemClock.uptimeMillis();
			// A tap (dx and dy both 0) sends only down and up; a drag sends down, one move to the
			// end point, and up there.
			if (e[0] != MotionEvent.ACTION_MOVE || dx != 0 || dy != 0)
				view.onTouchEvent(MotionEvent.obtain(now, now, e[0], e[1] * sx, e[2] * sy, 0));
		}
	}

	void type(String text) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing())
			return;
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Frames for ms, 40 ms each; a new tip is printed. */
	void frames(int ms) throws InterruptedException {
		// Steps of 40 ms, so frames(40) draws once and frames(400) ten times.
		for (int t = 0; t < ms; t += 40) {
			Thread.sleep(40);
			// Sleeps for real and advances the main looper by the same 40 ms, so delayed posts
			// come due before each draw.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			view.frame(new Canvas(screen));
		}
		// Both are null while no toast has appeared, so nothing prints.
		if (ShadowToast.getLatestToast() != toast)
			System.out.println("tip: " + ShadowToast.getTextOfLatestToast());
		toast = ShadowToast.getLatestToast();
	}

	void show(File png) throws Exception {
		// One more frame first, so the PNG matches the state after the last command; the file is
		// rewritten on each call.
		view.frame(new Canvas(screen));
		try (OutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
