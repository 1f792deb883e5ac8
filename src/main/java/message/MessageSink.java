package message;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the app's messages, which travel on the EventBus; Registry stops a sink's subscription.
 */
public interface MessageSink {

    final class Registry {
        private Registry() {
        }

        public static void unregister(MessageSink sink) {
            if (EventBus.getDefault().isRegistered(sink)) {
                EventBus.getDefault().unregister(sink);
            }
        }
    }
}
