package com.galvivo.module.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;

/**
 * Head of the task centre list: what the list is and what finishing a task brings.
 */
public class TaskHeaderView extends BaseLayout {

    public TaskHeaderView(Context context) {
        super(context);
    }

    public TaskHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onViewInflated(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText("任务列表");
        ((TextView) view.findViewById(R.id.tv_info)).setText("完成任务领取金币，金币可兑换现金");
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_header_view;
    }
}
