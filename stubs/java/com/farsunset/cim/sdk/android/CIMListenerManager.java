package com.farsunset.cim.sdk.android;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the CIM chat socket SDK's listener registry (not served by any registry). Holds the
 * registered listeners, ordered by getEventDispatchOrder (highest first), and hands each socket
 * event to all of them; CIMPushManager calls the notify methods on the main thread.
 */
public class CIMListenerManager {

    private static final List<CIMEventListener> LISTENERS = new ArrayList<>();

    private CIMListenerManager() {
    }

    public static synchronized void registerMessageListener(CIMEventListener listener) {
        if (listener == null || LISTENERS.contains(listener)) {
            return;
        }
        LISTENERS.add(listener);
        Collections.sort(LISTENERS, (a, b) -> Integer.compare(b.getEventDispatchOrder(), a.getEventDispatchOrder()));
    }

    public static synchronized void removeMessageListener(CIMEventListener listener) {
        LISTENERS.remove(listener);
    }

    public static synchronized void destroy() {
        LISTENERS.clear();
    }

    // A copy is walked, since listeners remove themselves from inside the callbacks.
    private static synchronized List<CIMEventListener> snapshot() {
        return new ArrayList<>(LISTENERS);
    }

    static void notifyOnMessageReceived(Message message) {
        for (CIMEventListener listener : snapshot()) {
            listener.onMessageReceived(message);
        }
    }

    static void notifyOnReplyReceived(ReplyBody body) {
        for (CIMEventListener listener : snapshot()) {
            listener.onReplyReceived(body);
        }
    }

    static void notifyOnSendFinished(SentBody body) {
        for (CIMEventListener listener : snapshot()) {
            listener.onSendFinished(body);
        }
    }

    static void notifyOnConnectFinished(boolean hasAutoBind) {
        for (CIMEventListener listener : snapshot()) {
            listener.onConnectFinished(hasAutoBind);
        }
    }

    static void notifyOnConnectFailed() {
        for (CIMEventListener listener : snapshot()) {
            listener.onConnectFailed();
        }
    }

    static void notifyOnConnectionClosed() {
        for (CIMEventListener listener : snapshot()) {
            listener.onConnectionClosed();
        }
    }
}
