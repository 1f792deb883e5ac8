/*
 * Keeps one-shot permission callbacks in a static synchronized map keyed by a string.
 * requestPermissions hands the permissions and the key to TTDelegateActivity, and a later
 * notifyResult or notifyDone for that key looks up the matching callback and invokes it. Both
 * notify paths remove the callback before calling it, so each registered callback fires at most
 * once.
 */
package app.helper;

import android.text.TextUtils;

import com.ss.android.downloadlib.activity.TTDelegateActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.base2.AppContextProvider;

public class CallbackRegistry {
    /**
     * Entries stay in the map until notifyDone or notifyResult consumes their key; a key that is
     * never notified keeps its callback indefinitely.
     */
    private static Map<String, ResultCallback> callbacks = Collections.synchronizedMap(new HashMap<String, ResultCallback>());

    private static ResultCallback takeCallback(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The entry is removed rather than just read, so a second notification for the same key
        // finds nothing and returns quietly.
        ResultCallback callback = callbacks.remove(key);
        return callback;
    }

    public static void notifyDone(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ResultCallback callback = takeCallback(key);
        if (callback == null) {
            return;
        }

        callback.onDone();
    }

    public static void notifyResult(String key, String perms) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ResultCallback callback = takeCallback(key);
        if (callback == null) {
            return;
        }

        callback.onResult(perms);
    }

    private static void registerCallback(String key, ResultCallback callback) {
        if (TextUtils.isEmpty(key) || callback == null) {
            return;
        }
        callbacks.put(key, callback);
    }

    public static boolean checkPermission(String perm) {
        return AppContextProvider.getPermissionHelper().hasPermission(AppContextProvider.getContext(), perm);
    }

    public static void requestPermissions(String[] params, ResultCallback callback) {
        if (params == null || params.length <= 0) {
            return;
        }
        // The key is the current time in milliseconds, so two requests made in the same
        // millisecond share a key and the later put replaces the earlier callback.
        String key = String.valueOf(System.currentTimeMillis());
        // The callback is registered before the activity call, so it is already in the map when a
        // result comes back; a null callback is skipped, but the request still goes out.
        registerCallback(key, callback);
        TTDelegateActivity.OooOOO0(key, params);
    }

    public interface ResultCallback {
        void onResult(String permission);
        void onDone();
    }

}
