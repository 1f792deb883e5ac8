/*
 * Text view for a number. setNumber stores the target at once and either shows it directly or runs
 * an 800 ms decelerating ValueAnimator from the previous target, formatting each frame.
 * Whole-number targets print as rounded integers and others with two decimals in the default
 * locale. A running animation is cancelled by each new setNumber and on detach, and detach also
 * shows the final value.
 */
package com.galvivo.views.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 数字文本：setNumber 显示一个数（整数不带小数，其余保留两位小数）；animate 为 true 时从当前显示的数
 * 滚动到新数。用于余额、邀请奖励。
 */
public class RollingNumberTextView extends AppCompatTextView {

    private static final long DURATION = 800;

    private float number;
    private ValueAnimator animator;

    public RollingNumberTextView(@NonNull Context context) {
        super(context);
    }

    public RollingNumberTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RollingNumberTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float target, boolean animate) {
        // The old animator is cancelled first, and because number already holds the previous
        // target, the new roll starts from that target rather than from the digits shown mid-roll.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float from = this.number;
        this.number = target;
        // Without animation, or when the value is unchanged, the final text is set at once.
        if (!animate || from == target) {
            setText(format(target, target));
            return;
        }
        animator = ValueAnimator.ofFloat(from, target);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format((float) animation.getAnimatedValue(), RollingNumberTextView.this.number));
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The final value is shown at once when the view goes away mid-animation.
        if (animator != null) {
            animator.cancel();
            animator = null;
            setText(format(number, number));
        }
    }

    // The target decides the format, so the rolling digits keep one width style.
    private static String format(float value, float target) {
        // Example: for target 12, a frame value of 12.4 prints as 12; for target 12.5, a frame
        // value of 3.1 prints as 3.10.
        if (target == (long) target) {
            return String.valueOf(Math.round(value));
        }
        return String.format(Locale.getDefault(), "%.2f", value);
    }
}
