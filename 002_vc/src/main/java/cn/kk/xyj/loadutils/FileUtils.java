package cn.kk.xyj.loadutils;

import java.io.InputStream;

public class FileUtils {
	/** Opens an image shipped on the class path, e.g. "/res/sysbg/game_name.png"; null when absent. */
	public static InputStream openPngResource(String path) {
		return FileUtils.class.getResourceAsStream(path);
	}
}
