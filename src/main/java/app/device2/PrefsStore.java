/*
 * Keeps simple key-value settings in one private preferences file, reached through a process-wide
 * instance from getInstance. getPreferences opens the file lazily from JsonUtils.context(), and
 * getEditor builds one Editor from it that every write then reuses. Reads fall back to the
 * caller's default when the key is null or no preferences could be opened. The public put and
 * remove methods pass commit=false, so their writes are applied asynchronously. If the context is
 * still null, nothing is cached and both lookups retry on the next call.
 */
package app.device2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefsStore {
    public static String hardWareInfoTag = "HardWareInfo";
    private SharedPreferences preferences;
    /**
     * Created once from preferences and then shared by every put and remove call, so all writes go
     * through this same Editor object.
     */
    private SharedPreferences.Editor editor;
    private String prefsName = "base_sp";

    private PrefsStore() {

    }

    /**
     * A null key returns the default without touching storage, so getInt(null, 5) gives 5; the
     * same happens when no context is available yet.
     */
    public int getInt(String key, int defaultVal) {
        if (key == null) return defaultVal;
        SharedPreferences sh = getPreferences();
        if (sh != null) {
            return sh.getInt(key, defaultVal);
        }
        return defaultVal;
    }

    /**
     * Stays null until a context exists, so callers must handle a null return; a later call after
     * the context appears opens and caches the file.
     */
    public SharedPreferences getPreferences() {
        if (preferences == null) {
            Context ctx = JsonUtils.context();
            if (ctx != null) {
                preferences = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    public void putBoolean(String key, boolean value) {
        putBooleanInternal(key, value, false);
    }

    /**
     * Commit writes synchronously and blocks the caller; apply only queues the write to disk. The
     * same pattern repeats for int, long, string and remove.
     */
    private void putBooleanInternal(String key, boolean value, boolean commit) {
        if (key == null) return;
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putBoolean(key, value);
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    /**
     * Returns null when preferences could not be opened, and the write methods then silently drop
     * the value.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            SharedPreferences sh = getPreferences();
            if (sh != null) {
                editor = sh.edit();
            }
        }
        return editor;
    }

    public String getString(String key, String defaultValue) {
        if (key == null) return defaultValue;
        SharedPreferences sh = getPreferences();
        if (sh != null) {
            return sh.getString(key, defaultValue);
        }
        return defaultValue;
    }

    public void putInt(String key, int value) {
        putIntInternal(key, value, false);
    }

    private void putIntInternal(String key, int value, boolean commit) {
        if (key == null) return;
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putInt(key, value);
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    public void putLong(String key, long value) {
        putLongInternal(key, value, false);
    }

    private void putLongInternal(String key, long value, boolean commit) {
        if (key == null) return;
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putLong(key, value);
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    public void putString(String key, String value) {
        putStringInternal(key, value, false);
    }

    private void putStringInternal(String key, String value, boolean commit) {
        if (key == null) return;
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.putString(key, value);
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    public void remove(String key) {
        removeWithCommit(key, false);
    }

    /**
     * The only write path that lets the caller choose a synchronous commit; a null key or missing
     * editor makes it a no-op.
     */
    public void removeWithCommit(String key, boolean commit) {
        if (key == null) return;
        SharedPreferences.Editor editor = getEditor();
        if (editor != null) {
            editor.remove(key);
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }

    // Per-movie switch for caching the video detail header
    public static void setDetailCacheHeaderEnabled(int movieId, boolean e) {
        // The movie id is appended to a fixed prefix, so movieId 42 writes the key
        // "sp_key_enable_video_detail_cache_header_42".
        getInstance().putBoolean("sp_key_enable_video_detail_cache_header_" + movieId, e);
        Log.d("PlayerDetailManager", "movieId = " + movieId + " enable Cache Header : " + e);
    }

    /**
     * The holder class is loaded on the first getInstance call, which creates the instance lazily.
     */
    private static class SingletonHolder {
        static PrefsStore instance = new PrefsStore();
    }

    public static PrefsStore getInstance() {
        // The holder's initializer has already created the instance, so this locked branch runs
        // only if the field was later set to null.
        if (SingletonHolder.instance == null) {
            synchronized (PrefsStore.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new PrefsStore();
                }
            }
        }
        return SingletonHolder.instance;
    }
}
