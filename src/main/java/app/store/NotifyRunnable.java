/*
 * Hands a finished response to a subscriber's onData, and is used to deliver remote history
 * results via MainHandler. A null subscriber is skipped, and any exception from onData is printed
 * instead of propagated.
 */
package app.store;

import app.network.ApiResponse;
import app.network.BaseSubscriber;

class NotifyRunnable implements Runnable {
    final RemoteRecordCallback owner;
    final BaseSubscriber subscriber;
    final ApiResponse response;

    NotifyRunnable(RemoteRecordCallback callback, BaseSubscriber subscriber, ApiResponse response) {
        this.owner = callback;
        this.subscriber = subscriber;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            if (subscriber != null) {
                subscriber.onData(this.response);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
