/*
 * Handler that forwards messages to a weakly held listener, so pending messages do not keep the
 * listener alive; messages arriving after it is collected are dropped.
 */
package app.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (listenerRef.get() == null)
            return;

        listenerRef.get().handleMessage(msg);
    }

    public interface MessageListener {
        public void handleMessage(Message msg);
    }
}
