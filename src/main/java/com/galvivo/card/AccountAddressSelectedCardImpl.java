/*
 * Read-only card that shows one RespAccountAddress with the same title, bank, name and number
 * fields as the address list card, but with no delete control and no click handling. The base
 * class inflates the layout from getLayoutId, onViewInflated builds the holder, and bindData fills
 * it.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.RespAccountAddress;

/**
 * 银行地址
 */
public class AccountAddressSelectedCardImpl extends AbsCardItemView {
    private RespAccountAddress address;
    
    private SelectedAddressViewHolder holder;

    public AccountAddressSelectedCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_address_selected_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        // The holder looks its views up on the card itself; bindData must not run before this.
        holder = new SelectedAddressViewHolder(this);
    }

    @Override
    public void bindData(CardItemData item) {
        address = (RespAccountAddress)item.getData();
        holder.accountView.setText(address.getNumber());

        // A non-empty mark gets a " | " prefix. Otherwise the text is set to "", so rebinding
        // leaves no stale mark behind.
        if (!TextUtils.isEmpty(address.getMark())) {
            holder.bankView.setText(" | " + address.getMark());
        } else {
            holder.bankView.setText("");
        }

        holder.nameView.setText(address.getName());
        holder.titleView.setText(address.getType());
    }

    /**
     * Caches the four text views so that bindData avoids repeated findViewById lookups.
     */
    static class SelectedAddressViewHolder {
        TextView titleView;
        TextView bankView;
        TextView nameView;
        TextView accountView;

        SelectedAddressViewHolder(View view) {
            titleView = (TextView)view.findViewById(R.id.tv_title);
            bankView = (TextView)view.findViewById(R.id.tv_bank);
            nameView = (TextView)view.findViewById(R.id.tv_name);
            accountView = (TextView)view.findViewById(R.id.tv_account);
        }
    }
}
