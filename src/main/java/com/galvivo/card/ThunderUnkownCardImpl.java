/*
 * Shows one download task as a list card and routes taps on it to the right action. bindData takes
 * the MediaDetail held in the CardItemData. It fills in the name, the status text and a progress
 * bar, and picks the label, the icon and whether the cover is clickable from the task's cover URL.
 * A tap on the card does one of four things: it toggles the selection in edit mode, posts a delete
 * event, opens or plays a task in status 2, or starts or stops the task through the
 * IThunderProvider plugin. onViewInflated must run before bindData and the click handlers, because
 * they rely on the holder and the provider it sets up.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import app.anim.AnimUtils;

import app.di.PluginManager;

import app.event.PositionEvent;

import app.model.MediaDetail;
import app.model.ResultInfo;

import app.common.ThunderPlayHandler;

import dialog.TorrentSelectorDialog;

import org.greenrobot.eventbus.EventBus;

public class ThunderUnkownCardImpl extends AbsCardItemView
        implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Looks up each child view once when the card is inflated, so binds and clicks don't search
     * the view tree again.
     */
    static class ThunderUnkownHolder {
        SwitchImageView switchView;
        ImageView playIcon;
        TextView thumbLabel;
        RoundCoverLayout coverLayout;
        TextView nameView;
        ProgressView progressView;
        TextView infoView;
        TextView deleteView;

        ThunderUnkownHolder(View itemView) {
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

    /**
     * Both are set by bindData and stay null until the first bind, which is why the click handlers
     * check cardItem first.
     */
    private CardItemData cardItem;
    private MediaDetail downloadTask;
    private ThunderUnkownHolder viewHolder;
    /**
     * Fetched once in onViewInflated; every provider call is guarded, so a missing plugin turns
     * start, stop and torrent actions into no-ops.
     */
    private IThunderProvider thunderProvider;
    /**
     * Attached to the cover only for torrent-link tasks. In edit mode it flips the selection and
     * mirrors it on the switch; otherwise it plays the shrink animation and then follows the same
     * routing as handleItemClick.
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cardItem == null) return;
            if (cardItem.isEditModel()) {
                cardItem.setSelected(!cardItem.isSelected());
                viewHolder.switchView.setSwitchStatus(cardItem.isSelected());
            } else {
                AnimUtils.pressShrink(v);
                handleItemClick();
            }
        }
    };

    public ThunderUnkownCardImpl(Context context) {
        super(context);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet set) {
        super(context, set);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }

    /**
     * The first argument is true only for status 2. downloadTask is read without a null check, so
     * this must only be reached after bindData.
     */
    private void openDownloadedFile() {
        TorrentSelectorDialog.show(
                getContext(),
                downloadTask.getStatus() == 2,
                downloadTask.getCoverUrl(),
                downloadTask.getAuthor());
    }

    /**
     * A task in status 2 whose author string ends with "torrent" gets the file-list dialog. A task
     * in status 2 whose cover URL DramaUtils treats as a torrent URI gets the selector dialog. Any
     * other task in status 2 launches the horizontal player with the author and the description.
     * Every other status opens the selector dialog.
     */
    private void handleItemClick() {
        if (downloadTask.getStatus() == 2) {
            if (downloadTask.getAuthor().endsWith("torrent")) {
                showTorrentNotice(downloadTask.getAuthor());
            } else if (DramaUtils.isTorrentUri(downloadTask.getCoverUrl())) {
                openDownloadedFile();
            } else {
                HorizontalPlayerActivity.launch(
                        getContext(), downloadTask.getAuthor(), downloadTask.getDescription());
            }
        } else {
            openDownloadedFile();
        }
    }

    /**
     * A downloaded torrent file: lists its files and, on confirm, starts the BT task of it.
     */
    private void showTorrentNotice(String torrentKey) {
        // Without the provider no dialog appears at all, since the file list can't be read.
        if (thunderProvider == null) return;
        BaseDialog dialog = new BaseDialog(getContext());
        dialog.setTitle("BT下载提示");
        dialog.viewHolder.contentView.setGravity(Gravity.LEFT);
        StringBuilder files = new StringBuilder();
        // Writes one line per ResultInfo message; trim() then drops the trailing newline that the
        // last entry leaves.
        for (ResultInfo info : thunderProvider.getTorrentInfo(torrentKey)) {
            files.append(info.message).append('\n');
        }
        dialog.setMessage(files.toString().trim());
        // Either button closes the dialog; only a confirm starts the task, keyed by the same
        // string that listed the files.
        dialog.setOnButtonClickListener(confirm -> {
            if (confirm) {
                thunderProvider.startTask(torrentKey);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        if (cardItem != null) {
            cardItem.setSelected(isChecked);
        }
    }

    @Override
    protected void onViewInflated(View rootView) {
        thunderProvider = (IThunderProvider) PluginManager.getInstance().findPlugin(IThunderProvider.class);
        viewHolder = new ThunderUnkownHolder(rootView);
        viewHolder.coverLayout.setNewTagTextEnable(false);
        viewHolder.switchView.setOnSwitcherListener(this);
        viewHolder.deleteView.setOnClickListener(this);
        // The delete view and the card share this onClick, which tells them apart by view id.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        this.cardItem = itemData;
        this.downloadTask = (MediaDetail) itemData.data;
        viewHolder.switchView.setSwitchStatus(itemData.isSelected());
        // The selection switch shows only in edit mode and is removed from layout otherwise.
        viewHolder.switchView.setVisibility(itemData.isEditModel() ? View.VISIBLE : View.GONE);
        viewHolder.nameView.setText(this.downloadTask.getDescription());
        viewHolder.infoView.setText(DramaUtils.getTaskStatusText(this.downloadTask));
        // Clears the listener left by an earlier bind; only the torrent-link branch below sets it
        // again.
        viewHolder.coverLayout.setOnClickListener(null);
        viewHolder.thumbLabel.setText(
                ThunderPlayHandler.getSourceLabel(downloadTask.getCoverUrl()) + "下载");
        // The overlay text is off by default and is turned back on only for torrent links.
        viewHolder.coverLayout.setDownloadTextEnable(false);
        // A start time of 0 is handled first, which keeps it out of the division below. In that
        // case progress is full for status 2 and empty otherwise. Otherwise the bar shows endTime
        // divided by startTime as a float; for example 30 and 120 give 0.25.
        if (downloadTask.getStartTime() == 0L) {
            viewHolder.progressView.setPercent(
                    downloadTask.getStatus() == 2 ? 1.0F : 0.0F);
        } else {
            viewHolder.progressView.setPercent((float) downloadTask.getEndTime() / downloadTask.getStartTime());
        }
        // Torrent links per DramaUtils keep the source label, show "下载完成" or "边下边播" by status, and
        // make the cover clickable. Cover URLs ending in "torrent" or starting with "magnet" are
        // relabelled "种子文件". Every other URL is relabelled "视频文件", overwriting the source label
        // set above.
        if (DramaUtils.isTorrentLink(downloadTask.getCoverUrl())) {
            viewHolder.coverLayout.setDownloadTextEnable(true);
            viewHolder.coverLayout.setDownloadText(
                    downloadTask.getStatus() == 2
                            ? "下载完成"
                            : "边下边播");
            viewHolder.playIcon.setImageResource(R.mipmap.icon_player_play);
            viewHolder.coverLayout.setOnClickListener(switchClickListener);
        } else if (downloadTask.getCoverUrl().endsWith("torrent")
                || downloadTask.getCoverUrl().startsWith("magnet")) {
            viewHolder.thumbLabel.setText("种子文件");
            viewHolder.playIcon.setImageResource(R.mipmap.icon_thunder_file);
        } else {
            viewHolder.thumbLabel.setText("视频文件");
            viewHolder.playIcon.setImageResource(R.mipmap.icon_thunder_file);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_unkown_card_impl;
    }

    @Override
    public void onClick(View v) {
        if (cardItem == null) return;
        // In edit mode every tap, even one on delete, only toggles the selection.
        if (cardItem.isEditModel()) {
            cardItem.setSelected(!cardItem.isSelected());
            viewHolder.switchView.setSwitchStatus(cardItem.isSelected());
            return;
        }
        if (v.getId() == R.id.tv_delete) {
            // Hands the task to the base class's event channel with code 0; the removal itself
            // happens wherever that event is handled.
            this.postEventWithData(0, downloadTask);
            return;
        }
        if (downloadTask == null) return;
        // Status 2 ends in the dialogs or the player. Other statuses need the provider: status 1
        // stops the task and any other status starts it, both keyed by the cover URL. The interim
        // text stays until the next bind refreshes it.
        if (downloadTask.getStatus() == 2) {
            if (downloadTask.getAuthor().endsWith("torrent")) {
                showTorrentNotice(downloadTask.getAuthor());
            } else {
                handleItemClick();
            }
        } else if (thunderProvider == null) {
            return;
        } else if (downloadTask.getStatus() == 1) {
            viewHolder.infoView.setText("正在停止中…");
            thunderProvider.stopTask(downloadTask.getCoverUrl());
        } else {
            viewHolder.infoView.setText("正在开启任务…");
            thunderProvider.startTask(downloadTask.getCoverUrl());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the gesture, so no click fires after it; the card itself only
        // broadcasts PositionEvent(0) on the default EventBus.
        EventBus.getDefault().post(new PositionEvent(0));
        return true;
    }
}
