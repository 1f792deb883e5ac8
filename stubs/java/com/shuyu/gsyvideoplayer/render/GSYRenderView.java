package com.shuyu.gsyvideoplayer.render;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * STAND-IN for GSYVideoPlayer's GSYRenderView (not served here): the holder of the view the video
 * is drawn on (here a TextureView), with the layout calls the player makes on it.
 */
public class GSYRenderView {

    private final TextureView renderView;

    public GSYRenderView(TextureView renderView) {
        this.renderView = renderView;
    }

    public View getShowView() {
        return renderView;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return renderView.getLayoutParams();
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        renderView.setLayoutParams(params);
    }

    public void requestLayout() {
        renderView.requestLayout();
    }
}
