package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An item of the lock screen (time, date, battery, menu) that moves as the lock page is slid up:
 * at ratio 0 it is where the layout put it, at ratio 1 it is at getTargetModel() (translation,
 * scale, alpha), in between it is interpolated. An item with no target model does not move.
 */
public abstract class ScreenLockBaseItemView extends ScreenLockBaseLayout {

    /**
     * The target state of an item (see the package's ItemModel), under the name the items use.
     */
    public static class ItemModel extends com.galvivo.third.screen_lock.views.ItemModel {

        public ItemModel() {
        }

        public ItemModel(float translationX, float translationY) {
            super(translationX, translationY);
        }
    }

    protected float ratio;
    protected float offset;

    public ScreenLockBaseItemView(Context context) {
        super(context);
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected abstract ItemModel getTargetModel();

    /**
     * Scroll progress of the lock page, 0 closed .. 1 fully slid; values outside are clamped.
     */
    public void onScrollProgress(float ratio) {
        if (Float.isNaN(ratio)) {
            return;
        }
        updateRatio(Math.max(0f, Math.min(1f, ratio)));
    }

    public void updateRatio(float ratio) {
        this.ratio = ratio;
        ItemModel target = getTargetModel();
        if (target == null) {
            return;
        }
        setTranslationX(target.translationX * ratio);
        setTranslationY(offset + target.translationY * ratio);
        setScaleX(1f + (target.scaleX - 1f) * ratio);
        setScaleY(1f + (target.scaleY - 1f) * ratio);
        setAlpha(1f + (target.alpha - 1f) * ratio);
    }

    /**
     * Extra vertical offset added to the item's position.
     */
    public void setOffset(float offset) {
        this.offset = offset;
        updateRatio(ratio);
    }
}
