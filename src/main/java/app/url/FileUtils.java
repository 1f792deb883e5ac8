package app.url;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	/**
	 * This is evaluated once at class load, so if storage was unmounted then the path becomes
	 * "/msi/logo.png".
	 */
	public static final String logoPath = getExternalStoragePath() + "/msi/logo.png";

	/**
	 * Returns the extension with its dot, so "a.tar.gz" gives ".gz"; null or no dot gives "".
	 */
	public static String getExtension(String fileName) {
		String result = "";
		if (fileName != null) {
			int i = fileName.lastIndexOf(".");
			if (-1 != i) {
				result = fileName.substring(i);
			}
		}
		return result;
	}
	
	/**
	 * Returns "" when external storage is not mounted.
	 */
	public static String getExternalStoragePath() {
		String sDir = "";
		if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
			sDir = Environment.getExternalStorageDirectory().toString();
		}
		return sDir;
	}

	public static boolean fileExists(String filename) {
		File file = new File(filename);
		return file.exists();
	}

}
