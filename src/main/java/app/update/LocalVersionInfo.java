/*
 * Records which update APK has been downloaded, with its version name, code and MD5, and persists
 * the record through ConfigStore under the key LocalVersionInfo. The APK itself sits at a fixed
 * path in the cache directory. Callers fill the fields with the setters and call save, load reads
 * the record back, and clear removes it.
 */
package app.update;

import app.common.AppContext;

import app.log2.Logger;

import app.config.ConfigStore;

public class LocalVersionInfo {
    private String verName;
    private long verCode;
    private String md5;

    public synchronized static void clear() {
        ConfigStore.remove(AppContext.context, "LocalVersionInfo");
    }

    public static String getApkPath() {
        return AppContext.context.getCacheDir() + "/update.apk";
    }

    public synchronized static LocalVersionInfo load() {
        // Passing null as the default means callers get null when no record has been saved.
        return ConfigStore.get(AppContext.context, "LocalVersionInfo", LocalVersionInfo.class, null);
    }

    public long getVerCode() {
        return verCode;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public synchronized void save() {
        ConfigStore.put(AppContext.context, "LocalVersionInfo", this, null);
        Logger.log(this);
    }

    public void setVerCode(long verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    @Override
    public String toString() {
        return "LocalVersionInfo{" +
                "verName='" + verName + '\'' +
                ", verCode=" + verCode +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
