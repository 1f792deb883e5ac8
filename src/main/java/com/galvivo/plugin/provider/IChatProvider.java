/*
 * Chat-room plugin contract. The provider holds a token and a ChatHelper configuration, creates
 * chat views and fills them with a room's RoomInfo. Listeners are registered per room id but
 * removed by listener alone.
 */
package com.galvivo.plugin.provider;

import android.content.Context;

import app.di.Plugin;
import chat.ChatHelper;
import chat.ChatListener;
import chat.ChatView;
import chat.RoomInfo;

/**
 * 聊天室插件（实现：com.galvivo.chat.ChatProvider）。
 */
public interface IChatProvider extends Plugin {
    void setToken(String token);

    String getToken();

    void setConfiguration(ChatHelper configuration);

    ChatHelper getConfiguration();

    ChatView createChatView(Context context);

    /**
     * 把房间信息配置到聊天视图。
     */
    void configChatView(ChatView chatView, RoomInfo configuration);

    /**
     * 监听该房间的消息。
     */
    void registerObserver(int roomId, ChatListener chatListener);

    void unregisterObserver(ChatListener chatListener);
}
