/*
 * A download-list card for a media task. It shows the thumbnail, title, source label, status text,
 * season and episode, and progress. The task's title holds JSON that is parsed into a DramaBean
 * for episode info and for detail-page launches. In edit mode any tap toggles selection.
 * Otherwise, a tap on the delete view, the thumbnail or the card body posts a delete event, starts
 * and plays the task, or starts, stops or plays it by status. The download provider is looked up
 * once on inflation, and every start or stop call is skipped while it is null.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import app.di.PluginManager;

import app.model.MediaDetail;

import app.event.PositionEvent;

import app.common.ImageLoader;

import app.common.ThunderPlayHandler;

import device.DeviceInfo;

import json.JsonHelper;

import dialog.TorrentSelectorDialog;

import org.greenrobot.eventbus.EventBus;

public class ThunderMovieCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {
    private ThunderMovieViewHolder holder;
    /**
     * The bound item; selection from the switch and from edit-mode taps is written back to it.
     */
    private CardItemData item;
    /**
     * Its coverUrl serves as the key for provider start and stop calls and for the source label.
     */
    private MediaDetail task;
    private IThunderProvider thunderProvider;
    /**
     * Re-parsed from the task title on each bind and may be null; every use checks it except the
     * phone playback launch.
     */
    private DramaBean dramaBean;

    public ThunderMovieCardImpl(Context context) {
        super(context);
    }

    public ThunderMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThunderMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_movie_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new ThunderMovieViewHolder(view);
        holder.check.setOnSwitcherListener(this);
        holder.thumbLayout.setOnClickListener(this);
        holder.thumbLayout.setNewTagTextEnable(false);
        holder.deleteView.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        // The plugin lookup may return null, so each provider call below is guarded.
        thunderProvider = (IThunderProvider)PluginManager.getInstance().findPlugin(IThunderProvider.class);
    }

    @Override
    public void onSwitchChanged(boolean on) {
        // A switch change before the first bind is ignored.
        if (item != null) {
            item.setSelected(on);
        }
    }

    @Override
    public void bindData(CardItemData data) {
        item = data;
        task = (MediaDetail)data.data;
        // Restoring the switch from the item keeps the selection across rebinds; the switch is
        // visible only in edit mode.
        holder.check.setSwitchStatus(data.isSelected());
        holder.check.setVisibility(data.isEditModel() ? VISIBLE : GONE);
        holder.thumbLayout.setDownloadTextEnable(true);
        holder.thumbLayout.setDownloadText(ThunderPlayHandler.getSourceLabel(task.getCoverUrl()));
        dramaBean = JsonHelper.getInstance().fromJson(task.getTitle(), DramaBean.class);
        // info2 gets the status text first. With a null dramaBean it keeps that text, and info
        // keeps its earlier content.
        holder.info2.setText(DramaUtils.getTaskStatusText(task));
        if (dramaBean != null) {
            // The task's language value is passed as the path to match a video.
            if (DramaUtils.findVideoByPath(dramaBean, task.getLanguage()) != null) {
                DramaVideosBean dramaVideosBean = DramaUtils.findVideoByPath(dramaBean, task.getLanguage());
                holder.info.setText(DramaUtils.getTaskStatusText(task));
                // A cateType2 of 2 formats the season and episode, for example season 1 and
                // episode 3 into the two placeholders; any other type blanks the line.
                if (dramaBean.getCateType2() == 2) {
                    holder.info2.setText(String.format("第%s季  第%s集", dramaVideosBean.getSeason(), dramaVideosBean.getEpisode()));
                } else {
                    holder.info2.setText("");
                }
            } else {
                holder.info2.setText("");
            }
        }

        ImageLoader.loadCached(holder.thumb, task.getVideoUrl());
        holder.name.setText(task.getDescription());
        // status 2: the task has finished
        if (task.getStartTime() == 0L) {
            // With a zero start time, progress falls back to status: 2 gives full (1) and anything
            // else gives 0.
            holder.progress.setPercent(task.getStatus() == 2 ? 1 : 0);
        } else {
            // The float cast prevents long division from truncating; for example, 300 over 1200
            // gives 0.25.
            holder.progress.setPercent((float)task.getEndTime()/task.getStartTime());
        }
    }

    @Override
    public void onClick(View v) {
        if (item == null) {
            return;
        }
        // Edit mode takes precedence, so tapping the delete view or the thumbnail in edit mode
        // only toggles selection.
        if (item.isEditModel()) {
            item.setSelected(!item.isSelected());
            holder.check.setSwitchStatus(item.isSelected());
        } else if (v.getId() == R.id.tv_delete) {
            // Hands the task to the base class with event code 0.
            postEventWithData(0, task);
        } else if (v.getId() == R.id.layout_thumb) {
            // An unfinished task is started first, then playback opens whatever the status.
            if (thunderProvider != null && task.getStatus() != 2) {
                thunderProvider.startTask(task.getCoverUrl());
            }
            startPlayback();
        } else {
            if (task == null) return;
            // status 2: finished, status 1: running
            if (task.getStatus() == 2) {
                startPlayback();
            } else if (task.getStatus() == 1) {
                // The pending message shows before the provider call and stays even when the
                // provider is null.
                holder.info.setText("正在停止中…");
                if (thunderProvider != null) {
                    thunderProvider.stopTask(task.getCoverUrl());
                }
            } else {
                holder.info.setText("正在开启任务…");
                if (thunderProvider != null) {
                    thunderProvider.startTask(task.getCoverUrl());
                }
            }
        }
    }

    /**
     * Torrent URIs open a file selector that is told whether the task finished, and the chosen
     * file's title leads to openDetail. Other URIs open the horizontal player on phones and the
     * detail page on tablets.
     */
    private void startPlayback() {
        if (DramaUtils.isTorrentUri(task.getCoverUrl())) {
        TorrentSelectorDialog.show(getContext(), task.getStatus() == 2, task.getCoverUrl(), task.getAuthor(),
                (fileTitle, fileLink) -> openDetail(fileTitle, fileLink));
        } else {
            if (!DeviceInfo.isTablet(getContext())) {
                HorizontalPlayerActivity.launchForDrama(getContext(), task.getAuthor(), task.getDescription(), dramaBean);
            } else {
                // On tablets a null dramaBean, from an unparsable title, leaves no detail page to open.
                if (dramaBean != null) {
                    PlayDetailActvity.launch(getContext(), dramaBean.getId(), task.getLanguage(), task.getAuthor());
                }
            }
        }
    }

    private void openDetail(String fileTitle, String fileLink) {
        if (dramaBean == null) return;
        // The chosen file title is passed in the slot where startPlayback passes the task author.
        PlayDetailActvity.launch(getContext(), dramaBean.getId(), task.getLanguage(), fileTitle);
    }
    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new PositionEvent(0));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Caches the card's child views, looked up once per inflation.
     */
    static class ThunderMovieViewHolder {
        SwitchImageView check;
        ImageView thumb;
        RoundCoverLayout thumbLayout;
        TextView name;
        TextView deleteView;
        ProgressView progress;
        TextView info;
        TextView info2;

        ThunderMovieViewHolder(View view) {
            this.check = (SwitchImageView) view.findViewById(R.id.switch_check);
            this.thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            this.name = (TextView) view.findViewById(R.id.tv_name);
            this.deleteView = (TextView) view.findViewById(R.id.tv_delete);
            this.progress = (ProgressView) view.findViewById(R.id.progress_view);
            this.info = (TextView) view.findViewById(R.id.tv_info);
            this.info2 = (TextView) view.findViewById(R.id.tv_info_2);
            this.thumbLayout = (RoundCoverLayout) view.findViewById(R.id.layout_thumb);
        }
    }
}
