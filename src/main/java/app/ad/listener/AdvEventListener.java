/*
 * Callbacks for an ad being shown and for an ad error event.
 */
package app.ad.listener;

import com.galvivo.adv.model.AdvItemModel;

import app.adv.model.AdEvent;

public interface AdvEventListener {
    void onAdShow(AdvItemModel model);
    void onAdError(AdEvent event);
}
