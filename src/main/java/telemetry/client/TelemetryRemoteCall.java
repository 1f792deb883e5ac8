package telemetry.client;

import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import app.tasks.TaskCompletionSource;

import connection.RemoteCall;

/**
 * Remote call that hands one TelemetryData to the telemetry service and completes the task once
 * the send returns.
 */
public final class TelemetryRemoteCall implements RemoteCall {
  public final TelemetryData telemetryData;

  public TelemetryRemoteCall(TelemetryData telemetryData) {
    this.telemetryData = telemetryData;
  }

  @Override
  public final void accept(Object callback, Object format) throws RemoteException {
    TelemetryData telemetryData = this.telemetryData;
    com.google.android.gms.common.internal.OooO0O0_2 default_flags = (TelemetryClientImpl) callback;
    TaskCompletionSource success = (TaskCompletionSource) format;
    // Reading the field makes sure TelemetryClient is initialized.
    int defaultFlags = TelemetryClient.defaultFlags;
    ((ClientTelemetryService) default_flags.OooOoOO()).sendTelemetryData(telemetryData);
    // Reached only if sendTelemetryData did not throw, so a RemoteException leaves the task
    // uncompleted here.
    success.setResult(null);
  }
}
