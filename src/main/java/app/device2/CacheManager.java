/*
 * A process-wide key/value cache that sits on PrefsStore. Most getters and setters forward to
 * PrefsStore, but getLong, getBoolean and getAllKeys read its SharedPreferences directly and fall
 * back to the default when the key is null or no preferences are available. Objects are turned
 * into JSON strings on the way in and parsed back on the way out. Many methods are aliases.
 */
package app.device2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

/**
 * Key/value cache over PrefsStore's "base_sp" file. Objects are kept as Gson JSON under their key;
 * a missing or unreadable object reads as null.
 */
public class CacheManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CacheManager instance = new CacheManager();
    private final Gson gson = new Gson();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    private PrefsStore store() {
        // The store is looked up again on every call and never cached here.
        return PrefsStore.getInstance();
    }

    public String getString(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        store().putString(key, value);
    }

    /**
     * Overloads take the key first for plain values but the object first for objects. For example,
     * put("a", "b") resolves to this String overload, so "b" is stored raw rather than as the JSON
     * text "\"b\"".
     */
    public void put(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return store().getInt(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        store().putInt(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key, long defaultValue) {
        SharedPreferences sh = store().getPreferences();
        // Returns the default when the key is null or when PrefsStore has no preferences yet.
        return key == null || sh == null ? defaultValue : sh.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        store().putLong(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sh = store().getPreferences();
        return key == null || sh == null ? defaultValue : sh.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        store().putBoolean(key, value);
    }

    public void remove(String key) {
        store().remove(key);
    }

    public Set<String> getAllKeys() {
        SharedPreferences sh = store().getPreferences();
        // Returns a copy, so changes the caller makes to the set do not touch the store. Without
        // preferences the result is an empty set.
        return sh == null ? new HashSet<String>() : new HashSet<>(sh.getAll().keySet());
    }

    // ========== 对象 ==========

    public void saveObject(Object obj, String key) {
        // A null object is passed on as a null string, and a non-null one is stored as its JSON
        // text.
        putString(key, obj == null ? null : gson.toJson(obj));
    }

    public void putObject(Object obj, String key) {
        saveObject(obj, key);
    }

    public void saveCache(Object obj, String key) {
        saveObject(obj, key);
    }

    public void put(Object obj, String key) {
        saveObject(obj, key);
    }

    public <T> T getObject(Class<T> cls, String key) {
        String json = getString(key, null);
        // A missing value and an empty string both give null without reaching Gson.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public <T> T get(Class<T> cls, String key) {
        return getObject(cls, key);
    }

    public <T> T getConfig(Class<T> cls, String key) {
        return getObject(cls, key);
    }
}
