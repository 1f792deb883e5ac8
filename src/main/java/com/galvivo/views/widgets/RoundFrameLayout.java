/*
 * FrameLayout whose children are clipped to rounded corners. The CornerDrawer reads its radii from
 * XML attributes and gets the size on every size change. It wraps dispatchDraw so the clip starts
 * before the children draw and the drawer draws after them.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ui.corner.CornerDrawer;

/**
 * 圆角容器：子 View 画完后用 {@link CornerDrawer} 把四个角挖掉（圆角大小取 cornerAttrs 属性，
 * 也可经 {@link #drawer} 的 setRadii 在代码里改）。
 */
public class RoundFrameLayout extends FrameLayout {

    public final CornerDrawer drawer = new CornerDrawer(true);

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawer.loadAttributes(context, attrs);
        // 容器默认不走 onDraw，dispatchDraw 里裁剪即可
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawer is given the new size so the corners follow the current bounds.
        drawer.setSize(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawer.beginClip(canvas);
        super.dispatchDraw(canvas);
        drawer.draw(canvas);
    }
}
