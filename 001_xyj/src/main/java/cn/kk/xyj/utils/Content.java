package cn.kk.xyj.utils;

public class Content {
	/** The game loop's frame cap. */
	public static int FPS = 30;
	/** Set by a goods request (23) that the server accepted. */
	public static boolean isGoodsOperateSuccess;
}
