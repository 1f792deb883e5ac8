package roomevents;

import com.farsunset.cim.sdk.android.model.SentBody;

/**
 * A chat message this user has just sent to the room (RoomSocketManager posts it once the body
 * is handed to the socket), so the chat panel shows it at once as the user's own row.
 */
public class ChatMessageEvent {

    private final SentBody body;

    public ChatMessageEvent(SentBody body) {
        this.body = body;
    }

    public SentBody getBody() {
        return body;
    }
}
