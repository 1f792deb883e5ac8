package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;

/**
 * A live-room chat message this user sent: the received row mirrored, so it sits on the right.
 */
public class ChatSendItemCard extends ChatReceivedItemCard {

    public ChatSendItemCard(Context context) {
        super(context);
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        if (getChildCount() > 0) {
            getChildAt(0).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
