/*
 * A card for one user level. It shows the level's name, limit description and description from a
 * UserLevelsModel, and it has no click handling.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.UserLevelsModel;

public class TaskItemCardImpl extends AbsCardItemView {
    private TaskItemViewHolder holder;
    /**
     * Holds the model from the most recent bind that had a payload.
     */
    private UserLevelsModel level;
    public TaskItemCardImpl(Context context) {
        super(context);
    }

    public TaskItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_item_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new TaskItemViewHolder(view);
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload leaves the three text views and the stored level unchanged.
        if (data.getData() == null) return;
        level = (UserLevelsModel)data.data;
        holder.name.setText(level.getName());
        // The ext view shows the level's limit description, and info shows its general
        // description.
        holder.ext.setText(level.getLimitDes());
        holder.info.setText(level.getDes());
    }

    static class TaskItemViewHolder {
        TextView name;
        TextView info;
        TextView ext;
        RelativeLayout content;
        TaskItemViewHolder(View view) {
            this.name = (TextView)view.findViewById(R.id.tv_name);
            this.info = (TextView) view.findViewById(R.id.tv_info);
            this.ext = (TextView) view.findViewById(R.id.tv_ext);
            this.content = (RelativeLayout) view.findViewById(R.id.layout_content);
        }
    }
}
