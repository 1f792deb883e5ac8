/*
 * Holds the overlay shown above the player: a tips card, a free-tips card, an in-play ad view and
 * a pause ad view, all looked up from the inflated layout into a PlayerViews holder. The static
 * helpers take the overlay as an argument and return quietly when it is null, and two of them also
 * return quietly when ads are turned off for the user. showAdv runs the in-play ad and reports
 * back through DoneCallback, selectEpisode hands the chosen episode to the free-tips card, and
 * setFreeTipsVisible toggles the pause ad.
 */
package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;

import com.dytiantang.one.R;
import com.galvivo.adv.views.AdvPauseView;
import com.galvivo.adv.views.AdvPlayView;
import com.galvivo.base.BaseLayout;
import com.galvivo.card.PlayerTipsCardImpl;
import com.galvivo.card.PlayerTipsFreeCardImpl;
import com.galvivo.request.net.data.DramaBean;

import app.common.UserPointsHelper;

public class PlayerExtraView extends BaseLayout {

    public PlayerExtraView(Context context) {
        super(context);
    }

    public PlayerExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerExtraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_extre_view;
    }

    @Override
    protected void onViewInflated(View view) {
        // views stays null until inflation runs, and the static helpers read view.views without
        // checking it, so they need an inflated overlay.
        views = new PlayerViews(view);
    }

    public PlayerViews views;

    /**
     * Each cast throws ClassCastException if the layout puts a different view type under that id.
     */
    static class PlayerViews {

        PlayerTipsCardImpl tipsCard;

        AdvPlayView advPlayView;

        AdvPauseView advPauseView;

        PlayerTipsFreeCardImpl tipsFreeCard;

        PlayerViews(View view) {
            tipsCard = (PlayerTipsCardImpl) view.findViewById(R.id.player_tips_card);
            advPlayView = (AdvPlayView) view.findViewById(R.id.adv_play_view);
            advPauseView = (AdvPauseView) view.findViewById(R.id.adv_pause_view);
            tipsFreeCard = (PlayerTipsFreeCardImpl) view.findViewById(R.id.player_tips_free_card);
        }
    }

    /**
     * When the overlay is missing or ads are off, onDone runs at once and no ad is played.
     * Otherwise onDone runs from onSkipClicked or onFinished, so the caller carries on in the same
     * way whether the user skipped the ad or it ran out.
     */
    public static void showAdv(PlayerExtraView view, DoneCallback callback) {

        if (view == null || !UserPointsHelper.isAdEnabled()) {
            callback.onDone();
            return;
        }

        view.views.advPlayView.setVisible(false);
        // play starts the countdown, or reports onFinished at once when there is no ad to show
        view.views.advPlayView.play(new AdvPlayView.AdPlayListener() {

            @Override
            public void onSkipClicked() {
                view.views.advPlayView.setVisible(false);
                callback.onDone();
            }

            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onDetailClicked() {
                // Tapping details in landscape only turns the activity back to portrait, and in
                // any other orientation it closes the activity. This listener never calls onDone,
                // and the cast throws if the overlay's context is not an Activity.
                if (((Activity) view.getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    ((Activity) view.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    ((Activity) view.getContext()).finish();
                }
            }

            @Override
            public void onFinished() {
                view.views.advPlayView.setVisible(false);
                callback.onDone();
            }
        });

    }

    /**
     * GONE, not INVISIBLE, so the hidden card gives up its layout space. Before inflation the call
     * does nothing.
     */
    public void setBackButtonVisibly(boolean visible) {
        if (views != null) {
            views.tipsCard.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public static void selectEpisode(PlayerExtraView view, int position, DramaBean bean) {
        if (view == null) {
            return;
        }
        // the free-tips card keeps the episode's drama and hides itself
        view.views.tipsFreeCard.postEventWithData(position, bean);
    }

    public interface DoneCallback {
        public void onDone();
    }

    /**
     * Each guard returns without a change: a null overlay, ads turned off, a context that is not
     * an Activity, or an activity that is already finishing. Only after all four pass is the pause
     * ad shown or hidden.
     */
    public static void setFreeTipsVisible(PlayerExtraView view, boolean visible) {
        if (view == null || !UserPointsHelper.isAdEnabled()) {
            return;
        }
        if (!(view.getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) view.getContext();
        if (activity.isFinishing()) {
            return;
        }
        view.views.advPauseView.setViewVisible(visible);

    }
}
