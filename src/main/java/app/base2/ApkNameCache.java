/*
 * Caches names for APK downloads in two url-keyed maps: url to the .apk file name at the end of
 * its https path, and url to a derived name. cacheHashedName fills the second map. findHashedName
 * lets a url reuse the name already stored for another url with the same file name. removeByName
 * drops both entries for a stored name.
 */
package app.base2;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.mq;
import com.ss.android.socialbase.downloader.e.an;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.model.DownloadTask2;

public class ApkNameCache {
    private final ConcurrentHashMap<String, String> fileNames = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> hashNames = new ConcurrentHashMap<>();

    private String resolveApkName(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String fileName = uri.getLastPathSegment();
            if (!TextUtils.equals("https", scheme) || !fileName.endsWith(".apk")) {
                return null;
            }
            fileNames.put(url, fileName);
            return fileName;
        } catch (Exception e) {
            mq.d(e);
        }
        return null;
    }

    public static ApkNameCache getInstance() {
        return Holder.INSTANCE;
    }

    public String findHashedName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (hashNames.isEmpty()) {
            return null;
        }
        if (!hashNames.containsKey(url)) {
            return null;
        }
        // resolveApkName has just stored this url, so the loop can match this url itself or
        // another url with the same file name, whichever the map yields first; that url's stored
        // name is then bound to this url too.
        String fileName = resolveApkName(url);
        if (fileName != null && fileNames.containsValue(fileName)) {
            for (Map.Entry<String, String> entry : fileNames.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.equals(value, fileName)) {
                    String prefixName = hashNames.get(key);
                    // 绑定到url
                    hashNames.put(url, prefixName);
                    if (!fileNames.containsKey(url)) {
                        fileNames.put(url, fileName);
                    }
                    return prefixName;
                }
            }
        }
        return hashNames.get(url);
    }

    public String cacheHashedName(DownloadTask2 downloadInfo) {
        String url = downloadInfo.d();
        String fileName = resolveApkName(url);
        if (fileName == null || TextUtils.isEmpty(fileName)) {
            return null;
        }

        // an.u is fed the file name followed by he(), so two urls with one file name only get the
        // same name when he() also matches.
        String virtualUrl = fileName + downloadInfo.he();
        String hashedName = an.u(virtualUrl);
        hashNames.put(url, hashedName);
        return hashedName;
    }

    public void removeByName(String fileName) {
        Iterator<Map.Entry<String, String>> iterator = hashNames.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.equals(entry.getValue(), fileName)) {
                iterator.remove();// 删除前缀名记录
                fileNames.remove(entry.getKey());// 删除前缀时，删除对应的文件名
            }
        }
    }

    public void registerAlias(String prefixFile, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(prefixFile)) {
            return;
        }
        // An existing binding is kept; a second alias for the same url is ignored.
        if (!hashNames.containsKey(url)) {
            hashNames.put(url, prefixFile);
        }
    }

    private ApkNameCache() {
    }

    public static class Holder {
        private static ApkNameCache INSTANCE = new ApkNameCache();
    }
}
