package com.galvivo.chat.view.card;

import android.content.Context;

import chat.ChatMessage;

/**
 * A live-room tip (e.g. a welcome or rule line): the notice row with the text alone.
 */
public class ChatTipItemCard extends ChatSystemItemCard {

    public ChatTipItemCard(Context context) {
        super(context);
    }

    @Override
    protected CharSequence buildText(ChatMessage message) {
        return message.getMsg() == null ? "" : message.getMsg();
    }
}
