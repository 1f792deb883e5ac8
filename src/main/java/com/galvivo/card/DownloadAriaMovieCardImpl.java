/*
 * Binds one Aria DownloadEntity, carried inside a CardItemData, to a download row and reacts to
 * taps on it. bindData caches the item, the entity and the parsed DramaBean, and onClick and play
 * read those cached values instead of reading the adapter again. The selected state is kept on
 * CardItemData rather than in the view, so it survives rebinding; the switch listener and
 * edit-mode clicks both write it. completedGroup is read only in bindData and changes how the
 * progress area is shown.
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
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

import app.common.ImageLoader;
import app.event.PositionEvent;
import json.JsonHelper;

/**
 * 影片下载任务卡片（卡片类型 53；类型 58 为已完成分组里的同一卡片）：封面、片名、剧集、状态和
 * 进度。Aria 任务的扩展字段保存所属剧集的 DramaBean JSON（第一条视频即该集）。
 * 编辑模式下点击只切换选中；否则下载完成的播放本地文件，下载中的暂停，其余继续下载。
 * 删除交给列表（事件 0），长按进入编辑模式（PositionEvent）。
 */
public class DownloadAriaMovieCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener, View.OnLongClickListener {

    /**
     * 已完成分组中的卡片：不显示进度条，状态行显示文件大小。
     */
    protected boolean completedGroup;

    /**
     * Created once in onViewInflated; bindData and onClick use it without null checks.
     */
    private DownloadMovieViewHolder holder;
    private CardItemData item;
    /**
     * The last bound entity, or null before the first valid bind; onClick returns early while it
     * is null.
     */
    private DownloadEntity entity;
    private DramaBean dramaBean;

    public DownloadAriaMovieCardImpl(Context context) {
        super(context);
    }

    /**
     * completedGroup is read only in bindData, so setting it after the superclass constructor is
     * early enough.
     */
    public DownloadAriaMovieCardImpl(Context context, boolean completedGroup) {
        super(context);
        this.completedGroup = completedGroup;
    }

    public DownloadAriaMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadAriaMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_movie_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new DownloadMovieViewHolder(view);
        holder.check.setOnSwitcherListener(this);
        // Turns off the new-tag text on the cover for download rows.
        holder.thumbLayout.setNewTagTextEnable(false);
        holder.deleteView.setOnClickListener(this);
        // The whole card and the delete button share onClick, which tells them apart by view id.
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        if (item != null) {
            item.setSelected(checked);
        }
    }

    @Override
    public void bindData(CardItemData data) {
        item = data;
        // Data that is not a DownloadEntity leaves the views as they were.
        if (data == null || !(data.getData() instanceof DownloadEntity)) {
            return;
        }
        entity = (DownloadEntity) data.getData();
        holder.check.setSwitchStatus(data.isSelected());
        // The checkbox shows only in edit mode, while the selection stays on the item either way.
        holder.check.setVisibility(data.isEditModel() ? VISIBLE : GONE);

        // The entity's extra string is parsed as a DramaBean; a null result falls back to the file
        // name for the title and shows no episode.
        dramaBean = JsonHelper.getInstance().fromJson(entity.getStr(), DramaBean.class);
        DramaVideosBean video = null;
        // The first video in the list is taken as the episode for this download.
        if (dramaBean != null && dramaBean.getVideos() != null && !dramaBean.getVideos().isEmpty()) {
            video = dramaBean.getVideos().get(0);
        }
        if (dramaBean != null) {
            holder.name.setText(dramaBean.getName());
            if (dramaBean.getCoverImage() != null) {
                ImageLoader.loadRoundedCover(holder.thumb, dramaBean.getCoverImage().getThumbnailPath());
            }
        } else {
            holder.name.setText(entity.getFileName());
        }
        // The episode line is left empty when no video could be read.
        holder.info2.setText(video == null ? "" : video.getTitle());

        if (completedGroup) {
            holder.progress.setVisibility(GONE);
            // Completed rows show the entity's formatted size in place of a state text.
            holder.info.setText(entity.getConvertFileSize());
        } else {
            holder.progress.setVisibility(VISIBLE);
            // Percent is scaled to 0..1: 45 gives 0.45f. A complete entity always shows 1f,
            // whatever percent it reports.
            holder.progress.setPercent(entity.isComplete() ? 1f : entity.getPercent() / 100f);
            holder.info.setText(DramaUtils.getDownloadStateText(entity));
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that arrive before a valid bindData.
        if (item == null || entity == null) {
            return;
        }
        // In edit mode every click, including one on the delete button, only toggles selection and
        // updates the checkbox.
        if (item.isEditModel()) {
            item.setSelected(!item.isSelected());
            holder.check.setSwitchStatus(item.isSelected());
            return;
        }
        // Delete is passed to the list as event 0 with the entity as data; the card removes
        // nothing itself.
        if (v.getId() == R.id.tv_delete) {
            postEventWithData(0, entity);
            return;
        }
        // A complete download plays; state 4 takes the stop branch; any other state is resumed.
        if (entity.isComplete()) {
            play();
        } else if (entity.getState() == 4) {
            // The state text changes at once, before the download handler reports anything back.
            holder.info.setText(R.string.download_state_stop);
            AriaDownloadHandler.getInstance().stopTask(entity.getId());
        } else {
            holder.info.setText(R.string.download_state_wait);
            AriaDownloadHandler.getInstance().resumeTask(entity.getId());
        }
    }

    /**
     * 有剧集信息时在详情页播放本地文件，否则直接全屏播放文件。
     */
    private void play() {
        // The detail page is used only when the JSON gave a DramaBean, whose id it receives
        // together with the local file path.
        if (dramaBean != null) {
            PlayDetailActvity.startLocalPlay(getContext(), dramaBean.getId(), entity.getFilePath());
        } else {
            HorizontalPlayerActivity.launch(getContext(), entity.getFilePath(), entity.getFileName());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Posts PositionEvent(0) on the default EventBus; returning true consumes the long press
        // so no click follows.
        EventBus.getDefault().post(new PositionEvent(0));
        return true;
    }

    static class DownloadMovieViewHolder {
        SwitchImageView check;
        ImageView thumb;
        RoundCoverLayout thumbLayout;
        TextView name;
        TextView deleteView;
        ProgressView progress;
        TextView info;
        TextView info2;

        DownloadMovieViewHolder(View view) {
            // Every id must exist in the layout, because onViewInflated sets listeners on these
            // views without null checks.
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
