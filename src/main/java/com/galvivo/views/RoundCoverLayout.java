/*
 * A FrameLayout that clips its children to a rounded rectangle and paints CoverBadgePainter badges
 * over them. The setters change the painter's drama, score text, new-tag and download fields, then
 * invalidate. onSizeChanged rebuilds the clip path for each new size. dispatchDraw clips, lets the
 * children draw, and then draws the badges inside the same clip.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.DramaBean;

/**
 * 圆角封面容器：子控件（封面图）按 movie_image_radius 圆角裁剪，其上画角标
 * （VIP、更新说明、评分、下载说明）。
 */
public class RoundCoverLayout extends FrameLayout {

    private CoverBadgePainter badges;
    private float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundCoverLayout(Context context) {
        super(context);
        init();
    }

    public RoundCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // FrameLayout skips its own drawing by default. Clearing the flag makes the framework run
        // the full draw pass for this container.
        setWillNotDraw(false);
        badges = new CoverBadgePainter(getResources().getDisplayMetrics().density);
        // The radius is read once. A radius of 0 makes dispatchDraw skip clipping.
        radius = getResources().getDimension(R.dimen.movie_image_radius);
    }

    /**
     * 按剧集显示角标；null 清空角标。
     */
    public void setDramaBean(DramaBean drama) {
        badges.setDrama(drama);
        invalidate();
    }

    /**
     * 设置评分文字；空串不显示评分。
     */
    public void setScoreText(String scoreText) {
        badges.scoreText = scoreText;
        invalidate();
    }

    /**
     * 是否显示更新说明（左下角）。
     */
    public void setNewTagTextEnable(boolean enable) {
        badges.newTagEnable = enable;
        invalidate();
    }

    public void setDownloadTextEnable(boolean enable) {
        badges.downloadEnable = enable;
        invalidate();
    }

    /**
     * 下载说明（底部居中），需 setDownloadTextEnable(true) 才显示。
     */
    public void setDownloadText(CharSequence text) {
        // Converting to String drops any spans carried by the CharSequence.
        badges.downloadText = text == null ? null : text.toString();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilding only when the size changes lets every frame reuse the same path.
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The save lets restoreToCount undo the clip after the badges, so later drawing by the
        // parent is not clipped.
        int save = canvas.save();
        if (radius > 0) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        // The badges are drawn after the children and before the restore. They sit above the cover
        // and follow its rounded corners.
        badges.draw(canvas, getWidth(), getHeight());
        canvas.restoreToCount(save);
    }
}
