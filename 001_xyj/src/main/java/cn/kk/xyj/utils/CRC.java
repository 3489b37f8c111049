package cn.kk.xyj.utils;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.CRC32;

public class CRC {
	/** CRC32 of the file's bytes in decimal; null when it can't be read. */
	public static String getCRC(File file) {
		try {
			CRC32 crc = new CRC32();
			crc.update(Files.readAllBytes(file.toPath()));
			return String.valueOf(crc.getValue());
		} catch (Exception e) {
			return null;
		}
	}
}
