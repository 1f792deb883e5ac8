package app.chat;

import com.galvivo.plugin.provider.IUserProvider;

import app.di.PluginManager;
import app.user.UserProfile;

import chat.ChatMessage;

import json.JsonHelper;

/**
 * Builds outgoing messages for the logged-in user read from the user provider.
 */
public class MessageFactory {
    private IUserProvider userProvider;
    private UserProfile userInfo;

    public MessageFactory() {
        userProvider = (IUserProvider) PluginManager.getInstance().findPlugin(IUserProvider.class);
        // Throws if no user provider plugin exists, since it is dereferenced here.
        userInfo = JsonHelper.getInstance().fromJson(userProvider.getUserInfoJson(), UserProfile.class);
    }

    public void fillSender(ChatMessage data) {
        data.setUser(createBaseMessage().getUser());
    }

    public ChatMessage buildTextMessage(int roomId, String text) {
        ChatMessage message = createBaseMessage();
        message.setCode(2);
        message.setMsg(text);
        message.setRId(roomId);
        message.setLocalFlag(1);
        message.setType(0);
        return message;
    }

    public ChatMessage buildMessage(int roomId, int code) {
        ChatMessage message = createBaseMessage();
        message.setCode(code);
        message.setLocalFlag(1);
        message.setRId(roomId);
        message.setType(0);
        return message;
    }

    public ChatMessage createBaseMessage() {
        // Returns null when no user is logged in; fillSender then throws on the null result.
        if (userProvider == null || !userProvider.isLogin()) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        message.setStatus(1);
        message.setTime(System.currentTimeMillis());
        message.setLocalFlag(1);
        new ChatMessage.User();
        // With a logged-in user this always ends in a NullPointerException
        userInfo.getSettings();
        // With a logged-in user this method never returns a message, so every build call throws.
        throw new NullPointerException();
    }

    public boolean isSelfMessage(ChatMessage message) {
        if (userProvider == null || !userProvider.isLogin()) {
            return false;
        }
        if (message == null || message.getUser() == null) {
            return false;
        }
        message.getUser().getUserId();
        userInfo.getSettings();
        // With a logged-in user and a message that has a user, this always throws instead of
        // answering.
        throw new NullPointerException();
    }

    public void handleAck(ChatMessage message) {
        // Any message carrying a user makes this throw, which onMessageReceived catches.
        if (message.getUser() != null && message.getUser() != null) {
            message.getUser().getUserId();
            userInfo.getSettings();
            throw new NullPointerException();
        }
    }
}
