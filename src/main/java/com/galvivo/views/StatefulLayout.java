/*
 * Shows the offline page of its base layout and passes clicks on its button_offline view to an
 * OnRetryListener; both showError overloads end in the base showOffline.
 */
package com.galvivo.views;


import com.dytiantang.one.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.views.widgets.AbsStatefulLayout;

public class StatefulLayout extends AbsStatefulLayout implements View.OnClickListener {

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnRetryListener retryListener;

    public void setRetryListener(OnRetryListener listener) {
        // The offline page is shown before button_offline is looked up; if no view with that id is
        // found, the listener is still stored but no click wiring happens.
        super.showOffline();
        this.retryListener = listener;
        View offlineButton = findViewById(R.id.button_offline);
        if (offlineButton == null) {
            return;
        }
        offlineButton.setOnClickListener(this);
    }

    /**
     * The offline (load failed) page, without a retry listener.
     */
    public void showError() {
        super.showOffline();
    }

    /**
     * The offline page whose retry button calls the listener (same as setRetryListener).
     */
    public void showError(OnRetryListener listener) {
        setRetryListener(listener);
    }

    @Override
    protected void onStateChanged(State newState) {

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener has been set.
        if (v.getId() == R.id.button_offline) {
            if (retryListener != null) {
                retryListener.onRetry(v);
            }
        }
    }

    public interface OnRetryListener {

        void onRetry(View view);
    }
}
