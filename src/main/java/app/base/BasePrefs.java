package app.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over one SharedPreferences file, named by the subclass (e.g. SpTools uses
 * "SPTools"). Writes are applied asynchronously; a read right after a write already sees it.
 */
public class BasePrefs {

    private final SharedPreferences preferences;

    protected BasePrefs(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Stores the value under the type it has; any other object is stored as its string form, and
     * null removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            preferences.edit().putFloat(key, (Float) value).apply();
        } else {
            putString(key, value.toString());
        }
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
