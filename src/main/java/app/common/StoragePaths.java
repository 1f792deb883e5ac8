/*
 * Builds app storage paths and creates each one with FileUtils.ensureDir on every call, so callers
 * get a directory that has been ensured. Download-based paths nest under the external files
 * directory, and the web directory lives under the external cache directory.
 */
package app.common;

import app.url.FileUtils;

public class StoragePaths {

    /**
     * 获取bt目录
     */
    public static String getBtDir() {
        // The download path already ends in a slash, so the result contains a double slash, e.g.
        // ".../download//BT/".
        String path = getDownloadDir() + "/BT/";
        FileUtils.ensureDir(path);
        return path;
    }


    /**
     * 获取torrent目录
     */
    public static String getTorrentDir() {
        String path = getDownloadDir() + "/torrent/";
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getExternalCacheDir() {
        return AppContext.context.getExternalCacheDir().getPath();
    }

    public static String getExternalFilesDir() {
        String dir = AppContext.context.getExternalFilesDir("").getAbsolutePath();
        FileUtils.ensureDir(dir);
        return dir;
    }

    public static String getTorrentFilesDir() {
        // Builds the same path as getTorrentDir.
        String path = getDownloadDir() + "/torrent/";
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getDownloadDir() {
        String path = getExternalFilesDir() + "/download/";
        FileUtils.ensureDir(path);
        return path;
    }

    public static String getWebDir() {
        String path = getExternalCacheDir() + "/web/";
        FileUtils.ensureDir(path);
        return path;
    }

}
