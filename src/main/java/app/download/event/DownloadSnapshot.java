/*
 * Captures a download's state in plain public fields that updateFrom refreshes from a b object.
 * Equality and hashCode use only id, status, total bytes and file name, so snapshots that differ
 * only in current bytes, priority or overwrite compare equal.
 */
package app.download.event;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.h.b;
import com.ss.android.socialbase.downloader.u.d;

import java.util.Arrays;

/**
 * 下载信息快照
 */
public class DownloadSnapshot {

    public long downloadId;

    public int status;

    public long currentBytes;

    public long totalBytes;

    public int priority;

    public String fileName;

    public boolean overwrite;

    /**
     * Numeric fields start at -1 until updateFrom copies values in; priority starts at 0.
     */
    public DownloadSnapshot() {
        this.downloadId = -1;
        this.status = -1;
        this.totalBytes = -1;
        this.currentBytes = -1;
        this.priority = 0;
    }

    public void updateFrom(b downloadInfo) {
        // A null argument leaves every field as it was.
        if (downloadInfo == null) return;
        this.downloadId = downloadInfo.h();
        this.status = downloadInfo.w();
        this.currentBytes = downloadInfo.js();
        this.totalBytes = downloadInfo.mb();
        this.fileName=downloadInfo.k();
        d downloadSetting = downloadInfo.lt();
        // When that accessor returns null, priority falls back to 0 instead of keeping its
        // previous value.
        if (downloadSetting != null) {
            this.priority = downloadSetting.d();
        } else {
            this.priority=0;
        }
        this.overwrite=downloadInfo.np();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadSnapshot && obj != null) {
            DownloadSnapshot info = (DownloadSnapshot) obj;
            final boolean downloadIdEqual = this.downloadId == info.downloadId;
            final boolean statusEqual = this.status == info.status;
            final boolean totalBytesEqual = this.totalBytes == info.totalBytes;
            // Null and empty file names count as equal; otherwise both must be non-empty and match
            // exactly.
            final boolean fileNameEqual = (TextUtils.isEmpty(this.fileName) && TextUtils.isEmpty(info.fileName)) || (!TextUtils.isEmpty(this.fileName) &&
                    !TextUtils.isEmpty(info.fileName) && this.fileName.equals(info.fileName));
            return downloadIdEqual && statusEqual && totalBytesEqual && fileNameEqual;
        }
        // Any other argument falls back to Object's identity comparison.
        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares.
        return Arrays.hashCode(new Object[]{downloadId, status, totalBytes, fileName});
    }
}
