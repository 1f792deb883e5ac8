/*
 * Lazily created singleton that registers itself with d.d() on creation and stamps the time of
 * each hc() call. Each check waits on TaskExecutor, then reports false only when d.d().b() is true
 * and no hc() call fell within the delay; otherwise it reports true.
 */
package app.background;

import com.ss.android.socialbase.downloader.d.d;

import app.base2.AppContextProvider;

import app.download.client.TaskExecutor;

public class BackgroundStateChecker implements d.d_2 {
    private long lastActiveTime = 0;

    private BackgroundStateChecker() {
        d.d().d(this);
    }

    public static BackgroundStateChecker getInstance() {
        return Holder.INSTANCE;
    }

    public void check(ResultCallback callback) {
        checkDelayed(callback, 5000);
    }

    public void checkDelayed(ResultCallback callback, long delay) {
        if (callback == null) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // One delay sets both the wait and the window: scheduled at t=0 with 5000, an hc()
                // at t=1000 leaves 4000 elapsed at run time, so the result is true.
                if (d.d().b() && System.currentTimeMillis() - lastActiveTime > delay) {
                    callback.onResult(false);
                } else {
                    callback.onResult(true);
                }
            }
        }, delay);
    }

    public void checkWithConfigDelay(ResultCallback callback) {
        if (callback == null) {
            return;
        }
        // A missing or non-positive setting falls back to 1200, so 0 and -5 both become 1200.
        int delay = AppContextProvider.getConfig().optInt("check_an_result_delay", 1200);
        checkDelayed(callback, delay > 0 ? delay : 1200);
    }

    @Override
    public void b() {
    }

    @Override
    public void hc() {
        lastActiveTime = System.currentTimeMillis();
    }

    private static class Holder {
        private static BackgroundStateChecker INSTANCE = new BackgroundStateChecker();
    }
}
