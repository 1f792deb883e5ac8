/*
 * Implements a Cast device client on top of GoogleApi. Each public operation checks its inputs,
 * then wraps the remote step in a TaskApiCall sent through doWrite or the listener registration
 * methods; that step talks to the CastDeviceControllerProxy obtained from the
 * ConnectionlessCastClient. Static helpers let other classes push device and application status
 * back into this instance and complete waiting tasks. Launches and stops each keep one pending
 * TaskCompletionSource under their own lock, timed messages are tracked by request id in a map,
 * and an int connection state gates most operations, with 2 meaning connected.
 */
package app.cast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.internal.zza;
import com.google.android.gms.cast.internal.zzab;
import com.google.android.gms.cast.zzav;
import com.google.android.gms.cast.zzbu;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.cast.o00O0OO_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import cast.client.CastApiKeys;
import cast.client.CastDeviceControllerListener;
import cast.client.CastDeviceControllerProxy;
import cast.client.ConnectionlessCastClient;
import cast.client.CastHelpers;
import cast.client.NamespaceChecks;
import cast.client.Logger;

import com.google.android.gms.common.internal.ApiExceptionUtil;
import app.util2.Preconditions;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

@SuppressLint("UseSparseArrays")
public final class CastClientImpl extends GoogleApi implements CastApi2 {

    public static final int INITIAL_STATE = 0;
    private static final Logger LOGGER = new Logger("CastClient");
    private static final Api.AbstractClientBuilder CLIENT_BUILDER =
            new CastClientBuilder2();

    /**
     * Api descriptor handed to the GoogleApi constructor; it pairs CLIENT_BUILDER with the second
     * Cast API key.
     */
    private static final Api CAST_API = new Api<>(
            "Cast.API_CXLESS", CLIENT_BUILDER, CastApiKeys.API_KEY_2);


    /**
     * Listener passed to registerListener in both unregisterListener and stopApplication under the
     * same tag, so both resolve to the same listener key.
     */
    @VisibleForTesting
    final CastClientCallback listenerKey;

    private Handler handler;
    private final CastDevice castDevice;
    private final CastApi.CastListener castListener;
    private final List castListeners;
    @VisibleForTesting
    final Map pendingRequests;
    @VisibleForTesting
    @Nullable
    TaskCompletionSource pendingLaunch;
    @VisibleForTesting
    @Nullable
    TaskCompletionSource pendingStop;

    @Nullable
    private ApplicationMetadata applicationMetadata;

    @Nullable
    private String applicationStatus;

    /**
     * Starts at 1 and changes only through setApplicationConnectionState. isApplicationConnected
     * treats only 2 as connected, and ensureActiveConnection rejects only 1.
     */
    private int applicationConnectionState;
    private final Object launchLock;
    private final Object stopLock;

    private final AtomicLong requestIdCounter; // used to create unique request IDs
    @VisibleForTesting
    final Map messageReceivedCallbacks;
    /**
     * While true, the next status update notifies the listener even if nothing changed; each
     * update handler resets its flag to false afterwards.
     */
    private boolean firstApplicationStatusUpdate;
    private boolean firstDeviceStatusUpdate;

    private double volume;
    private boolean mute;

    private int activeInputState;
    private int standbyState;

    @Nullable
    private zzav deviceStatus;

    /**
     * Constructs a CastClient.
     *
     * @param context is the context for the API client.
     * @param castOptions are the options that the user has to provide to connect to the device.
     */
    CastClientImpl(Context context, CastApi.CastOptions castOptions) {
        super(context, CAST_API, castOptions, GoogleApi.Settings.DEFAULT_SETTINGS);

        this.listenerKey = new CastClientCallback(this);
        this.launchLock = new Object();
        this.stopLock = new Object();
        this.castListeners = Collections.synchronizedList(new ArrayList());

        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkNotNull(castOptions, "CastOptions cannot be null");

        this.castListener = castOptions.castListener;
        this.castDevice = castOptions.castDevice;
        this.pendingRequests = new HashMap<>();
        this.messageReceivedCallbacks = new HashMap<>();
        this.requestIdCounter = new AtomicLong(0L);
        // 1 is the starting state, so isApplicationConnected stays false until a state of 2 is
        // set.
        this.applicationConnectionState = 1;

        getDefaultVolume();
    }

    /**
     * Requires state 2, asks the device to launch, then parks the task as the pending launch so
     * that onApplicationConnected can complete it later.
     */
    public final void launchApplication(String str, LaunchOptions launchOptions, ConnectionlessCastClient castClient, TaskCompletionSource task) throws RemoteException {
        ensureConnected();
        ((CastDeviceControllerProxy) castClient.getService()).launchApp(str, launchOptions);
        setPendingLaunch(task);
    }

   @Override
    public boolean isMute() {
        ensureConnected();
        return mute;
    }


    /**
     * Follows the same order as launchApplication: connection check, then the remote send, then
     * the task becomes the pending launch, replacing any earlier one.
     */
    final void joinApplication(String str, String str2, zzbu zzbu, ConnectionlessCastClient castClient, TaskCompletionSource task) throws RemoteException {
        ensureConnected();
        CastDeviceControllerProxy castDeviceControllerProxy = (CastDeviceControllerProxy) castClient.getService();

        castDeviceControllerProxy.sendCustomMessage(str, str2, null);

        setPendingLaunch(task);
    }

    @Override
    public final Task stopApplication() {
        // Runs StopCall as a write under method key 8403. The task returned to the caller is this
        // write, not the unregister started below.
        Task task = doWrite(TaskApiCall.builder()
                .run(StopCall.instance)
                .setMethodKey(8403)
                .build());
        // Local callbacks are cleared right after the stop is scheduled, before the stop call has
        // finished; the listener key is then unregistered.
        clearMessageReceivedCallbacks();
        registerListenerKey(listenerKey);
        return task;
    }



    @Override
    public final Task sendMessage(String str, String str2) {
        NamespaceChecks.checkNamespace(str);
        if (TextUtils.isEmpty(str2)) {
            throw new IllegalArgumentException("The message payload cannot be null or empty");
        }
        // The limit is counted in chars: a 524288-char payload passes, while 524289 chars throws
        // before any task is created.
        if (str2.length() > 524288) {
            LOGGER.logWarn("Message send failed. Message exceeds maximum size");
            throw new IllegalArgumentException("Message exceeds maximum size524288");
        }
        return doWrite(TaskApiCall.builder()
                .run(new ChannelCall(this, null, str, str2)).setMethodKey(8405)
                .build());
    }

    @Override
    public final Task unregisterListener() {
        Task task;
        // Registers listenerKey under the shared tag. ReconnectCall runs on registration and
        // IsConnectedCall on unregistration, with the minimal connectionless feature set and
        // method key 8428.
        ListenerHolder holder = registerListener(this.listenerKey, "castDeviceControllerListenerKey");
        RegistrationMethods.Builder builder = RegistrationMethods.builder();
        ReconnectCall reconnectCall = new ReconnectCall(this);
        IsConnectedCall isConnectedCall = IsConnectedCall.instance;
        task = doRegisterEventListener(builder.withHolder(holder)
                .register(reconnectCall)
                .unregister(isConnectedCall)
                .setFeatures(CastFeatures.cxlessClientMinimal)
                .setMethodKey(8428)
                .build());

        return task;

    }

    /**
     * Forwards z together with the currently stored volume and mute. It completes the task with
     * null as soon as the call returns, without waiting for a device status update.
     */
    public final void setMuted(boolean z, ConnectionlessCastClient castClient, TaskCompletionSource task) throws RemoteException {
        CastDeviceControllerProxy castDeviceControllerProxy = (CastDeviceControllerProxy) castClient.getService();


        castDeviceControllerProxy.setVolume(z, this.volume, this.mute);
        task.setResult(null);
    }

    @Override
    public final Task removeMessageReceivedCallbacks(String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            throw new IllegalArgumentException("Channel namespace cannot be null or empty");
        }
        CastApi.MessageReceivedCallback callback;
        // The local removal happens now, even if the remote call later fails. The removed value
        // decides whether the device is told to leave.
        synchronized (messageReceivedCallbacks) {
            callback = (CastApi.MessageReceivedCallback) this.messageReceivedCallbacks.remove(namespace);
        }
        return doWrite(TaskApiCall.<ConnectionlessCastClient, Void>builder()
                .run((client, taskCompletionSource) -> {
                    // Checked when the call executes, not when removeMessageReceivedCallbacks is
                    // invoked.
                    ensureActiveConnection();
                    if (callback != null) {
                        ((CastDeviceControllerProxy) client.getService()).leaveApplication(namespace);
                    }
                    taskCompletionSource.setResult(null);
                })
                .setMethodKey(8414)
                .build());
    }

    @Override
    public final boolean isApplicationConnected() {
        // Only state 2 counts; state 0, 1 or any other value reads as not connected.
        return this.applicationConnectionState == 2;
    }

    public final void stopApplicationRequest(String str, ConnectionlessCastClient castClient, TaskCompletionSource task) throws RemoteException {
        ensureConnected();
        ((CastDeviceControllerProxy) castClient.getService()).joinChannel(str);
        // The remote call has already been made before this check. If a stop is already pending,
        // the new task fails with status 2001 and the earlier task stays in place.
        synchronized (this.stopLock) {
            if (this.pendingStop != null) {
                task.setException(toApiException(2001));
            } else {
                this.pendingStop = task;
            }
        }
    }

    final void sendRequest(String str, String str2, String str3, ConnectionlessCastClient castClient, TaskCompletionSource task) throws RemoteException {
        // The id is taken before the connection check, so a call that fails that check still
        // consumes an id. Ids start at 1 because the counter begins at 0.
        long incrementAndGet = this.requestIdCounter.incrementAndGet();
        ensureConnected();
        try {
            // The task is registered before sending, so a completion arriving through
            // onRequestCompleted can find it.
            synchronized (this.pendingRequests) {
                this.pendingRequests.put(incrementAndGet, task);
            }
            ((CastDeviceControllerProxy) castClient.getService()).sendTimedMessage(str2, str3, incrementAndGet);
        } catch (RemoteException e) {
            // On a remote failure the entry is dropped and the task fails with the
            // RemoteException; other exception types are not caught here.
            synchronized (this.pendingRequests) {
                this.pendingRequests.remove(Long.valueOf(incrementAndGet));
            }
            task.setException(e);
        }
    }

    /**
     * Lazily creates the handler on the instance's looper on the first call and returns that same
     * handler afterwards.
     */
    static Handler getHandler(CastClientImpl castClientImpl) {
        if (castClientImpl.handler == null) {
            castClientImpl.handler = new o00O0OO_2(castClientImpl.getLooper());
        }
        return castClientImpl.handler;
    }

    static CastDevice getCastDevice(CastClientImpl castClientImpl) {
        return castClientImpl.castDevice;
    }

    static Logger gmaLog() {
        return LOGGER;
    }

    static void runFailPendingLaunch(CastClientImpl castClientImpl, int i) {
        castClientImpl.failPendingLaunch(i);
    }

    /**
     * Removes the entry for requestId and completes it. Status 0 gives a null result and any other
     * code gives an ApiException with that code; unknown ids are ignored.
     */
    static void onRequestCompleted(CastClientImpl castClientImpl, long requestId, int statusCode) {
        TaskCompletionSource task;
        synchronized (castClientImpl.pendingRequests) {
            Map map = castClientImpl.pendingRequests;
            Long key = requestId;
            task = (TaskCompletionSource) map.get(key);
            castClientImpl.pendingRequests.remove(key);
        }
        if (task != null) {
            if (statusCode == 0) {
                task.setResult(null);
                return;
            }
            task.setException(toApiException(statusCode));
        }
    }

    /**
     * Completes the pending launch with the result if there is one, and always clears the slot.
     */
    static void onApplicationConnected(CastClientImpl castClientImpl, CastApi.ApplicationResult result) {
        synchronized (castClientImpl.launchLock) {
            TaskCompletionSource task = castClientImpl.pendingLaunch;
            if (task != null) {
                task.setResult(result);
            }
            castClientImpl.pendingLaunch = null;
        }
    }

    /**
     * With no pending stop the call is ignored. Otherwise status 0 yields Status(0), any other
     * code yields an ApiException, and the slot is cleared.
     */
    static void onApplicationStopped(CastClientImpl castClientImpl, int statusCode) {
        synchronized (castClientImpl.stopLock) {
            TaskCompletionSource task = castClientImpl.pendingStop;
            if (task == null) {
                return;
            }
            if (statusCode == 0) {
                task.setResult(new Status(0));
            } else {
                task.setException(toApiException(statusCode));
            }
            castClientImpl.pendingStop = null;
        }
    }

    static Task registerListenerFor(CastClientImpl castClientImpl, CastDeviceControllerListener castDeviceControllerListener) {
        return castClientImpl.registerListenerKey(castDeviceControllerListener);
    }

    static List getCastListeners(CastClientImpl castClientImpl) {
        return castClientImpl.castListeners;
    }

    static void runClearMessageCallbacks(CastClientImpl castClientImpl) {
        castClientImpl.clearMessageReceivedCallbacks();
    }

    static void setApplicationMetadata(CastClientImpl castClientImpl, ApplicationMetadata applicationMetadata) {
        castClientImpl.applicationMetadata = applicationMetadata;
    }

    static void setApplicationStatus(CastClientImpl castClientImpl, String str) {
        castClientImpl.applicationStatus = str;
    }

    /**
     * The boolean argument is not read: the flag is always set true, so the next application
     * status update notifies the listener.
     */
    static void setFirstApplicationStatusUpdate(CastClientImpl castClientImpl, boolean z) {
        castClientImpl.firstApplicationStatusUpdate = true;
    }

    /**
     * This one also ignores z, so the next device status update fires all three change callbacks.
     */
    static void setFirstDeviceStatusUpdate(CastClientImpl castClientImpl, boolean z) {
        castClientImpl.firstDeviceStatusUpdate = true;
    }

    private final void clearMessageReceivedCallbacks() {
        LOGGER.logDebug("removing all MessageReceivedCallbacks");
        synchronized (this.messageReceivedCallbacks) {
            this.messageReceivedCallbacks.clear();
        }
    }

    /**
     * Picks 0.02 when OooOoO(2048) holds. Otherwise it picks 0.05, unless OooOoO(4) holds without
     * OooOoO(1); in that case only one exact device-name match gets 0.05 and any other name gets
     * 0.02.
     */
    @RequiresNonNull("device")
    @VisibleForTesting
    final double getDefaultVolume() {
        if (castDevice.OooOoO(2048)) {
            return 0.020d;
        }
        if (castDevice.OooOoO(4) && !castDevice.OooOoO(1)) {
            return "Chromecast Audio".equals(castDevice.OooOo()) ? 0.050d : 0.020d;
        }
        return 0.050d;
    }

    /**
     * Sets input and standby to -1, so the next device status counts them as changed unless the
     * device also reports -1. Metadata, status, volume, mute and deviceStatus are cleared as well.
     */
    static void resetState(CastClientImpl castClientImpl) {
        castClientImpl.activeInputState = -1;
        castClientImpl.standbyState = -1;
        castClientImpl.applicationMetadata = null;
        castClientImpl.applicationStatus = null;
        castClientImpl.volume = 0.0d;
        castClientImpl.getDefaultVolume();
        castClientImpl.mute = false;
        castClientImpl.deviceStatus = null;
    }

    static void onDeviceStatusUpdated(CastClientImpl castClientImpl, zzab zzab) {
        boolean areEqual;
        boolean areEqual2;
        boolean standbyChanged;
        ApplicationMetadata metadata = zzab.OooOo0o();
        if (!CastHelpers.areEqual(metadata, castClientImpl.applicationMetadata)) {
            castClientImpl.applicationMetadata = metadata;
            castClientImpl.castListener.onApplicationMetadataChanged(castClientImpl.applicationMetadata);
        }
        double newVolume = zzab.OooOOOo();
        // NaN is ignored, and differences up to 1e-7 do not count. For example, a stored 0.5 with
        // a new 0.50000005 keeps 0.5 and reports no volume change.
        if (Double.isNaN(newVolume) || Math.abs(newVolume - castClientImpl.volume) <= 1.0E-7d) {
            areEqual = false;
        } else {
            castClientImpl.volume = newVolume;
            areEqual = true;
        }
        boolean newMute = zzab.OooOoO0();
        if (newMute != castClientImpl.mute) {
            castClientImpl.mute = newMute;
            areEqual = true;
        }
        LOGGER.logDebug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", Boolean.valueOf(areEqual), Boolean.valueOf(castClientImpl.firstDeviceStatusUpdate));
        // Notifies when castListener is set and either volume or mute changed, or when the
        // first-update flag is still set.
        if (!(castClientImpl.castListener == null || (!areEqual && !castClientImpl.firstDeviceStatusUpdate))) {
            castClientImpl.castListener.onVolumeChanged();
        }
        zzab.OooOOOO();
        int activeInput = zzab.OooOo0();
        if (activeInput != castClientImpl.activeInputState) {
            castClientImpl.activeInputState = activeInput;
            areEqual2 = true;
        } else {
            areEqual2 = false;
        }
        LOGGER.logDebug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", Boolean.valueOf(areEqual2), Boolean.valueOf(castClientImpl.firstDeviceStatusUpdate));
        if (!(castClientImpl.castListener == null || (!areEqual2 && !castClientImpl.firstDeviceStatusUpdate))) {
            castClientImpl.castListener.onActiveInputStateChanged(castClientImpl.activeInputState);
        }
        int standby = zzab.OooOo0O();
        if (standby != castClientImpl.standbyState) {
            castClientImpl.standbyState = standby;
            standbyChanged = true;
        } else {
            standbyChanged = false;
        }
        LOGGER.logDebug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", Boolean.valueOf(standbyChanged), Boolean.valueOf(castClientImpl.firstDeviceStatusUpdate));
        if (!(castClientImpl.castListener == null || (!standbyChanged && !castClientImpl.firstDeviceStatusUpdate))) {
            castClientImpl.castListener.onStandbyStateChanged(castClientImpl.standbyState);
        }
        // deviceStatus is only replaced; no listener is called for it.
        if (!CastHelpers.areEqual(castClientImpl.deviceStatus, zzab.OooOo())) {
            castClientImpl.deviceStatus = zzab.OooOo();
        }
        // Cleared last, so all three notifications above see the flag for this update.
        castClientImpl.firstDeviceStatusUpdate = false;
    }

    static void setApplicationConnectionState(CastClientImpl castClientImpl, int i) {
        castClientImpl.applicationConnectionState = i;
    }

    static void onApplicationStatusUpdated(CastClientImpl castClientImpl, zza zza) {
        boolean areEqual;
        String newStatus = zza.OooOOOO();
        if (CastHelpers.areEqual(newStatus, castClientImpl.applicationStatus)) {
            areEqual = false;
        } else {
            castClientImpl.applicationStatus = newStatus;
            areEqual = true;
        }
        LOGGER.logDebug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", Boolean.valueOf(areEqual), Boolean.valueOf(castClientImpl.firstApplicationStatusUpdate));
        // Notifies when the status string changed or the first-update flag is set. Clearing the
        // flag afterwards keeps later identical statuses silent.
        if (!(castClientImpl.castListener == null || (!areEqual && !castClientImpl.firstApplicationStatusUpdate))) {
            castClientImpl.castListener.onApplicationStatusChanged();
        }
        castClientImpl.firstApplicationStatusUpdate = false;
    }

    static CastApi.CastListener getCastListener(CastClientImpl castClientImpl) {
        return castClientImpl.castListener;
    }

    /**
     * Fails the pending launch, if there is one, with an ApiException carrying status i, and
     * always empties the slot.
     */
    private final void failPendingLaunch(int i) {
        synchronized (this.launchLock) {
            if (this.pendingLaunch != null) {
                this.pendingLaunch.setException(toApiException(i));
            }
            this.pendingLaunch = null;
        }
    }

    /**
     * A new launch replaces the old one, and the earlier task first fails with status 2477. Java
     * monitors are reentrant, so the nested lock taken in failPendingLaunch is granted to the same
     * thread.
     */
    private final void setPendingLaunch(TaskCompletionSource taskCompletionSource) {
        synchronized (this.launchLock) {
            if (this.pendingLaunch != null) {
                failPendingLaunch(2477);
            }
            this.pendingLaunch = taskCompletionSource;
        }
    }

    /**
     * Weaker than ensureConnected: it fails only for state 1, so state 0 passes.
     */
    private final void ensureActiveConnection() {
        Preconditions.checkState(this.applicationConnectionState != 1, "Not active connection");
    }

    /**
     * Requires exactly state 2. isMute also uses it, so reading mute fails while not connected.
     */
    private final void ensureConnected() {
        Preconditions.checkState(isApplicationConnected(), "Not connected to device");
    }

    private final Task registerListenerKey(CastDeviceControllerListener castDeviceControllerListener) {
        // Looks up the holder for the listener under the shared tag and asks to unregister by its
        // key with method key 8415; a null key fails the check.
        return doUnregisterEventListener(Preconditions.checkNotNull(registerListener(castDeviceControllerListener, "castDeviceControllerListenerKey").getListenerKey(), "Key must not be null"), 8415);
    }

    private static ApiException toApiException(int i) {
        return ApiExceptionUtil.fromStatus(new Status(i));
    }

    @Override
    public final Task setMessageReceivedCallbacks(String str, CastApi.MessageReceivedCallback messageReceivedCallback) {
        NamespaceChecks.checkNamespace(str);
        // A null callback leaves the map untouched, keeping any earlier callback for this
        // namespace, and skips the removeChannel step below.
        if (messageReceivedCallback != null) {
            synchronized (this.messageReceivedCallbacks) {
                this.messageReceivedCallbacks.put(str, messageReceivedCallback);
            }
        }
        // When the call executes, it requires a state other than 1, always sends leaveApplication
        // for the namespace, and sends removeChannel only when a callback was given.
        return doWrite(TaskApiCall.<ConnectionlessCastClient, Void>builder().run((client, taskCompletionSource) -> {
            ensureActiveConnection();
            ((CastDeviceControllerProxy) client.getService()).leaveApplication(str);
            if (messageReceivedCallback != null) {
                ((CastDeviceControllerProxy) client.getService()).removeChannel(str);
            }
            taskCompletionSource.setResult(null);
        }).setMethodKey(8413).build());
    }

    @Override
    public final void addCastListener(CastStatusCallback callback) {
        // Null callbacks are rejected before they reach the synchronized list.
        Preconditions.checkNotNull(callback);
        this.castListeners.add(callback);
    }
}
