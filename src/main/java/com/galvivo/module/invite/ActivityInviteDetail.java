/*
 * Invite detail screen whose content comes from the activity_invite_detail layout; initPage adds
 * nothing.
 */
package com.galvivo.module.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dytiantang.one.R;
import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.ToastHelper;

public class ActivityInviteDetail extends SwipeFragmentActivity {

    @Override
    protected void initPage(Bundle savedInstanceState) {

    }

    /**
     * Entry point used by the invite screen. A logged-out user gets a toast asking them to log in
     * and try again, and the activity is not started.
     */
    public static void start(Context ctx) {
        if (!UserProvider.getInstance().isLogin()) {
            ToastHelper.showTextToast("请登录后再试！");
            return;
        }
        Intent intent = new Intent(ctx, ActivityInviteDetail.class);
        ctx.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_invite_detail;
    }


}
