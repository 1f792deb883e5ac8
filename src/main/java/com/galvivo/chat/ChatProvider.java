/*
 * Chat plugin entry point that holds a token and a chat configuration that callers may supply.
 * When they don't, it falls back to the signed-in user's token and to the remote room config. It
 * also creates ChatRoomLayout instances as chat views and forwards room listeners to the shared
 * CallbackRegistry.
 */
package com.galvivo.chat;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.chat.view.ChatRoomLayout;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.request.net.data.ConfigRoomConfig;

import app.di.PluginManager;

import app.chat.CallbackRegistry;

import chat.ChatHelper;
import chat.ChatView;
import chat.ChatListener;
import chat.RoomInfo;

import app.log2.Logger;

public class ChatProvider implements IChatProvider {
    /**
     * Set at most once by setToken; while it is empty, getToken asks the user plugin on each call.
     */
    private String mToken;


    private ChatHelper mChatConfiguration;
    @Override
    public void init(Context context) {

    }

    @Override
    public void setToken(String token) {
        // the token value itself is masked in the log
        Logger.log( "当前聊天室Token:"+(TextUtils.isEmpty(mToken) ? "" : "******"));
        // The first non-empty token wins: once one is stored, later calls are ignored, so a null
        // or empty call before that leaves getToken on its fallback.
        if (!TextUtils.isEmpty(mToken)){
            return;
        }
        mToken = token;
    }

    /**
     * The token given to the plugin, else the signed-in user's.
     */
    @Override
    public String getToken() {
        if (TextUtils.isEmpty(mToken)) {
            IUserProvider userProvider = PluginManager.getInstance().findPlugin(IUserProvider.class);
            return userProvider == null ? null : userProvider.getUserToken();
        }
        return mToken;
    }

    @Override
    public void setConfiguration(ChatHelper configuration) {
        mChatConfiguration = configuration;
    }


    /**
     * The configuration given to the plugin, else the chat settings of the remote config
     * (config.room.config: server url, background, notice); null when neither exists.
     */
    @Override
    public ChatHelper getConfiguration() {
        if (mChatConfiguration != null) {
            return mChatConfiguration;
        }
        // Not cached: every call rereads the config and builds a new ChatHelper.
        ConfigRoomConfig config = ConfigRoomConfig.read();
        return config == null ? null : new ChatHelper(config.getUrl(), config.getImgBg(), config.getTopMsg());
    }

    @Override
    public ChatView createChatView(Context context) {
        return new ChatRoomLayout(context);
    }

    @Override
    public void configChatView(ChatView chatView, RoomInfo configuration) {
        chatView.setConfig(configuration);
    }

    @Override
    public void registerObserver(int roomId, ChatListener chatListener) {
        // Listeners are keyed by room id here but removed by listener alone below.
        CallbackRegistry.getInstance().addCallback(roomId , chatListener);
    }
    @Override
    public void unregisterObserver(ChatListener chatListener) {
        CallbackRegistry.getInstance().removeCallback(chatListener);
    }
}
