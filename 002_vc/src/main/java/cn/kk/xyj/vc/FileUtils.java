/*
 * Static file helpers: one reads a whole file into memory, the other copies a file or a directory
 * tree recursively. Both stream in 4 KB blocks and swallow failures, returning null or logging a
 * warning instead of throwing.
 */
package cn.kk.xyj.vc;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	private static final int BLOCK_SIZE = 1024*4;

	/**
	 * Returns the full contents of the file, or null on any exception, such as a missing file or a
	 * read error.
	 */
	public static byte[] getBytes(File file){
		try (DataInputStream dis=new DataInputStream(new FileInputStream(file))) {
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			byte[] data=new byte[BLOCK_SIZE];
			int len=0;
			while((len=dis.read(data))!=-1){
				bos.write(data, 0, len);
			}
			dis.close();
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Does nothing if the source does not exist, and creates the destination's parent directories
	 * first.
	 */
	public static void copyFile(File file_src, File file_dest) {
		if (file_src.exists()) {
			if (!file_dest.getParentFile().exists()) {
				file_dest.getParentFile().mkdirs();
			}
			if (file_src.isDirectory()) {
				// A directory whose name ends in ".svn" is skipped together with everything inside
				// it.
				if (file_src.getName().endsWith(".svn")) {
					return;
				}
				File[] fl = file_src.listFiles();
				for (int i = 0; i < fl.length; i++) {
					File f = fl[i];
					// Each child's destination path mirrors its source name, and the recursion
					// handles both nested directories and files.
					String src = file_src.getAbsolutePath() + File.separator + f.getName();
					String dest = file_dest.getAbsolutePath() + File.separator + f.getName();
					File f_src = new File(src);
					File f_dest = new File(dest);
					copyFile(f_src, f_dest);
				}
			} else {
				// Overwrites any existing destination file. A failure is only logged, so a partly
				// written file can be left behind.
				try (InputStream is = new FileInputStream(file_src);
						OutputStream os = new FileOutputStream(file_dest)) {
					DataInputStream dis = new DataInputStream(is);
					DataOutputStream dos = new DataOutputStream(os);
					byte[] basePadBuf = new byte[BLOCK_SIZE];
					int len = 0;
					while ((len = dis.read(basePadBuf)) != -1) {
						dos.write(basePadBuf, 0, len);
					}
					dis.close();
					dos.flush();
					dos.close();
				} catch (Exception e) {
					Log.w("斗神诀启动器", "拷贝文件出错：" + e.getMessage());
				}
			}
		}
	}
}
