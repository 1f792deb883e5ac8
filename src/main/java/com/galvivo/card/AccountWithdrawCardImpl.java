/*
 * Card that renders one RespWithdraw record: the destination account details, the date, the
 * amount, a coloured status label and, for rejected requests, the reason. bindData reads the
 * record from the item and fills the holder built in onViewInflated. getStatusText and
 * getStatusColor turn the integer status into a label and a text color. Status 3 is the only value
 * that reveals the reason row.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.RespWithdraw;

import java.net.URLDecoder;
import java.util.Date;

import util.TimeFormatter;

/**
 * 提现记录
 */
public class AccountWithdrawCardImpl extends AbsCardItemView {
    private RespWithdraw withdraw;

    private WithdrawViewHolder holder;

    public AccountWithdrawCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_withdraw_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new WithdrawViewHolder(view);
    }

    @Override
    public void bindData(CardItemData item) {
        withdraw = (RespWithdraw)item.getData();

        holder.accountView.setText(withdraw.getAddrNumber());
        holder.bankView.setText(withdraw.getAddrMark());
        // getAddTime is passed to Date(long), so it is read as milliseconds since the epoch.
        holder.dateView.setText(TimeFormatter.formatDate(new Date(withdraw.getAddTime())));
        holder.titleView.setText(withdraw.getAddrType());

        holder.nameView.setText(withdraw.getAddrName());
        // The retStatus view is hidden only for 0; any other value shows it.
        holder.retStatusView.setVisibility(withdraw.getRetStatus()==0?View.GONE:View.VISIBLE);
        // An empty or null reason becomes the placeholder 无 before decoding. URLDecoder turns +
        // into a space and %XX escapes into characters, so a%21+b shows as "a! b". A malformed
        // escape makes decode throw IllegalArgumentException.
        holder.rejectView.setText(URLDecoder.decode(TextUtils.isEmpty(withdraw.getReason())?"无":withdraw.getReason()));
        holder.statusView.setText(getStatusText(withdraw.getStatus()));
        holder.statusView.setTextColor(getStatusColor(withdraw.getStatus()));
        // Appends 元 to the string form of getCash().
        holder.cashView.setText(withdraw.getCash()+"元");
        holder.rejectLayout.setVisibility(withdraw.getStatus()==3?View.VISIBLE:View.GONE);
    }

    /**
     * Statuses 0 to 4 have their own labels; any other value, including negative ones, gets the
     * default label.
     */
    private String getStatusText(int status) {
        switch (status) {
        case 0:
            return "申请中";
        case 1:
            return "正在处理中";
        case 2:
            return "提现成功";
        case 3:
            return "提现被拒绝";
        case 4:
            return "提现失败";
        default:
            return "未知";
        }
    }

    /**
     * The colors are ARGB ints with full alpha. Status 1 has no case of its own and shares the
     * default color with unknown statuses.
     */
    private int getStatusColor(int status) {
        switch (status) {
        case 0:
            return 0xFFE89900;
        case 2:
            return 0xFF00CD00;
        case 3:
            return 0xFFE9463C;
        case 4:
            return 0xFFFF7500;
        default:
            return 0xFF00AAEE;
        }
    }

    /**
     * Holds the views that bindData writes to; rejectLayout is shown or hidden as a whole
     * according to the status.
     */
    static class WithdrawViewHolder {
        TextView titleView;
        TextView bankView;
        TextView nameView;
        TextView accountView;
        TextView dateView;
        TextView cashView;
        TextView rejectView;
        TextView statusView;
        TextView retStatusView;
        
        LinearLayout rejectLayout;

        WithdrawViewHolder(View view) {
            cashView = (TextView)view.findViewById(R.id.tv_cash);
            retStatusView=(TextView)view.findViewById(R.id.tv_retstatus);
            
            titleView = (TextView)view.findViewById(R.id.tv_title);
            bankView = (TextView)view.findViewById(R.id.tv_bank);
            nameView = (TextView)view.findViewById(R.id.tv_name);
            accountView = (TextView)view.findViewById(R.id.tv_account);
            statusView = (TextView)view.findViewById(R.id.tv_status);
            dateView = (TextView)view.findViewById(R.id.tv_date);
            rejectView = (TextView)view.findViewById(R.id.tv_reject);
            
            rejectLayout=(LinearLayout) view.findViewById(R.id.layout_reject);
        }
    }
}
