/*
 * SurfaceView for the launcher's loading screen. The constructor cuts the progress-bar pieces from
 * a sprite sheet, loads the game-name image, registers itself for surface callbacks and checks
 * connectivity. surfaceCreated and surfaceDestroyed start and stop one static DrawThread. Each
 * frame, that thread calls drawGameName, drawBg and drawFront and reads tips and tipString.
 * progress is read as a percentage from 0 to 100. If no network is connected, a dialog offers to
 * open the wireless settings.
 */
package cn.kk.xyj.vc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.kk.xyj.XiYouJiLoaderActivity;

import java.io.InputStream;

public class ProgressView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder holder;

	int progress;
	
    Bitmap gameNameBmp;
	private Bitmap left;
	private Bitmap right;
	private Bitmap center;
	private Bitmap front;
	
	public static DrawThread drawThread;
	
    public ProgressView(XiYouJiLoaderActivity activity) {
    	super(activity);
		this.activity=activity;
		// The sprite sheet is sliced at full height into a left cap (x 0–11), a right cap (13–24),
		// a 20-px centre tile (26–45) and a fill tile (47–58). Any failure is ignored and leaves
		// these pieces null.
		try (InputStream is = ProgressView.class.getResourceAsStream(
					"/res/loading.png")) {
			Bitmap bmp = BitmapFactory.decodeStream(is);
			left = Bitmap.createBitmap(bmp, 0, 0, 12, bmp.getHeight());
			right = Bitmap.createBitmap(bmp, 13, 0, 12, bmp.getHeight());
			center = Bitmap.createBitmap(bmp, 26, 0, 20, bmp.getHeight());
			front = Bitmap.createBitmap(bmp, 47, 0, 12, bmp.getHeight());
		} catch (Exception e) {
		}
		
	    // If this image fails to load, gameNameBmp stays null and drawGameName draws nothing.
	    try(InputStream is = cn.kk.xyj.loadutils.FileUtils.openPngResource("/res/sysbg/game_name.png")){
		    gameNameBmp = BitmapFactory.decodeStream(is);
	    }catch(Exception e){
	    	
	    }
    	setKeepScreenOn(true);
    	holder = getHolder();
    	holder.addCallback(this);
    	checkInternet();
    }

    /**
     * Loading starts in STATUS_CHECK_APK (7), not STATUS_INIT (0).
     */
    byte status=STATUS_CHECK_APK;
    public static final byte STATUS_INIT = 0;
    public static final byte STATUS_CHECK_VERSION = 1;
    public static final byte STATUS_UPDATE_PACKAGE = 2;//下版本包
    public static final byte STATUS_LOAD_JAR = 3;
    public static final byte STATUS_UPDATE_RESOURCE = 4;//更新资源
    public static final byte STATUS_ENTER = 5;
    public static final byte STATUS_DONE = 6;
    public static final byte STATUS_CHECK_APK = 7;

    /**
     * Bar geometry in design coordinates: 138 + 524 = 662, leaving 138 px on each side of the
     * 800-px width.
     */
    public static final int progressX=138;
    public static final int progressY=320;
    public static final int progressW=524;
    private Paint paint = new Paint();
    
    String tips="检查游戏版本";
    
    XiYouJiLoaderActivity activity;
    
    /**
     * The tip is chosen once, when the view is created, and stays fixed for the view's lifetime.
     */
    public String tipString=Constants.getRandomTip();
    
    /**
     * 检测有没有联网
     */
    public void checkInternet(){
    	// Once a connection has been seen, later calls do nothing. The warning appears only while
    	// openWarn is false.
    	if(!internetOpen){
    		internetOpen=isConnectingToInternet();
    		if(!internetOpen && !openWarn){
    			popOpenInternetTips();
    		}
    	}
    }
    
    boolean internetOpen=false;//是否开启联网 
    boolean updateURIReturn=false;//是否获取了服务端版本 
    boolean openWarn=false;
    boolean validWarn=false;
    
    
    /**
     * The dialog is stored on the activity so either button can dismiss it; "确定" also opens the
     * wireless settings screen.
     */
    void popOpenInternetTips(){
    	try {
    		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        	builder.setMessage("请检查网络是否已打开！");
        	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        			Intent intent=new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        			activity.startActivity(intent);
        			if(activity.alertDialog!=null){
        				activity.alertDialog.dismiss();
        			}
        		}
        	});
        	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
        		@Override
        		public void onClick(DialogInterface dialog, int which) {
        			if(activity.alertDialog!=null){
        				activity.alertDialog.dismiss();
        			}
        		}
        	});
        	activity.alertDialog=builder.create();
        	activity.alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Because drawThread is static, only one render thread is ever started. surfaceDestroyed
		// stops it and clears the reference, so the next surfaceCreated starts a fresh thread.
		if(drawThread==null){
			drawThread=new DrawThread(this, holder);
			drawThread.isRun=true;
			drawThread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if(drawThread!=null){
			drawThread.isRun=false;
			drawThread=null;
		}
	}
	
    
	void drawFront(Canvas canvas){		
		// The fill starts 10 px inside the bar (left cap 12 − 2) and spans 524 − 20 = 504 px at
		// 100%. At progress 50, dw = 252; tiles advance 11 px with a 1-px overlap, so cnt = 251/11
		// + 1 = 23. The clip trims the last tile to exact width, and at progress 0 the clip is
		// empty.
		int dx = progressX + left.getWidth() - 2;
		int dy = progressY;
		int dw = progressW - (left.getWidth() - 2) * 2;
	    dw = progress * dw / 100;
		int cnt = ((dw-1) / (front.getWidth() - 1)) + 1;
		canvas.save();
		canvas.clipRect(dx, dy, dx + dw, dy + front.getHeight());
		for (int i = 0; i < cnt; i++) {
			canvas.drawBitmap(front, dx, dy, paint);
			dx += front.getWidth() - 1;
		}
		canvas.restore();
	}
	
	void drawBg(Canvas canvas){
		try{
		int dx = progressX;
		int dy = progressY;
		canvas.drawBitmap(left, dx, dy, paint);
		dx += left.getWidth();

		// draw center
		int centerW = progressW - left.getWidth() - right.getWidth();
		canvas.save();
		canvas.clipRect(dx, dy, dx + centerW, dy + center.getHeight());
		int cnt = ((centerW-1) / center.getWidth()) + 1;
		for (int i = 0; i < cnt; i++) {
			canvas.drawBitmap(center, dx, dy, paint);
			dx += center.getWidth();
		}
		canvas.restore();

		// draw right
		dx = progressX + progressW - right.getWidth();
		canvas.drawBitmap(right, dx, dy, paint);
		} catch (Exception e) {
		}
	}
	
	void drawGameName(Canvas canvas){
		if(gameNameBmp!=null)
		{
			// Centres the image within the 800x480 design space.
			int x = (Constants.SCREEN_WIDTH-gameNameBmp.getWidth())/2;
			int y = (Constants.SCREEN_HEIGHT-gameNameBmp.getHeight())/2;
			canvas.drawBitmap(gameNameBmp, x, y, paint);
		}
	}
	
    /**
     * Returns true at the first network in the CONNECTED state and also sets internetOpen. A null
     * manager or a null network list gives false.
     */
    boolean isConnectingToInternet(){  
	    ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
	    if (connectivityManager != null){  
	        //获取所有网络信息  
	        NetworkInfo[] info =  connectivityManager.getAllNetworkInfo();  
	        if (info != null){  
		        //判断当前网络是否已经连接  
	        	for(int i=0; i<info.length; i++){
		           if (info[i].getState() == NetworkInfo.State.CONNECTED){
		        	   internetOpen = true;
		        	   return true;
		        	}
	        	} 
	        }  
	    }   
	    return false;  
    }
}
