/*
 * A Runnable that SplashAdManager posts onto its container. When it runs, it passes the stored
 * manager, context, id and type to SplashAdManager.runLoad, which reads the container size and
 * starts the request.
 */
package ads.feed;

import android.content.Context;

import com.huijin.ads.enity.AdsResourceEnum;

import app.ads.callback.AdLoadListener;

public final class SplashLoadTask implements Runnable {
    public final SplashAdManager adManager;
    public final Context context;
    public final String placementId;
    public final AdsResourceEnum adsType;

    public SplashLoadTask(SplashAdManager splashAdManager, Context context, String str, AdsResourceEnum adsResourceEnum, AdLoadListener adLoadListener) {
        this.adManager = splashAdManager;
        this.context = context;
        this.placementId = str;
        this.adsType = adsResourceEnum;
    }


    @Override
    public final void run() {
        SplashAdManager.runLoad(this.adManager, this.context, this.placementId, this.adsType, null);
    }
}
