/*
 * Holds one static AdvEventListener for ad show and error reports. Until setReporter supplies one,
 * getReporter lazily builds a fallback that only logs a fixed message for both events.
 */
package app.ad.listener;

import com.galvivo.adv.model.AdvItemModel;

import app.adv.model.AdEvent;

import app.log2.Logger;

public class AdReporterHolder {
    private static AdvEventListener reporter;

    public static AdvEventListener getReporter() {
        if (reporter == null) {
            reporter  = new AdvEventListener() {
                @Override
                public void onAdShow(AdvItemModel model) {
                    Logger.log("未实现广告上报");
                }

                @Override
                public void onAdError(AdEvent event) {
                    Logger.log("未实现广告上报");
                }
            };
        }
        return reporter;
    }

    public static void setReporter(AdvEventListener reporter) {
        // Passing null makes the next getReporter build a fresh logging fallback.
        AdReporterHolder.reporter = reporter;
    }
}
