// Stand-in for the Google Cast SDK's remote display service (play-services-cast, not served): the members the in-tree code calls, plain bodies.
package com.google.android.gms.cast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import cast.client.Logger;

/**
 * A Service with no binding: onBind answers null, the static helpers change nothing, the start
 * helper and the other boolean helper report false, and the weak reference helper returns one
 * holding null, whatever service is passed.
 */
public abstract class CastRemoteDisplayLocalService extends Service {
    private static final Logger LOG = new Logger("CastRemoteDisplayLocalService");
    private static final AtomicBoolean STARTING = new AtomicBoolean(false);

    public interface OooO00o_2 {
        void OooO0O0(Status status);
    }

    public static class OooO0O0_2 {
    }

    public static class OooO0OO_2 {
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    static Logger OooO0oo() { return LOG; }

    static AtomicBoolean OooOO0O() { return STARTING; }

    static WeakReference OooOO0(CastRemoteDisplayLocalService service) { return new WeakReference(null); }

    static void OooOOO0(CastRemoteDisplayLocalService service, Object value) { }

    static void OooOOOo(CastRemoteDisplayLocalService service, String message) { }

    static void OooOOo0(CastRemoteDisplayLocalService service, String message) { }

    static void OooOOoo(CastRemoteDisplayLocalService service, boolean value) { }

    static boolean OooOo0(CastRemoteDisplayLocalService service) { return false; }

    static boolean OooOo0O(CastRemoteDisplayLocalService service, String applicationId, CastDevice device, OooO0OO_2 options, OooO0O0_2 settings, Context context, ServiceConnection connection, OooO00o_2 callbacks) { return false; }
}
