/*
 * Rotating presenter for card ads, with its own config key and the position read from the view.
 * Each rotation advances a private index through the current group's ads and wraps back to 0 past
 * the end, but it binds only ads whose source is 0.
 */
package app.adv.controller;

import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

public class CardAdvPresenter extends AdPresenter {

    private int index = 0;

    @Override
    protected boolean isRotating() {
        return true;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.card.v2";
    }

    @Override
    protected int getAdvPosition() {
        return view.getAdvPosition();
    }

    @Override
    protected void rotate() {
        index++;

        if (null == getCurrent()) {
            return;
        }

        List<AdvItemModel> ads = getCurrent().getAds();

        if (ads.size() == 1) {
            return;
        }

        // With three ads the index runs 1, 2, 0; an ad whose source is not 0 is passed over
        // without rebinding, so the previous item stays on screen.
        if (index >= ads.size()) {
            index = 0;
        }
        if (ads.get(index).getAdSource() == 0) {
            view.bindItem(index, ads.get(index));
        }
    }
}
