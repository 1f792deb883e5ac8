/*
 * Builds the TelemetryClientImpl connection that the Api framework asks for, passing along the
 * Looper, client settings and connection callbacks it receives.
 */
package telemetry.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

final class TelemetryClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {
  @Override
  public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, ClientSettings client, Object args, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
    // The options arrive untyped, so this cast throws ClassCastException for anything other than
    // TelemetryLoggingOptions or null.
    TelemetryLoggingOptions default_flags = (TelemetryLoggingOptions) args;
    return new TelemetryClientImpl(context, looper, client, default_flags, callbacks, failedListener);
  }
}
