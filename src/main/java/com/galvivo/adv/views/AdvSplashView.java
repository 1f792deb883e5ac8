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

import app.adv.controller.AdPresenter;
import app.adv.controller.SplashPresenter;

import app.config.ConfigManager;

import thread.ThreadPools;

/**
 * Splash view driven by the "app.config.starupPic" config object; onFinish is reported when the
 * skip area is clicked.
 */
public class AdvSplashView extends AbsAdvBaseView {
    private CountDownTimer countDownTimer;
    private SplashEventListener splashListener;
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
        // Without a config nothing is bound, so the list argument is never read and null is
        // accepted.
        if (this.startUpConfig == null) {
            return;
        }
        setVisible(true);
        this.viewHolder.image.setVisibility(VISIBLE);
        this.viewHolder.container.setVisibility(GONE);
        // getImageInfo always returns null and the throw null raises a NullPointerException, so
        // this block always ends in the catch and the image is never loaded here.
        try {
            ImageView image = this.viewHolder.image;
            this.startUpConfig.getImageInfo();
            throw null;
        } catch (Exception e) {
            return;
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
        // The config must have been stored under this exact key; a missing value leaves the view
        // untouched.
        this.startUpConfig = ConfigManager.getInstance().getObject("app.config.starupPic", StartUpImageConfig.class, null);
        if (this.startUpConfig != null) {
            bindAdList(null);
            // showImage touches views but runs on a pool thread, not the main thread.
            ThreadPools.post(new Runnable() {
                @Override
                public void run() {
                    // cached is inverted: a cached splash hides the skip area, an uncached one
                    // shows it.
                    showImage(!cached);
                }
            });
        }
    }

    public void showImage(boolean z) {
        if (z) {
            this.viewHolder.skipContainer.setVisibility(VISIBLE);
            this.startUpConfig.getImageInfo();
            // Always throws once the skip area is shown, so nothing after it runs on this branch.
            throw null;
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
            // Cancelled before notifying so the timer cannot finish the splash a second time.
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
