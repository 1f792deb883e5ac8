/*
 * Shows one card for a group of finished downloads that belong to the same title. bindData takes
 * the List<DownloadEntity> from the card data, reads the name and cover from the JSON stored on
 * the first entry, and sums the file sizes of all entries. The bound CardItemData and the list are
 * kept in fields, so the switch, click and long-click handlers act on the latest bind. In edit
 * mode a tap flips the item's selected flag and the check switch together. Outside edit mode a tap
 * hands the whole list on through postEventWithData.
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
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.common.ImageLoader;
import app.event.PositionEvent;
import json.JsonHelper;
import util.TimeFormatter2;

/**
 * 已缓存影片分组卡片（卡片类型 59）：同一部剧已下载完成的各集（List&lt;DownloadEntity&gt;）合为
 * 一张卡片，显示封面、片名、集数和总大小。点击把这一组交给列表（事件 1）打开分集，编辑模式下
 * 点击只切换选中；长按进入编辑模式（PositionEvent）。
 */
public class DownloadMovieGroupCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener, View.OnLongClickListener {

    private GroupViewHolder holder;
    private CardItemData item;
    private List<DownloadEntity> group;

    public DownloadMovieGroupCardImpl(Context context) {
        super(context);
    }

    public DownloadMovieGroupCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadMovieGroupCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_movie_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new GroupViewHolder(view);
        holder.check.setOnSwitcherListener(this);
        // The progress bar and delete button of the shared layout are hidden, because a group card
        // shows neither of them; the new tag on the cover is turned off as well.
        holder.thumbLayout.setNewTagTextEnable(false);
        holder.progress.setVisibility(GONE);
        holder.deleteView.setVisibility(GONE);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        // Keeps the data item's selected flag in step with the switch the user toggled; before any
        // bind there is no item to update.
        if (item != null) {
            item.setSelected(checked);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindData(CardItemData data) {
        // The item is stored before the data is checked, so data without a usable list still
        // receives switch and click updates; the early return then leaves the views and the group
        // field as they were.
        item = data;
        if (data == null || !(data.getData() instanceof List) || ((List) data.getData()).isEmpty()) {
            return;
        }
        group = (List<DownloadEntity>) data.getData();
        holder.check.setSwitchStatus(data.isSelected());
        holder.check.setVisibility(data.isEditModel() ? VISIBLE : GONE);

        DownloadEntity first = group.get(0);
        // The first entry's stored string is parsed as a DramaBean; when parsing yields null, the
        // first file name is used as the title and the cover is left untouched.
        DramaBean drama = JsonHelper.getInstance().fromJson(first.getStr(), DramaBean.class);
        if (drama != null) {
            holder.name.setText(drama.getName());
            if (drama.getCoverImage() != null) {
                ImageLoader.loadRoundedCover(holder.thumb, drama.getCoverImage().getThumbnailPath());
            }
        } else {
            holder.name.setText(first.getFileName());
        }
        // The sum is kept in a long: entries of 300 MB and 450 MB give 750 MB before formatting,
        // info shows the entry count (here 2), and info2 shows the formatted total.
        long totalSize = 0;
        for (DownloadEntity entity : group) {
            totalSize += entity.getFileSize();
        }
        holder.info.setText(group.size() + "个视频");
        holder.info2.setText(TimeFormatter2.formatFileSize(totalSize));
    }

    @Override
    public void onClick(View v) {
        if (item == null || group == null) {
            return;
        }
        // In edit mode a tap only toggles selection, and the switch is then set from the flag so
        // the view and the data agree.
        if (item.isEditModel()) {
            item.setSelected(!item.isSelected());
            holder.check.setSwitchStatus(item.isSelected());
            return;
        }
        // Outside edit mode the whole episode list travels with event 1, so the receiver gets
        // every entry of this group.
        postEventWithData(1, group);
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so Android does not also deliver onClick for the
        // same gesture.
        EventBus.getDefault().post(new PositionEvent(0));
        return true;
    }

    static class GroupViewHolder {
        SwitchImageView check;
        ImageView thumb;
        RoundCoverLayout thumbLayout;
        TextView name;
        TextView deleteView;
        ProgressView progress;
        TextView info;
        TextView info2;

        /**
         * Looks up the views of the shared download card layout by id; each cast assumes the
         * layout declares that view type.
         */
        GroupViewHolder(View view) {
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
