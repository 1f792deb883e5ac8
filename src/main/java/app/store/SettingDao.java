/*
 * Key-value settings in the KeyValueCache table, looked up by key; getValue reads a value and
 * putValue creates or updates the row.
 */
package app.store;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;

import app.history.KeyValueCache;
import app.history.KeyValueCacheAdapter;

public class SettingDao {

    /**
     * Returns null both when the key has no row and when the stored value is null.
     */
    public static String getValue(String key) {
        KeyValueCache result = SQLite.select()
                .from(KeyValueCache.class)
                .where(KeyValueCacheAdapter.CACHE_KEY.eq(key))
                .querySingle();
        if (result == null) {
            return null;
        }
        return result.getCacheValue();
    }

    public static void putValue(String key, String value) {
        putValue(key, value, null);
    }

    /**
     * An empty or null value or extra keeps what is already stored, so neither can be cleared
     * here; key and update time are written every time. The two-argument form passes null extra,
     * leaving any stored extra intact.
     */
    public static void putValue(String key, String value, String extra) {
        KeyValueCache entity = SQLite.select()
                .from(KeyValueCache.class)
                .where(KeyValueCacheAdapter.CACHE_KEY.eq(key))
                .querySingle();
        if (entity == null) {
            entity = new KeyValueCache();
        }
        entity.setCacheKey(key);
        if (!TextUtils.isEmpty(value)) {
            entity.setCacheValue(value);
        }
        if (!TextUtils.isEmpty(extra)) {
            entity.setCacheExt(extra);
        }
        entity.setUpdateTime(new Date());
        entity.save();
    }
}
