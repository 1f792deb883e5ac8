/*
 * Posts each command to a Handler created on the main Looper, so commands queue on the main
 * thread's message loop and run there in posting order.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import com.google.android.gms.internal.tasks.zza;

final class MainThreadExecutor implements Executor {
    private final Handler handler;

    public MainThreadExecutor() {
        this.handler = new zza(Looper.getMainLooper());
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        this.handler.post(command);
    }
}
