/*
 * Invite summary screen. It binds its views, shows the rule text from config, and requests invite
 * statistics, then fills in the in-progress count, the success count and the formatted total
 * reward. While loading, the stateful layout shows progress. On failure, a retry listener is
 * installed that runs the same request again. The back area closes the screen, and the detail
 * button opens ActivityInviteDetail, which does its own login check.
 */
package com.galvivo.module.invite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.base.SwipeActivity;
import com.galvivo.request.net.data.RespStatistic;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;

import app.config.ConfigManager;

public class ActivityInvite extends SwipeActivity implements View.OnClickListener{

    private InviteHolder viewHolder;

    /**
     * Looks up each view once. The lookups need the activity_invite layout to be set on the
     * activity already; otherwise findViewById returns null.
     */
    static class InviteHolder {


        LinearLayout backLayout;
        TextView inviteText;
        LinearLayout tab1Layout;
        TextView remainText;
        LinearLayout tab2Layout;
        TextView balanceText;
        LinearLayout tab3Layout;
        TextView ruleText;
        StatefulLayout stateLayout;
        Button detailButton;

        InviteHolder(Activity parent) {
            backLayout = parent.findViewById(R.id.layout_back);
            inviteText = parent.findViewById(R.id.tv_invite);
            tab1Layout = parent.findViewById(R.id.layout_tab_1);
            remainText = parent.findViewById(R.id.tv_remain);
            tab2Layout = parent.findViewById(R.id.layout_tab_2);
            balanceText = parent.findViewById(R.id.tv_balance);
            tab3Layout = parent.findViewById(R.id.layout_tab_3);
            ruleText = parent.findViewById(R.id.tv_rule);
            stateLayout = parent.findViewById(R.id.layout_state);
            detailButton = parent.findViewById(R.id.btn_detail);
        }
    }


    private void loadStatistics() {
        // Logged-out users send no request, and the state layout stays in whatever state it starts
        // in.
        if (!UserProvider.getInstance().isLogin()) {
            return;
        }
        viewHolder.stateLayout.showProgress();
        ShopApi.getInstance().loadStatistic(new RequestCallback<RespStatistic>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // The retry method reference calls loadStatistics again, which shows progress and
                // builds a fresh callback for the new request.
                viewHolder.stateLayout.setRetryListener(this::retry);
            }

            private void retry(View feedback) {
                loadStatistics();
            }

            @Override
            public void onSuccess(RespStatistic statistic) {
                super.onSuccess(statistic);
                viewHolder.stateLayout.showContent();
                // The ints become text by string concatenation, so 3 becomes "3". The processing
                // count fills the remain field and the success count fills the invite field.
                viewHolder.remainText.setText(statistic.getProcessingCount()+"");
                viewHolder.inviteText.setText(statistic.getSuccessCount()+"");
                viewHolder.balanceText.setText(DramaUtils.formatDouble(statistic.getTotalReward()));
            }
        });
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        viewHolder = new InviteHolder(this);
        viewHolder.backLayout.setOnClickListener(this);
        viewHolder.detailButton.setOnClickListener(this);

        // ConfigDefaults.emptyText is the fallback passed with the config key.
        String text = ConfigManager.getInstance().getString("config.invite.introduce", ConfigDefaults.emptyText);
        viewHolder.ruleText.setText(text);
        loadStatistics();

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void onClick(View v) {
        // The two ids are checked independently, but a clicked view can match at most one of them.
        if (v.getId() == R.id.layout_back) {
            finish();
        }
        if (v.getId() == R.id.btn_detail) {
            ActivityInviteDetail.start(ActivityInvite.this);
        }
    }
}
