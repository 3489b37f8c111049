/*
 * Runs the loading screen's render loop. Until isRun is cleared, each pass locks ProgressView's
 * surface and applies the global scale if one is set. It then draws the background colour, the
 * game name, the progress bar and the two centred text lines read from the view. Finally it posts
 * the frame and sleeps about 100 ms.
 */
package cn.kk.xyj.vc;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {
	/**
	 * Turns on bitmap filtering so that stretched images are smoothed when the canvas is scaled.
	 */
	private static final DrawFilter zoomFilter=new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
	private ProgressView view;
	private SurfaceHolder holder;
	/**
	 * Volatile so that when ProgressView.surfaceDestroyed clears the flag from another thread, the
	 * loop sees the change and exits after its current pass.
	 */
	public volatile boolean isRun;
	
	public DrawThread(ProgressView view, SurfaceHolder holder){
		this.view=view;
		this.holder=holder;
		isRun=true;
	}
	
	public void run() {
		Canvas canvas;
		while (isRun) {
			canvas=null;
			try {
				synchronized (holder) {					
					// lockCanvas returns null when the surface is unavailable; the next call then
					// throws, and the catch logs it while finally skips the unlock.
					canvas = holder.lockCanvas();
					if (Constants.scaled) {
						canvas.setDrawFilter(zoomFilter);
						canvas.scale(Constants.scaleWidth, Constants.scaleHeight);
						canvas.save();
					}
					canvas.drawColor(Color.BLACK);
					view.drawGameName(canvas);
					view.drawBg(canvas);
					view.drawFront(canvas);
					
					//打印提示
					Paint p = new Paint();
					p.setColor(Color.WHITE);
					p.setTextSize(20);
					p.setAntiAlias(true);
					Rect bounds = new Rect();
					p.getTextBounds(view.tips, 0, view.tips.length(), bounds);
					// Centres the text on x = 400, half the 800 design width: a string 200 px wide
					// starts at x = 300.
					canvas.drawText(view.tips, 400-(bounds.right-bounds.left)/2, 360, p);
					p.getTextBounds(view.tipString, 0, view.tipString.length(), bounds);
					canvas.drawText(view.tipString, 400-(bounds.right-bounds.left)/2, 400, p);
					if(Constants.scaled){
						canvas.restore();
					}
					// The sleep happens while the holder lock is held and before finally posts the
					// frame, so each frame stays on screen for about 100 ms.
					Thread.sleep(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Only a canvas that was actually locked is unlocked and posted.
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
