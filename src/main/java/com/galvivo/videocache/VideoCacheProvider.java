package com.galvivo.videocache;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.plugin.provider.IVideoCacheProvider;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Video cache plugin, loaded by name at start. BaseVideoPlayerView asks it for the address to
 * play: a network video that is cached completely in video-cache (named by the MD5 of its URL,
 * keeping the URL's extension) plays from that file; any other address is handed back as it is.
 * No caching proxy library is packaged, so nothing fills the folder while playing.
 */
public class VideoCacheProvider implements IVideoCacheProvider {

    private File cacheDir;

    @Override
    public void init(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(base, "video-cache");
    }

    @Override
    public String getProxyUrl(String url) {
        if (cacheDir == null || TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File cached = new File(cacheDir, cacheName(url));
        return cached.isFile() && cached.length() > 0 ? cached.getAbsolutePath() : url;
    }

    static String cacheName(String url) {
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String extension = dot > slash && path.length() - dot <= 6 ? path.substring(dot) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)) + extension;
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(url.hashCode()) + extension;
        }
    }
}
