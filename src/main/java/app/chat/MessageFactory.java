/*
 * Builds outgoing chat messages stamped with the signed-in user, and tells whether a received
 * message came from that user. The profile is parsed again from the user plugin's JSON on every
 * build or check, so a later login or account switch is picked up. With no user signed in,
 * createBaseMessage returns null and isSelfMessage returns false.
 */
package app.chat;

import com.galvivo.plugin.provider.IUserProvider;

import app.di.PluginManager;
import app.user.UserProfile;

import chat.ChatMessage;

import json.JsonHelper;

public class MessageFactory {
    private IUserProvider userProvider;
    private UserProfile userInfo;

    public MessageFactory() {
        userProvider = (IUserProvider) PluginManager.getInstance().findPlugin(IUserProvider.class);
        userInfo = JsonHelper.getInstance().fromJson(userProvider.getUserInfoJson(), UserProfile.class);
    }

    // The user as signed in now (the factory may have been made before a login or a switch).
    private UserProfile.Settings2 currentUser() {
        userInfo = JsonHelper.getInstance().fromJson(userProvider.getUserInfoJson(), UserProfile.class);
        return userInfo == null ? null : userInfo.getSettings();
    }

    /**
     * Needs a signed-in user, since createBaseMessage returns null otherwise.
     */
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

    /**
     * A control message with no text; ChatClient builds it with code 0 to join a room and code 1
     * to leave.
     */
    public ChatMessage buildMessage(int roomId, int code) {
        ChatMessage message = createBaseMessage();
        message.setCode(code);
        message.setLocalFlag(1);
        message.setRId(roomId);
        message.setType(0);
        return message;
    }

    public ChatMessage createBaseMessage() {
        if (userProvider == null || !userProvider.isLogin()) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        message.setStatus(1);
        message.setTime(System.currentTimeMillis());
        message.setLocalFlag(1);
        UserProfile.Settings2 user = currentUser();
        // The id and name come from the freshly parsed account part, and the avatar comes from the
        // profile part of the same parse.
        message.setUser(new ChatMessage.User(user.getId(), user.getName(), userInfo.getAvatar()));
        return message;
    }

    public boolean isSelfMessage(ChatMessage message) {
        if (userProvider == null || !userProvider.isLogin()) {
            return false;
        }
        if (message == null || message.getUser() == null) {
            return false;
        }
        UserProfile.Settings2 user = currentUser();
        // Only user ids are compared, so a message counts as the user's own whichever device of
        // that account sent it.
        return user != null && message.getUser().getUserId() == user.getId();
    }

    /**
     * Marks a message of the signed-in user as local (flag 1), as the messages built here are.
     */
    public void handleAck(ChatMessage message) {
        if (message.getUser() != null && isSelfMessage(message)) {
            message.setLocalFlag(1);
        }
    }
}
