/*
 * Wraps one ReplyBody from the imported SDK model in a public field.
 */
package app.event;

import com.farsunset.cim.sdk.android.model.ReplyBody;

public class ReplyEvent {
    public ReplyBody body;

    public ReplyEvent(ReplyBody body) {
        this.body = body;
    }
}
