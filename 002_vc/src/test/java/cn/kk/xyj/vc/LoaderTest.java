/*
 * Checks the loader under Robolectric. start reaches the ProgressView the activity installed,
 * frame draws one frame of it into a bitmap through a fake SurfaceHolder, and whiteIn counts text
 * pixels. The network tests set every network's state before setup, then drive the warning's
 * buttons and pause-resume cycles. Constants keeps static state such as the scale factors across
 * tests, so each test sets the fields it depends on.
 */
package cn.kk.xyj.vc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;

import cn.kk.xyj.XiYouJiLoaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoaderTest {

	/** Runs one frame of the view's DrawThread into a bitmap. */
	static Bitmap frame(ProgressView view) {
		Bitmap bmp = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		// A one-element array lets the holder, which is created first, reach the thread built from
		// it.
		DrawThread[] thread = new DrawThread[1];
		SurfaceHolder holder = new SurfaceHolder() {
			public Canvas lockCanvas() { return new Canvas(bmp); }
			// Stopping the loop on the first post makes run, called directly on this thread,
			// return after exactly one frame.
			public void unlockCanvasAndPost(Canvas c) { thread[0].isRun = false; }
			public void addCallback(Callback c) {}
			public void removeCallback(Callback c) {}
			public boolean isCreating() { return false; }
			public void setType(int t) {}
			public void setFixedSize(int w, int h) {}
			public void setSizeFromLayout() {}
			public void setFormat(int f) {}
			public void setKeepScreenOn(boolean on) {}
			public Canvas lockCanvas(Rect r) { return lockCanvas(); }
			public Rect getSurfaceFrame() { return null; }
			public Surface getSurface() { return null; }
		};
		thread[0] = new DrawThread(view, holder);
		thread[0].run();
		return bmp;
	}

	static ProgressView start(XiYouJiLoaderActivity activity) {
		// The first child of the content frame is the view passed to setContentView.
		return (ProgressView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Counts exact-white pixels in rows y0 to y1 - 1 across the full width; any count above 0
	 * means some text was drawn there.
	 */
	static int whiteIn(Bitmap bmp, int y0, int y1) {
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = 0; x < bmp.getWidth(); x++)
				if (bmp.getPixel(x, y) == Color.WHITE) n++;
		return n;
	}

	@Test
	public void loadingScreenDrawsNameBarAndTexts() {
		// Networks count as connected by default here, so the game is started and the loader
		// finishes, yet its view can still be drawn.
		XiYouJiLoaderActivity activity = Robolectric.buildActivity(XiYouJiLoaderActivity.class).setup().get();
		assertSame(activity, Constants.context);
		assertNull(activity.alertDialog);
		assertSame(cn.kk.xyj.XiYouJiActivity.class, Constants.XiYouJiActivity);
		assertEquals(cn.kk.xyj.XiYouJiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		ProgressView view = start(activity);
		assertEquals("检查游戏版本", view.tips);
		assertTrue(Arrays.asList(Constants.AllTips).contains(view.tipString));
		view.progress = 50;
		// Set by hand because onCreate derived the scale from the test display.
		Constants.scaled = false;
		Bitmap bmp = frame(view);
		assertEquals(Color.rgb(220, 170, 40), bmp.getPixel(400, 240)); // game name, centred
		assertEquals(Color.BLACK, bmp.getPixel(400, 195));
		assertEquals(Color.rgb(160, 160, 160), bmp.getPixel(140, 335)); // left cap
		assertEquals(Color.rgb(120, 120, 120), bmp.getPixel(660, 335)); // right cap
		assertEquals(Color.rgb(60, 60, 60), bmp.getPixel(500, 335)); // middle
		assertEquals(Color.rgb(40, 200, 60), bmp.getPixel(300, 325)); // fill up to 148 + 252
		assertEquals(Color.rgb(60, 60, 60), bmp.getPixel(410, 325));
		assertTrue(whiteIn(bmp, 340, 365) > 0);
		assertTrue(whiteIn(bmp, 380, 405) > 0);

		Constants.scaled = true;
		// At half scale the centre of the 800x480 layout lands on (200, 120), and (400, 240) shows
		// the black background.
		Constants.scaleWidth = Constants.scaleHeight = 0.5f;
		bmp = frame(view);
		assertEquals(Color.rgb(220, 170, 40), bmp.getPixel(200, 120));
		assertEquals(Color.BLACK, bmp.getPixel(400, 240));
	}

	@Test
	public void activityScalesFromTheDisplay() {
		Robolectric.buildActivity(XiYouJiLoaderActivity.class).setup();
		// The test display is not 800x480, so the factors differ from 1 and scaled is true.
		assertEquals(Constants.REAL_SCREEN_WIDTH / 800f, Constants.scaleWidth, 0.001);
		assertEquals(Constants.REAL_SCREEN_HEIGHT / 480f, Constants.scaleHeight, 0.001);
		assertTrue(Constants.scaled);
	}

	/** Sets every network that the activity's ConnectivityManager reports to the state. */
	static void setNetworks(ActivityController<XiYouJiLoaderActivity> controller, android.net.NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		for (android.net.NetworkInfo info : cm.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(state);
	}

	@Test
	public void offlineWarningButtons() {
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			ActivityController<XiYouJiLoaderActivity> controller = Robolectric.buildActivity(XiYouJiLoaderActivity.class);
			// This must come before setup so that onCreate's network check sees the disconnected
			// state; later changes matter only on the next resume.
			setNetworks(controller, android.net.NetworkInfo.State.DISCONNECTED);
			XiYouJiLoaderActivity activity = controller.setup().get();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertSame(dialog, activity.alertDialog);
			assertTrue(dialog.isShowing());
			assertEquals("请检查网络是否已打开！", shadowOf(dialog).getMessage().toString());
			dialog.getButton(which).performClick();
			// Runs the dismissal and any click work posted to the main looper before the checks.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertFalse(activity.isFinishing());
			android.content.Intent next = shadowOf(activity).getNextStartedActivity();
			// The positive button opens the wireless settings; the negative one closes the
			// warning, starts nothing and leaves the loader open.
			if (which == AlertDialog.BUTTON_POSITIVE)
				assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next.getAction());
			else
				assertNull(next);
		}
	}

	@Test
	public void backFromTheSettingsChecksAgain() {
		ActivityController<XiYouJiLoaderActivity> controller = Robolectric.buildActivity(XiYouJiLoaderActivity.class);
		setNetworks(controller, android.net.NetworkInfo.State.DISCONNECTED);
		XiYouJiLoaderActivity activity = controller.setup().get();
		AlertDialog first = activity.alertDialog;
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // to the settings, still offline
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// onResume finds a warning that is no longer showing, clears it and checks again; still
		// offline, a new dialog replaces it and the game is not started.
		controller.pause().resume();
		assertNotSame(first, activity.alertDialog);
		assertTrue(activity.alertDialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		setNetworks(controller, android.net.NetworkInfo.State.CONNECTED);
		// Now connected, the check raises no warning, so enterGame starts the game and finishes
		// the loader.
		controller.pause().resume();
		assertNull(activity.alertDialog);
		assertEquals(cn.kk.xyj.XiYouJiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fileUtilsReadAndCopy() throws Exception {
		File src = Files.createTempDirectory("src").toFile();
		new File(src, "a/b").mkdirs();
		new File(src, "x.svn").mkdirs();
		Files.write(new File(src, "a/b/f.txt").toPath(), "hello".getBytes());
		Files.write(new File(src, "x.svn/g.txt").toPath(), "no".getBytes());
		// FileUtils resolves to the class in this package, not cn.kk.xyj.loadutils.FileUtils,
		// which has only openPngResource.
		assertArrayEquals("hello".getBytes(), FileUtils.getBytes(new File(src, "a/b/f.txt")));
		assertNull(FileUtils.getBytes(new File(src, "missing")));

		File dest = new File(Files.createTempDirectory("dest").toFile(), "deep/copy");
		// The copy creates the missing deep/copy parents, keeps a/b/f.txt and leaves out the x.svn
		// folder.
		FileUtils.copyFile(src, dest);
		assertArrayEquals("hello".getBytes(), FileUtils.getBytes(new File(dest, "a/b/f.txt")));
		assertFalse(new File(dest, "x.svn").exists());
		File none = new File(dest.getParentFile(), "none");
		// A missing source creates no target.
		FileUtils.copyFile(new File(src, "missing"), none);
		assertFalse(none.exists());
	}

	@Test
	public void storageFreeAndTips() {
		// The arguments are the block count, free blocks and available blocks. The expected free
		// space is (available - 4) blocks of 4096 bytes, e.g. 96 × 4096 = 393,216.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200, 100, 100);
		assertEquals((100 - 4) * 4096, Constants.ExternalStorageFree());
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000000, 1000000, 1000000); // about 4 GB free
		// 999,996 × 4096 = 4,095,983,616 is beyond int's 2,147,483,647, so the expected value uses
		// 4096L, and the method's result must not be cut to int.
		assertEquals((1000000 - 4) * 4096L, Constants.ExternalStorageFree());
		assertTrue(Arrays.asList(Constants.AllTips).contains(Constants.getRandomTip()));
	}
}
