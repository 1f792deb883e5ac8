/*
 * Completes the waiting Task with the Bundle the service returns for a SessionCall;
 * TaskCompletionSource.setResult throws IllegalStateException if called twice.
 */
package cast.client;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

final class LaunchResultHandler extends BundleCallbackStub
{
    final TaskCompletionSource completionSource;

    LaunchResultHandler(CastClient castClient, TaskCompletionSource taskCompletionSource) {
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final void onBundleReceived(final Bundle bundle) {
        completionSource.setResult(bundle);
    }
}
