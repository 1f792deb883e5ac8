/*
 * Receives chat events for a live room and turns chat messages into danmu overlays. Sent, received
 * and event messages all go through dispatchMessage, which posts them to a WeakHandler.
 * handleMessage then keeps type-1 messages, trims long text and sends it to the danmu manager
 * plugin, choosing the colour by whether the message is local. The start, exception and
 * join-failure callbacks only log.
 */
package com.galvivo.module.live;

import android.os.Message;

import app.common.WeakHandler;

import com.galvivo.module.task.TaskHelper;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

import app.di.PluginManager;

import chat.ChatListener;
import chat.ChatMessage;

import app.log2.Logger;

public class DanmuMessageHandler implements ChatListener, WeakHandler.MessageListener {
    /**
     * The handler calls back into this object through WeakHandler.MessageListener instead of the
     * message being handled inline.
     */
    private WeakHandler messageHandler = new WeakHandler(this);
    private IDanmuManagerProvider danmuManager;

    public DanmuMessageHandler() {
        danmuManager = (IDanmuManagerProvider) PluginManager.getInstance().findPlugin(IDanmuManagerProvider.class);
    }

    private void dispatchMessage(ChatMessage message) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = message;
        messageHandler.sendMessage(msg);
        // Posting comes first; a local message of type 1 also completes the live-comment task,
        // each time it arrives through any of the three message callbacks.
        if (message.getLocalFlag() == 1 && message.getType() == 1) {
            TaskHelper.getInstance().completeTask(TaskHelper.TaskType.COMMENT_LIVE);
        }
    }

    @Override
    public void onStart() {
        Logger.log("ActivityLive", "onConnectionSuccess");
    }

    @Override
    public void onMessageSent(ChatMessage message) {
        Logger.log("ActivityLive", "onMessageSent");
        dispatchMessage(message);
    }

    @Override
    public void onException(MessageException e) {
        Logger.log("ActivityLive", "onConnectionError");
    }

    @Override
    public void onJoinFailed(ChatMessage message, MessageException e) {
        Logger.log("ActivityLive", "onJoinFailed");
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        Logger.log("ActivityLive", "onMessageReceived");
        dispatchMessage(message);
    }

    @Override
    public void onMessageEvent(ChatMessage message) {
        Logger.log("ActivityLive", "onMessageEvent");
        dispatchMessage(message);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            ChatMessage msg = (ChatMessage) message.obj;
            // Only messages of type 1 are shown as danmu, shortened when too long
            if (msg.getType() == 1) {
                String text = msg.getMsg();
                // For example, a 25-character text becomes its first 19 characters, while a text
                // of 20 characters or fewer is sent whole.
                if (text.length() > 20) {
                    text = text.substring(0, 19);
                }
                // Local messages (flag 1) get one fixed ARGB colour and all other messages get
                // another.
                danmuManager.sendInstant(text,
                        msg.getLocalFlag() == 1 ? 0xffff0000 : 0xffdadada);
            }
        }
    }
}
