/*
 * Plays a countdown ad before content. PlayPresenter's bindAdList picks a random item of the first
 * group and shows either its picture or a third-party view built by ThirdAdvAdapter. play
 * refreshes the presenter and starts a per-second countdown whose length is the presenter's
 * current interval. handleMessage counts it down, updates the label and progress, and calls the
 * listener's onFinished at zero. The label becomes a skip control when the group allows closing,
 * and the action image asks for details. Countdown state lasts between play calls, so a later play
 * resumes unless a restart is asked for or the last run reached zero.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.WeakHandler;

import com.dytiantang.one.R;
import com.galvivo.adv.ThirdAdvAdapter;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.views.widgets.ProgressView;

import java.util.List;
import java.util.Random;

import app.log2.Logger;

import app.adv.model.AdEvent;

import app.adv.controller.AdPresenter;
import app.adv.controller.PlayPresenter;

import app.ad.listener.ImageLoader;
import app.ad.listener.AdReporterHolder;

public class AdvPlayView extends AbsAdvBaseView implements WeakHandler.MessageListener {
    /**
     * Seconds still to show. Each tick lowers it by one, and the tick that takes it to zero ends
     * the ad.
     */
    private int countdownLeft;
    private String adLabel;
    /**
     * Length of the running countdown; it is the divisor of the progress fraction.
     */
    private int countdownTotal;
    private final int maxRetries;
    /**
     * Only the Message.what id of countdown ticks, not a delay. The tick delay is the separate
     * 1000 ms in handleMessage.
     */
    private int countdownMessage;
    private AdvItemModel currentItem;
    private AdPlayListener listener;
    private View thirdAdView;
    /**
     * How many more binds may reuse the attached third-party view before it is rebuilt.
     */
    private int retryCount;
    private ViewHolder viewHolder;
    private AdEvent adGroup;
    /**
     * Interval taken from the presenter. Only initViews (which sets it to 0) and play set it, so
     * later plays reuse the same interval.
     */
    private int remainingSeconds;
    private Handler handler;

    public AdvPlayView(Context context) {
        super(context);
        this.remainingSeconds = 0;
        this.handler = new WeakHandler(this);
        this.countdownMessage = 1000;
        this.countdownLeft = 8;
        this.adLabel = "";
        this.countdownTotal = 8;
        this.maxRetries = 3;
        this.retryCount = 3;
    }

    public AdvPlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.remainingSeconds = 0;
        this.handler = new WeakHandler(this);
        this.countdownMessage = 1000;
        this.countdownLeft = 8;
        this.adLabel = "";
        this.countdownTotal = 8;
        this.maxRetries = 3;
        this.retryCount = 3;
    }

    public AdvPlayView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.remainingSeconds = 0;
        this.handler = new WeakHandler(this);
        this.countdownMessage = 1000;
        this.countdownLeft = 8;
        this.adLabel = "";
        this.countdownTotal = 8;
        this.maxRetries = 3;
        this.retryCount = 3;
    }

    static class ViewHolder {
        ImageView image;
        ImageView actionImage;
        ProgressView progressBar;
        TextView countdownText;
        FrameLayout thirdAdContainer;

        ViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.iv_adv);
            this.countdownText = (TextView) view.findViewById(R.id.tv_countdown);
            this.actionImage = (ImageView) view.findViewById(R.id.iv_action);
            this.progressBar = (ProgressView) view.findViewById(R.id.progress_view);
            this.thirdAdContainer = (FrameLayout) view.findViewById(R.id.layout_third_adv);
        }
    }


    public interface AdPlayListener {
        void onSkipClicked();

        void onDetailClicked();

        void onFinished();
    }

    /**
     * Builds a third-party view, or reuses one that is attached. After a build retryCount is 3,
     * the next three calls keep the view and lower the count to 2, 1 and 0, and the fourth call
     * rebuilds it. A missing or detached view is rebuilt at once.
     */
    private void inflateThirdAd(final AdvItemModel advItemModel) {
        Logger.d("AdvPlayView", "inflateThirdAds");
        // keep the attached third-party view while retries are left
        if (this.thirdAdView == null || this.retryCount <= 0 || this.thirdAdView.getParent() == null) {
            this.thirdAdView = ThirdAdvAdapter.Companion.getInstance().createView(advItemModel, this.viewHolder.thirdAdContainer);
            if (this.thirdAdView != null) {
                this.viewHolder.thirdAdContainer.removeAllViews();
                // -1 is MATCH_PARENT, so the new view fills the container and replaces whatever it
                // held.
                this.viewHolder.thirdAdContainer.addView(this.thirdAdView, new FrameLayout.LayoutParams(-1, -1));
                this.retryCount = 3;
                return;
            }
            // After a failed build, zero forces a new build attempt next time. The finish is
            // posted, so it runs after the current call returns. thirdAdView stays null, so play
            // also finishes at once for source 1 or 2.
            this.retryCount = 0;
            post(new Runnable() {
                @Override
                public void run() {
                    AdvPlayView.this.cancelTick();
                    if (AdvPlayView.this.listener != null) {
                        AdvPlayView.this.listener.onFinished();
                    }
                }
            });
            return;
        }
        this.retryCount--;
    }

    @Override
    public void bindAdList(List<AdEvent> list) {
        if (!list.isEmpty()) {
            this.adGroup = list.get(0);
            // The label starts every countdown text. It is clickable only when the group allows
            // closing, which matches the check in onClick.
            this.adLabel = this.adGroup.isCloseEnable() ? "跳过广告" : "广告";
            this.viewHolder.countdownText.setText(this.adLabel);
            this.viewHolder.countdownText.setClickable(this.adGroup.isCloseEnable());
            // The group must hold at least one ad, since nextInt needs a positive bound.
            this.currentItem = (AdvItemModel) this.adGroup.getAds().get(new Random().nextInt(this.adGroup.getAds().size()));
            setVisible(true);
            if (this.currentItem.getAdSource() > 0) {
                // Third-party sources (adSource > 0) hide the image view; a later image ad
                // shows it again.
                this.viewHolder.image.setVisibility(GONE);
                this.viewHolder.thirdAdContainer.setVisibility(VISIBLE);
                // Posting the inflation to the container makes it run on a later main-thread turn,
                // after this bind returns.
                this.viewHolder.thirdAdContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        AdvPlayView.this.inflateThirdAd(AdvPlayView.this.currentItem);
                    }
                });
                return;
            }
            this.viewHolder.image.setVisibility(VISIBLE);
            this.viewHolder.thirdAdContainer.setVisibility(GONE);
            ImageLoader.loadAdImage(this.viewHolder.image, this.currentItem.getAdPic());
        }
    }

    @Override
    public void bindItem(int i, AdvItemModel advItemModel) {
    }

    @Override
    protected void initViews() {
        this.viewHolder = new ViewHolder(this);
        this.viewHolder.image.setOnClickListener(this);
        this.viewHolder.countdownText.setOnClickListener(this);
        this.viewHolder.actionImage.setOnClickListener(this);
        this.remainingSeconds = 0;
    }

    public void cancelTick() {
        if (this.handler != null) {
            this.handler.removeMessages(this.countdownMessage);
        }
    }

    public void play(AdPlayListener adPlayListener) {
        play(Boolean.valueOf(false), adPlayListener);
    }

    public void scheduleTick() {
        this.handler.sendEmptyMessage(this.countdownMessage);
    }

    public void play(Boolean bool, AdPlayListener adPlayListener) {
        // Clearing pending ticks first keeps a repeated play from running two tick chains at once,
        // which would double the countdown speed.
        cancelTick();
        this.listener = adPlayListener;
        presenter.refresh();
        // a third-party ad that failed to inflate finishes at once
        if (this.currentItem == null || this.thirdAdView != null || !(this.currentItem.getAdSource() == 1 || this.currentItem.getAdSource() == 2)) {
            // Example: with interval 5, the first play sets remaining, total and left to 5. The
            // immediate first tick makes left 4, so the label reads 4S and progress is 0.8. The
            // tick that reaches 0 calls onFinished about four seconds after play.
            if (presenter.getCurrent() != null && this.remainingSeconds <= 0) {
                this.remainingSeconds = presenter.getCurrent().getInterval();
                this.countdownTotal = this.remainingSeconds;
                this.countdownLeft = this.remainingSeconds;
            }
            if (this.remainingSeconds > 0 && presenter.getCurrent() != null && presenter.getCurrent().isOpen()) {
                this.viewHolder.countdownText.setText(this.adLabel + " " + this.remainingSeconds + "S");
                // Without a restart, a countdown stopped part way (say at 3 by cancelTick) resumes
                // from 3. It starts again from remainingSeconds only when the last run reached
                // zero or bool is true.
                if (this.countdownLeft <= 0 || bool.booleanValue()) {
                    setCountDown(this.remainingSeconds);
                }
                scheduleTick();
                return;
            }
            // Reached when there is no current entry, the interval is zero or the entry is closed,
            // so the ad ends at once.
            this.listener.onFinished();
            return;
        }
        if (this.listener != null) {
            this.listener.onFinished();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_play_view;
    }

    @Override
    protected AdPresenter getPresenter() {
        return new PlayPresenter();
    }

    @Override
    public void handleMessage(Message message) {
        // Each tick schedules the next one, so removing pending messages in cancelTick stops the
        // whole chain.
        if (message.what == this.countdownMessage) {
            this.countdownLeft--;
            if (this.countdownLeft <= 0) {
                if (this.listener != null) {
                    this.listener.onFinished();
                }
                cancelTick();
                return;
            }
            this.viewHolder.countdownText.setText(this.adLabel + " " + this.countdownLeft + "S");
            this.handler.sendEmptyMessageDelayed(this.countdownMessage, 1000);
            // Progress falls from 1 toward 0. When started by play, the total equals
            // remainingSeconds, which is positive.
            this.viewHolder.progressBar.setPercent(((float) this.countdownLeft) / ((float) this.countdownTotal));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_adv) {
            super.onClick(view);
            presenter.onClick(this.currentItem);
            AdReporterHolder.getReporter().onAdShow(this.currentItem);
        }
        if (view.getId() == R.id.iv_action && this.listener != null) {
            this.listener.onDetailClicked();
        }
        // Skipping works only when the group allows closing. It stops the countdown first, so no
        // onFinished follows the skip.
        if (view.getId() == R.id.tv_countdown && this.adGroup.isCloseEnable()) {
            cancelTick();
            if (this.listener != null) {
                this.listener.onSkipClicked();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks, so no countdown message reaches this view or its listener after it leaves
        // the window.
        cancelTick();
    }

    /**
     * Setting both values makes the progress start again at full; play uses this for a restart.
     */
    public void setCountDown(int i) {
        this.countdownTotal = i;
        this.countdownLeft = i;
    }

    @Override
    public void setVisible(boolean z) {
        if (getVisibility() != (z ? VISIBLE : GONE)) {
            setVisibility(z ? VISIBLE : GONE);
        }
    }
}
