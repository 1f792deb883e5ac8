/*
 * A task-center row that shows a task's name, reward, description and icon, plus either a status
 * button or a finished mark. A status value of 1 counts as finished. Only the status view is
 * clickable. A click asks TaskHelper to open the task by the key of the task stored in the last
 * bindData.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.RespTask;

import app.common.ImageLoader;

public class TaskCenterItemCardImpl extends AbsCardItemView implements View.OnClickListener {
    private TaskCenterItemViewHolder holder;
    /**
     * The last bound task; onClick reads its key.
     */
    private RespTask task;
    public TaskCenterItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_center_item_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new TaskCenterItemViewHolder(view);
        // The whole card is not clickable, only the status button.
        holder.status.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // With a null payload, the previous content and the stored task both stay.
        if (data.getData() == null) return;
        task = (RespTask)data.data;
        // Any status other than 1 is treated as unfinished.
        boolean finished = task.getStatus() == 1;
        holder.name.setText(task.getName());
        // For example, a reward of 50 gives "+50" followed by the fixed suffix.
        holder.reward.setText("+" + task.getReward() + "金币");
        holder.reward.setSelected(finished);
        holder.info.setText(task.getDes());
        holder.finishIcon.setSelected(finished);
        ImageLoader.loadWithPlaceholder(holder.icon, task.getIcon(), R.mipmap.icon_task);
        // The status text comes from TaskHelper by task key, not from the task itself.
        String text = TaskHelper.getInstance().getStatusText(task.getTkey());
        if (finished) {
            holder.status.setVisibility(View.GONE);
            holder.finishIcon.setVisibility(View.VISIBLE);
        } else {
            // An unfinished task with empty status text hides the button and shows the finish
            // icon, which matches the visibility of a finished task.
            if (!TextUtils.isEmpty(text)) {
                holder.status.setText(text);
            }
            holder.status.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            holder.finishIcon.setVisibility(!TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        TaskHelper.getInstance().openTask(getContext(), task.getTkey());
    }

    static class TaskCenterItemViewHolder {
        ImageView icon;
        TextView name;
        TextView info;
        TextView reward;
        TextView status;
        ImageView finishIcon;

        TaskCenterItemViewHolder(View view) {
            this.icon = (ImageView) view.findViewById(R.id.iv_icon);
            this.finishIcon = (ImageView) view.findViewById(R.id.iv_finish);
            this.info = (TextView) view.findViewById(R.id.tv_info);
            this.reward = (TextView) view.findViewById(R.id.tv_reward);
            this.status = (TextView) view.findViewById(R.id.tv_status);
            this.name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
