/*
 * Writes input streams to files under the external storage root, with every path given relative to
 * that root.
 */
package pastry.com.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the SD card, named relative to its root.
 */
public class FileUtils {
	/**
	 * Ends in "/", and names are joined by plain concatenation: path "pastry/" with name "a.txt"
	 * gives <root>/pastry/a.txt, so path must carry its own trailing slash.
	 */
	private String SDPATH = Environment.getExternalStorageDirectory() + "/";

	public boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	/**
	 * Returns the written file, or null when writing fails.
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		OutputStream output = null;
		try {
			new File(SDPATH + path).mkdirs();
			File file = new File(SDPATH + path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int count;
			// Copies in 4 KB chunks until read returns -1. The input is not closed here, so the
			// caller must close it.
			while ((count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			output.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
