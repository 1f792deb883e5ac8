/*
 * Draws an on/off switch as a rounded track whose color fades between the off and on colors, with
 * a white round thumb sliding along it; fraction, from 0 to 1, drives both. A click toggles
 * directly when no listener is set; otherwise it only reports the wish to the listener, which must
 * then call setOpened to change the state. setOpened animates fraction over 200 ms when the view
 * is attached and has a width, and otherwise jumps straight to the end.
 */
package com.galvivo.views.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：圆角轨道 + 白色圆形滑块。点击时不直接切换，而是通知 {@link OnStateChangedListener}
 * （toggleToOn / toggleToOff），由调用方决定后用 {@link #setOpened(boolean)} 设置状态；
 * 没有设置监听时点击直接切换。
 */
public class SwitchView extends View implements View.OnClickListener {

    public interface OnStateChangedListener {
        /** 当前为关，用户点击想打开 */
        void toggleToOn(View view);

        /** 当前为开，用户点击想关闭 */
        void toggleToOff(View view);
    }

    private static final int COLOR_ON = 0xFF4CD864;
    private static final int COLOR_OFF = 0xFFE3E3E3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    /** 滑块位置，0 在左（关）到 1 在右（开） */
    private float fraction;
    private ValueAnimator animator;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own clicks from construction, so every click goes through
        // onClick.
        setOnClickListener(this);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * 设置开关状态，已显示时滑块以动画移动。
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        float target = opened ? 1f : 0f;
        if (animator != null) {
            // Cancelling first lets a reversed toggle start from where the thumb is now, since the
            // new animation begins at the current fraction.
            animator.cancel();
        }
        // Before attachment or layout there is nothing to animate, so the thumb is placed at its
        // end position at once.
        if (!isAttachedToWindow() || getWidth() == 0) {
            fraction = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 同 {@link #setOpened(boolean)}。
     */
    public void toggleSwitch(boolean opened) {
        setOpened(opened);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48 by 28 dp, and resolveSize keeps it only where the parent's spec
        // allows; at density 2 that is 96 by 56 px.
        int w = resolveSize((int) (48 * density), widthMeasureSpec);
        int h = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            // Snapping the thumb to the state's end position means a view that is attached again
            // does not show it stuck mid-way.
            fraction = opened ? 1f : 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        // 轨道：关与开两色按滑块位置过渡
        paint.setColor(blend(COLOR_OFF, COLOR_ON, fraction));
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块
        float inset = h * 0.08f;
        float thumbRadius = radius - inset;
        // The thumb center moves from left + radius at fraction 0 to left + w - radius at 1; for w
        // 96 and h 56 it travels 40 px, with a thumb radius of 28 - 4.48 = 23.52.
        float cx = left + radius + (w - 2 * radius) * fraction;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private static int blend(int from, int to, float f) {
        // Each 8-bit channel is blended linearly and truncated; for a channel going from 200 to
        // 100 at f 0.25 the result is 200 + (100 - 200) * 0.25 = 175. Alpha is read with an
        // unsigned shift and masked to 0..255.
        int a = (int) (((from >>> 24) & 0xFF) + (((to >>> 24) & 0xFF) - ((from >>> 24) & 0xFF)) * f);
        int r = (int) (((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * f);
        int g = (int) (((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * f);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
