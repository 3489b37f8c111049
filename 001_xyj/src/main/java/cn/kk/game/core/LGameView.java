/*
 * Hosts the game on a surface: touches arrive on the UI thread, are scaled from view pixels to the
 * 800x480 logical space, and are queued. A render thread started in surfaceCreated drains that
 * queue into the Screen, calls its update, and draws it on a canvas scaled back to the surface. It
 * then sleeps so the loop runs at about Content.FPS frames per second. The touch list is the only
 * state both threads write, and it is used only under its own lock. Clearing running in
 * surfaceDestroyed ends the loop, and the volatile screen field lets setScreen swap screens
 * between frames.
 */
package cn.kk.game.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.kk.game.core.graphics.LColor;
import cn.kk.game.core.graphics.LFont;
import cn.kk.game.core.graphics.device.LGraphics;
import cn.kk.xyj.utils.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current Screen at 800x480 scaled to the surface. While the surface exists a thread runs
 * frames: queued touches, the screen's update, then its drawing.
 */
public class LGameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	public static final int WIDTH = 800, HEIGHT = 480;
	/**
	 * Each entry is {masked action, logical x, logical y}, guarded by its own monitor because
	 * onTouchEvent adds on the UI thread while frame drains on the render thread.
	 */
	private final List<int[]> touches = new ArrayList<int[]>();
	private volatile Screen screen;
	private volatile boolean running;
	private boolean showFPS;
	private long lastFrame;
	private int fps;

	public LGameView(Context context) {
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	public Screen getScreen() {
		return screen;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	public long getMaxFPS() {
		return Content.FPS;
	}

	public void setShowFPS(boolean showFPS) {
		this.showFPS = showFPS;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Maps view pixels to logical units: on a 1600x960 view sx is 0.5, so a touch at x 1000
		// becomes 500. Before layout, when the size is 0, the factor is 1.
		float sx = getWidth() > 0 ? (float) WIDTH / getWidth() : 1, sy = getHeight() > 0 ? (float) HEIGHT / getHeight() : 1;
		synchronized (touches) {
			touches.add(new int[] { e.getActionMasked(), (int) (e.getX() * sx), (int) (e.getY() * sy) });
		}
		return true;
	}

	/** One frame on the given canvas. */
	public synchronized void frame(Canvas canvas) {
		List<int[]> queued;
		synchronized (touches) {
			// Copying and then clearing under the lock keeps the lock short and runs the screen
			// callbacks without holding it. Touches that arrive meanwhile wait for the next frame.
			queued = new ArrayList<int[]>(touches);
			touches.clear();
		}
		for (int[] t : queued)
			screen.touch(t[0], t[1], t[2]);
		screen.update();
		long now = SystemClock.uptimeMillis();
		// Instant rate from the gap since the previous frame: a 40 ms gap gives 25. A zero gap
		// keeps the old value instead of dividing by zero.
		fps = now > lastFrame ? (int) (1000 / (now - lastFrame)) : fps;
		lastFrame = now;
		canvas.save();
		// Scales logical coordinates up to the canvas size, the inverse of the mapping in
		// onTouchEvent.
		canvas.scale((float) canvas.getWidth() / WIDTH, (float) canvas.getHeight() / HEIGHT);
		canvas.drawColor(Color.BLACK);
		LGraphics g = new LGraphics(canvas);
		screen.draw(g);
		if (showFPS) {
			g.setFont(LFont.getFont(16));
			g.setColor(LColor.green);
			g.drawString("FPS:" + fps, 5, 5);
		}
		canvas.restore();
	}

	public void run() {
		SurfaceHolder holder = getHolder();
		while (running) {
			long start = SystemClock.uptimeMillis();
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				// Posting in finally hands the canvas back to the holder even when the screen
				// throws during the frame.
				try {
					frame(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Frame budget minus the time spent. If Content.FPS were 30, the budget is 33 ms, so a
			// 20 ms frame sleeps 13 ms and a frame that runs over starts the next one at once.
			long wait = 1000 / getMaxFPS() - (SystemClock.uptimeMillis() - start);
			if (wait > 0)
				SystemClock.sleep(wait);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		new Thread(this, "LGameView").start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the loop ends after the frame it is on.
		running = false;
	}
}
