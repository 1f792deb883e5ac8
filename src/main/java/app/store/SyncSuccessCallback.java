/*
 * Subscriber for watch-record syncs that only logs when a response arrives.
 */
package app.store;

import app.log2.Logger;

import app.network.BaseSubscriber;

class SyncSuccessCallback extends BaseSubscriber {
    @Override
    public void onData(Object data) throws Throwable {
        Logger.log("reqSyncHistory success... ");
    }
}
