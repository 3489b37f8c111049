package cn.kk.xyj.utils;

import android.os.Environment;

public class FileUtils {
	/** The game's folder: on external storage when it is mounted, else in the app's files. */
	public static String getFileRoot() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Database.xyjFolder : Database.xyjSysFolder;
	}
}
