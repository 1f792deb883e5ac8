/*
 * Shows a start-up picture described by a config object and decides from the cached flag whether a
 * skip countdown runs. show reads the config. When it is enabled, bindAdList(null) reveals the
 * view and loads the configured picture, then showImage runs with the inverse of cached. Without
 * cached, the skip area counts showTime seconds down, or 3 when unset. With cached, the skip area
 * is hidden and no timer starts, so this view never reports a finish itself. bindAdList ignores
 * its list and does nothing until show has read a config.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import app.adv.model.AdEvent;

import app.ad.listener.ImageLoader;
import app.adv.controller.AdPresenter;
import app.adv.controller.SplashPresenter;

import app.config.ConfigManager;

import thread.ThreadPools;

/**
 * Splash view driven by the "app.config.starupPic" config object; onFinish is reported when the
 * skip area is clicked or its countdown ends.
 */
public class AdvSplashView extends AbsAdvBaseView {
    private CountDownTimer countDownTimer;
    private SplashEventListener splashListener;
    /**
     * Null until show reads the config. bindAdList and showImage both read it.
     */
    private StartUpImageConfig startUpConfig;
    private int state = 0;
    private ViewHolder viewHolder;

    public AdvSplashView(Context context) {
        super(context);
    }

    public AdvSplashView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdvSplashView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    static class ViewHolder {
        FrameLayout container;
        ImageView image;
        LinearLayout skipContainer;
        TextView skipText;

        ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.iv_adv);
            this.skipText = (TextView) view.findViewById(R.id.tv_skip);
            this.skipContainer = (LinearLayout) view.findViewById(R.id.layout_skip);
            this.container = (FrameLayout) view.findViewById(R.id.layout_third_adv);
        }
    }

    public interface SplashEventListener {
        void onFinish();
    }

    @Override
    public void bindAdList(List<AdEvent> list) {
        // Any call made before show finds a config leaves the view as it is.
        if (this.startUpConfig == null) {
            return;
        }
        setVisible(true);
        this.viewHolder.image.setVisibility(VISIBLE);
        // The third-party container is always hidden here; this view only shows the configured
        // picture.
        this.viewHolder.container.setVisibility(GONE);
        if (this.startUpConfig.getImageInfo() != null) {
            ImageLoader.loadAdImage(this.viewHolder.image, this.startUpConfig.getImageInfo().getPicUrl());
        }
    }

    @Override
    public void bindItem(int i, AdvItemModel advItemModel) {
    }

    @Override
    protected void initViews() {
        this.viewHolder = new ViewHolder(this);
        this.viewHolder.image.setOnClickListener(this);
        this.viewHolder.skipContainer.setOnClickListener(this);
    }

    public void show(final boolean cached) {
        this.startUpConfig = ConfigManager.getInstance().getObject("app.config.starupPic", StartUpImageConfig.class, null);
        if (this.startUpConfig != null && this.startUpConfig.isEnabled()) {
            // The list argument is unused, so null is fine.
            bindAdList(null);
            // showImage touches views, so it runs on the main thread (at once when called there).
            ThreadPools.post(new Runnable() {
                @Override
                public void run() {
                    showImage(!cached);
                }
            });
        }
    }

    public void showImage(boolean z) {
        if (z) {
            this.viewHolder.skipContainer.setVisibility(VISIBLE);
            StartUpImageConfig.ImageInfo info = this.startUpConfig.getImageInfo();
            // Example: showTime 5 gives a 5,000 ms timer. A showTime of 0, or no starupList, falls
            // back to 3 seconds.
            int seconds = info != null && info.getShowTime() > 0 ? info.getShowTime() : 3;
            this.viewHolder.skipText.setText("跳过 " + seconds);
            // Counts the seconds down in the skip area; at the end the splash is finished.
            this.countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounds up, so 2,980 ms left still reads 3 rather than 2.
                    viewHolder.skipText.setText("跳过 " + ((millisUntilFinished + 999) / 1000));
                }

                @Override
                public void onFinish() {
                    if (splashListener != null) {
                        splashListener.onFinish();
                    }
                }
            }.start();
            return;
        }
        this.viewHolder.skipContainer.setVisibility(GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_splash_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_adv) {
            super.onClick(view);
        }
        if (view.getId() == R.id.layout_skip) {
            // Cancelling stops the timer's own onFinish from reporting a second time after the
            // skip.
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            if (this.splashListener != null) {
                this.splashListener.onFinish();
            }
        }
    }

    public void setOnSplashEventListener(SplashEventListener splashEventListener) {
        this.splashListener = splashEventListener;
    }

    @Override
    public void setVisible(boolean z) {
        setVisibility(z ? VISIBLE : GONE);
    }
}
