/*
 * A Handler bound to a given Looper that forwards each non-null message to a listener held only
 * through a weak reference, so the handler does not keep the listener alive; once the listener is
 * collected, messages are silently dropped.
 */
package app.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    WeakReference<WeakHandler.MessageListener> listenerRef;

    public WeakHandler(Looper looper,WeakHandler.MessageListener messageListener) {
        super(looper);
        listenerRef = new WeakReference<MessageListener>(messageListener);
    }

    @Override
    public void handleMessage(Message msg) {
        WeakHandler.MessageListener listener = listenerRef.get();
        if (listener == null || msg == null) {
            return;
        }
        listener.onMessage(msg);
    }

    public interface MessageListener {
        void onMessage(Message msg);
    }
}
