/*
 * Runs a Cast session for one device. Start and resume read the CastDevice from the bundle and
 * build a fresh remote client, with extras taken from the cast options, and connect it.
 * handleSessionResult then either sets up the media player and reports success, or reports a
 * disconnect code. endSession tears down the client, device, player and result. The listener set,
 * client and player are shared with helper callback classes through static accessors. Most public
 * methods must be called on the main thread.
 */
package app.cast.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.cast.framework.media.OooO_2;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.cast.OooOO0_2;
import com.google.android.gms.internal.cast.o0OO00O_2;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.state.SessionStateListener;

import app.cast.CastApi;
import app.cast.CastApi2;
import app.cast.CastClientImpl;

import app.util2.Preconditions;

import cast.client.ConnectionlessCastClient;
import cast.client.Logger;
import cast.client.RemoteMediaCallbacks;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;

import app.api.RemoteCall;

import org.checkerframework.dataflow.qual.Pure;

public class CastSession extends Session
{
    private static final Logger logger = new Logger("CastSession");
    /**
     * Supplies the always-follow-session flag that is sent as a connection extra and returned by
     * isCastSettingEnabled.
     */
    private final o0OO00O_2 sessionSettings;
    private final Context appContext;
    private final CastOptions castOptions;
    /**
     * Receives the session-started, session-ended and device-updated notifications.
     */
    private final SessionStateListener storage;
    private final Singleton connectionFactory;
    /**
     * A HashSet, so adding the same listener twice keeps a single entry and it is notified once.
     */
    private final Set listeners = new HashSet();
    @Nullable
    private final CastClientCallbacks castClient;
    /**
     * Replaced on every start or resume. The previous client is disconnected first.
     */
    @Nullable
    private CastApi2 remoteClient;
    @Nullable
    private CastDevice castDevice;
    @Nullable
    private CastApi.SessionResult sessionResult;
    /**
     * Exists only between a successful session result and endSession.
     */
    @Nullable
    private OooO_2 remoteMediaPlayer;

    public CastSession(Context context, String category, @Nullable String sessionId, CastOptions castoptions, o0OO00O_2 castsessionsettings, SessionStateListener sessionstatelistener)
    {
        super(context, category, sessionId);
        appContext = context.getApplicationContext();
        castOptions = castoptions;
        sessionSettings = castsessionsettings;
        storage = sessionstatelistener;
        connectionFactory = Singleton.INSTANCE;
        // May be null. handleSessionResult and onSessionConnectionChanged then skip all reporting.
        castClient = OooOO0_2.OooO0O0(context, castoptions, getWrappedObject(), new CastSessionCommands(this, null));
    }

    /**
     * These static accessors let package helper classes read and use this session's private state.
     */
    static OooO_2 getRemoteMediaPlayer(CastSession castsession)
    {
        return castsession.remoteMediaPlayer;
    }

    static CastApi2 getRemoteClient(CastSession castsession)
    {
        return castsession.remoteClient;
    }

    static CastClientCallbacks getCastClient(CastSession castsession)
    {
        return castsession.castClient;
    }

    static Set getListeners(CastSession castsession)
    {
        return castsession.listeners;
    }

    static Logger getLogger()
    {
        return logger;
    }

    /**
     * Storage is told first, then the client is disconnected and dropped, the device and result
     * are cleared, and the player is detached. A second call finds the fields already null and
     * only notifies storage again.
     */
    static void endSession(CastSession castsession, int i)
    {
        castsession.storage.onSessionEnded(i);
        if (castsession.remoteClient != null)
        {
            castsession.remoteClient.disconnect();
            castsession.remoteClient = null;
        }
        castsession.castDevice = null;
        if (castsession.remoteMediaPlayer != null)
        {
            // Undoes the o00Oo0(remoteClient) call made in handleSessionResult before the
            // reference is dropped.
            castsession.remoteMediaPlayer.o00Oo0(null);
            castsession.remoteMediaPlayer = null;
        }
        castsession.sessionResult = null;
    }

    /**
     * Picks one of three outcomes. If the task succeeded and the status passes OooOo, the player
     * is set up and success is reported. If a status is present but fails that check, its OooOo0
     * code goes to onDisconnected. If the task failed with an ApiException, its status code is
     * used; for example, code 7 gives onDisconnected(7). Any other case reports 2476.
     */
    static void handleSessionResult(CastSession castsession, String methodName, Task task)
    {
        // With no castClient to report to, the result is not even stored.
        if (castsession.castClient == null)
        {
            return;
        }
        try
        {
            if (task.isSuccessful())
            {
                CastApi.SessionResult result = (CastApi.SessionResult)task.getResult();
                // Stored before it is checked, so a failing result also replaces sessionResult.
                castsession.sessionResult = result;
                if (result.getStatus() != null && result.getStatus().OooOo())
                {
                    logger.logDebug("%s() -> success result", new Object[] {
                        methodName
                    });
                    // The player is created, attached to the current remoteClient, and has ooOO
                    // called before storage and castClient learn that the session started.
                    castsession.remoteMediaPlayer = new OooO_2(new RemoteMediaCallbacks(null));
                    castsession.remoteMediaPlayer.o00Oo0(castsession.remoteClient);
                    castsession.remoteMediaPlayer.ooOO();
                    castsession.storage.onSessionStarted(castsession.remoteMediaPlayer, castsession.getCastDevice());
                    // Application metadata and session id must be non-null. The status and the
                    // was-launched flag are passed through as they are.
                    castsession.castClient.onApplicationConnected(Preconditions.checkNotNull(result.getApplicationMetadata()), result.getApplicationStatus(), Preconditions.checkNotNull(result.getSessionId()), result.getWasLaunched());
                    return;
                }
                if (result.getStatus() != null)
                {
                    logger.logDebug("%s() -> failure result", new Object[] {
                        methodName
                    });
                    castsession.castClient.onDisconnected(result.getStatus().OooOo0());
                    return;
                }
            } else
            {
                Exception exception = task.getException();
                if (exception instanceof ApiException)
                {
                    castsession.castClient.onDisconnected(((ApiException)exception).getStatusCode());
                    return;
                }
            }
            // Reached when a successful task has a null status, or when a failed task's exception
            // is not an ApiException.
            castsession.castClient.onDisconnected(2476);
        }
        catch (RemoteException remoteexception)
        {
            logger.logDebugThrowable(remoteexception, "Unable to call %s on %s.", new Object[] {
                "methods", CastClientCallbacks.class.getSimpleName()
            });
        }
    }

    /**
     * Without a device in the bundle, it reports failure code 2153 when resuming or 2151 when
     * starting, and goes no further. Otherwise it drops any old client and connects a new one. The
     * outcome arrives later through ConnectionCallbacks and SessionEventForwarder.
     */
    private final void connectToPlayServices(@Nullable Bundle bundle)
    {
        castDevice = CastDevice.getFromBundle(bundle);
        if (castDevice == null)
        {
            if (isResuming())
            {
                notifyFailedToResumeSession(2153);
                return;
            } else
            {
                notifyFailedToStartSession(2151);
                return;
            }
        }
        // Disconnecting the old client first means a restart never leaves two clients connected
        // for this session.
        if (remoteClient != null)
        {
            remoteClient.disconnect();
            remoteClient = null;
        }
        logger.logDebug("Acquiring a connection to Google Play Services for %s", new Object[] {
            castDevice
        });
        CastDevice device = Preconditions.checkNotNull(castDevice);
        Bundle extras = new Bundle();
        CastMediaOptions mediaOptions;
        // With no cast options there are no media options, so both notification extras below
        // become false.
        if (castOptions == null)
        {
            mediaOptions = null;
        } else
        {
            mediaOptions = castOptions.OooOOOO();
        }
        // The notification extra is true only when the media options carry notification options.
        // The remote-control extra also needs media options to exist.
        NotificationOptions notificationOptions = mediaOptions == null ? null : mediaOptions.OooOo0o();
        boolean remoteControlEnabled = mediaOptions != null && mediaOptions.OooOo();
        extras.putBoolean("com.google.android.gms.cast.EXTRA_CAST_FRAMEWORK_NOTIFICATION_ENABLED", notificationOptions != null);
        extras.putBoolean("com.google.android.gms.cast.EXTRA_CAST_REMOTE_CONTROL_NOTIFICATION_ENABLED", remoteControlEnabled);
        extras.putBoolean("com.google.android.gms.cast.EXTRA_CAST_ALWAYS_FOLLOW_SESSION_ENABLED", sessionSettings.o0000());
        CastApi.CastOptions.Builder builder = new CastApi.CastOptions.Builder(device, new SessionEventForwarder(this, null));
        builder.setExtras(extras);
        CastApi.CastOptions options = builder.build();
        CastApi2 client = CastApi.createClient(appContext, options);
        // remoteClient is assigned before connect because handleSessionResult attaches the player
        // to this field once the result comes back.
        client.setConnectionCallbacks(new ConnectionCallbacks(this, null));
        remoteClient = client;
        client.connect();
    }

    @Override
    protected void onRestore(@Nullable Bundle bundle)
    {
        // Only records the device; no connection is made on restore.
        castDevice = CastDevice.getFromBundle(bundle);
    }

    @Override
    protected void onSessionConnectionChanged(boolean flag)
    {
        // The flag and 0 are forwarded and the session is ended with 0 only when castClient
        // exists. A RemoteException is logged and the session is still ended.
        if (castClient != null)
        {
            try
            {
                castClient.onApplicationStatusChanged(flag, 0);
            }
            catch (RemoteException remoteexception)
            {
                logger.logDebugThrowable(remoteexception, "Unable to call %s on %s.", new Object[] {
                    "disconnectFromDevice", CastClientCallbacks.class.getSimpleName()
                });
            }
            notifySessionEnded(0);
        }
    }

    @Override
    public long getCurrentPosition()
    {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // Returns 0 without a player. Otherwise it subtracts OooO0oO from OooOOOo; for example,
        // 5000 and 1200 give 3800.
        if (remoteMediaPlayer == null)
        {
            return 0L;
        } else
        {
            return remoteMediaPlayer.OooOOOo() - remoteMediaPlayer.OooO0oO();
        }
    }

    @Override
    protected void onStarted(@Nullable Bundle bundle)
    {
        // Only records the device; connecting is left to onStart and onResume.
        castDevice = CastDevice.getFromBundle(bundle);
    }

    @Override
    protected void onStart(@Nullable Bundle bundle)
    {
        // Start and resume share the connection path; isResuming decides which failure code is
        // reported.
        connectToPlayServices(bundle);
    }

    @Override
    protected void onResume(@Nullable Bundle bundle)
    {
        connectToPlayServices(bundle);
    }

    @Override
    protected final void onEnded(@Nullable Bundle bundle)
    {
        // A device equal to the current one changes nothing. Otherwise the device is always
        // replaced. Listeners are notified only when the new device's OooOo0 is non-empty and the
        // old device was null or had a different value.
        CastDevice device = CastDevice.getFromBundle(bundle);
        if (device != null && !device.equals(castDevice))
        {
            boolean flag;
            if (!TextUtils.isEmpty(device.OooOo0()))
            {
                flag = castDevice == null || !TextUtils.equals(castDevice.OooOo0(), device.OooOo0());
            } else
            {
                flag = false;
            }
            castDevice = device;
            logger.logDebug("update to device (%s) with name %s", new Object[] {
                device, flag ? "changed" : "unchanged"
            });
            if (flag)
            {
                CastDevice currentDevice = castDevice;
                if (currentDevice != null)
                {
                    if (storage != null)
                    {
                        storage.onDeviceUpdated(currentDevice);
                    }
                    // Iterating over a copy lets a listener add or remove listeners during its
                    // callback without a ConcurrentModificationException.
                    Iterator iterator = (new HashSet(listeners)).iterator();
                    while (iterator.hasNext()) 
                    {
                        ((CastApi.CastListener)iterator.next()).onDeviceNameChanged();
                    }
                }
            }
        }
    }

    public void addCastListener(@NonNull CastApi.CastListener castlistener)
    {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // A null listener is ignored instead of being stored.
        if (castlistener != null)
        {
            listeners.add(castlistener);
        }
    }

    @Nullable
    public OooO_2 getRemoteMediaClient()
    {
        Preconditions.checkMainThread("Must be called from the main thread.");
        return remoteMediaPlayer;
    }

    @Pure
    @Nullable
    public CastDevice getCastDevice()
    {
        Preconditions.checkMainThread("Must be called from the main thread.");
        return castDevice;
    }

    public boolean isConnected()
        throws IllegalStateException
    {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // True only if the client exists and is connected.
        return remoteClient != null && remoteClient.isConnected();
    }

    public void setMute(boolean flag)
        throws IOException, IllegalStateException
    {
        Preconditions.checkMainThread("Must be called from the main thread.");
        // Reading the field once means the null check, connection check and call all use the same
        // client.
        CastApi2 castapi2 = remoteClient;
        if (castapi2 != null && castapi2.isConnected())
        {
            com.google.android.gms.common.api.internal.OooOO0O_2.OooO00o_2 builder = com.google.android.gms.common.api.internal.OooOO0O_2.OooO00o();
            // The remote client must be a CastClientImpl for this cast to succeed. The mute call
            // is wrapped as a RemoteCall lambda, tagged 8412 and submitted through OooOOOo.
            // Nothing happens when there is no connected client.
            CastClientImpl castclientimpl = (CastClientImpl)castapi2;
            castclientimpl.OooOOOo(builder.OooO0O0((RemoteCall<ConnectionlessCastClient, TaskCompletionSource>) (client, task) -> castclientimpl.applyMute(flag,
                    client, task)).OooO0o0(8412).OooO00o());
        }
    }

    public void removeCastListener(@NonNull CastApi.CastListener castlistener)
    {
        Preconditions.checkMainThread("Must be called from the main thread.");
        if (castlistener != null)
        {
            listeners.remove(castlistener);
        }
    }

    public final boolean isCastSettingEnabled()
    {
        // Returns the same flag that connectToPlayServices sends as the always-follow-session
        // extra.
        return sessionSettings.o0000();
    }
}
