package app.chat;

import com.galvivo.plugin.chat.MessageException;

import chat.ChatMessage;

/**
 * Handles the join reply: a reply with the room's online count means joined and reaches the room
 * as an event; anything else is reported as a join failure.
 */
class JoinCallback extends ChatClient.PendingRequest {
    final ChatClient chatClient;

    JoinCallback(ChatClient chatClient) {
        chatClient.super();
        this.chatClient = chatClient;
    }

    @Override
    public void onResponse(ChatMessage data) {
        if (data != null && data.getExtra() != null) {
            CallbackRegistry.getInstance().notifyRoomEvent(data.getRId(), data);
            return;
        }
        // With null data notifySendFailure has no message, so no room is told.
        chatClient.notifySendFailure(data, new MessageException("加入失败"));
    }

    @Override
    public void onError(MessageException e) {
        chatClient.notifySendFailure(null, e);
    }
}
