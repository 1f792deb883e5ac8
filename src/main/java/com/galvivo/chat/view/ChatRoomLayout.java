/*
 * Chat room screen that ChatProvider hands out as a ChatView. setConfig fills the header from a
 * RoomInfo, and setStatus stores the room id and enters the room through ChatClient with this view
 * as listener. Message callbacks are wrapped in Messages and sent to a WeakHandler whose listener
 * is this view. handleMessage then appends them to the adapter, scrolls to the newest entry and
 * updates the online count, and clearChat leaves the room again. onViewInflated must have run
 * before any callback arrives, since it creates the handler and adapter.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.BaseLayout;
import com.galvivo.chat.R$drawable;
import com.galvivo.chat.R$id;
import com.galvivo.chat.R$layout;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.views.StatefulLayout;

import app.chat.ChatClient;

import app.image.ImageLoader;

import app.di.PluginManager;

import app.chat2.InputDialog;

import app.common.WeakHandler;

import chat.ChatView;
import chat.ChatListener;
import chat.ChatMessage;
import chat.RoomInfo;
import chat.CountResponse;

import app.log2.Logger;

public class ChatRoomLayout extends BaseLayout implements ChatListener, WeakHandler.MessageListener,ChatView {
    private RoomViews views;
    private RoomInfo configuration;
    private WeakHandler handler;
    private ChatAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Both codes are final with constant initializers, which makes them compile-time constants
     * usable as case labels in handleMessage.
     */
    private final int messageWhat = 1000;
    private final int eventWhat = 1001;
    /**
     * -1 until setStatus; clearChat does nothing while it holds this value.
     */
    private int roomId = -1;

    public ChatRoomLayout(Context context) {
        super(context);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadAvatar() {
        IChatProvider chatProvider = PluginManager.getInstance().findPlugin(IChatProvider.class);
        // Without a registered chat plugin, the thumbnail is not loaded at all.
        if(chatProvider == null)return;
        chatProvider.getConfiguration();
        String avatarUrl = "";
        // Reads the RoomInfo stored by setConfig; an empty background leaves the url empty, and no
        // placeholder is passed.
        if (!TextUtils.isEmpty(configuration.getImageBg())) {
            avatarUrl = configuration.getImageBg();
        }
        ImageLoader.loadUrlWithPlaceholder(views. thumbnailImage, avatarUrl, null);
    }

    private void sendOnlineUpdate(ChatMessage chatMessage) {
        // The count updates only when the event carries data and CountResponse.parse returns
        // non-null; an event without data is still listed by onMessageEvent.
        if(!TextUtils.isEmpty(chatMessage.getData())){
            CountResponse countResponse = CountResponse.parse(chatMessage.getData());
            if(countResponse!=null){
                Message message = Message.obtain();
                message.obj = countResponse;
                message.what = eventWhat;
                handler.sendMessage(message);
            }
        }
    }

    private void sendChatMessage(ChatMessage chatMessage) {
        // Message.obtain takes a message from Android's pool rather than allocating a new one each
        // time.
        Message message = Message.obtain();
        message.obj = chatMessage;
        message.what = messageWhat;
        handler.sendMessage(message);
    }

    @Override
    public void onStart() {
        Logger.log("onConnectionSuccess");
    }


    @Override
    public void setStatus(int roomId) {
        this.roomId = roomId;
        ChatClient.getInstance().enterRoom(roomId , this);
    }

    @Override
    public void onMessageSent(ChatMessage chatMessage) {
        Logger.debug("onMessageSent", chatMessage);
        sendChatMessage(chatMessage);
    }

    @Override
    public void clearChat() {
        if(roomId == -1)return;
        ChatClient.getInstance().exitRoom(this.roomId);
    }

    @Override
    public void onException(MessageException chatMessage) {
        // Exceptions go to onJoinFailed with no message, which only logs.
        onJoinFailed(null , chatMessage);
    }

    @Override
    public void onJoinFailed(ChatMessage chatMessage , MessageException exception) {
        Logger.debug("onJoinFailed", chatMessage);
    }

    @Override
    public void onMessageReceived(ChatMessage chatMessage) {
        Logger.debug("onMessageReceived", chatMessage);
        sendChatMessage(chatMessage);
    }

    @Override
    public void onMessageEvent(ChatMessage chatMessage) {
        Logger.debug("onMessageEvent", chatMessage);
        // The event is added to the list first and its count, if any, is applied after, in posting
        // order.
        sendChatMessage(chatMessage);
        sendOnlineUpdate(chatMessage);
    }

    @Override
    protected void onViewInflated(View view) {
        views = new RoomViews(view);
        handler = new WeakHandler(this);
        adapter = new ChatAdapter(getContext());
        views.messageList.setAdapter(adapter);
        // Vertical and not reversed, so the newest item sits at the end, where handleMessage
        // scrolls.
        layoutManager = new LinearLayoutManager(getContext() , RecyclerView.VERTICAL , false);
        views.messageList.setLayoutManager(layoutManager);
        views.exitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputDialog.showCommentDialog(getContext(), roomId);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R$layout.chatRoomLayout;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what){
            case messageWhat: {
                ChatMessage chatMessage = (ChatMessage) message.obj;
                adapter.addMessage(chatMessage);
                // Scrolls to the last index after the add; a message the adapter drops leaves the
                // previous last item in view.
                views.messageList.scrollToPosition(adapter.getItemCount()-1);
            }break;

            case eventWhat: {
                CountResponse countResponse = (CountResponse) message.obj;
                views.onlineText.setText( "在线：" + countResponse.getCount());
            }break;
        }

    }

    @Override
    public void setConfig(RoomInfo configuration) {
        this.configuration = configuration;
        views.titleText.setText(configuration.getName());
        // The description, not a count, goes in onlineCountText; the live count goes to onlineText
        // in handleMessage.
        views.onlineCountText.setText(configuration.getDescription());
        // A user icon loads with the default cover as placeholder; without one, the default cover
        // itself is shown.
        if (!TextUtils.isEmpty(this.configuration.getUserIcon())) {
            ImageLoader.loadUrlWithOptions(views.avatarImage, configuration.getUserIcon(), getResources().getDrawable(R$drawable.defaultCover), true);
        }else{
            ImageLoader.loadImage(views.avatarImage, getResources().getDrawable(R$drawable.defaultCover), true);
        }
        // Status 0 picks the first label, and any other value picks the second.
        views.statusText.setText(configuration.getStatus() == 0 ? "直播结束" : "正在直播");
        // Runs last because loadAvatar reads the configuration assigned above.
        loadAvatar();
    }

    @Override
    public View getChatView() {
        return this;
    }

    private class RoomViews  {
        ImageView thumbnailImage;
        ImageView avatarImage;
        TextView statusText;
        TextView titleText;
        TextView onlineCountText;
        TextView onlineText;
        RecyclerView messageList;
        RelativeLayout exitLayout;
        StatefulLayout stateLayout;
        RoomViews(View root) {
            // The ids cross the field names: thumbnailImage comes from roomAvatar and avatarImage
            // from roomCover; loadAvatar fills the first and setConfig the second.
            this.thumbnailImage = root.findViewById(R$id.roomAvatar);
            this.avatarImage = root.findViewById(R$id.roomCover);
            this.titleText = root.findViewById(R$id.roomTitle);
            this.onlineCountText = root.findViewById(R$id.onlineCount);
            this.statusText =root.findViewById(R$id.liveStatus);
            this.onlineText = root.findViewById(R$id.onlineText);
            this.messageList = root.findViewById(R$id.messageList);
            this.exitLayout = root.findViewById(R$id.exitLayout);
            this.stateLayout = root.findViewById(R$id.stateLayout);
        }
    }
}
