/*
 * Binds through GmsClient to the Cast device controller, sending the device, the flags, any
 * extras, a fresh ClientListener and the last application and session ids in each service request.
 * The listener feeds status back through the static accessors and handlers below, which keep a
 * local copy of application and device state and tell the CastListener about changes. Pending
 * launch, stop and per-request result holders are completed as the matching callbacks arrive, each
 * at most once. Message callbacks and pending request results are locked on their own maps; the
 * launch and stop holders are locked on two static locks.
 */
package cast.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzab;
import com.google.android.gms.cast.zzav;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.common.internal.GmsClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.google.android.gms.common.api.internal.BaseImplementation;
import app.cast.CastApi;
import com.google.android.gms.common.internal.ClientSettings;
import app.util2.Preconditions;

public final class CastClientImpl extends GmsClient {

    private static final Logger sLogger = new Logger("CastClientImpl");
    /**
     * These locks are static, so they are shared by every instance, and they guard
     * pendingLaunchResult and pendingStopResult across the binder callbacks and completion calls.
     */
    private static final Object sLaunchLock = new Object();
    private static final Object sStopLock = new Object();
    private final CastDevice castDevice;
    private final CastApi.CastListener castListener;
    private ClientListener serviceListener;
    /**
     * Completed with success and metadata by ClientListener.onApplicationConnected, or with only a
     * status by completePendingLaunch, and then nulled so it can be completed only once.
     */
    private BaseImplementation.ResultHolder pendingLaunchResult;
    private String applicationStatus;
    /**
     * Set after a successful post-init so that the next status update notifies the listener even
     * if nothing changed; cleared after that update is handled.
     */
    private boolean firstApplicationStatusUpdate;
    private boolean muted;
    private boolean firstDeviceStatusUpdate;
    private ApplicationMetadata applicationMetadata;
    private String lastApplicationId;
    private String lastSessionId;
    /**
     * One-shot connection hint: getConnectionHint hands it out once and then clears it.
     */
    private Bundle pendingBundle;
    private BaseImplementation.ResultHolder pendingStopResult;
    private final Bundle extras;
    private final Map messageReceivedCallbacks;
    private final AtomicLong requestIdGenerator;
    private boolean postInitSucceeded;
    /**
     * Reset to -1 so that any reported value other than -1 counts as a change.
     */
    private int activeInput;
    private int standbyState;
    private double volumeLevel;
    private zzav deviceState;
    private final long castFlags;
    /**
     * Result holders keyed by Long request id; reads and writes synchronize on the map itself.
     */
    private final Map pendingResults;

    public CastClientImpl(Context context, Looper looper, ClientSettings clientSettings, CastDevice device, long castFlags, CastApi.CastListener castListener, Bundle extras, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 10, clientSettings, connectionCallbacks, connectionFailedListener);
        this.castDevice = device;
        this.castListener = castListener;
        this.castFlags = castFlags;
        this.extras = extras;
        this.messageReceivedCallbacks = new HashMap();
        this.requestIdGenerator = new AtomicLong(0L);
        this.pendingResults = new HashMap();
        // Runs the state reset before any listener can deliver status; the discarded
        // getVolumeIncrement call still checks that the device is not null when the object is
        // built.
        this.resetFields();
        this.getVolumeIncrement();
    }

    @Override
    public final int getMinApkVersion() {
        return 12800000;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        CastDeviceControllerProxy controller;
        if (binder == null) {
            controller = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.cast.internal.ICastDeviceController");
            controller = iInterface instanceof CastDeviceControllerProxy
                    ? (CastDeviceControllerProxy) iInterface
                    : new CastDeviceControllerProxy(binder);
        }
        return controller;
    }

    @Override
    public final Bundle getConnectionHint() {
        Bundle bundle;
        if (this.pendingBundle != null) {
            bundle = this.pendingBundle;
            this.pendingBundle = null;
            return bundle;
        }
        return super.getConnectionHint();
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        Bundle bundle = new Bundle();
        sLogger.logDebug("getRemoteService(): mLastApplicationId=%s, mLastSessionId=%s", this.lastApplicationId, this.lastSessionId);
        this.castDevice.putInBundle(bundle);
        bundle.putLong("com.google.android.gms.cast.EXTRA_CAST_FLAGS", this.castFlags);
        if (this.extras != null) {
            bundle.putAll(this.extras);
        }
        // Each service request replaces the listener, and disconnect later detaches this one.
        this.serviceListener = new ClientListener(this);
        bundle.putParcelable("listener", new BinderWrapper(this.serviceListener));
        if (this.lastApplicationId != null) {
            bundle.putString("last_application_id", this.lastApplicationId);
            if (this.lastSessionId != null) {
                bundle.putString("last_session_id", this.lastSessionId);
            }
        }
        return bundle;
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.cast.service.BIND_CAST_DEVICE_CONTROLLER_SERVICE";
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.cast.internal.ICastDeviceController";
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        super.onConnectionFailed(result);
        this.removeMessageCallbacks();
    }

    @Override
    protected final void onPostInitHandler(int statusCode, IBinder binder, Bundle bundle, int serviceId) {
        sLogger.logDebug("in onPostInitHandler; statusCode=%d", statusCode);
        if (statusCode == 0 || statusCode == 2300) {
            this.postInitSucceeded = true;
            this.firstApplicationStatusUpdate = true;
            this.firstDeviceStatusUpdate = true;
        } else {
            this.postInitSucceeded = false;
        }
        if (statusCode == 2300) {
            statusCode = 0;
            this.pendingBundle = new Bundle();
            this.pendingBundle.putBoolean("com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING", true);
        }
        super.onPostInitHandler(statusCode, binder, bundle, serviceId);
    }

    @Override
    public final void disconnect() {
        sLogger.logDebug("disconnect(); ServiceListener=%s, isConnected=%b", this.serviceListener, this.isConnected());
        ClientListener listener = this.serviceListener;
        this.serviceListener = null;
        if (listener == null || listener.detach() == null) {
            sLogger.logDebug("already disposed, so short-circuiting");
            return;
        }
        this.removeMessageCallbacks();
        try {
            ((CastDeviceControllerProxy) this.getService()).disconnect();
        } catch (RemoteException | IllegalStateException e) {
            sLogger.logDebugThrowable(e, "Error while disconnecting the controller interface");
        } finally {
            super.disconnect();
        }
    }

    private final void removeMessageCallbacks() {
        sLogger.logDebug("removing all MessageReceivedCallbacks");
        synchronized (this.messageReceivedCallbacks) {
            this.messageReceivedCallbacks.clear();
        }
    }

    /**
     * Removing the holder under the map lock delivers each id's result at most once. An unknown or
     * already-completed id is ignored, and setResult runs outside the lock.
     */
    private final void invokeRequestCallback(long requestId, int statusCode) {
        BaseImplementation.ResultHolder result = null;
        Map map = this.pendingResults;
        synchronized (map) {
            Long idKey = requestId;
            result = (BaseImplementation.ResultHolder) this.pendingResults.remove(idKey);
        }
        if (result != null) {
            result.setResult(new Status(statusCode));
        }
    }

    /**
     * Failure path of a launch: the result has no metadata, status string or session id, and its
     * last flag is false.
     */
    public final void completePendingLaunch(int statusCode) {
        synchronized (sLaunchLock) {
            if (this.pendingLaunchResult != null) {
                this.pendingLaunchResult.setResult(new CastStatusResult(new Status(statusCode), null, null, null, false));
                this.pendingLaunchResult = null;
            }
            return;
        }
    }

    private final void completePendingStop(int statusCode) {
        synchronized (sStopLock) {
            if (this.pendingStopResult != null) {
                this.pendingStopResult.setResult(new Status(statusCode));
                this.pendingStopResult = null;
            }
            return;
        }
    }

    /**
     * Puts the mirrored device and application state back to "unknown". lastApplicationId and
     * lastSessionId are left alone, so a later service request still carries them.
     */
    private final void resetFields() {
        this.postInitSucceeded = false;
        this.activeInput = -1;
        this.standbyState = -1;
        this.applicationMetadata = null;
        this.applicationStatus = null;
        this.volumeLevel = 0.0;
        this.getVolumeIncrement();
        this.muted = false;
        this.deviceState = null;
    }

    /**
     * Example: a device with capability 2048 gets 0.02. Otherwise a device that lacks 4, or has 1,
     * or whose OooOo() is "Chromecast Audio" gets 0.05. A device with 4 but not 1 and any other
     * OooOo() gets 0.02.
     */
    final double getVolumeIncrement() {
        Preconditions.checkNotNull(castDevice, "device should not be null");
        if (castDevice.hasCapability(2048)) {
            return 0.02;
        }
        if (!castDevice.hasCapability(4)
                || castDevice.hasCapability(1)
                || "Chromecast Audio".equals(castDevice.OooOo())) {
            return 0.05;
        }
        return 0.02;
    }

    /**
     * The static accessors below let ClientListener and the posted runnables read and write this
     * client's private state.
     */
    static Logger getLogger() {
        return sLogger;
    }

    static Map getMessageReceivedCallbacks(CastClientImpl client) {
        return client.messageReceivedCallbacks;
    }

    static Object getLaunchLock() {
        return sLaunchLock;
    }

    static void setApplicationMetadata(CastClientImpl client, ApplicationMetadata metadata) {
        client.applicationMetadata = metadata;
    }

    static void setApplicationStatus(CastClientImpl client, String status) {
        client.applicationStatus = status;
    }

    static void setLastApplicationId(CastClientImpl client, String appId) {
        client.lastApplicationId = appId;
    }

    static void setLastSessionId(CastClientImpl client, String sessionId) {
        client.lastSessionId = sessionId;
    }

    static void completeRequest(CastClientImpl client, long requestId, int statusCode) {
        client.invokeRequestCallback(requestId, statusCode);
    }

    static void completePendingStopStatus(CastClientImpl client, int statusCode) {
        client.completePendingStop(statusCode);
    }

    static void resetState(CastClientImpl client) {
        client.resetFields();
    }

    static BaseImplementation.ResultHolder getPendingLaunchResult(CastClientImpl client) {
        return client.pendingLaunchResult;
    }

    /**
     * ClientListener calls this while it holds the launch lock, right after it completes the
     * holder.
     */
    static void clearPendingLaunch(CastClientImpl client, BaseImplementation.ResultHolder result) {
        client.pendingLaunchResult = null;
    }

    static CastDevice getCastDevice(CastClientImpl client) {
        return client.castDevice;
    }

    static CastApi.CastListener getCastListener(CastClientImpl client) {
        return client.castListener;
    }

    /**
     * Runs on the handler's looper. The listener is notified when the status string differs from
     * the stored one, or when this is the first update after post-init. Example: a first update
     * whose status equals the stored status still notifies, and after that the flag is false.
     */
    static void handleApplicationStatus(CastClientImpl client, zza statusResult) {
        String applicationStatus = statusResult.OooOOOO();
        boolean changed = false;
        if (!CastHelpers.areEqual(applicationStatus, client.applicationStatus)) {
            client.applicationStatus = applicationStatus;
            changed = true;
        }
        sLogger.logDebug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", changed, client.firstApplicationStatusUpdate);
        if (client.castListener != null && (changed || client.firstApplicationStatusUpdate)) {
            client.castListener.onApplicationStatusChanged();
        }
        client.firstApplicationStatusUpdate = false;
    }

    /**
     * Each part of the device status is compared and stored separately. Volume and mute share one
     * onVolumeChanged call, and active input and standby state each get their own callback.
     * deviceState is stored without any callback. Clearing the first-update flag at the end lets
     * every callback fire on the first update after post-init.
     */
    static void handleDeviceStatus(CastClientImpl client, zzab deviceStatusResult) {
        ApplicationMetadata appMetadata = deviceStatusResult.OooOo0o();
        if (!CastHelpers.areEqual(appMetadata, client.applicationMetadata)) {
            client.applicationMetadata = appMetadata;
            client.castListener.onApplicationMetadataChanged(client.applicationMetadata);
        }
        double volume = deviceStatusResult.OooOOOo();
        boolean changed = false;
        // A NaN volume is ignored. Example: stored 0.5 and reported 0.50000005 differ by 5e-8,
        // which is not above 1e-7, so that is no change.
        if (!Double.isNaN(volume) && Math.abs(volume - client.volumeLevel) > 1.0E-7) {
            client.volumeLevel = volume;
            changed = true;
        }
        boolean muted = deviceStatusResult.OooOoO0();
        if (muted != client.muted) {
            client.muted = muted;
            changed = true;
        }
        // read but not used further
        Double.isNaN(deviceStatusResult.OooOOOO());
        sLogger.logDebug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", changed, client.firstDeviceStatusUpdate);
        if (client.castListener != null && (changed || client.firstDeviceStatusUpdate)) {
            client.castListener.onVolumeChanged();
        }
        int activeInput = deviceStatusResult.OooOo0();
        boolean hasActiveInputChanged = false;
        if (activeInput != client.activeInput) {
            client.activeInput = activeInput;
            hasActiveInputChanged = true;
        }
        sLogger.logDebug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", hasActiveInputChanged, client.firstDeviceStatusUpdate);
        if (client.castListener != null && (hasActiveInputChanged || client.firstDeviceStatusUpdate)) {
            client.castListener.onActiveInputChanged(client.activeInput);
        }
        boolean hasStandbyStateChanged = true;
        int standbyState = deviceStatusResult.OooOo0O();
        if (standbyState != client.standbyState) {
            client.standbyState = standbyState;
        } else {
            hasStandbyStateChanged = false;
        }
        sLogger.logDebug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", hasStandbyStateChanged, client.firstDeviceStatusUpdate);
        if (client.castListener != null && (hasStandbyStateChanged || client.firstDeviceStatusUpdate)) {
            client.castListener.onStandbyStateChanged(client.standbyState);
        }
        if (!CastHelpers.areEqual(client.deviceState, deviceStatusResult.OooOo())) {
            client.deviceState = deviceStatusResult.OooOo();
        }
        client.firstDeviceStatusUpdate = false;
    }

}
