/*
 * Turns device controller callbacks into calls on a CastClientImpl. Some events are handled right
 * away on the calling thread through CastClientImpl's static helpers. Others are wrapped in
 * Runnable tasks and posted to the client's handler, so the listener work runs there. Each task
 * receives this callback and reaches the client through its client field.
 */
package app.cast;

import androidx.annotation.VisibleForTesting;

import cast.client.CastDeviceControllerListenerStub;
import cast.client.CastStatusResult;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzab;
import com.google.android.gms.common.api.Status;

/**
 * Receives device controller callbacks and notifies the client.
 */
@VisibleForTesting
final class CastClientCallback extends CastDeviceControllerListenerStub {

  /**
   * The client that every callback forwards to; the posted tasks reach it through this field
   * instead of holding their own reference.
   */
  final CastClientImpl client;

  CastClientCallback(CastClientImpl client) {
    this.client = client;
  }

  @Override
  public final void onSessionEnded(int statusCode) {
    CastClientImpl.getHandler(client).post(new SessionEndedTask(this, statusCode));
  }

  @Override
  public final void onApplicationStopped(int statusCode) {
    CastClientImpl.onApplicationStopped(client, statusCode);
  }

  @Override
  public final void onStatusChanged(int statusCode) {
    // Runs the same helper that onApplicationStopped uses, then queues a StatusTask only while a
    // cast listener is set, so nothing is posted when there is no listener to notify.
    CastClientImpl.onApplicationStopped(client, statusCode);

    if (CastClientImpl.getCastListener(client) != null) {
      CastClientImpl.getHandler(client).post(new StatusTask(this, statusCode));
    }
  }

  @Override
  public final void onVolumeChanged(int statusCode) {
    CastClientImpl.onApplicationStopped(client, statusCode);
  }

  @Override
  public final void onDisconnected(int statusCode) {
    // The disconnect work (state reset, listener notices and re-registration) runs later in
    // StatusNotifyTask on the handler thread, not on the thread that calls this.
    CastClientImpl.getHandler(client).post(new StatusNotifyTask(this, statusCode));
  }

  @Override
  public final void onTextMessage(String namespace, String message) {
    CastClientImpl.gmaLog().logDebug("Receive (type=text, ns=%s) %s", namespace, message);

    CastClientImpl.getHandler(client).post(new NamespaceMessageTask(this, namespace, message));
  }

  @Override
  public final void onBinaryMessage(String ns, byte[] data) {
    // Binary payloads are logged with their byte count and then dropped; no namespace callback is
    // ever invoked for them.
    CastClientImpl.gmaLog().logDebug("IGNORING: Receive (type=binary, ns=%s) <%d bytes>", ns, data.length);
  }

  @Override
  public final void onMessageSent(String namespace, long requestId) {
    // A plain send is treated as a success, so the request completes with status code 0;
    // onAppMessageSent passes the receiver's own code instead.
    CastClientImpl.onRequestCompleted(client, requestId, 0);
  }

  @Override
  public final void onAppMessageSent(String namespace, long requestId, int statusCode) {
    CastClientImpl.onRequestCompleted(client, requestId, statusCode);
  }

  @Override
  public final void onVolumeSet(String id, double loudness, boolean isAudible) {
    CastClientImpl.gmaLog().logDebug("Deprecated callback: \"onStatusReceived\"");
  }

  @Override
  public final void onError(int statusCode) {
    CastClientImpl.runFailPendingLaunch(client, statusCode);
  }

  @Override
  public final void onMediaStatusChanged(zza media) {
    CastClientImpl.getHandler(client).post(new ApplicationStatusTask(this, media));
  }

  @Override
  public final void onApplicationConnected(
      ApplicationMetadata applicationMetadata,
      String applicationStatus,
      String sessionId,
      boolean wasLaunched) {
    // Metadata and status are stored before the result is delivered, so code that reacts to the
    // connection already sees them; the result wraps a Status of 0.
    CastClientImpl.setApplicationMetadata(client, applicationMetadata);
    CastClientImpl.setApplicationStatus(client, applicationStatus);
    CastClientImpl.onApplicationConnected(
        client,
        new CastStatusResult(
            new Status(0), applicationMetadata, applicationStatus, sessionId, wasLaunched));
  }

  @Override
  public final void onApplicationLaunched(zzab launchInfo) {
    CastClientImpl.getHandler(client).post(new MessageReceivedTask(this, launchInfo));
  }

  @Override
  public final void onRequestFailed(int statusCode) {
    CastClientImpl.getHandler(client).post(new ErrorTask(this, statusCode));
  }
}
