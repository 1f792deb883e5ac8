package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galvivo.player.GestureListener;

/**
 * Menu layer of the player, opened by a long press on the video (PlayerAdapter.onLongClick). It
 * shows whatever the layout puts in it over a dim background; a tap on the background closes it.
 */
public class PlayerMenuImpl extends FrameLayout {

    private GestureListener menuListener;

    public PlayerMenuImpl(Context context) {
        super(context);
        init();
    }

    public PlayerMenuImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerMenuImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
    }

    public void setMenuListener(GestureListener listener) {
        this.menuListener = listener;
    }

    public GestureListener getMenuListener() {
        return menuListener;
    }

    public void setMenuVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isMenuVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setMenuVisibility(false);
        }
        return true;
    }
}
