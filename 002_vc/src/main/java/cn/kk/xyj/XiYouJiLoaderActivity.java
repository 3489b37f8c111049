package cn.kk.xyj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.kk.xyj.vc.Constants;
import cn.kk.xyj.vc.ProgressView;

/**
 * Launcher: shows the loading screen, drawn at 800x480 and scaled to the display, then enters the
 * game; offline it stays on the loading screen with the network warning.
 */
public class XiYouJiLoaderActivity extends Activity {
	/** Set and dismissed by ProgressView's network warning. */
	public AlertDialog alertDialog;
	private ProgressView progressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.context = this;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constants.REAL_SCREEN_WIDTH = dm.widthPixels;
		Constants.REAL_SCREEN_HEIGHT = dm.heightPixels;
		Constants.scaleWidth = (float) dm.widthPixels / Constants.SCREEN_WIDTH;
		Constants.scaleHeight = (float) dm.heightPixels / Constants.SCREEN_HEIGHT;
		Constants.scaled = Constants.scaleWidth != 1 || Constants.scaleHeight != 1;
		setContentView(progressView = new ProgressView(this));
		enterGame();
	}

	/** Back from the network settings (the warning was closed): checks again, warning again while offline. */
	@Override
	protected void onResume() {
		super.onResume();
		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog = null;
			progressView.checkInternet();
			enterGame();
		}
	}

	private void enterGame() {
		if (alertDialog == null) {
			Constants.XiYouJiActivity = XiYouJiActivity.class;
			startActivity(new Intent(this, Constants.XiYouJiActivity));
			finish();
		}
	}
}
