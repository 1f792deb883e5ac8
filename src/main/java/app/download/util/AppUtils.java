package app.download.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ss.android.socialbase.downloader.an.d;
import com.ss.android.socialbase.downloader.downloader.b;

public final class AppUtils {

    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     * <p>Boolean, whether the String is {@code null}, empty, or whitespace.
     */
    private static boolean isBlank(String str) {
        // Assigned inside the condition so the length is read only once.
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    /**
     * get app version code
     * @param packageName app package name
     * @return app version code
     */
    public static int getAppVersionCode(String packageName) {
        // A blank name returns -1 without asking the package manager, as does an unknown package.
        if (isBlank(packageName)) {
            return -1;
        }
        try {
            // Flags 0 request only the basic package info, which is enough for versionCode.
            PackageInfo pi = b.tr().getPackageManager().getPackageInfo(packageName, 0);
            if (pi == null) return -1;
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            d.u("AppUtils","getAppVersionCode:" + e.getMessage());
        }
        return -1;
    }
    /**
     * AppInfo
     */
    public static class AppInfo{

        /**
         * 包名
         */
        private String packageName;
        /**
         * APP名称
         */
        private String appName;
        /**
         * APP路径
         */
        private String appPath;
        /**
         * APP Icon
         */
        private Drawable icon;
        /**
         * 版本名称
         */
        private String versionName;
        /**
         * 版本号
         */
        private int versionCode;
        /**
         * 是否是系统程序
         */
        private boolean system;

        /**
         * 构造器
         * @param packageName 包名
         * @param appName APP名称
         * @param icon APP icon
         * @param appPath APP路径
         * @param versionName 版本名称
         * @param versionCode 版本号
         * @param isSystem 是否是系统程序
         */
        public AppInfo(String packageName, String appName, Drawable icon, String appPath, String versionName,
                       int versionCode, boolean isSystem){
            setAppName(appName);
            setIcon(icon);
            setPackageName(packageName);
            setAppPath(appPath);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setSystem(isSystem);
        }

        /**
         * get package name
         * @return package name
         */
        public String getPackageName(){
            return packageName;
        }
        /**
         * get APP name
         * @return app name
         */
        public String getAppName() { return appName; }
        /**
         * get APP icon
         * @return app icon
         */
        public Drawable getIcon() { return icon; }
        /**
         * get APP path
         * @return apk path
         */
        public String getAppPath() { return appPath; }
        /**
         * get APP version name
         * @return app version name
         */
        public String getVersionName() { return versionName; }
        /**
         * get APP version code
         * @return app version code
         */
        public int getVersionCode() { return versionCode; }

        /**
         * is system app
         * @return true : yes, false : no
         */
        public boolean isSystem(){return system;}

        /**
         * set package name
         * @param packageName package name
         */
        public void setPackageName(String packageName) {this.packageName = packageName; }

        /**
         * set app name
         * @param appName app name
         */
        public void setAppName(String appName) { this.appName = appName; }

        /**
         * set app path
         * @param appPath app path
         */
        public void setAppPath(String appPath) { this.appPath = appPath; }

        /**
         * set app icon drawable
         * @param icon app icon
         */
        public void setIcon(Drawable icon) { this.icon = icon; }

        /**
         * set app version name
         * @param versionName app version name
         */
        public void setVersionName(String versionName) { this.versionName = versionName; }

        /**
         * set app version code
         * @param versionCode app version code
         */
        public void setVersionCode(int versionCode) { this.versionCode = versionCode; }

        /**
         * set is system
         * @param system case system app
         */
        public void setSystem(boolean system) { this.system = system; }

        /**
         * to string
         * @return string
         */
        @Override
        public String toString(){
            return "{"
                    + "\n  pkg name: " + getPackageName()
                    + "\n  app icon: " + getIcon()
                    + "\n  app name: " + getAppName()
                    + "\n  app path: " + getAppPath()
                    + "\n  app v name: " + getVersionName()
                    + "\n  app v code: " + getVersionCode()
                    + "\n  is system: " + isSystem()
                    + "}";
        }
    }
    /**
     * get app info
     * @param packageName app package name
     * @return AppInfo
     */
    public static AppInfo getAppInfo(String packageName) {
        // Returns null when the package manager is missing or the package is not installed.
        try {
            PackageManager pm = b.tr().getPackageManager();
            if (pm == null) {
                return null;
            }
            // The lookup here is not guarded against a blank name, unlike getAppVersionCode.
            return getAppInfo(pm, pm.getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            d.u("AppUtils","getAppInfo:" + e.getMessage());
            return null;
        }
    }
    /**
     * get APP info
     * @param packageManager package manager
     * @param pi PackageInfo
     * @return AppInfo
     */
    private static AppInfo getAppInfo(PackageManager packageManager, PackageInfo pi) {
        // Reads label, icon, path, version and system flag from one PackageInfo.
        if (pi == null) return null;
        ApplicationInfo ai = pi.applicationInfo;
        String packageName = pi.packageName;
        // loadLabel is called twice; an app without ApplicationInfo or label gets an empty name.
        String appName = ai != null && ai.loadLabel(packageManager) != null ?
                ai.loadLabel(packageManager).toString() : "";
        Drawable icon = null;
        // A failed icon load leaves icon null instead of failing the whole lookup.
        try {
            icon = ai.loadIcon(packageManager);
        } catch (Exception e) {
        }
        String appPath = ai.sourceDir;
        String versionName = pi.versionName;
        int versionCode = pi.versionCode;
        // True for apps in the system image; FLAG_SYSTEM is a bit inside flags, so it is masked.
        boolean isSystem = ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        return new AppInfo(packageName, appName, icon, appPath, versionName, versionCode, isSystem);
    }

}
