/*
 * Wraps one Message from the imported SDK model in a public field.
 */
package app.event;

import com.farsunset.cim.sdk.android.model.Message;

public class MessageEvent {

    public Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }
}
