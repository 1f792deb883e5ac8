/*
 * Builds the short-video controller's views by hand instead of from a layout: a tap mask, a hidden
 * placeholder, a bottom progress strip and a centred spinner. It then lets the base controller
 * bind them by id. The bottom strip is forced back on whenever the base class toggles the
 * controller.
 */
package com.galvivo.module.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dytiantang.one.R;
import com.galvivo.player.views.PlayerControllerImpl;

/**
 * Controller of the short-video pager: no buttons, a full-size transparent mask (viewMask; the
 * page toggles play/pause on a tap) and a thin read-only progress line at the bottom that stays
 * visible, plus a loading spinner. Built in code with the ids PlayerControllerImpl looks up.
 */
public class ShortPlayerController extends PlayerControllerImpl {

    public View viewMask;
    private View bottomPanel;

    public ShortPlayerController(Context context) {
        super(context);
    }

    public ShortPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // No layout resource; every view is created in onViewInflated.
        return 0;
    }

    @Override
    protected void onViewInflated(View view) {
        viewMask = new View(getContext());
        // Added first, so the progress strip and spinner added after it are drawn above it.
        addView(viewMask, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        View controlPanel = new View(getContext());
        controlPanel.setId(R.id.layout_control);
        controlPanel.setVisibility(GONE);
        // An empty, hidden 0×0 view whose only job is to carry the control-panel id, so the base
        // class finds a view under it.
        addView(controlPanel, new RelativeLayout.LayoutParams(0, 0));

        FrameLayout bottom = new FrameLayout(getContext());
        bottom.setId(R.id.layout_bottom);
        ShortPlayerProgress progress = new ShortPlayerProgress(getContext(), null);
        progress.setId(R.id.layout_progress);
        progress.readOnly = true;
        bottom.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        RelativeLayout.LayoutParams bottomLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomLp);
        bottomPanel = bottom;

        ProgressBar loading = new ProgressBar(getContext());
        loading.setId(R.id.view_loading);
        loading.setVisibility(GONE);
        // The spinner is 48 times the inherited density value on each side, e.g. 144 px when
        // density is 3.
        RelativeLayout.LayoutParams loadingLp = new RelativeLayout.LayoutParams(48 * density, 48 * density);
        loadingLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loading, loadingLp);

        // Runs last, once every id-bearing view is attached, and hands over this view as the root
        // to search.
        super.onViewInflated(this);
    }

    /**
     * The progress line stays visible whatever the controller does.
     */
    @Override
    public void setControllerVisibility(boolean show) {
        super.setControllerVisibility(show);
        // Null until onViewInflated has built the strip; after the base class sets visibility, the
        // strip is made visible again.
        if (bottomPanel != null) {
            bottomPanel.setVisibility(VISIBLE);
        }
    }
}
