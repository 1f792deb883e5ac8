package app.chat;

import com.galvivo.plugin.chat.MessageException;

import chat.ChatMessage;

/**
 * Handles the join reply; every outcome is reported as a message error.
 */
class JoinCallback extends ChatClient.PendingRequest {
    final ChatClient chatClient;

    JoinCallback(ChatClient chatClient) {
        chatClient.super();
        this.chatClient = chatClient;
    }

    @Override
    public void onResponse(ChatMessage data) {
        if (data != null) {
            data.getExtra();
        }
        // A non-null response is reported as a join failure too; with null data notifySendFailure
        // dereferences it and throws.
        chatClient.notifySendFailure(data, new MessageException("加入失败"));
    }

    @Override
    public void onError(MessageException e) {
        chatClient.notifySendFailure(null, e);
    }
}
