package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import common.ClientSettings;
import common.TelemetryOptions;

import features.TelemetryFeatures;

import connection.ConnectionCallbacks;
import connection.ConnectionFailedListener;

/**
 * Binder client for the IClientTelemetryService interface, using service id 270.
 */
public final class TelemetryClientImpl extends com.google.android.gms.common.internal.OooO0OO_2 {
  private final TelemetryOptions options;

  public TelemetryClientImpl(Context context, Looper looper, ClientSettings client, TelemetryOptions args, ConnectionCallbacks listener, ConnectionFailedListener errorByConnectionResult) {
    super(context, looper, 270, client, listener, errorByConnectionResult);
    this.options = args;
  }

  @Override
  public final int OooOO0o() {
    // Minimum version of the remote service this client asks for.
    return 203400000;
  }

  @Nullable
  @Override
  protected final IInterface OooOOOo(IBinder binder) {
    IInterface local = null;
    if (binder != null) {
      // Must match the descriptor returned by OooOoo0, or the local lookup misses.
      local = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
      local = local instanceof ClientTelemetryService ? (ClientTelemetryService) local : new ClientTelemetryService(binder);
    }
    return (ClientTelemetryService) local;
  }

  @Override
  public final Feature[] OooOOoo() {
    return TelemetryFeatures.FEATURES;
  }

  @Override
  protected final Bundle OooOo0o() {
    // Options travel to the service as this bundle, so a null options object throws here.
    return this.options.toBundle();
  }

  @NonNull
  @Override
  protected final String OooOoo() {
    // Intent action used to bind to the service.
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @NonNull
  @Override
  protected final String OooOoo0() {
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final boolean Oooo000() {
    return true;
  }
}
