/*
 * Rotating presenter for floating ads that reads the same config key as FloatViewPresenter. Each
 * rotation advances a private index through the current group's ads, wraps to 0 past the end and
 * binds that ad, so with three ads the order runs 1, 2, 0, 1. A group of zero or one ad stays as
 * shown, though the index still grows.
 */
package app.adv.controller;

import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

public class FloatLayoutPresenter extends AdPresenter {

    private int index = 0;

    @Override
    protected boolean isRotating() {
        return true;
    }

    @Override
    protected String getConfigKey() {
        return "config.ad.float.v2";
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
        if (ads.size() == 1 || ads.size() == 0) {
            return;
        }

        if (index >= ads.size()) {
            index = 0;
        }
        view.bindItem(index, ads.get(index));
    }
}
