/*
 * Shows the user's stored search keywords as tappable tags in a flow layout, with controls to
 * clear them and to expand the list past a collapsed limit. Inflation wires the view holder, the
 * listeners and a weak-referencing handler, then starts a background thread whose run reads every
 * stored record and sends it to that handler. The handler rebinds the card on the thread that
 * created it and resets the card to collapsed. bindData rebuilds the tags from the records each
 * time, reading the expanded flag from the item data's ext field, and toggling the open control
 * rebinds with the new flag. Tapping a tag posts its keyword on the default EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.widgets.FlowLayout;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import app.history.SearchRecord;

import app.store.SearchRecordHelper;

import app.event.DramaUpdateEvent;

import app.common.AppContext;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener, Runnable {
    /**
     * Collapsed limit: with more records than this, only the first 12 tags show until the list is
     * expanded.
     */
    private int maxVisibleCount = 12;
    /**
     * Last list bound; toggleExpanded rebinds from it without reloading storage.
     */
    private List<SearchRecord> records;
    private SearchHistoryCardImpl.HistoryViewHolder viewHolder;
    private SearchHistoryCardImpl.HistoryRefreshHandler handler;

    public SearchHistoryCardImpl(Context context) {
        super(context);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_history_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        viewHolder = new SearchHistoryCardImpl.HistoryViewHolder(view);
        viewHolder.flowLayout = view.findViewById(R.id.flow_layout);
        viewHolder.deleteView.setOnClickListener(this);
        viewHolder.openView.setOnClickListener(this);
        // The handler must exist before loadHistory runs, because run reads this field from the
        // worker thread.
        handler = new SearchHistoryCardImpl.HistoryRefreshHandler(this);
        viewHolder.deleteView.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_sub_text_color));
        viewHolder.deleteView.setDrawableColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_sub_text_color));
        loadHistory();
    }

    @Override
    public void bindData(CardItemData data) {
        // Tags are cleared first so each bind rebuilds the list instead of appending to it.
        viewHolder.flowLayout.removeAllViews();
        if (data != null && data.getData() != null) {
            // Unchecked cast: the payload is expected to be a List of SearchRecord.
            records = (List) data.getData();
            if (records.size() == 0) {
                viewHolder.recordLayout.setVisibility(View.GONE);
            } else {
                viewHolder.recordLayout.setVisibility(View.VISIBLE);
            }

            // ext is unboxed as a Boolean, and true means expanded, which shows every record.
            // Example: with 20 records, collapsed gives 12 and expanded gives 20; with 5 records
            // the clamp below gives 5 either way.
            int length = (Boolean) data.ext ? records.size() : maxVisibleCount;
            if (records.size() < maxVisibleCount) {
                length = records.size();
            }

            for (int i = 0; i < length; ++i) {
                String key = records.get(i).getKey();
                // Empty keys are skipped, so fewer tags than length may appear.
                if (!TextUtils.isEmpty(key)) {
                    HistoryRecordItem item = new HistoryRecordItem();
                    item.setKeyword(key);
                    viewHolder.flowLayout.addView(item.itemView);
                }
            }

            // The open control appears only when the records exceed the limit, for example 13 or
            // more.
            viewHolder.openView.setVisibility(records.size() > maxVisibleCount ? View.VISIBLE : View.GONE);
        } else {
            viewHolder.recordLayout.setVisibility(View.GONE);
        }
    }

    public void loadHistory() {
        // Each call starts a new thread, and results come back through the handler, so no view is
        // touched off the UI thread.
        new Thread(this).start();
    }

    // Reads the stored records off the main thread and hands them to the handler.
    @Override
    public void run() {
        HistoryRefreshHandler refreshHandler = handler;
        Message message = new Message();
        // what -1 is the only code handleMessage acts on.
        message.what = -1;
        message.obj = SearchRecordHelper.getAll();
        refreshHandler.sendMessage(message);
    }

    /**
     * Syncs the open control's selected state, arrow icon and label; toggleExpanded reads that
     * selected state as the current mode.
     */
    public void setExpanded(boolean expanded) {
        viewHolder.openView.setSelected(expanded);
        Drawable arrowDrawable = getResources().getDrawable(expanded ? R.mipmap.open_arr_up : R.mipmap.open_arr_down);
        viewHolder.openView.setDrawableLeft(arrowDrawable);
        viewHolder.openView.setText(expanded ? "点击收起" : "查看更多");
    }

    @Override
    public void onClick(View v) {
        // The delete control only asks for confirmation here; clearing happens in
        // onClearConfirmed.
        if (v.getId() == R.id.tv_delete) {
            BaseDialog dialog = new BaseDialog(this.getContext());
            dialog.setTitleText("清除历史记录提示");
            dialog.setMessage("您确定要清除历史记录吗？");
            dialog.setPositiveText("确定");
            dialog.setNegativeText("取消");
            dialog.setOnButtonClickListener(state -> {
                this.onClearConfirmed(dialog, state);
            });
            dialog.show();
        } else if (v.getId() == R.id.tv_open) {
            this.toggleExpanded();
        }

    }

    private void toggleExpanded() {
        // The selected state is flipped first, so the ext flag read back from it below holds the
        // new mode.
        this.setExpanded(!viewHolder.openView.isSelected());
        CardItemData data = new CardItemData();
        data.setData(records);
        data.ext = viewHolder.openView.isSelected();
        this.bindData(data);
    }

    private void onClearConfirmed(BaseDialog dialog, boolean result) {
        // The dialog is dismissed for either button, but only a positive result clears storage and
        // reloads, which rebinds with an empty list and hides the record area.
        dialog.dismiss();
        if (result) {
            SearchRecordHelper.clearAll();
            this.loadHistory();
            ToastHelper.showTextToast("清空成功！");
        }

    }

    public static class HistoryRefreshHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the card alive; messages that arrive
         * after the card is collected are dropped.
         */
        WeakReference viewRef;

        public HistoryRefreshHandler(AbsCardItemView view) {
            this.viewRef = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.viewRef != null && this.viewRef.get() != null && msg.what == -1) {
                CardItemData data = new CardItemData();
                data.setData(msg.obj);
                // A reload always lands in collapsed mode, matching the setExpanded(false) call
                // that follows.
                data.ext = false;
                ((AbsCardItemView) this.viewRef.get()).bindData(data);
                ((SearchHistoryCardImpl) this.viewRef.get()).setExpanded(false);
            }

        }
    }

    public class HistoryViewHolder {
        TextView titleView;
        TextDrawableView deleteView;
        TextDrawableView openView;
        FlowLayout flowLayout;
        RelativeLayout recordLayout;

        HistoryViewHolder(View view) {
            this.titleView = view.findViewById(R.id.tv_title);
            this.deleteView = view.findViewById(R.id.tv_delete);
            this.openView = view.findViewById(R.id.tv_open);
            this.flowLayout = view.findViewById(R.id.flow_layout);
            this.recordLayout = view.findViewById(R.id.layout_search_record);
        }
    }

    public class HistoryRecordItem implements View.OnClickListener {
        /**
         * Each item inflates its own tag view without a parent; bindData adds it to the flow
         * layout.
         */
        View itemView = LayoutInflater.from(SearchHistoryCardImpl.this.getContext()).inflate(R.layout.search_history_card_record_item, null);
        TextView nameView = itemView.findViewById(R.id.tv_name);
        String keyword;

        public HistoryRecordItem() {
            itemView.setOnClickListener(this);
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
            nameView.setText(keyword);
        }

        @Override
        public void onClick(View v) {
            // Posts the tapped keyword as the event's tag with code 0 for any subscriber on the
            // default bus.
            DramaUpdateEvent event = new DramaUpdateEvent(0);
            event.tag = keyword;
            EventBus.getDefault().post(event);
        }
    }
}
