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

	/**
	 * Same as fileExists; a null path gives false.
	 */
	public static boolean exists(String filename) {
		return filename != null && fileExists(filename);
	}

	/**
	 * Returns the part after the last '/', so "a/b/c.mp4?x=1" gives "c.mp4?x=1"; null gives "".
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		int i = path.lastIndexOf('/');
		return i == -1 ? path : path.substring(i + 1);
	}

	/**
	 * Creates the directory and its parents when missing.
	 */
	public static boolean ensureDir(String dir) {
		if (dir == null) {
			return false;
		}
		File file = new File(dir);
		return file.isDirectory() || file.mkdirs();
	}

	public static boolean createDir(String dir) {
		return ensureDir(dir);
	}

	/**
	 * Makes sure the parent directory exists and no old file stands at the path, so a download
	 * starts on an empty file.
	 */
	public static void prepareFile(String filepath) {
		File file = new File(filepath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Deletes a file, or a directory with its contents.
	 */
	public static boolean deleteFile(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			return deleteDirectory(file);
		}
		return file.delete();
	}

	/**
	 * Deletes the directory with everything in it.
	 */
	public static boolean deleteDirectory(File dir) {
		return deleteDir(dir, true);
	}

	public static boolean deleteRecursively(File dir) {
		return deleteDir(dir, true);
	}

	/**
	 * Deletes the contents of a directory; the directory itself goes too when deleteSelf is true.
	 */
	public static boolean deleteDir(File dir, boolean deleteSelf) {
		if (dir == null || !dir.exists()) {
			return false;
		}
		boolean ok = true;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					ok &= deleteDir(child, true);
				} else {
					ok &= child.delete();
				}
			}
		}
		if (deleteSelf) {
			ok &= dir.delete();
		}
		return ok;
	}

	/**
	 * The app's cache directory (external when available, else internal).
	 */
	public static String getCacheDir() {
		android.content.Context context = app.common.AppContext.context;
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Writes the bitmap as JPEG under getCacheDir() with the given file name; false on failure.
	 */
	public static boolean saveBitmap(android.graphics.Bitmap bitmap, String fileName) {
		if (bitmap == null || fileName == null) {
			return false;
		}
		File file = new File(getCacheDir(), fileName);
		java.io.FileOutputStream out = null;
		try {
			out = new java.io.FileOutputStream(file);
			return bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (java.io.IOException ignored) {
				}
			}
		}
	}

	/**
	 * Free bytes on the storage that holds the app's external files (internal data when none).
	 */
	public static long getAvailableSize() {
		android.os.StatFs stat = new android.os.StatFs(getStorageRoot());
		return stat.getAvailableBytes();
	}

	/**
	 * Total bytes of the same storage as getAvailableSize.
	 */
	public static long getTotalSize() {
		android.os.StatFs stat = new android.os.StatFs(getStorageRoot());
		return stat.getTotalBytes();
	}

	private static String getStorageRoot() {
		String external = getExternalStoragePath();
		if (external.length() > 0) {
			return external;
		}
		return Environment.getDataDirectory().getAbsolutePath();
	}

	/**
	 * Size text such as "512B", "1.5KB", "2.3MB", "1.2GB".
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		java.text.DecimalFormat df = new java.text.DecimalFormat("0.#");
		if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		}
		if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

}
