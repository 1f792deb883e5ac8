/*
 * Image view with rounded or circular corners. The CornerDrawer reads its settings from XML
 * attributes and is told the view size on each size change. It wraps every draw: its clip starts
 * before the image is painted and its own draw runs afterwards.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ui.corner.CornerDrawer;

/**
 * 圆角/圆形图片（头像、封面）：图片画完后用 {@link CornerDrawer} 挖掉四角，
 * 圆角大小与圆形模式取 cornerAttrs 属性。
 */
public class CustomRoundImageView extends AppCompatImageView {

    public final CornerDrawer drawer = new CornerDrawer(true);

    public CustomRoundImageView(Context context) {
        this(context, null);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawer.loadAttributes(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawer gets the new size so the corner shapes follow the current bounds.
        drawer.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawer.beginClip(canvas);
        super.onDraw(canvas);
        drawer.draw(canvas);
    }
}
