package com.galvivo.chat;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.chat.view.ChatRoomLayout;
import com.galvivo.plugin.provider.IChatProvider;

import app.chat.CallbackRegistry;

import chat.ChatHelper;
import chat.ChatView;
import chat.ChatListener;
import chat.RoomInfo;

import app.log2.Logger;

public class ChatProvider implements IChatProvider {
    private String mToken;


    private ChatHelper mChatConfiguration;
    @Override
    public void init(Context context) {

    }

    /**
     * Only the first non-empty token is kept; later calls return early once mToken is set.
     */
    @Override
    public void setToken(String token) {
        // the token value itself is masked in the log
        Logger.log( "当前聊天室Token:"+(TextUtils.isEmpty(mToken) ? "" : "******"));
        if (!TextUtils.isEmpty(mToken)){
            return;
        }
        mToken = token;
    }

    @Override
    public String getToken() {
        return mToken;
    }

    @Override
    public void setConfiguration(ChatHelper configuration) {
    }


    /**
     * Always returns null; setConfiguration stores nothing.
     */
    @Override
    public ChatHelper getConfiguration() {
        return null;
    }

    @Override
    public ChatView createChatView(Context context) {
        return new ChatRoomLayout(context);
    }

    @Override
    public void configChatView(ChatView chatView, RoomInfo configuration) {
        chatView.setConfig(configuration);
    }

    /**
     * Listeners are registered per room but removed by listener alone.
     */
    @Override
    public void registerObserver(int roomId, ChatListener chatListener) {
        CallbackRegistry.getInstance().addCallback(roomId , chatListener);
    }
    @Override
    public void unregisterObserver(ChatListener chatListener) {
        CallbackRegistry.getInstance().removeCallback(chatListener);
    }
}
