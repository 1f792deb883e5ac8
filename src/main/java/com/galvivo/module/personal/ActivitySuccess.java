/*
 * A result screen showing either a withdrawal-submitted message or a payment-success message,
 * picked by the int type extra that start puts in the intent. Type 1 shows the withdrawal text and
 * hides the submit button. Any other value, including the -1 default when the extra is missing,
 * shows the payment text with the button visible. The back button posts a PauseEvent on the
 * default EventBus before closing, while submit just closes.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.SwipeActivity;

import app.event.PauseEvent;

import app.common.AppContext;

import org.greenrobot.eventbus.EventBus;

public class ActivitySuccess extends SwipeActivity implements View.OnClickListener {

    private ResultViewHolder resultViews;
    private int resultType = -1; // 类型

    public static void start(Context activity, int type) {
        Intent intent = new Intent(activity, ActivitySuccess.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initPage(Bundle saveInstance) {
        resultViews = new ResultViewHolder(this);

        resultViews.backButton.setOnClickListener(this);
        resultViews.submitButton.setOnClickListener(this);

        resultType = getIntent().getIntExtra("type", -1);
        if (resultType == 1) {
            resultViews.messageView1.setText("提现申请已提交");
            resultViews.messageView2.setText("最快24小时内，提现金额可到账");
            resultViews.messageView3.setText("非工作时间审核较慢，请耐心等待");
            resultViews.submitButton.setVisibility(View.GONE);
        } else {
            resultViews.messageView1.setText("支付成功");
            // The middle payment line comes from the vip_pay_success string resource through
            // AppContext rather than a literal.
            resultViews.messageView2.setText(AppContext.getString(R.string.vip_pay_success));
            resultViews.messageView3.setText("遇到问题请联系客服");
            resultViews.submitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_join_success;
    }

    @Override
    public void onClick(View view) {
        // Only the back button posts PauseEvent, so subscribers hear of that exit and not of a
        // submit.
        if (view.getId() == R.id.btn_back) {
            EventBus.getDefault()
                    .post(new PauseEvent());
            finish();

        }
        if (view.getId() == R.id.btn_submit) {
            finish();
        }
    }

    static class ResultViewHolder {
        TextView messageView1, messageView2, messageView3;
        Button backButton, submitButton;
        LinearLayout changeLayout;

        ResultViewHolder(Activity activity) {
            messageView1 = activity.findViewById(R.id.tv_msg_1);
            messageView2 = activity.findViewById(R.id.tv_msg_2);
            messageView3 = activity.findViewById(R.id.tv_msg_3);
            backButton = activity.findViewById(R.id.btn_back);
            submitButton = activity.findViewById(R.id.btn_submit);
            changeLayout = activity.findViewById(R.id.ll_change);
        }
    }

}
