package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Background of the lock screen. As the lock page slides up (setTranslation, 0..1) it moves up a
 * little slower than the page; with the foreground enabled a dark layer is drawn over it that
 * clears as the page slides.
 */
public class ScreenLockBackgroundLayout extends FrameLayout {

    private static final float PARALLAX = 0.3f;
    private boolean foregroundEnable = true;
    private float scale;

    public ScreenLockBackgroundLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public ScreenLockBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public ScreenLockBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public void setTranslation(float scale) {
        this.scale = Math.max(0f, Math.min(1f, scale));
        setTranslationY(-getHeight() * PARALLAX * this.scale);
        invalidate();
    }

    public void setForegroundEnable(boolean enable) {
        this.foregroundEnable = enable;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (foregroundEnable) {
            int alpha = (int) (0x66 * (1f - scale));
            canvas.drawColor(alpha << 24);
        }
    }
}
