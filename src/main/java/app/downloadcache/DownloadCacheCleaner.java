/*
 * Removes old download files and cached data from device storage. deleteExpiredDownloads and
 * deleteExpiredApks each walk a list of download records, build a file path from each record, and
 * compare the file's age with an hour setting read through d.d(info.h()). A zero or negative
 * setting means seven days. Both hand files to deleteFile, while clearExternalCache empties the
 * external cache through deleteRecursively.
 */
package app.downloadcache;

import android.content.Context;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.appdownloader.OooO00o_2;
import com.ss.android.socialbase.downloader.downloader.h;
import com.ss.android.socialbase.downloader.h.b;
import com.ss.android.socialbase.downloader.uo.d;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.base2.AppContextProvider;
import app.helper.AppLinkUtils;

public class DownloadCacheCleaner {

    /**
     * 删除超过配置的过期时间(默认7天)的下载文件,并清除对应的下载记录
     */
    public static void deleteExpiredDownloads() {
        List<b> listGrouped = OooO00o_2.OoooO00().OooOO0o(AppContextProvider.getContext());
        if (listGrouped == null || listGrouped.size() <= 0) return;
        for (int i = 0; i < listGrouped.size(); i++) {
            final b info = listGrouped.get(i);
            File file = new File(info.mq(), info.uo());
            long saveFileModifiedTime = file.lastModified();
            // The setting is in hours, and multiplying by 60L makes the product a long, so large
            // hour values cannot overflow an int. For example, 48 hours gives 172,800,000 ms,
            // while 0 or a negative value falls back to 604,800,000 ms.
            int expireHours = d.d(info.h()).d("download_file_expire_hours", 0);
            long deleteDownloadTimeRange = expireHours * 60L * 60 * 1000;
            deleteDownloadTimeRange = deleteDownloadTimeRange <= 0 ? 7 * 24 * 60 * 60 * 1000L : deleteDownloadTimeRange;// 默认7天

            // lastModified is read above even for a missing path, but only an existing regular
            // file is aged. Directories and absent files are skipped, and their records stay.
            if (file.isFile() && file.exists()) {
                boolean needDeleteFile = (System.currentTimeMillis() - saveFileModifiedTime) >= deleteDownloadTimeRange;
                if (needDeleteFile) {
                    deleteFile(file);
                    h.hc(AppContextProvider.getContext()).tc(info.h());
                }
            }
        }
    }

    public static void clearExternalCache(Context context) {
        // Nothing happens without a context or when the external cache directory is unavailable,
        // and deletion errors are logged rather than thrown.
        if (context == null) return;
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) return;
        try {
            deleteRecursively(externalCacheDir.getPath());
        } catch (Exception e) {
            mq.d(e);
        }
    }

    public static void deleteFile(File updateFile) {
        //写入再关闭,能清空原先该文件的内容。
        FileOutputStream fos = null;
        try {
            // Opening without append truncates the file, so after the write it holds only that
            // single byte.
            fos = new FileOutputStream(updateFile);
            fos.write("1".getBytes());
            fos.close();
        } catch (Exception e) {
            mq.d(e);
        } finally {
            // This closes again in case write threw before the first close. Closing an already
            // closed FileOutputStream has no effect.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                mq.d(e);
            }
        }
        //删除该文件
        updateFile.delete();
    }

    /**
     * Removes a tree bottom-up: plain files first, then subdirectories by recursion, then the
     * emptied directory itself. This means clearExternalCache also removes the cache directory.
     * Delete results are ignored, so entries that cannot be removed remain.
     */
    private static void deleteRecursively(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        String[] childFilePaths = file.list();
        if (childFilePaths == null) {
            return;
        }
        for (String childFilePath : childFilePaths) {
            if (childFilePath == null) {
                continue;
            }
            // This join avoids a doubled separator: both "/a/" and "/a" combined with "x" give
            // "/a/x".
            String childFileCompletePath = path.endsWith(File.separator) ? (path + childFilePath) : (path + File.separator + childFilePath);
            File childFile = new File(childFileCompletePath);
            if (childFile.isFile()) {
                childFile.delete();
            }
            if (childFile.isDirectory()) {
                deleteRecursively(childFileCompletePath);
            }
        }
        file.delete();
    }

    public static void deleteExpiredApks() {
        List<b> listGrouped = h.hc(AppContextProvider.getContext()).hc("application/vnd.android.package-archive");
        if (listGrouped == null || listGrouped.isEmpty()) return;
        for (int i = 0; i < listGrouped.size(); i++) {
            b info = listGrouped.get(i);
            if (info == null) continue;
            String apkPath = info.mk() + File.separator + info.gb();
            File file = new File(apkPath);
            if (file.exists()) {
                long saveFileModifiedTime = file.lastModified();
                long timeRange = System.currentTimeMillis() - saveFileModifiedTime;

                int deleteTimeExpire = d.d(info.h())
                        .d("download_complete_file_expire_hours", 0);
                long expireTime = deleteTimeExpire * 60L * 60 * 1000;
                // This uses the same hours-to-milliseconds rule and seven-day default as above,
                // under its own setting key.
                expireTime = expireTime <= 0 ? 7 * 24 * 60 * 60 * 1000L : expireTime;
                boolean needDelete = false;
                if (timeRange >= expireTime) {
                    needDelete = true;
                }
                // 未过期时,再检查该安装包是否已安装
                if (!needDelete && AppLinkUtils.isApkInstalled(AppContextProvider.getContext(), apkPath)) {
                    needDelete = true;
                }
                if (needDelete) {
                    // Only the file goes here; unlike deleteExpiredDownloads, the download record
                    // is not removed.
                    deleteFile(file);
                }
            }
        }
    }
}
