/*
 * Timer task that re-checks a FragmentSearchHistory's ad container on the main thread at each
 * tick. While the container is under 10 pixels tall it reloads the feed ad. Once the container
 * grows, it cancels and clears the fragment's timer.
 */
package com.galvivo.module.search;

import java.util.TimerTask;

import app.ads.MaxAdsManager;

import thread.MainHandler;

class RefreshTask extends TimerTask {
    final FragmentSearchHistory history;

    RefreshTask(FragmentSearchHistory history) {

        this.history = history;
    }

    private void checkAndRefresh() {
        if (history.historyViews.adContainer.getHeight() < 10) {
            // The load is skipped when the fragment is no longer added, since its activity would
            // then be absent.
            if (history.isAdded()) {
                MaxAdsManager.getInstance().loadSearchPageFeedAd(history.getActivity(), history.historyViews.adContainer);
            }
        } else {
            if (history.timer != null) {
                history.timer.cancel();
                history.timer = null;
            }
        }
    }

    @Override
    public void run() {
        // Timer runs tasks on its own background thread, so the view checks are moved to the main
        // thread.
        MainHandler.getInstance().runOrPost(() -> checkAndRefresh());
    }
}
