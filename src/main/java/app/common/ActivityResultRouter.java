/*
 * Hands out request codes and routes each activity result back to the listener registered for that
 * code. startActivityForResult stores the listener under a fresh code and launches through the
 * wrapped activity. The activity's own onActivityResult must forward here, where the listener is
 * called once and then dropped.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public class ActivityResultRouter {
    private SparseArray callbacks = new SparseArray();
    private Activity activity;
    /**
     * Last code handed out; the first launch uses 20001, and each later launch adds one.
     */
    private int requestCode = 20000;

    public ActivityResultRouter(Activity activity) {
        this.activity = activity;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultListener listener = (ActivityResultListener) callbacks.get(requestCode);
        if (listener != null) {
            listener.handleResult(requestCode, resultCode, data);
            callbacks.remove(requestCode);
            return true;
        }
        // False tells the caller the code was not registered here, so it can handle the result
        // itself.
        return false;
    }

    public void startActivityForResult(Intent intent, ActivityResultListener listener) {
        int code = ++requestCode;
        callbacks.put(code, listener);
        activity.startActivityForResult(intent, requestCode);
    }

    public interface ActivityResultListener {
        void handleResult(int requestCode, int resultCode, Intent data);
    }
}
