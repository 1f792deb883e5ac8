package telemetry.client;

import android.content.Context;

import com.google.android.gms.common.api.internal.OooOO0O_2;
import com.google.android.gms.common.internal.TelemetryData;

import app.tasks.Task;

import common.TelemetryApi;
import common.TelemetryOptions;

import features.TelemetryFeatures;

/**
 * Client for the ClientTelemetry API that queues telemetry sends against the remote service.
 */
public final class TelemetryClient extends com.google.android.gms.common.api.OooO0OO_2<TelemetryOptions> implements TelemetryApi {
  public static final int defaultFlags;
  private static final com.google.android.gms.common.api.OooO00o_2.OooOO0O_2<TelemetryClientImpl> CLIENT_KEY;
  private static final com.google.android.gms.common.api.OooO00o_2.OooO00o_3<TelemetryClientImpl, TelemetryOptions> CLIENT_BUILDER;
  private static final com.google.android.gms.common.api.OooO00o_2<TelemetryOptions> API;

  public TelemetryClient(Context context, TelemetryOptions options) {
    super(context, API, options, com.google.android.gms.common.api.OooO0OO_2.OooO00o_2.OooO0OO);
  }

  @Override
  public final Task<Void> sendTelemetryData(TelemetryData telemetryData) {
    OooOO0O_2.OooO00o_2 builder = OooOO0O_2.OooO00o();
    builder.OooO0Oo(TelemetryFeatures.FEATURE);
    // Passes false, so this call is not flagged by that builder option for auto-resolution.
    builder.OooO0OO(false);
    builder.OooO0O0(new TelemetryRemoteCall(telemetryData));
    // The returned task completes when TelemetryRemoteCall sets its result.
    return OooOO0o(builder.OooO00o());
  }

  static {
    // TelemetryRemoteCall reads this field only to force this class to initialize first.
    defaultFlags = 0;
    CLIENT_KEY = new com.google.android.gms.common.api.OooO00o_2.OooOO0O_2<TelemetryClientImpl>();
    CLIENT_BUILDER = new TelemetryClientBuilder();
    API = new com.google.android.gms.common.api.OooO00o_2<TelemetryOptions>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
  }
}
