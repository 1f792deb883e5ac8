/*
 * Binds a DownloadEntity that carries no series data to a download row: file name, state text, a
 * source label built from the URL, a fixed file icon and progress. bindData caches the item and
 * the entity that onClick reads later, and the selection lives on CardItemData, so it survives
 * rebinding. Taps, deletes and long presses follow the same branches as the movie download card,
 * but a completed file always opens the full-screen player.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

import app.common.ThunderPlayHandler;
import app.event.PositionEvent;

/**
 * 其他下载任务卡片（卡片类型 54）：用户输入或分享的地址，没有剧集信息，显示文件名、来源、状态
 * 和进度。编辑模式下点击只切换选中；否则下载完成的全屏播放，下载中的暂停，其余继续下载。
 * 删除交给列表（事件 0），长按进入编辑模式（PositionEvent）。
 */
public class DownloadAriaOtherCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener, View.OnLongClickListener {

    /**
     * Looks up each row widget once; the layout must contain all of them, since listeners are
     * attached without null checks.
     */
    static class DownloadOtherHolder {
        SwitchImageView switchView;
        ImageView playIcon;
        TextView thumbLabel;
        RoundCoverLayout coverLayout;
        TextView nameView;
        ProgressView progressView;
        TextView infoView;
        TextView deleteView;

        DownloadOtherHolder(View itemView) {
            this.switchView = itemView.findViewById(R.id.switch_check);
            this.playIcon = itemView.findViewById(R.id.iv_play);
            this.thumbLabel = itemView.findViewById(R.id.tv_thumb);
            this.coverLayout = itemView.findViewById(R.id.layout_thumb);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.progressView = itemView.findViewById(R.id.progress_view);
            this.infoView = itemView.findViewById(R.id.tv_info);
            this.deleteView = itemView.findViewById(R.id.tv_delete);
        }
    }

    private CardItemData cardItem;
    private DownloadEntity entity;
    private DownloadOtherHolder viewHolder;

    public DownloadAriaOtherCardImpl(Context context) {
        super(context);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_unkown_card_impl;
    }

    @Override
    protected void onViewInflated(View rootView) {
        viewHolder = new DownloadOtherHolder(rootView);
        // Hides the cover's new-tag text on every card of this type.
        viewHolder.coverLayout.setNewTagTextEnable(false);
        viewHolder.switchView.setOnSwitcherListener(this);
        viewHolder.deleteView.setOnClickListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        if (cardItem != null) {
            cardItem.setSelected(checked);
        }
    }

    @Override
    public void bindData(CardItemData itemData) {
        this.cardItem = itemData;
        // The item is stored even when its data is not a DownloadEntity, and the views then keep
        // their earlier content.
        if (itemData == null || !(itemData.getData() instanceof DownloadEntity)) {
            return;
        }
        entity = (DownloadEntity) itemData.getData();
        viewHolder.switchView.setSwitchStatus(itemData.isSelected());
        // The checkbox is visible only in edit mode.
        viewHolder.switchView.setVisibility(itemData.isEditModel() ? View.VISIBLE : View.GONE);
        viewHolder.nameView.setText(entity.getFileName());
        viewHolder.infoView.setText(DramaUtils.getDownloadStateText(entity));
        // The label is the source name that ThunderPlayHandler derives from the URL, followed by a
        // fixed suffix.
        viewHolder.thumbLabel.setText(ThunderPlayHandler.getSourceLabel(entity.getUrl()) + "下载");
        // The icon and the disabled download text are set again on each bind.
        viewHolder.playIcon.setImageResource(R.mipmap.icon_thunder_file);
        viewHolder.coverLayout.setDownloadTextEnable(false);
        // Percent 60 gives 0.6f; a complete entity is drawn at 1f whatever percent it reports.
        viewHolder.progressView.setPercent(entity.isComplete() ? 1f : entity.getPercent() / 100f);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a valid bindData do nothing.
        if (cardItem == null || entity == null) {
            return;
        }
        // Edit mode takes every click, the delete button included, and only flips the selection.
        if (cardItem.isEditModel()) {
            cardItem.setSelected(!cardItem.isSelected());
            viewHolder.switchView.setSwitchStatus(cardItem.isSelected());
            return;
        }
        // The list handles removal from event 0; the entity goes with it as data.
        if (v.getId() == R.id.tv_delete) {
            postEventWithData(0, entity);
            return;
        }
        // A complete file opens full screen with its path and file name, since there is no series
        // to look up.
        if (entity.isComplete()) {
            HorizontalPlayerActivity.launch(getContext(), entity.getFilePath(), entity.getFileName());
        } else if (entity.getState() == 4) {
            // State 4 sets the stop text at once and then asks the handler to stop the task by id.
            viewHolder.infoView.setText(R.string.download_state_stop);
            AriaDownloadHandler.getInstance().stopTask(entity.getId());
        } else {
            // Any other incomplete state shows the waiting text and asks the handler to resume the
            // task.
            viewHolder.infoView.setText(R.string.download_state_wait);
            AriaDownloadHandler.getInstance().resumeTask(entity.getId());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so onClick does not run afterwards.
        EventBus.getDefault().post(new PositionEvent(0));
        return true;
    }
}
