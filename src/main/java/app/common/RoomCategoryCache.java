/*
 * Keeps the room category list as JSON in SpTools so it can be read back without a network call.
 * update fetches through ApiRepository and rewrites the cached JSON on success, and
 * getCachedCategories parses whatever update last stored.
 */
package app.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import json.JsonHelper;

import com.galvivo.request.net.data.RespRoomCategory;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.CacheKeys;
import com.galvivo.request.utils.RequestCallback;

import java.util.List;

public class RoomCategoryCache {

    private static RoomCategoryCache instance;

    public static RoomCategoryCache getInstance() {
        if (instance == null) {
            instance = new RoomCategoryCache();
        }
        return instance;
    }

    public List<RespRoomCategory> getCachedCategories() {
        String cached = SpTools.getInstance().getString(CacheKeys.roomCategoryCacheKey, null);
        // With nothing cached yet, the result is null, not an empty list.
        if (TextUtils.isEmpty(cached))
            return null;
        return JsonHelper.getInstance().parseList(cached, RespRoomCategory.class);
    }

    /**
     * Fetches the categories and caches them; the listener then gets them too.
     */
    public void update(final RequestCallback<List<RespRoomCategory>> listener) {
        // The listener is called on every outcome and must not be null.
        ApiRepository.getInstance().getRoomCategories(new RequestCallback<List<RespRoomCategory>>() {
            @Override
            public void onSuccess(List<RespRoomCategory> response) {
                super.onSuccess(response);
                // A null response leaves the previous cache in place but is still passed on to the
                // listener.
                if (response != null) {
                    String json = JsonHelper.getInstance().toJson(response);
                    SpTools.getInstance().putString(CacheKeys.roomCategoryCacheKey, json);
                }
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // A failure never touches the cache, so the last stored list stays readable.
                super.onFailure(t);
                listener.onFailure(t);
            }
        });
    }
}
