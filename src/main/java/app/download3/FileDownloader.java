/*
 * Copies one source to a local file path and reports progress to a listener. download chooses the
 * source by prefix: a path starting with "/" is read as a local file, one starting with "assets/"
 * as an app asset, and anything else as a URL opened with 200-second timeouts. The URL first
 * passes through HttpUtils.followRedirects. The listener can skip the copy before the target is
 * touched, and it gets a progress call after each 4096-byte chunk. The cancelled flag is shared
 * per instance; getInstance returns one shared object, while create returns a new one each call.
 */
package app.download3;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.network.HttpUtils;

import app.url.FileUtils;

/**
 * descript 文件下载
 */
public class FileDownloader {

    /**
     * Created lazily from the first Context passed to getInstance; later Contexts are ignored.
     */
    private static FileDownloader instance;

    private Context context;
    /**
     * Reset to false when download starts and set true after a skip or on any exit; the copy loop
     * aborts when it is true.
     */
    private Boolean cancelled = false;

    /**
     * shouldSkip receives whether filepath already exists; returning true makes download return 0.
     * totalBytes in onProgress is -1 when a URL reports no Content-Length.
     */
    public interface DownloadListener {
        void onProgress(String path, long downloadedBytes, long totalBytes);

        boolean shouldSkip(String path, boolean downloaded);
    }

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * 200000 ms is 200 seconds; it applies only to the URL branch, as does the read timeout below.
     */
    private int connectTimeoutMillis() {
        return 200000;
    }

    private int readTimeoutMillis() {
        return 200000;
    }

    // 单例
    public static FileDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building an instance.
                if (instance == null) {
                    instance = new FileDownloader(context);
                }
            }
        }
        return instance;
    }

    // Initializes a TLS context with an accept-all trust manager; the context is not installed anywhere.
    public static void trustAllCertificates() {
        TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        }
        };

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, null);
        } catch (Throwable e) {
            Log.e("OtherUtils", e.getMessage());
        }
    }

    /**
     * Unlike getInstance, every call returns a separate object with its own cancelled flag.
     */
    public static FileDownloader create(Context context) {
        return new FileDownloader(context);
    }

    /**
     * Returns 0 when the listener skips and 1 after a full copy; any failure is rethrown as the
     * generic Exception.
     */
    public long download(String url, final String filepath,  final DownloadListener listener) throws Exception {
        BufferedInputStream in = null;
        cancelled = false;
        trustAllCertificates();
        try {
            url = HttpUtils.followRedirects(url);

            // 检查文件是否已经下载过了
            long downloadedSize = 0;
            // The existence check comes before prepareFile, so the listener sees the target as it
            // was before this call.
            boolean downloaded = new File(filepath).exists();
            if (listener.shouldSkip(filepath, downloaded)) {
                cancelled = true;
                return 0;
            }

            FileUtils.prepareFile(filepath);

            long fileSize = 0;

            if (url.startsWith("/")) {
                FileInputStream fis = new FileInputStream(url);
                // For local files and assets, available() is taken as the total that is passed to
                // onProgress.
                fileSize = fis.available();
                in = new BufferedInputStream(fis);
            } else if (url.startsWith("assets/")) {
                // Strips the 7-character "assets/" prefix, so "assets/a/b.zip" opens "a/b.zip".
                String assetsPath = url.substring(7, url.length());
                InputStream is = context.getAssets().open(assetsPath);
                fileSize = is.available();
                in = new BufferedInputStream(is);
            } else {
                URLConnection uc = new URL(url).openConnection();
                uc.setConnectTimeout(connectTimeoutMillis());
                uc.setReadTimeout(readTimeoutMillis());
                in = new BufferedInputStream(uc.getInputStream());
                fileSize = uc.getContentLength();
            }

            byte[] buffer = new byte[4096];
            int len;
            // Opening the output truncates any existing file at filepath.
            FileOutputStream out = new FileOutputStream(filepath);
            BufferedOutputStream bout = new BufferedOutputStream(out);
            try {
                while ((len = in.read(buffer)) != -1) {
                    bout.write(buffer, 0, len);
                    downloadedSize += len;
                    // The check runs after the chunk is written and counted, so the aborting chunk
                    // is on disk but gets no progress call.
                    if (cancelled) {
                        throw new InterruptedException();
                    }
                    listener.onProgress(filepath, downloadedSize, fileSize);
                }
                bout.flush();
            } finally {
                bout.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // The cause is only printed; callers see just this message, including for a
            // cancellation.
            throw new Exception("下载出错！");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A failure to close replaces the normal return of 1 with the generic
                    // Exception.
                    throw new Exception("下载出错！");
                }
            }
            cancelled = true;
        }
        return 1;
    }

}
