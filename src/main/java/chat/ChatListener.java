/*
 * Callbacks for a chat session: start, event, received and sent messages, a failed join, and
 * errors.
 */
package chat;

import com.galvivo.plugin.chat.MessageException;

public interface ChatListener {
    void onStart();

    void onMessageEvent(ChatMessage message);

    void onMessageReceived(ChatMessage message);

    void onMessageSent(ChatMessage message);

    void onJoinFailed(ChatMessage message, MessageException e);

    void onException(MessageException e);
}
