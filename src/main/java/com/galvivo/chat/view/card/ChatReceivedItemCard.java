/*
 * Binds a ChatMessage to the avatar, name and text views; data that is not a ChatMessage is
 * ignored and the row stays as it was.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R$layout;

import app.common.ImageLoader;
import chat.ChatMessage;

/**
 * A live-room chat message from someone else: avatar, name and text, on the left.
 */
public class ChatReceivedItemCard extends AbsCardItemView {

    protected ImageView avatarView;
    protected TextView nameView;
    protected TextView contentView;

    public ChatReceivedItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R$layout.chatMessageRight;
    }

    @Override
    protected void onViewInflated(View view) {
        // Looked up once after inflation; bindData assumes all three ids exist in the layout.
        avatarView = view.findViewById(R.id.iv_avatar);
        nameView = view.findViewById(R.id.tv_name);
        contentView = view.findViewById(R.id.tv_content);
    }

    @Override
    public void bindData(CardItemData data) {
        if (data == null || !(data.getData() instanceof ChatMessage)) {
            return;
        }
        ChatMessage message = (ChatMessage) data.getData();
        ChatMessage.User user = message.getUser();
        String icon = user == null ? null : user.getUserIcon();
        // A missing user or an empty icon sets the default avatar directly; otherwise the icon
        // loads with that same default as its placeholder.
        if (TextUtils.isEmpty(icon)) {
            avatarView.setImageResource(R.mipmap.user_icon_default);
        } else {
            ImageLoader.loadWithPlaceholder(avatarView, icon, R.mipmap.user_icon_default);
        }
        // A null user, name or message text becomes an empty string, so a reused row never keeps
        // an earlier message's name or text.
        nameView.setText(user == null || user.getUserName() == null ? "" : user.getUserName());
        contentView.setText(message.getMsg() == null ? "" : message.getMsg());
    }
}
