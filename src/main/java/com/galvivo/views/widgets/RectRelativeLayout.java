/*
 * RelativeLayout that can derive its height from its width. When the rate is above zero and the
 * width spec is bounded, the height spec becomes exactly width times rate; otherwise measuring is
 * unchanged.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 按比例定高的 RelativeLayout：mRate 大于 0 时高度为宽度乘以 mRate，否则按普通方式测量。
 */
public class RectRelativeLayout extends RelativeLayout {

    private float mRate;

    public RectRelativeLayout(Context context) {
        super(context);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRate() {
        return mRate;
    }

    public void setmRate(float rate) {
        // A layout pass is requested only when the rate actually changes.
        if (this.mRate != rate) {
            this.mRate = rate;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width carries no usable size, so the ratio is skipped then. Example:
        // width 1080 at rate 0.5625 gives 607.5, truncated to 607.
        if (mRate > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * mRate);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
