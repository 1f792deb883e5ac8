/*
 * Draws a filled pie sector clipped by a CornerDrawer and eases it toward a target progress.
 * setProgress sets the target and restarts the animation; each onDraw, when progressEnabled, draws
 * the sector and calls updateProgress, which moves currentProgress one fixed step and invalidates,
 * so drawing repeats until the value is within a step of the target.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import utils.DensityUtil;

import ui.corner.CornerDrawer;

public class RectProgressView extends View {

    private Paint paint;
    private CornerDrawer drawHelper;

    /**
     * 目标进度
     */
    private float targetProgress = 0.5f;
    /**
     * 当前进度
     */
    private float currentProgress = 0.f;
    /**
     * 进度加速度
     */
    private float progressStep = 0.02f;
    /**
     * 动画状态
     */
    private boolean isAnimating = true;

    /**
     * 进度条进度
     */
    private float progress = 0;

    /**
     * 背景色
     */
    private int backgroundColor = Color.GRAY;

    /**
     * 进度条颜色
     */
    private int color = Color.BLUE;

    /**
     * 线宽大小
     */
    private int strokeWidth = 1;

    /**
     * 是否绘制进度圆弧
     */
    public boolean progressEnabled = false;

    public RectProgressView(Context context) {
        super(context);
        init(null);
    }

    public RectProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        drawHelper = new CornerDrawer(true);
        drawHelper.loadAttributes(getContext(), attrs);

        backgroundColor = Color.parseColor("#00000000");
        color = Color.parseColor("#30fcaa01");
        strokeWidth = DensityUtil.dip2px(1.0f);

        // Starts with a target of 0 and the animation on; it only stores values, so running before
        // the paint exists is harmless.
        setProgress(0);
        invalidate();

        //设置画笔
        paint = new Paint();
        //去锯齿化
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        //填充色
        paint.setColor(color);
    }

    /**
     * 画圆弧进度条
     */
    private void drawArcProgress(Canvas canvas) {
        //计算半边距
        int off = Math.abs(getHeight() - getWidth()) * 2;
        //设置目标的范围直径边框
        RectF range = new RectF(-off, -off, getWidth() + off, getHeight() + off);
        //计算旋转的角度 旋转实际上是旋转进度条 的反方向进度
        float swipDegin = (-360) * (1 - currentProgress);
        //绘制圆弧
        canvas.drawArc(range, -90, swipDegin, true, paint);
    }

    /**
     * 更新当前的进度
     */
    public void updateProgress() {
        if (!isAnimating) return;
        float offset = targetProgress - currentProgress;
        // Moves 0.02 per frame and clamps to 0..1, so going from 0 to 0.5 takes 25 frames. When
        // the gap is under one step it stops without snapping, so a target of 0.51 ends at 0.50.
        if (Math.abs(offset) >= progressStep) {
            currentProgress += offset > 0 ? progressStep : -progressStep;
            if (currentProgress > 1) currentProgress = 1;
            if (currentProgress < 0) currentProgress = 0;
        } else {
            isAnimating = false;
        }
        // Invalidates even on the stopping call; the next draw then returns at the isAnimating
        // check and the redraw loop ends.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //调用方法进行裁剪
        drawHelper.beginClip(canvas);
        super.onDraw(canvas);
        // When disabled, the sector isn't drawn and currentProgress stays frozen. When enabled,
        // the sector starts at the top and sweeps counter-clockwise by 360 × (1 −
        // currentProgress): at 0.25 the sweep is −270 degrees, and at 1 nothing shows. Its
        // bounding rect extends past the view by 2 × |height − width| on each side, so 100 by 60
        // gives 80.
        if (!progressEnabled) return;
        //绘画圆弧进度
        drawArcProgress(canvas);
        //绘画边框
        drawHelper.draw(canvas);
        //刷新进度
        updateProgress();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper needs the new size to build its clip and border.
        drawHelper.setSize(w, h);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only stores the value; the View's own background is left unchanged because super isn't
        // called.
        this.backgroundColor = backgroundColor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setProgress(float progress) {
        // progress is what getProgress reports; the drawn value catches up through updateProgress.
        this.progress = progress;
        this.isAnimating = true;
        this.targetProgress = progress;
        invalidate();
    }


    /**
     * 设置是否启动播放进度条
     */
    public void setProgressEnable(boolean enable) {
        this.progressEnabled = enable;
    }
}
