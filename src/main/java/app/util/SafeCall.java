/*
 * Runs a Task and sends any throwable it raises to ErrorReporter.reportThrowable. runOrLog returns
 * null after reporting when errorMsg is non-empty and rethrows otherwise. A d exception is
 * rethrown before any reporting.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.u.d;

public class SafeCall {

    public static <T> T runSafely(SafeCall.Task<T> task) {
        // The null message means the throwable is rethrown after reporting. In a debuggable app
        // with monitoring on, reportThrowable throws a d wrapping it first.
        return SafeCall.runOrLog(true, null, task);
    }

    public static <T> T runOrLog(boolean sendLog, String errorMsg,@NonNull SafeCall.Task<T> task) {
        try {
            return task.call();
        } catch (Throwable e) {
            if (e instanceof d) {
                // A d raised inside the task, for example by a nested SafeCall, propagates without
                // being reported a second time.
                throw e;
            }
            ErrorReporter.getInstance().reportThrowable(sendLog, e, errorMsg);
            if (!TextUtils.isEmpty(errorMsg)) {
                return null;
            } else {
                throw e;
            }
        }
    }

    public static void runSafely(Runnable runnable) {
        SafeCall.runSafely(new SafeCall.Task<Void>() {
            @Override
            public Void call() {
                // The Runnable is wrapped as a Task<Void>, so it gets the same report-and-rethrow
                // behaviour.
                runnable.run();
                return null;
            }
        });
    }

    public interface Task<T> {
        T call();
    }
}
