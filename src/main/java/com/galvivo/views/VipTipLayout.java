package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.module.vips.ActivityJoinVip;
import com.galvivo.user.UserProvider;

import app.common.UserNavigation;
import app.common.UserPointsHelper;

/**
 * 表示会员权益的布局。
 */
public class VipTipLayout extends BaseLayout implements View.OnClickListener {

    /**
     * Instantiates a new Vip tip layout.
     *
     * @param context the context
     */
    public VipTipLayout(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Vip tip layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public VipTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Vip tip layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param styleRes the style res
     */
    public VipTipLayout(Context context, AttributeSet attrs, int styleRes) {
        super(context, attrs, styleRes);
    }

    static class TipViewHolder {

        TextView messageView;
        LinearLayout vipsLayout;

        TipViewHolder(View rootView) {
            messageView = (TextView) rootView.findViewById(R.id.tv_msg);
            vipsLayout = (LinearLayout) rootView.findViewById(R.id.layout_vips);
        }
    }

    private TipViewHolder viewHolder;

    @Override
    protected void onViewInflated(View rootView) {
        // The holder searches from this view itself, which finds tv_msg and layout_vips inside the
        // inflated layout.
        viewHolder = new TipViewHolder(this);
        // The level name is read once at inflation and is not refreshed if the user's level
        // changes later.
        viewHolder.messageView.setText(UserPointsHelper.getUserLevelName());
        setOnClickListener(this);
    }

    /**
     * Returns the resource identifier of the layout of this view
     *
     * @return layout identifier
     */
    @Override
    public int getLayoutId() {
        return R.layout.vips_tip_layout;
    }

    @Override
    public void onClick(View v) {
        // Logged-in users open the member screen; everyone else is sent to login first.
        if (UserProvider.getInstance().isLogin()) {
            ActivityJoinVip.start(getContext());
        } else {
            UserNavigation.startLogin(getContext());
        }
    }
}
