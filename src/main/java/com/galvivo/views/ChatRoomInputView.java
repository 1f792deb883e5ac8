/*
 * A BaseLayout that supplies chat_room_input_view through getLayoutId and does nothing after
 * inflation. Each of the three constructors passes its arguments straight to BaseLayout.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;

public class ChatRoomInputView extends BaseLayout {

    public ChatRoomInputView(Context context) {
        super(context);
    }

    @Override
    protected void onViewInflated(View view) {
    }

    public ChatRoomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_room_input_view;
    }
}
