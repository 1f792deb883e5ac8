/*
 * Exposes telemetry logging as a Play services API client. The static block wires a client key and
 * a TelemetryClientBuilder into an Api named "ClientTelemetry.API", and the constructor binds that
 * Api with default settings. Each log call wraps its data in a TelemetryRemoteCall, which later
 * runs against the TelemetryClientImpl connection. The call is then handed to doBestEffortWrite,
 * and the returned Task completes when the remote call sets its result.
 */
package telemetry.client;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import com.google.android.gms.internal.base.zaf;

public final class TelemetryClient extends com.google.android.gms.common.api.GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
  public static final int defaultFlags;
  private static final com.google.android.gms.common.api.Api.ClientKey<TelemetryClientImpl> CLIENT_KEY;
  private static final com.google.android.gms.common.api.Api.AbstractClientBuilder<TelemetryClientImpl, TelemetryLoggingOptions> CLIENT_BUILDER;
  private static final com.google.android.gms.common.api.Api<TelemetryLoggingOptions> API;

  public TelemetryClient(Context context, TelemetryLoggingOptions options) {
    super(context, API, options, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
  }

  @Override
  public final Task<Void> log(TelemetryData telemetryData) {
    TaskApiCall.Builder builder = TaskApiCall.builder();
    builder.setFeatures(zaf.zaa);
    builder.setAutoResolveMissingFeatures(false);
    builder.run(new TelemetryRemoteCall(telemetryData));
    return doBestEffortWrite(builder.build());
  }

  static {
    defaultFlags = 0;
    // The key and builder are created before API because the Api constructor receives both. Moving
    // the API line above them would pass nulls.
    CLIENT_KEY = new com.google.android.gms.common.api.Api.ClientKey<TelemetryClientImpl>();
    CLIENT_BUILDER = new TelemetryClientBuilder();
    API = new com.google.android.gms.common.api.Api<TelemetryLoggingOptions>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
  }
}
