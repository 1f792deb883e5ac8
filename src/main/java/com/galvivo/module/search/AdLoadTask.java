/*
 * Retries the search-result feed ad on each timer tick until the pager's ad slot is at least 10 px
 * tall, then cancels and clears the pager's timer; run moves the check onto the main thread.
 */
package com.galvivo.module.search;

import java.util.TimerTask;

import app.ads.MaxAdsManager;

import thread.MainHandler;

class AdLoadTask extends TimerTask {
    final FragmentSearchPager pager;

    AdLoadTask(FragmentSearchPager fragmentSearchPager) {
        pager = fragmentSearchPager;
    }

    private void checkAdLayout() {
        if (pager.adLayout.getHeight() < 10) {
            // A detached pager has no activity to load with, so this tick does nothing and the
            // timer keeps running.
            if (pager.isAdded()) {
                MaxAdsManager.getInstance().loadSearchResultFeedAd(pager.requireActivity(), pager.adLayout);
                return;
            }
            return;
        }
        if (pager.adTimer != null) {
            pager.adTimer.cancel();
            pager.adTimer = null;
        }
    }

    @Override
    public void run() {
        MainHandler.getInstance().runOrPost(() -> checkAdLayout());
    }
}
