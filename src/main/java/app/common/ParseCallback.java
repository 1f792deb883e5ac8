/*
 * Receives the download items collected by a batch parse of videos.
 */
package app.common;

import app.media.DownloadItem;

import java.util.ArrayList;

public interface ParseCallback {
    void onResult(ArrayList<DownloadItem> result);
}
