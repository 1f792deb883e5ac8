/*
 * Turns session-level commands into calls on the session's remote cast client. Launch, join and
 * stop each first check, through CastSessionImpl.getRemoteClient, that a client exists and is
 * connected, and otherwise do nothing. When it is connected, a command builds a request with
 * OooOO0O_2's builder, tags it with a fixed number and hands it to CastClientImpl.execute. Launch
 * and join attach a callback to the returned result, while stop does not. A disconnect ends the
 * owning session with the given reason.
 */
package app.cast.framework;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.common.api.internal.OooOO0O_2;

import app.cast.CastApi2;
import app.cast.CastClientImpl;
import cast.JoinApplicationCall;

import cast.client.ConnectionlessCastClient;

import tasks.TaskResultSource;

import remote.RemoteInvocation;

final class CastSessionCommands extends SessionCommandHandler {
    final CastSessionImpl session;

    /**
     * The token only selects this constructor and is not kept.
     */
    CastSessionCommands(CastSessionImpl castSession, CastCommandsToken token) {
        this.session = castSession;
    }

    @Override
    public final void launchApplication(String str, LaunchOptions launchOptions) {
        // The getter is called again below. A command issued while disconnected is dropped without
        // error or callback.
        if (CastSessionImpl.getRemoteClient(session) != null && CastSessionImpl.getRemoteClient(session).isConnected()) {
            CastApi2 remoteClient = CastSessionImpl.getRemoteClient(session);
            OooOO0O_2.OooO00o_2 builder = OooOO0O_2.OooO00o();
            // This cast requires the remote client to be a CastClientImpl.
            CastClientImpl client = (CastClientImpl) remoteClient;
            client.execute(builder.OooO0O0((RemoteInvocation<ConnectionlessCastClient, TaskResultSource>) (castClient, taskSource) -> client.launchApplication(str, launchOptions, castClient, taskSource)).OooO0o0(8406).OooO00o()).addListener(new LaunchApplicationCallback(this));
        }
    }

    @Override
    public final void joinApplication(String str, String str2) {
        if (CastSessionImpl.getRemoteClient(session) != null && CastSessionImpl.getRemoteClient(session).isConnected()) {
            CastApi2 remoteClient = CastSessionImpl.getRemoteClient(session);
            OooOO0O_2.OooO00o_2 builder = OooOO0O_2.OooO00o();
            CastClientImpl client = (CastClientImpl) remoteClient;
            // Joining passes a JoinApplicationCall object instead of a lambda; its last
            // constructor argument is null.
            client.execute(builder.OooO0O0(new JoinApplicationCall(client, str, str2, null)).OooO0o0(8407).OooO00o()).addListener(new JoinApplicationCallback(this));
        }
    }

    @Override
    public final void stopApplication(String str) {
        if (CastSessionImpl.getRemoteClient(session) != null && CastSessionImpl.getRemoteClient(session).isConnected()) {
            CastApi2 remoteClient = CastSessionImpl.getRemoteClient(session);
            OooOO0O_2.OooO00o_2 builder = OooOO0O_2.OooO00o();
            CastClientImpl client = (CastClientImpl) remoteClient;
            // No listener is added, so the outcome of stopping is not reported back here.
            client.execute(builder.OooO0O0((RemoteInvocation<ConnectionlessCastClient, TaskResultSource>) (castClient, taskSource) -> client.stopApplication(str, castClient, taskSource)).OooO0o0(8409).OooO00o());
        }
    }

    @Override
    public final void onDisconnected(int i) {
        CastSessionImpl.endSession(session, i);
    }
}
