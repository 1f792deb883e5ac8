package com.galvivo.db.service;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.download2.DownloadInfo;
import app.download2.DownloadInfoAdapter;

/**
 * Queries on the download records table (AriaDownloadInfo, rows of {@link DownloadInfo}).
 */
public class DownloadService {

    /**
     * The record downloading the given url, or null when the url was never added as a download
     * (or is empty).
     */
    public static DownloadInfo getRecordByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return SQLite.select().from(DownloadInfo.class)
                    .where(DownloadInfoAdapter.DOWN_URL.eq(url))
                    .querySingle();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
