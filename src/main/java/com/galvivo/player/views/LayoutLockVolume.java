/*
 * Builds two 40 dp white icon buttons, lock above mute, in a vertical column centred inside this
 * frame. Each click flips the clicked button's selected state first and then reports it, so
 * selected means locked or muted. The mute button also swaps its icon to match its state.
 * Visibility and enabling of each button are set from outside through the setters.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Side buttons of the player: screen lock and mute. Each is a toggle; a change is reported to the
 * OnViewClickListener (lock: onViewStateChanged, mute: onItemToggled) with the new state.
 */
public class LayoutLockVolume extends FrameLayout implements View.OnClickListener {

    public interface OnViewClickListener {
        void onViewStateChanged(View view, boolean locked);

        void onItemToggled(View view, boolean muted);
    }

    private LinearLayout buttons;
    private ImageView lockButton;
    private ImageView volumeButton;
    private OnViewClickListener listener;
    /**
     * Defaults to 1 until setOrientation is called.
     */
    private int orientation = 1;

    public LayoutLockVolume(Context context) {
        super(context);
        init(context);
    }

    public LayoutLockVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.setGravity(Gravity.CENTER);
        // The column is sized to its buttons and centred in this frame.
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // This is 40 dp in pixels. At density 3 it is 120 px, and newButton pads each side by a
        // fifth of that, 24 px.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        lockButton = newButton(context, android.R.drawable.ic_lock_idle_lock, size);
        // The order of these calls sets the order in the column, because newButton adds to it:
        // lock first, mute below.
        volumeButton = newButton(context, android.R.drawable.ic_lock_silent_mode_off, size);
    }

    private ImageView newButton(Context context, int icon, int size) {
        ImageView button = new ImageView(context);
        button.setImageResource(icon);
        button.setColorFilter(Color.WHITE);
        int pad = size / 5;
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(this);
        buttons.addView(button, new LinearLayout.LayoutParams(size, size));
        return button;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setLockBtnVisibility(int visibility) {
        lockButton.setVisibility(visibility);
    }

    public void setVolumeBtnVisibility(int visibility) {
        volumeButton.setVisibility(visibility);
    }

    public void setLockEnable(boolean enabled) {
        lockButton.setEnabled(enabled);
        // A disabled button takes no clicks and is drawn at 40% opacity.
        lockButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setMuteEnable(boolean enabled) {
        volumeButton.setEnabled(enabled);
        volumeButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * The player's orientation (1 portrait); the lock only makes sense in full screen.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getPlayerOrientation() {
        return orientation;
    }

    @Override
    public void onClick(View v) {
        // The toggle runs before the listener call, so the listener sees the new state. A first
        // tap on lock reports true.
        v.setSelected(!v.isSelected());
        if (v == lockButton) {
            if (listener != null) {
                listener.onViewStateChanged(v, v.isSelected());
            }
        } else if (v == volumeButton) {
            // Only this click path changes the icon. A button selected from outside keeps its old
            // icon.
            volumeButton.setImageResource(v.isSelected() ? android.R.drawable.ic_lock_silent_mode
                    : android.R.drawable.ic_lock_silent_mode_off);
            if (listener != null) {
                listener.onItemToggled(v, v.isSelected());
            }
        }
    }
}
