/*
 * Shows one DramaBean as a grid card. onViewInflated builds a MovieItemHolder and makes the card
 * its own click and long-click listener. bindData fills the cover, name and subtitle from the bean
 * and keeps that bean. onClick passes the kept bean to PlayDetailActvity and onLongClick passes it
 * to MovieInfoDialog, so both do nothing until a DramaBean has been bound. The two subclasses here
 * override only getLayoutId.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.MovieInfoDialog;

import app.common.CardLayouts;
import app.common.ImageLoader;

/**
 * 影片卡片（卡片类型 800）：封面、名称和副标题；点击进入播放详情，长按弹出影片简介。
 * 新样式下使用横版布局（见 CardLayouts）。子类只换布局或在 bindData 之后补充内容。
 */
public class MovieItemCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {

    /**
     * 卡片的控件；views 与 viewHolder 是同一个对象（两种叫法的调用方都有）。
     */
    protected MovieItemHolder viewHolder;
    /**
     * Set to the same holder as viewHolder in onViewInflated; null until the layout has been
     * inflated.
     */
    protected MovieItemHolder views;
    /**
     * The bean last bound; it stays when bindData gets other data, so clicks keep acting on it.
     */
    protected DramaBean dramaBean;
    /**
     * 由卡片工厂传入（类型 800 的 customUI 标志），绑定时读取；构造期间（布局加载时）尚未赋值。
     */
    protected boolean customUI;

    public MovieItemCardImpl(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets customUI; the others leave it false.
     */
    public MovieItemCardImpl(Context context, boolean customUI) {
        super(context);
        this.customUI = customUI;
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // The id goes through CardLayouts.resolveLayout instead of being used as is;
        // MovieItemCardOfPortraitImpl returns the same id without it.
        return CardLayouts.resolveLayout(R.layout.vips_movie_card_impl);
    }

    @Override
    protected void onViewInflated(View view) {
        viewHolder = new MovieItemHolder(view);
        views = viewHolder;
        // The card itself is the click target, so a tap anywhere on it opens the detail page.
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * 卡片是否占满一行（网格中跨全部列）；默认否。
     */
    public boolean isFullWidth() {
        return false;
    }

    @Override
    public void bindData(CardItemData data) {
        // A card without a drama keeps what it showed before.
        if (data == null || !(data.getData() instanceof DramaBean)) {
            return;
        }
        dramaBean = (DramaBean) data.getData();
        // Each view may be absent from a layout, so each is checked for null; a bean with no cover
        // image still reaches setDramaBean, and only the thumbnail load is skipped.
        if (viewHolder.thumbView != null) {
            if (dramaBean.getCoverImage() != null) {
                ImageLoader.loadRoundedCover(viewHolder.thumbView, dramaBean.getCoverImage().getThumbnailPath());
            }
            viewHolder.thumbView.setDramaBean(dramaBean);
        }
        if (viewHolder.nameView != null) {
            viewHolder.nameView.setText(dramaBean.getName());
        }
        if (viewHolder.infoView != null) {
            viewHolder.infoView.setText(DramaUtils.buildSubtitle(dramaBean));
        }
    }

    @Override
    public void onClick(View v) {
        if (dramaBean != null) {
            PlayDetailActvity.startWithDrama(getContext(), dramaBean);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (dramaBean != null) {
            MovieInfoDialog.showDrama(v.getContext(), dramaBean);
        }
        // Consumed, so the click does not also fire.
        return true;
    }

    /**
     * 封面（thumbView，亦称 ratingView：封面上画评分等角标）、片名（nameView，亦称 titleView）、
     * 副标题（infoView，亦称 extraView）。
     */
    protected static class MovieItemHolder {
        public MovieImageView thumbView;
        public MovieImageView ratingView;
        public TextView nameView;
        public TextView titleView;
        public TextView infoView;
        public TextView extraView;

        MovieItemHolder(View view) {
            thumbView = view.findViewById(R.id.iv_thumb);
            nameView = view.findViewById(R.id.tv_name);
            infoView = view.findViewById(R.id.tv_info);
            ratingView = thumbView;
            titleView = nameView;
            extraView = infoView;
        }
    }
}
