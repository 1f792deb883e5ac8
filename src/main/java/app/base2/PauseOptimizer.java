/*
 * Inflates reported download progress along a square-root curve when both pause-optimise switches
 * for the download are 1; otherwise values pass through unchanged.
 */
package app.base2;

import com.ss.android.socialbase.downloader.uo.d;

import app.download.event.DownloadSnapshot;

public class PauseOptimizer {

    public static int optimisePercent(int downloadId, int percent) {
        if (percent <= 0 || percent >= 100 || !isOptimiseEnabled(downloadId)) {
            return percent;
        }
        // 0 and 100 stay fixed while middle values rise, e.g. 25 gives 50 and 1 gives 10; the cast
        // truncates, so 50 gives 70.
        return (int) (Math.sqrt(percent) * 10.0d);
    }

    public static long optimiseBytes(int downloadId, long currentBytes, long totalBytes) {
        if (!isOptimiseEnabled(downloadId)) {
            return currentBytes;
        }
        if (currentBytes <= 0) {
            return 0L;
        }
        if (totalBytes <= 0) {
            return currentBytes;
        }
        // Converts to a whole percent, inflates it and scales back, e.g. 250 of 1000 bytes is 25%,
        // becomes 50%, and reports 500 bytes.
        return (totalBytes * optimisePercent(downloadId, (int) ((currentBytes * 100) / totalBytes))) / 100;
    }

    public static DownloadSnapshot optimiseProgress(DownloadSnapshot downloadSnapshot) {
        if (downloadSnapshot != null && isOptimiseEnabled((int) downloadSnapshot.downloadId)) {
            downloadSnapshot.currentBytes = optimiseBytes((int) downloadSnapshot.downloadId, downloadSnapshot.currentBytes, downloadSnapshot.totalBytes);
        }
        return downloadSnapshot;
    }

    private static boolean isOptimiseEnabled(int downloadId) {
        return d.d(downloadId).d("pause_optimise_pretend_download_percent_switch", 0) == 1 && d.d(downloadId).d("pause_optimise_switch", 0) == 1;
    }
}
