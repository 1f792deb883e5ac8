/*
 * Supplies a no-op body for each CIMEventListener callback, so an anonymous subclass overrides
 * only the events it handles and inherits the rest.
 */
package app.room;

import android.net.NetworkInfo;

import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;

// Empty listener so subclasses only override the callbacks they need
public class CIMEventAdapter implements CIMEventListener {

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onConnectFinished(boolean hasAutoBind) {

    }

    @Override
    public int getEventDispatchOrder() {
        // Returns 0 as the dispatch order; a subclass that needs another position among registered
        // listeners must override this.
        return 0;
    }

    @Override
    public void onNetworkChanged(NetworkInfo info) {

    }

    @Override
    public void onSendFinished(SentBody sendBody) {

    }

    @Override
    public void onReplyReceived(ReplyBody sendBody) {

    }

    @Override
    public void onMessageReceived(Message message) {

    }

    @Override
    public void onConnectionClosed() {

    }
}
