package cn.kk.xyj.utils;

public class MusicUtils {
	/** This client plays no city music, so there is nothing to stop. */
	public static void stopCityMusic() {
	}
}
