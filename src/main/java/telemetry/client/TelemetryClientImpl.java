/*
 * Defines the GmsClient connection to the client telemetry service. It names the start action and
 * service descriptor used to bind, reports a minimum APK version and the features in zaf.zab, and
 * turns the bound IBinder into the ClientTelemetryService that TelemetryRemoteCall invokes. The
 * options stored at construction supply the extra arguments of each service request.
 */
package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import com.google.android.gms.internal.base.zaf;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

public final class TelemetryClientImpl extends com.google.android.gms.common.internal.GmsClient {
  private final TelemetryLoggingOptions options;

  public TelemetryClientImpl(Context context, Looper looper, ClientSettings client, TelemetryLoggingOptions args, ConnectionCallbacks listener, OnConnectionFailedListener errorByConnectionResult) {
    super(context, looper, 270, client, listener, errorByConnectionResult);
    this.options = args;
  }

  @Override
  public final int getMinApkVersion() {
    return 203400000;
  }

  @Nullable
  @Override
  protected final IInterface createServiceInterface(IBinder binder) {
    IInterface local = null;
    // A null binder yields null. Otherwise, a local interface for the descriptor is reused if it
    // is already a ClientTelemetryService. Any other result, including none, gets the binder
    // wrapped in a new ClientTelemetryService.
    if (binder != null) {
      local = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
      local = local instanceof ClientTelemetryService ? (ClientTelemetryService) local : new ClientTelemetryService(binder);
    }
    return (ClientTelemetryService) local;
  }

  @Override
  public final Feature[] getApiFeatures() {
    return zaf.zab;
  }

  @Override
  protected final Bundle getGetServiceRequestExtraArgs() {
    return this.options.zaa();
  }

  @NonNull
  @Override
  protected final String getStartServiceAction() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @NonNull
  @Override
  protected final String getServiceDescriptor() {
    // Must match the descriptor queried in createServiceInterface, or the local lookup will not
    // find an in-process interface.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final boolean getUseDynamicLookup() {
    return true;
  }
}
