/*
 * A grid key that shows one Emojicon's character and, on a tap, passes that Emojicon out through
 * postEventWithData.
 */
package com.galvivo.chat.view.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.R$layout;
import com.galvivo.chat.view.emoji.icons.Emojicon;

/**
 * One key of the emoji panel; a tap posts EVENT_EMOJI_CLICK with the Emojicon to the list.
 */
public class EmojinItemCard extends AbsCardItemView implements View.OnClickListener {

    /**
     * Event code that the host's onCardEvent matches to tell an emoji tap from other card events.
     */
    public static final int EVENT_EMOJI_CLICK = 1;

    private TextView emojiView;
    private Emojicon emojicon;

    public EmojinItemCard(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R$layout.emojiGridItem;
    }

    @Override
    protected void onViewInflated(View view) {
        emojiView = view.findViewById(R.id.tv_text);
        // The whole card takes the click, not just the text view.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // Other data is ignored, so the last bound emoji stays.
        if (data == null || !(data.getData() instanceof Emojicon)) {
            return;
        }
        emojicon = (Emojicon) data.getData();
        emojiView.setText(emojicon.getEmoji());
    }

    @Override
    public void onClick(View v) {
        // Before the first bind there is no Emojicon, so a tap sends nothing.
        if (emojicon != null) {
            postEventWithData(EVENT_EMOJI_CLICK, emojicon);
        }
    }
}
