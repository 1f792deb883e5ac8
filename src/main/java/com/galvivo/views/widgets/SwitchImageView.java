/*
 * Shows one image per on/off state: the state lives in switchStatus, is mirrored into the view's
 * selected state, and each change swaps in the checked or unchecked drawable when that one has
 * been given. Clicks toggle the state and notify the listener only while a listener is set;
 * setSwitchStatus changes the state without notifying.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * 开关图标：按开关状态显示选中图或未选中图（未设置图片时显示布局里的图片，并以 selected 状态
 * 区分）。设置 OnSwitcherListener 后点击切换状态并通知监听；setSwitchStatus 只改状态不通知。
 */
public class SwitchImageView extends AppCompatImageView implements View.OnClickListener {

    public interface OnSwitcherListener {
        void onSwitchChanged(boolean checked);
    }

    private boolean switchStatus;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private OnSwitcherListener switcherListener;

    public SwitchImageView(@NonNull Context context) {
        super(context);
    }

    public SwitchImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean status) {
        this.switchStatus = status;
        // Mirroring the state into selected lets a state-list image from the layout change its
        // look even when no checked or unchecked drawable is given.
        setSelected(status);
        updateDrawable();
    }

    public void setOnSwitcherListener(OnSwitcherListener listener) {
        this.switcherListener = listener;
        // Only a non-null listener routes clicks to onClick; passing null stops clicks from
        // toggling.
        setOnClickListener(listener == null ? null : this);
    }

    public void setDrawableChecked(Drawable drawable) {
        this.checkedDrawable = drawable;
        updateDrawable();
    }

    public void setDrawableChecked(int resId) {
        setDrawableChecked(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setDrawableUnchecked(Drawable drawable) {
        this.uncheckedDrawable = drawable;
        updateDrawable();
    }

    public void setDrawableUnchecked(int resId) {
        setDrawableUnchecked(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * 选中图着色；未设置选中图时给当前图片着色。
     */
    public void setDrawableCheckedTint(int color) {
        // With no checked drawable, the image currently shown is tinted instead, whichever state
        // it belongs to.
        Drawable target = checkedDrawable != null ? checkedDrawable : getDrawable();
        if (target == null) {
            return;
        }
        // mutate keeps the tint from spreading to other drawables that share the same loaded
        // state.
        Drawable tinted = DrawableCompat.wrap(target.mutate());
        DrawableCompat.setTint(tinted, color);
        if (checkedDrawable != null) {
            checkedDrawable = tinted;
            updateDrawable();
        } else {
            setImageDrawable(tinted);
        }
    }

    private void updateDrawable() {
        Drawable d = switchStatus ? checkedDrawable : uncheckedDrawable;
        // A state with no drawable of its own leaves the current image in place rather than
        // clearing it.
        if (d != null) {
            setImageDrawable(d);
        }
    }

    @Override
    public void onClick(View v) {
        // Toggling happens before the notification, so the listener receives the new state; for
        // example, a click while off reports true.
        setSwitchStatus(!switchStatus);
        if (switcherListener != null) {
            switcherListener.onSwitchChanged(switchStatus);
        }
    }
}
