package app.adv.view;

import com.galvivo.adv.model.AdvItemModel;

import java.util.List;

import app.adv.model.AdEvent;

/**
 * A view of the app's own ads, driven by an AdPresenter: it gets the groups that match its
 * position, then the item to show, and is shown or hidden.
 */
public interface AdvView {

    /** The open groups at this view's position (never empty when called). */
    void bindAdList(List<AdEvent> list);

    /** The item to show now: the first on load, then the next on each rotation. */
    void bindItem(int index, AdvItemModel item);

    void setVisible(boolean visible);

    /** The position (slot) this view shows; groups whose pos differs are skipped. */
    int getAdvPosition();
}
