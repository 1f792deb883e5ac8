/*
 * Renders one row of an invite record list. bindData casts the payload to RespInviteList.ListBean
 * and shows its ip (or a fallback label), its formatted creation time and its bounty as a coin
 * reward. The card has no click handling.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.RespInviteList;
import com.galvivo.request.utils.DramaUtils;

public class InviteItemCardImpl extends AbsCardItemView {

    public InviteItemCardImpl(Context context) {
        super(context);
    }

    public InviteItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private InviteItemHolder holder;

    @Override
    protected void onViewInflated(View view) {
        holder = new InviteItemHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invite_item_card_impl;
    }

    @Override
    public void bindData(CardItemData itemData) {
        // A null payload returns early and leaves the previous row's text in place.
        if (itemData.data == null) {
            return;
        }

        RespInviteList.ListBean listBean = (RespInviteList.ListBean) itemData.data;

        // When the ip is null or empty, the fixed label "绑定邀请码" ("bind invite code") is shown
        // instead.
        holder.name.setText(TextUtils.isEmpty(listBean.getIp()) ? "绑定邀请码" : listBean.getIp());
        holder.time.setText(DramaUtils.formatTimestamp(listBean.getCreateTime()));
        // The bounty is formatted by DramaUtils.formatDouble, then wrapped as "+" + value + "金币"
        // ("coins").
        holder.reward.setText("+" + DramaUtils.formatDouble(listBean.getBounty()) + "金币");
    }

    static class InviteItemHolder {

        TextView name;
        TextView time;
        TextView reward;

        InviteItemHolder(View v) {
            name = v.findViewById(R.id.tv_name);
            time = v.findViewById(R.id.tv_time);
            reward = v.findViewById(R.id.tv_reward);
        }
    }

}
