/*
 * Persists download models in SharedPreferences, each as the JSON text of toJson under the decimal
 * string of its timestamp. Writes are handed to TaskExecutor and committed with apply, so they
 * finish after the calling method returns. loadModels reads synchronously and serves
 * AdModelCache's background load. Because the key is the timestamp, two models with the same
 * timestamp keep only the one written last.
 */
package app.ad.download;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.mq;
import com.bytedance.sdk.openadsdk.ats.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.base2.AppContextProvider;

import app.download.client.TaskExecutor;

import app.download.api.NativeDownloadModel;

import org.json.JSONObject;

public class SharedPrefModelStore {

    private SharedPrefModelStore() {}

    public static SharedPrefModelStore getInstance() {
        return SharedPrefModelStore.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static SharedPrefModelStore instance = new SharedPrefModelStore();
    }

    private SharedPreferences getPrefs() {
        return b.d(AppContextProvider.getContext(), "sp_ad_download_event", 0);
    }

    /**
     * The lock covers only scheduling; the runnable reads models later, on the executor thread.
     */
    public synchronized void saveModels(Collection<NativeDownloadModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor edit = getPrefs().edit();
                for (NativeDownloadModel model : models) {
                    // A zero timestamp would give key "0", which loadModels drops anyway, so such
                    // models are not written.
                    if (model == null || model.getTimestamp() == 0) {
                        continue;
                    }
                    edit.putString(String.valueOf(model.getTimestamp()), model.toJson().toString());
                }
                edit.apply();
            }
        }, true);
    }

    public void saveModel(NativeDownloadModel model) {
        List<NativeDownloadModel> models = new ArrayList<>();
        models.add(model);
        saveModels(models);
    }

    public void removeKeys(List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = getPrefs().edit();
                for (String key : keys) {
                    editor.remove(key);
                }
                editor.apply();
            }
        }, true);
    }

    @NonNull
    ConcurrentHashMap<Long, NativeDownloadModel> loadModels() {
        ConcurrentHashMap<Long, NativeDownloadModel> models = new ConcurrentHashMap<>();
        Map<String, ?> all = getPrefs().getAll();
        if (all == null) {
            return models;
        }
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // Each entry is parsed alone, so a non-numeric key or bad JSON is caught and skipped
            // without losing the rest.
            try {
                long key = Long.valueOf(entry.getKey());
                NativeDownloadModel value = NativeDownloadModel.fromJson(new JSONObject(String.valueOf(entry.getValue())));
                // Keys of 0 or below, and entries that fromJson does not turn into a model, are
                // left out. The map key comes from the stored key, not from the model.
                if (key > 0 && value != null) {
                    models.put(key, value);
                }
            } catch (Exception e) {
                mq.d(e);
            }
        }
        return models;
    }

}
