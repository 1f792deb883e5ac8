/*
 * Card view for one RespAccountAddress in a list, with a delete control. The base class inflates
 * the layout from getLayoutId. onViewInflated then builds the view holder and wires clicks, and
 * bindData copies the address fields into the holder's text views. Clicks are reported through
 * postEventWithData, with a code that tells a delete apart from a plain tap.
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
public class AccountAddressCardImpl extends AbsCardItemView implements View.OnClickListener {
    private RespAccountAddress address;
    private AddressViewHolder holder;

    public AccountAddressCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_address_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        // bindData uses holder, so it relies on this method having run first.
        holder = new AddressViewHolder(this);
        holder.deleteView.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData item) {
        address = (RespAccountAddress)item.getData();

        holder.accountView.setText(address.getNumber());

        if (!TextUtils.isEmpty(address.getMark())) {
            // A mark "ABC" shows as " | ABC". An empty or null mark clears the text, so a card
            // bound again keeps no old value.
            holder.bankView.setText(" | " + address.getMark());
        } else {
            holder.bankView.setText("");
        }

        holder.nameView.setText(address.getName());
        holder.titleView.setText(address.getType());
    }

	@Override
	public void onClick(View v) {
		// The delete view and the card share this listener, so the view id decides the event.
		// Delete posts code 1 and any other click posts code 0, and both carry the bound address.
		if(v.getId()==R.id.tv_delete){
			//删除
			postEventWithData(1,address);
			return;
		}
		
		postEventWithData(0, address);
	}

    static class AddressViewHolder {
        TextView titleView;
        TextView bankView;
        TextView nameView;
        TextView accountView;
        TextView deleteView;

        AddressViewHolder(View view) {
            titleView = (TextView)view.findViewById(R.id.tv_title);
            bankView = (TextView)view.findViewById(R.id.tv_bank);
            nameView = (TextView)view.findViewById(R.id.tv_name);
            accountView = (TextView)view.findViewById(R.id.tv_account);
            deleteView = (TextView)view.findViewById(R.id.tv_delete);
        }
    }
}
