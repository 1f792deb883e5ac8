/*
 * Keeps a short-lived, in-memory record of apps reported as installed, and matches a download
 * model against it. addApp reads the package's version and label from PackageManager and appends
 * an AppInfo stamped with the current time. removeApp drops one entry by package name. Before
 * touching the list, each lookup and update calls evictExpired, which trims entries older than 30
 * minutes from the head. matchCachedApp compares every record made at or after the model's
 * jump-install time by label, package name and version, and returns the strongest kind of match
 * found together with its code from matchCodes.
 */
package app.ad.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.mq;

import java.util.Iterator;
import java.util.LinkedList;

import app.base2.AppContextProvider;

import app.helper.AppLinkUtils;

import app.download.api.NativeDownloadModel;

public class InstalledAppMatcher {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile InstalledAppMatcher instance;
    /**
     * Kept oldest-first because addApp only appends entries stamped with the current time; this
     * lets evictExpired stop at the first fresh entry. Iteration and updates synchronize on the
     * list itself.
     */
    private final LinkedList<AppInfo> cachedApps = new LinkedList<>();

    /**
     * Segments that packageNameMatches skips and never counts as evidence of a match.
     */
    private static final String[] vendorPrefixes = new String[]{"com", "android", "ss"};

    /**
     * Result codes for matchCachedApp, one per slot of its matchedViaTypes array; slot i is
     * reported with matchCodes[i].
     */
    private static final int[] matchCodes = new int[]{3101, 3102, 3103, 3201, 3202, 3203};

    private InstalledAppMatcher() {
    }

    /**
     * Builds an AppInfo from the installed package's versionCode, versionName and label. Any
     * Throwable, such as PackageManager's NameNotFoundException for a package that isn't installed
     * or a label that isn't a String, is passed to mq.d and yields null.
     */
    private AppInfo readPackageInfo(String packageName) {
        try {
            Context context = AppContextProvider.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return new AppInfo(packageName, packageInfo.versionCode, packageInfo.versionName, (String) packageManager.getApplicationLabel(packageInfo.applicationInfo), System.currentTimeMillis());
            }
        } catch (Throwable e) {
            mq.d(e);
        }
        return null;
    }

    public static InstalledAppMatcher getInstance() {
        if (instance == null) {
            synchronized (InstalledAppMatcher.class) {
                if (instance == null) {
                    instance = new InstalledAppMatcher();
                }
            }
        }
        return instance;
    }

    // True when at least two non-vendor segments of pkg1 are also found, in order, in pkg2.
    private static boolean packageNameMatches(String pkg1, String pkg2) {
        try {
            String[] split1 = pkg1.split("\\.");
            String[] split2 = pkg2.split("\\.");
            if (split1.length == 0 || split2.length == 0) {
                return false;
            }
            int i2 = 0;
            int matchCount = 0;
            // Example: pkg1 "com.foo.bar" against pkg2 "com.foo.bar.lite": "com" is a vendor
            // segment and moves i2 past pkg2's "com"; "foo" matches at i2=1, so savedIndex becomes
            // 2 and matchCount 1; "bar" then matches at i2=2, matchCount reaches 2 and the method
            // returns true.
            for (String part1 : split1) {
                boolean vendorMismatch = false;
                String[] strArr = vendorPrefixes;
                int length = strArr.length;
                int i3 = 0;
                while (true) {
                    if (i3 >= length) {
                        break;
                    }
                    String vendor = strArr[i3];
                    // A vendor segment of pkg1 is never counted; i2 steps past pkg2's current
                    // segment only when that segment is the same vendor.
                    if (vendor.equals(part1)) {
                        if (i2 < split2.length && vendor.equals(split2[i2])) {
                            i2++;
                        }
                        vendorMismatch = true;
                        break;
                    } else {
                        i3++;
                    }
                }
                if (!vendorMismatch) {
                    // Scans the rest of pkg2 for this segment. The start position only advances
                    // when the match sits exactly at it; otherwise i2 is reset, so the next
                    // segment of pkg1 is searched from the same place and a match found further on
                    // still counts.
                    int savedIndex = i2;
                    while (i2 < split2.length) {
                        if (part1.equals(split2[i2])) {
                            if (i2 == savedIndex) {
                                savedIndex++;
                            }
                            matchCount++;
                            if (matchCount >= 2) {
                                return true;
                            }
                        }
                        i2++;
                    }
                    i2 = savedIndex;
                }
            }
            return false;
        } catch (Throwable e) {
            mq.d(e);
            return false;
        }
    }

    /**
     * Walks from the head and removes entries older than 30 * 60 * 1000 = 1,800,000 ms. It returns
     * at the first entry still inside that window, relying on the list being oldest-first.
     */
    private void evictExpired() {
        long now = System.currentTimeMillis();
        synchronized (cachedApps) {
            Iterator<AppInfo> it = cachedApps.iterator();
            while (it.hasNext()) {
                if (now - it.next().timestamp > 30 * 60 * 1000) {
                    it.remove();
                } else {
                    return;
                }
            }
        }
    }

    /**
     * Returns the first cached app, and so the oldest, recorded strictly after the model's
     * jump-install time, or null if there is none. Unlike matchCachedApp, which also accepts equal
     * timestamps, it compares no names or versions.
     */
    public AppInfo findRecentApp(NativeDownloadModel model) {
        if (model == null) {
            return null;
        }
        evictExpired();
        synchronized (cachedApps) {
            Iterator<AppInfo> it = cachedApps.iterator();
            while (it.hasNext()) {
                AppInfo appInfo = it.next();
                if (appInfo.timestamp > model.getJumpInstallTime()) {
                    return appInfo;
                }
            }
            return null;
        }
    }

    /**
     * Empty names and packages that PackageManager can't read are ignored, so only installed
     * packages are cached. Duplicates are not checked, and each call appends a new entry.
     */
    public void addApp(String packageName) {
        evictExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        AppInfo appInfo = readPackageInfo(packageName);
        if (appInfo == null) {
            return;
        }
        synchronized (cachedApps) {
            cachedApps.add(appInfo);
        }
    }

    // Matches the model against recently cached apps; the Integer is the match code,
    // ordered from the strongest match (app label) to the weakest (version code).
    public Pair<AppInfo, Integer> matchCachedApp(NativeDownloadModel model) {
        if (model == null) {
            return null;
        }
        try {
            evictExpired();
            if (cachedApps.isEmpty()) {
                return null;
            }
            String appName = model.getAppName();
            String suffix = model.getSuffix();
            String versionName = model.getVersionName();
            int versionCode = model.getVersionCode();
            // One slot per match kind, filled while the cached apps are scanned. The lowest filled
            // index wins at the end.
            AppInfo[] matchedViaTypes = new AppInfo[matchCodes.length];
            // Fetched from AppLinkUtils only when a model field is empty, and reused once found.
            // While it stays null, it is looked up again for the next empty field or app.
            PackageInfo modelPackageInfo = null;
            synchronized (cachedApps) {
                Iterator<AppInfo> it = cachedApps.iterator();
                while (it.hasNext()) {
                    AppInfo app = it.next();
                    // Only apps cached at or after the model's jump-install time are candidates.
                    if (app.timestamp >= model.getJumpInstallTime()) {
                        if (TextUtils.isEmpty(appName)) {
                            if (modelPackageInfo == null) {
                                modelPackageInfo = AppLinkUtils.getInstalledPackageInfo(model);
                            }
                            if (modelPackageInfo != null) {
                                try {
                                    appName = (String) AppContextProvider.getContext().getPackageManager().getApplicationLabel(modelPackageInfo.applicationInfo);
                                } catch (Throwable th) {
                                }
                            }
                        }
                        // A label hit is decisive. An equal label fills slot 0, and a label that
                        // contains the other, either way, fills slot 1; both stop the scan at
                        // once. AppInfo already stores its label lowercased, so both sides compare
                        // in lower case.
                        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(app.appLabel)) {
                            String appName2 = appName.toLowerCase();
                            if (appName2.equals(app.appLabel)) {
                                matchedViaTypes[0] = app;
                                break;
                            } else if (appName2.contains(app.appLabel) || app.appLabel.contains(appName2)) {
                                matchedViaTypes[1] = app;
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(suffix)) {
                            if (modelPackageInfo == null) {
                                modelPackageInfo = AppLinkUtils.getInstalledPackageInfo(model);
                            }
                            if (modelPackageInfo != null) {
                                suffix = modelPackageInfo.packageName;
                            }
                        }
                        // Package containment either way fills slot 2 and stops the scan.
                        // Otherwise a packageNameMatches hit fills slot 3 and skips the version
                        // checks for this app. Once slot 3 is set, any later app that misses slot
                        // 2 also skips the version checks.
                        if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(app.packageName)) {
                            suffix = suffix.toLowerCase();
                            if (suffix.contains(app.packageName) || app.packageName.contains(suffix)) {
                                matchedViaTypes[2] = app;
                                break;
                            } else if (matchedViaTypes[3] != null) {
                                continue;
                            } else if (packageNameMatches(suffix, app.packageName)) {
                                matchedViaTypes[3] = app;
                                continue;
                            }
                        }
                        // Version checks run only while slot 4 is empty, so once some app has an
                        // equal versionName, no later app can fill slot 5.
                        if (matchedViaTypes[4] == null) {
                            if (TextUtils.isEmpty(versionName)) {
                                if (modelPackageInfo == null) {
                                    modelPackageInfo = AppLinkUtils.getInstalledPackageInfo(model);
                                }
                                if (modelPackageInfo != null) {
                                    versionName = modelPackageInfo.versionName;
                                }
                            }
                            if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(app.versionName)) {
                                String versionName2 = versionName.toLowerCase();
                                if (versionName2.equals(app.versionName)) {
                                    matchedViaTypes[4] = app;
                                    continue;
                                }
                            }
                            if (matchedViaTypes[5] == null) {
                                // A model versionCode of zero or less is treated as unknown and
                                // replaced by the installed package's versionCode when one is
                                // found. If it stays unresolved, it is still compared with the
                                // cached value.
                                if (versionCode <= 0) {
                                    if (modelPackageInfo == null) {
                                        modelPackageInfo = AppLinkUtils.getInstalledPackageInfo(model);
                                    }
                                    if (modelPackageInfo != null) {
                                        versionCode = modelPackageInfo.versionCode;
                                    }
                                }
                                if (versionCode == app.versionCode) {
                                    matchedViaTypes[5] = app;
                                }
                            }
                        }
                    }
                }
            }
            // Returns the lowest filled slot with its code. For example, if app A matches by
            // versionName (slot 4) and a later app B matches by packageNameMatches (slot 3), B is
            // returned with matchCodes[3].
            int i = 0;
            while (true) {
                if (i >= matchedViaTypes.length) {
                    return null;
                }
                AppInfo app2 = matchedViaTypes[i];
                if (app2 != null) {
                    return new Pair<>(app2, matchCodes[i]);
                }
                i++;
            }
        } catch (Throwable e) {
            // Any Throwable during matching is passed to mq.d and reported as no match.
            mq.d(e);
            return null;
        }
    }

    /**
     * Removes only the first entry with this exact package name; later duplicates stay until they
     * expire.
     */
    public void removeApp(String packageName) {
        evictExpired();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (cachedApps) {
            Iterator<AppInfo> it = cachedApps.iterator();
            while (it.hasNext()) {
                if (packageName.equals(it.next().packageName)) {
                    it.remove();
                    return;
                }
            }
        }
    }

    /**
     * Immutable record of an installed package. versionName and appLabel are stored lowercased for
     * case-insensitive comparison, while packageName keeps its case.
     */
    public static class AppInfo {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String appLabel;
        public final long timestamp;

        private AppInfo(String packageName, int versionCode, String versionName, String appLabel, long timestamp) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appLabel = appLabel != null ? appLabel.toLowerCase() : null;
            this.timestamp = timestamp;
        }
    }
}
