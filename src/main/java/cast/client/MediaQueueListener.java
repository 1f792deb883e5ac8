/*
 * Callbacks for changes to a media queue: items loaded, inserted, removed, updated, reordered or
 * changed. It also covers whole-queue events such as cleared, reset, refreshed, empty or
 * completed, and media errors. Item ids are passed as int arrays.
 */
package cast.client;

import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

public interface MediaQueueListener {
    void onQueueItemsLoaded(MediaQueueItem[] mediaQueueItems);

    void onQueueStatusChanged();

    void onQueueCleared();

    void onQueueItemsInserted(int[] itemIds, int insertBefore);

    void onQueueItemsRemoved(int[] itemIds);

    void onQueueItemsUpdated(int[] itemIds);

    void onQueueCompleted();

    void onMediaError(MediaError error);

    void onQueueReset();

    void onQueueItemsReordered(int[] itemIds);

    void onQueueChanged(List oldItems, List newItems, int itemId);

    void onQueueRefreshed();

    void onQueueEmpty();
}
