/*
 * A text view whose four compound drawables can be replaced one at a time while the others stay,
 * with an optional color that tints every drawable present and every one set later. Slots follow
 * the relative order start, top, end, bottom, and each set call sizes the drawables to their
 * intrinsic bounds.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 带图标的文字按钮：四周的 compound drawable 可单独替换，并可与文字一起着色（换肤时用）。
 */
public class TextDrawableView extends AppCompatTextView {

    /**
     * Null means no tint has been chosen, so drawables pass through untouched.
     */
    private Integer drawableColor;

    public TextDrawableView(Context context) {
        super(context);
    }

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 给四周所有图标着色；之后再设置的图标也用这个颜色。
     */
    public void setDrawableColor(int color) {
        drawableColor = color;
        Drawable[] ds = getCompoundDrawablesRelative();
        // Re-applies the new color to the drawables already shown; empty slots stay empty.
        setCompoundDrawablesRelativeWithIntrinsicBounds(tint(ds[0]), tint(ds[1]), tint(ds[2]), tint(ds[3]));
    }

    public void setDrawableLeft(Drawable drawable) {
        Drawable[] ds = getCompoundDrawablesRelative();
        // Replaces the start slot, index 0 of the relative array, and keeps the other three.
        setCompoundDrawablesRelativeWithIntrinsicBounds(tint(drawable), ds[1], ds[2], ds[3]);
    }

    public void setDrawableTop(Drawable drawable) {
        Drawable[] ds = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(ds[0], tint(drawable), ds[2], ds[3]);
    }

    public void setDrawableRight(Drawable drawable) {
        Drawable[] ds = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(ds[0], ds[1], tint(drawable), ds[3]);
    }

    public void setDrawableBottom(Drawable drawable) {
        Drawable[] ds = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(ds[0], ds[1], ds[2], tint(drawable));
    }

    private Drawable tint(Drawable drawable) {
        if (drawable == null || drawableColor == null) {
            return drawable;
        }
        // mutate keeps the tint off other users of the same resource; SRC_IN replaces the
        // drawable's colors while keeping its shape from alpha.
        Drawable d = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(d, ColorStateList.valueOf(drawableColor));
        DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_IN);
        return d;
    }
}
