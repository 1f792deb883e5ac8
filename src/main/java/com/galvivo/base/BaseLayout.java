/*
 * Gives custom RelativeLayout controls a shared construction path, so each control inflates its
 * own layout into itself. Every constructor funnels into init, which also fills density. The hooks
 * run from inside the superclass constructor, so field initializers in a subclass have not run yet
 * when parseAttributes and onViewInflated are called, and values they assign there can be
 * overwritten afterwards.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

/**
 * 自定义控件基类。构造时依次：parseAttributes(attrs) → 把 getLayoutId()（或构造参数给出的布局）加载到
 * 本控件中 → onViewInflated。布局 id 不大于0时不加载布局，onViewInflated 仍会调用。
 */
public abstract class BaseLayout extends RelativeLayout {

    /**
     * 1dp 对应的像素数（取整），在 parseAttributes 之前设置。
     */
    protected int density = 1;

    public BaseLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is passed only to RelativeLayout; init gets layout 0, so getLayoutId()
        // decides the layout.
        init(attrs, 0);
    }

    /**
     * 使用给定的布局，而不是 getLayoutId()。
     */
    public BaseLayout(Context context, int layoutId) {
        super(context);
        init(null, layoutId);
    }

    private void init(AttributeSet attrs, int layoutId) {
        // Same rounding as elsewhere: density 2.75 becomes 3, and the result is never below 1.
        density = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
        parseAttributes(attrs);
        // A layout passed to the constructor wins; 0 or a negative value falls back to
        // getLayoutId().
        if (layoutId <= 0) {
            layoutId = getLayoutId();
        }
        // Stays this when nothing is inflated; with attachToRoot true, inflate also returns this
        // root, so onViewInflated always receives this control.
        View view = this;
        if (layoutId > 0) {
            // Attached to this layout, so a <merge> root places its children directly in it.
            view = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        }
        onViewInflated(view);
    }

    /**
     * 读取xml属性，attrs 可能为 null。在加载布局之前调用。
     */
    protected void parseAttributes(AttributeSet attrs) {
    }

    /**
     * 布局加载完成后调用，view 为加载布局的根（即本控件）。
     */
    protected void onViewInflated(View view) {
    }

    /**
     * 列表控件建立之后调用（见 BaseListLayout），默认不做处理。
     */
    protected void onListInitialized() {
    }

    /**
     * 设置显示状态，默认设置本控件。
     */
    public void setVisible(int visibility) {
        setVisibility(visibility);
    }

    public String getString2(int resId) {
        // Uses the control's own context, so it needs no attached Activity.
        return getContext().getString(resId);
    }

    public int getColorValue(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * 控件布局，不大于0表示不加载布局。
     */
    public abstract int getLayoutId();
}
