package com.farsunset.cim.sdk.android;

import android.net.NetworkInfo;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

/**
 * STAND-IN for the CIM chat socket SDK's listener (com.farsunset.cim.sdk.android, not served by
 * any registry). Same callbacks as the SDK; CIMListenerManager calls them on the main thread.
 */
public interface CIMEventListener {

    void onMessageReceived(Message message);

    void onReplyReceived(ReplyBody replyBody);

    void onSendFinished(SentBody sentBody);

    void onNetworkChanged(NetworkInfo networkInfo);

    void onConnectFinished(boolean hasAutoBind);

    void onConnectionClosed();

    void onConnectFailed();

    /** Listeners with a higher order are called first. */
    int getEventDispatchOrder();
}
