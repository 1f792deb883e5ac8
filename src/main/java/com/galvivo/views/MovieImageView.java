/*
 * An image view that paints badges from a CoverBadgePainter over its own image. Each setter
 * changes the painter's drama, score switch or disable-all flag and then invalidates. onDraw then
 * paints the image first and the badges on top, at the view's current size. Every constructor
 * calls init, so the painter exists before any setter can run.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.request.net.data.DramaBean;

/**
 * 影片封面图：图片由 ImageLoader 加载，本控件在图片上画角标（VIP、更新说明、评分）。
 */
public class MovieImageView extends AppCompatImageView {

    private CoverBadgePainter badges;

    public MovieImageView(@NonNull Context context) {
        super(context);
        init();
    }

    public MovieImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovieImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The display density is read once, here, and handed to the painter.
        badges = new CoverBadgePainter(getResources().getDisplayMetrics().density);
    }

    /**
     * 按剧集显示角标；null 清空角标。
     */
    public void setDramaBean(DramaBean drama) {
        badges.setDrama(drama);
        invalidate();
    }

    /**
     * 按剧集显示角标，scoreEnable 决定是否显示评分。
     */
    public void setDrama(DramaBean drama, boolean scoreEnable) {
        // The flag is set before setDramaBean, so the one invalidate that setDramaBean triggers
        // already draws with the new score setting.
        badges.scoreEnable = scoreEnable;
        setDramaBean(drama);
    }

    /**
     * Only forwards its arguments to setDrama.
     */
    public void bindDrama(DramaBean drama, boolean scoreEnable) {
        setDrama(drama, scoreEnable);
    }

    public void setScoreEnable(boolean enable) {
        badges.scoreEnable = enable;
        invalidate();
    }

    /**
     * 为 true 时不画任何角标，只显示图片。
     */
    public void setDisableAll(boolean disableAll) {
        badges.disableAll = disableAll;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the badges land on top of it.
        super.onDraw(canvas);
        badges.draw(canvas, getWidth(), getHeight());
    }
}
