/*
 * Chat UI: clear messages, expose the view, apply room settings and status.
 */
package chat;

import android.view.View;

public interface ChatView {
    void clearChat();

    View getChatView();

    void setConfig(RoomInfo roomInfo);

    void setStatus(int status);
}
