/*
 * Keeps one shared cache of TrackingInfo objects keyed by a long id. store() files each non-null
 * entry under the id its resolveId() returns, and the find methods read entries back by id, one of
 * them trying a second id.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.socialbase.downloader.utils.CacheMap;

import app.ad.download.TrackingInfo;

public class ComplianceCache extends CacheMap<Long, TrackingInfo> {

    public void store(TrackingInfo trackingInfo) {
        if (trackingInfo == null) return;
        put(trackingInfo.resolveId(), trackingInfo);
    }

    // Looks up by the first id and falls back to the second one when nothing is cached under it.
    public TrackingInfo findByIdOrFallback(long downloadId, long fallbackId) {
        TrackingInfo trackingInfo = get(downloadId);
        if (trackingInfo != null) return get(downloadId);
        return get(fallbackId);
    }

    public TrackingInfo findById(long id) {
        return get(id);
    }

    /**
     * The holder class is initialized only on the first getInstance() call, so the single instance
     * is created lazily and exactly once under the JVM's class-initialization rules.
     */
    private static class InstanceHolder {
        private static ComplianceCache instance = new ComplianceCache();
    }

    public static ComplianceCache getInstance() {
        return InstanceHolder.instance;
    }

    private ComplianceCache() {
        super(16, 16);
    }
}
