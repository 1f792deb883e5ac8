/*
 * A placeholder feed ad: render posts onRenderSuccess on the main thread with the placeholder
 * view, its current width (0 until laid out) and the slot height, instead of an SDK-rendered
 * creative.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

/**
 * STAND-IN part of the CSJ/GroMore ad SDK (see TTAdSdk): a loaded feed ad, an express ad (the SDK
 * renders it): render() answers onRenderSuccess with the placeholder view, as high as the slot's
 * accepted height; it is shown when that view comes on the screen, and a tap on the word is a
 * click. Registered as a self-rendered ad, the app's views report show and clicks the same way.
 */
final class StandInFeedAd implements TTFeedAd {

    private final FrameLayout view;
    private MediationExpressRenderListener renderListener;
    private boolean shown;
    private boolean destroyed;

    private final StandInMediationManager manager = new StandInMediationManager(new Runnable() {
        @Override
        public void run() {
            destroyed = true;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    });

    StandInFeedAd(Context context, int height) {
        view = AdPlaceholder.view(context);
        view.setMinimumHeight(height);
        AdPlaceholder.creative(view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && renderListener != null) renderListener.onAdClick();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown || destroyed) return;
                shown = true;
                if (renderListener != null) renderListener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public String getTitle() {
        return AdPlaceholder.WORD;
    }

    @Override
    public String getDescription() {
        // Always empty here; the SDK gives the ad's description text.
        return "";
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, final AdInteractionListener listener) {
        if (listener == null) return;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, StandInFeedAd.this);
            }
        };
        for (View v : clickViews) v.setOnClickListener(click);
        // Creative views report onAdClicked, the same as click views, so onAdCreativeClick is
        // never called, unlike the SDK.
        for (View v : creativeViews) v.setOnClickListener(click);
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(StandInFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public View getAdView() {
        return view;
    }

    @Override
    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    @Override
    public void render() {
        TTAdSdk.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && renderListener != null) {
                    renderListener.onRenderSuccess(view, view.getWidth(), view.getMinimumHeight(), true);
                }
            }
        });
    }

    @Override
    public MediationNativeManager getMediationManager() {
        return manager;
    }
}
