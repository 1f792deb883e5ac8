package helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (its first started activity) and when it leaves it
 * (its last started activity stops).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public interface LifecycleCallback {
        void onActivityEntered(Activity activity);

        void onActivityExited(Activity activity);
    }

    private static ActivityTracker instance;
    private LifecycleCallback callback;
    private boolean registered;
    private int started;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * May be called off the main thread; the callbacks come on the main thread.
     */
    public synchronized void register(Application application, LifecycleCallback callback) {
        this.callback = callback;
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        if (started == 1 && callback != null) {
            callback.onActivityEntered(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // An activity started before register() was called is not counted
        if (started == 0) {
            return;
        }
        started--;
        if (started == 0 && callback != null) {
            callback.onActivityExited(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
