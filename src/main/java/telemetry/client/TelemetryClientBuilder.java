package telemetry.client;

import android.content.Context;
import android.os.Looper;

import common.ClientSettings;
import common.TelemetryOptions;

import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

/**
 * Factory that the API registration uses to create the connected client.
 */
final class TelemetryClientBuilder extends com.google.android.gms.common.api.OooO00o_2.OooO00o_3 {
  @Override
  public final com.google.android.gms.common.api.OooO00o_2.OooOO0_2 OooO0O0(Context context, Looper looper, ClientSettings client, Object args, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
    TelemetryOptions default_flags = (TelemetryOptions) args;
    // args is cast to TelemetryOptions, so the Object passed in must be TelemetryOptions or this
    // throws ClassCastException.
    return new TelemetryClientImpl(context, looper, client, default_flags, callbacks, failedListener);
  }
}
