/*
 * A RelativeLayout whose background is one GradientDrawable set up in init, with rounded corners
 * from movie_image_radius, a white fill and a 2 dp elevation. setBgColor recolours that same
 * drawable, so the corners and the shadow stay in place.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dytiantang.one.R;

/**
 * 圆角卡片底板：以 movie_image_radius 为圆角填充背景色，并带少许阴影（elevation）。
 */
public class ShadowShapeLayout extends RelativeLayout {

    private final GradientDrawable shape = new GradientDrawable();

    public ShadowShapeLayout(Context context) {
        super(context);
        init();
    }

    public ShadowShapeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowShapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        shape.setCornerRadius(getResources().getDimension(R.dimen.movie_image_radius));
        // The fill stays white until setBgColor changes it.
        shape.setColor(0xFFFFFFFF);
        setBackground(shape);
        // Elevation is given in pixels, so 2 is multiplied by the density to get 2 dp. The rounded
        // background supplies the outline the shadow follows.
        setElevation(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * 底板颜色。
     */
    public void setBgColor(int color) {
        shape.setColor(color);
        invalidate();
    }
}
