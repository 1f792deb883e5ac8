/*
 * A section-header card that shows its payload, cast to String, as the title. A non-String payload
 * throws ClassCastException. A null payload reaches setText, which TextView shows as empty text.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;

public class TaskCenterTitleItemCardImpl extends AbsCardItemView {
    private TaskCenterTitleViewHolder holder;
    public TaskCenterTitleItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_title_item_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new TaskCenterTitleViewHolder(view);
    }

    @Override
    public void bindData(CardItemData data) {
        String title = (String) data.getData();
        holder.title.setText(title);
    }

    static class TaskCenterTitleViewHolder {
        TextView title;

        TaskCenterTitleViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
