/*
 * Saves named objects as JSON strings in private SharedPreferences and parses them back with one
 * shared Gson instance. get parses the stored JSON, put serializes a value or removes the key when
 * the value is null, and load, read, save and store are aliases. Writes use apply(), so they reach
 * disk asynchronously but later reads in the same process see them at once.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

/**
 * Keeps small objects (remote config, login state, version info, engineer settings) across runs:
 * each is stored as Gson JSON under its name in a private preferences file. The last argument
 * names that file; null means the shared "config_store" file. A missing or unreadable object
 * reads as null.
 */
public final class ConfigStore {

    private static final String TAG = "ConfigStore";
    private static final String DEFAULT_FILE = "config_store";
    private static final Gson GSON = new Gson();

    private ConfigStore() {
    }

    private static SharedPreferences prefs(Context context, String file) {
        // An empty file name, not only null, selects the default file.
        return context.getSharedPreferences(TextUtils.isEmpty(file) ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    public static <T> T get(Context context, String name, Class<T> type, String file) {
        // With no context or an empty name, nothing is read and the result is null.
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        String json = prefs(context, file).getString(name, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.w(TAG, "unreadable " + name + ": " + e);
            return null;
        }
    }

    public static void put(Context context, String name, Object value, String file) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        // Storing null deletes the entry, so a later get returns null just as for a name that was
        // never saved.
        if (value == null) {
            prefs(context, file).edit().remove(name).apply();
            return;
        }
        prefs(context, file).edit().putString(name, GSON.toJson(value)).apply();
    }

    public static void remove(Context context, String name) {
        // Without a file name this removes only from the default file, even if the name was saved
        // in a named file.
        remove(context, name, null);
    }

    public static void remove(Context context, String name, String file) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        prefs(context, file).edit().remove(name).apply();
    }

    public static <T> T load(Context context, String name, Class<T> type, String file) {
        return get(context, name, type, file);
    }

    public static <T> T read(Context context, String name, Class<T> type, String file) {
        return get(context, name, type, file);
    }

    public static void save(Context context, String name, Object value, String file) {
        put(context, name, value, file);
    }

    public static void store(Context context, String name, Object value, String file) {
        put(context, name, value, file);
    }
}
