/*
 * Shows a ChatMessage as one line in tipView; the text comes from buildText, which subclasses can
 * override to change the wording.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R$layout;

import chat.ChatMessage;

/**
 * A centred live-room notice; the line reads "name: text" when the message names a sender.
 */
public class ChatSystemItemCard extends AbsCardItemView {

    protected TextView tipView;

    public ChatSystemItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R$layout.chatSystemMessage;
    }

    @Override
    protected void onViewInflated(View view) {
        tipView = view.findViewById(R.id.tv_tip);
    }

    @Override
    public void bindData(CardItemData data) {
        // Data that is not a ChatMessage leaves the previous line in place.
        if (data == null || !(data.getData() instanceof ChatMessage)) {
            return;
        }
        tipView.setText(buildText((ChatMessage) data.getData()));
    }

    /**
     * Prefixes a non-empty sender name: name "host" with text "hi" gives "host: hi"; with no user
     * or an empty name only "hi" shows, and a null text becomes empty.
     */
    protected CharSequence buildText(ChatMessage message) {
        String text = message.getMsg() == null ? "" : message.getMsg();
        ChatMessage.User user = message.getUser();
        if (user != null && user.getUserName() != null && !user.getUserName().isEmpty()) {
            return user.getUserName() + ": " + text;
        }
        return text;
    }
}
