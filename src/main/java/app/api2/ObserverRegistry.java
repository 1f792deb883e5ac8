/*
 * Declares paired register and unregister calls that each take a non-null DownloadEventModel.
 */
package app.api2;

import androidx.annotation.NonNull;

import app.download.event.DownloadEventModel;

public interface ObserverRegistry {
    void register(@NonNull DownloadEventModel eventModel);
    void unregister(@NonNull DownloadEventModel eventModel);
}
