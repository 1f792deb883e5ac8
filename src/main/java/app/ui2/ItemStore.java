/*
 * Persists a list of DownloadInfoSnapshot objects as one JSON string, under a given key, in the
 * SharedPreferences that b.d returns for storeName. saveItems writes a JSON object keyed by each
 * snapshot's adId. loadItems parses it back entry by entry through DownloadInfoSnapshot.fromJson.
 * clearItems overwrites the key with an empty string, which loadItems treats as no data.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.mq;
import com.bytedance.sdk.openadsdk.ats.b;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.base2.AppContextProvider;

import app.ad.download.DownloadInfoSnapshot;

import org.json.JSONObject;

class ItemStore {
    @NonNull
    CopyOnWriteArrayList<DownloadInfoSnapshot> loadItems(String storeName, String key) {
        CopyOnWriteArrayList<DownloadInfoSnapshot> snapshots = new CopyOnWriteArrayList<>();
        String jsonText;
        try {
            SharedPreferences preferences = b.d(AppContextProvider.getContext(), storeName, Context.MODE_PRIVATE);
            jsonText = preferences.getString(key, "");
            if (!TextUtils.isEmpty(jsonText)) {
                JSONObject root = new JSONObject(jsonText);
                Iterator<String> keys = root.keys();
                while (keys.hasNext()) {
                    JSONObject entryObj = root.optJSONObject(keys.next());
                    DownloadInfoSnapshot snapshot = DownloadInfoSnapshot.fromJson(entryObj);
                    if (snapshot != null) {
                        snapshots.add(snapshot);
                    }
                }
            }
        } catch (Exception e) {
            mq.d(e);
        }
        return snapshots;
    }

    /**
     * A null list writes nothing. Snapshots that share an adId overwrite each other, so the last
     * one wins. If building the JSON fails, the entries added so far are still saved. apply writes
     * asynchronously.
     */
    void saveItems(String storeName, String key, CopyOnWriteArrayList<DownloadInfoSnapshot> downloadInfoSnapshots) {
        if (downloadInfoSnapshots == null) return;
        JSONObject root = new JSONObject();
        try {
            for (DownloadInfoSnapshot snapshot : downloadInfoSnapshots) {
                if (snapshot != null) {
                    root.put(String.valueOf(snapshot.adId), snapshot.toJson());
                }
            }
        } catch (Exception e) {
            mq.d(e);
        }
        SharedPreferences preferences = b.d(AppContextProvider.getContext(), storeName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, root.toString()).apply();
    }

    /**
     * Does nothing when either name is empty; otherwise it stores an empty string, which loadItems
     * reads back as an empty list.
     */
    void clearItems(String storeName, String key) {
        if (TextUtils.isEmpty(storeName) || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences preferences = b.d(AppContextProvider.getContext(), storeName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, "").apply();
    }
}
