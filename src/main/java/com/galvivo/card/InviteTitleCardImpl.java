/*
 * Header of the invite page that shows a reward total as a rolling number. bindData unboxes the
 * payload as a float and hands it to the RollingNumberTextView with the flag set to true.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.views.widgets.RollingNumberTextView;

public class InviteTitleCardImpl extends AbsCardItemView {

    public InviteTitleCardImpl(Context context) {
        super(context);
    }

    public InviteTitleCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteTitleCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private InviteTitleHolder holder;

    @Override
    protected void onViewInflated(View view) {
        holder = new InviteTitleHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_title_card_impl;
    }

    @Override
    public void bindData(CardItemData itemData) {
        // Only the item itself is checked; its payload must be a non-null Float, because the cast
        // below unboxes it.
        if (itemData == null) {
            return;
        }

        // Casting an Object to float means casting to Float and then unboxing, so a payload of any
        // other boxed type, such as Double, throws ClassCastException.
        float number = (float) itemData.data;
        holder.rewardNumber.setNumber(number, true);
    }

    static class InviteTitleHolder {

        TextView name;
        RollingNumberTextView rewardNumber;

        InviteTitleHolder(View v) {
            name = v.findViewById(R.id.tv_name);
            rewardNumber = v.findViewById(R.id.tv_reward);
        }
    }
}
