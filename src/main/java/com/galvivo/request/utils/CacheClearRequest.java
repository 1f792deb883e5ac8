package com.galvivo.request.utils;

import okhttp3.Cache;

import app.network.HttpClient;
import thread.ThreadManager;

/**
 * Clears the HTTP disk cache when the remote clear-cache config asks to clear the detail pages, so
 * their requests go to the network again. Runs on a worker thread.
 */
public class CacheClearRequest {

    private static final CacheClearRequest instance = new CacheClearRequest();

    public static CacheClearRequest getInstance() {
        return instance;
    }

    public void clearCache() {
        final Cache cache = HttpClient.getCache();
        if (cache == null) {
            return;
        }
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    cache.evictAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
