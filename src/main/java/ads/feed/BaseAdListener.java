/*
 * Relays ad lifecycle events to one optional downstream AdEventListener. Each @Override callback
 * checks the listener field and, when it is set, passes its arguments on unchanged; otherwise the
 * event is dropped. Subclasses call these methods from their own SDK callbacks, build local errors
 * through createError, and may override the empty hooks. The listener is the only shared state,
 * and it is read at the moment of each event.
 */
package ads.feed;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.huijin.ads.enity.AdsResourceEnum;

import app.ads.callback.AdEventListener;

public class BaseAdListener implements AdEventListener {
    /**
     * Downstream target, null until setListener is called; events raised before then are not
     * queued, they are simply lost.
     */
    protected AdEventListener listener;

    @Override
    public void onAdLoaded(String placementId, AdsResourceEnum adsResourceEnum) {
        // The null check is repeated in every relay because setListener can swap or clear the
        // field between events; the current value is used each time.
        if (listener != null) {
            listener.onAdLoaded(placementId, adsResourceEnum);
        }
    }

    @Override
    public void onAdLoadFail(CSJAdError cSJAdError, String placementId, AdsResourceEnum adsResourceEnum) {
        if (listener != null) {
            listener.onAdLoadFail(cSJAdError, placementId, adsResourceEnum);
        }
    }

    @Override
    public void onAdReady(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum) {
        if (listener != null) {
            listener.onAdReady(mediationBaseManager, adsResourceEnum);
        }
    }

    @Override
    public void onAdClose2(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean z) {
        if (listener != null) {
            listener.onAdClose2(mediationBaseManager, adsResourceEnum, z);
        }
    }

    @Override
    public void onAdSkip(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean z) {
        if (listener != null) {
            listener.onAdSkip(mediationBaseManager, adsResourceEnum, z);
        }
    }

    @Override
    public void onAdRenderFail(CSJAdError cSJAdError, String placementId, AdsResourceEnum adsResourceEnum, boolean z) {
        if (listener != null) {
            listener.onAdRenderFail(cSJAdError, placementId, adsResourceEnum, z);
        }
    }

    @Override
    public void onAdShow2(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean z) {
        if (listener != null) {
            listener.onAdShow2(mediationBaseManager, adsResourceEnum, z);
        }
    }

    @Override
    public void onAdDismiss(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean z) {
        if (listener != null) {
            listener.onAdDismiss(mediationBaseManager, adsResourceEnum, z);
        }
    }

    @Override
    public void onAdClick2(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean z) {
        if (listener != null) {
            listener.onAdClick2(mediationBaseManager, adsResourceEnum, z);
        }
    }

    @Override
    public void onAdComplete(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean z) {
        if (listener != null) {
            listener.onAdComplete(mediationBaseManager, adsResourceEnum, z);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns forwarding off.
     */
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Lets subclasses report failures that have no SDK error object, pairing their own code with a
     * message.
     */
    protected CSJAdError createError(int errCode, String errMsg) {
        return new SimpleAdError(errCode, errMsg);
    }

    public void onAdBroadcast(MediationBaseManager mediationBaseManager, AdsResourceEnum adsResourceEnum, boolean z) {

    }

    /**
     * Empty here and separate from onAdRenderFail; FeedAdManager sends its express render failures
     * to this method.
     */
    public void notifyFailed(CSJAdError error, String placementId, AdsResourceEnum adsResourceEnum, boolean z) {

    }

    /**
     * Inner, non-static error type, so each instance keeps a reference to the listener that built
     * it; getCode and getMsg return the constructor values as given. Example: createError(-9001,
     * "onRenderFail").toString() yields SimpleCSJAdError{errorCode=-9001, errMsg='onRenderFail'}.
     */
    public class SimpleAdError extends CSJAdError {
        int errorCode;
        String errMsg;

        public SimpleAdError(int errCode, String errMsg) {
            this.errorCode = errCode;
            this.errMsg = errMsg;
        }

        @Override
        public int getCode() {
            return errorCode;
        }

        @Override
        public String getMsg() {
            return errMsg;
        }

        @Override
        public String toString() {
            return "SimpleCSJAdError{" +
                    "errorCode=" + errorCode +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * Empty hook for subclasses that react when no usable placement id is given; it receives the
     * activity and a message.
     */
    protected void onPlacementMissing(Activity activity, String str) {

    }
}
