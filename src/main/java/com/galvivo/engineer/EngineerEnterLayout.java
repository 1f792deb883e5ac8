/*
 * An entry view that opens EngineerActivity on click and is shown only while engineer mode is
 * enabled. It subscribes to config changes while attached to a window and unsubscribes when
 * detached, so a saved change shows or hides it at once.
 */
package com.galvivo.engineer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dytiantang.one.R;

import app.log2.Logger;

public class EngineerEnterLayout extends RelativeLayout implements View.OnClickListener, EngineerConfigNotifier.OnConfigChangedListener {
    private View entryView;

    public EngineerEnterLayout(Context context) {
        super(context);
        init();
    }

    public EngineerEnterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EngineerEnterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With this as root the inflated layout is attached and inflate returns this, so the click
        // listener covers the whole view.
        entryView = LayoutInflater.from(getContext()).inflate(R.layout.engineer_enter_layout, this);
        entryView.setOnClickListener(this);
        setVisibility(EngineerConfig.getInstance().enabled ? View.VISIBLE : View.GONE);
        Logger.setEnabled(EngineerConfig.getInstance().enabled);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached; the notifier ignores duplicates and removal happens in
        // onDetachedFromWindow.
        EngineerConfigNotifier.addListener(this);
        // Brings visibility up to date with changes saved while detached.
        onConfigChanged(EngineerConfig.getInstance());
    }

    @Override
    public void onConfigChanged(EngineerConfig config) {
        // Reads getInstance() instead of the argument; save sets the shared instance before
        // notifying, so both are the same object.
        setVisibility(EngineerConfig.getInstance().enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        EngineerActivity.start(v.getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EngineerConfigNotifier.removeListener(this);
    }
}
