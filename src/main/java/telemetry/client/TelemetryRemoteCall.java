/*
 * Performs the remote step of a telemetry log call. Given the connected TelemetryClientImpl and
 * the call's TaskCompletionSource, it sends the captured TelemetryData to the
 * ClientTelemetryService and then completes the task with null.
 */
package telemetry.client;

import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.internal.RemoteCall;

public final class TelemetryRemoteCall implements RemoteCall {
  public final TelemetryData telemetryData;

  public TelemetryRemoteCall(TelemetryData telemetryData) {
    this.telemetryData = telemetryData;
  }

  @Override
  public final void accept(Object callback, Object format) throws RemoteException {
    TelemetryData telemetryData = this.telemetryData;
    com.google.android.gms.common.internal.BaseGmsClient default_flags = (TelemetryClientImpl) callback;
    TaskCompletionSource success = (TaskCompletionSource) format;
    // Reading the field makes sure TelemetryClient is initialized.
    int defaultFlags = TelemetryClient.defaultFlags;
    ((ClientTelemetryService) default_flags.getService()).sendTelemetryData(telemetryData);
    // Reached only if sendTelemetryData returns. A RemoteException skips this line and propagates
    // out of accept.
    success.setResult(null);
  }
}
