/*
 * Drives one ad slot: load takes a list of ad groups, or fetches them from AdGroupLoader under the
 * subclass's config key when given none. It filters them for the view's position, binds every
 * survivor to the view, and then shows the first ad of the first group or hides the view.
 * Subclasses supply the key and the position, and decide whether ads rotate and how. Rotation is a
 * repeating handler message: startRotation posts it at once, and each delivery calls rotate and
 * posts it again after the current group's interval. init must run before load, because the
 * subclasses read the position from the view and rotation needs the handler.
 */
package app.adv.controller;

import android.content.Context;
import android.os.Message;

import com.galvivo.adv.model.AdvItemModel;

import java.util.ArrayList;
import java.util.List;

import app.adv.model.AdEvent;
import app.adv.view.AdvView;
import app.ad.listener.AdClickHandler;
import app.ad.listener.AdGroupLoader;
import app.ad.listener.AdReporterHolder;
import app.common.WeakHandler;

public abstract class AdPresenter implements WeakHandler.MessageListener {

    protected Context context;
    protected AdvView view;
    private WeakHandler handler;
    private List<AdEvent> groups;
    private AdEvent current = null;
    /**
     * The message code used to post in startRotation, to remove in stopRotation and to match in
     * handleMessage, so all three must see the same value.
     */
    private int rotateMessage = 1001;

    protected abstract boolean isRotating();

    protected abstract String getConfigKey();

    protected abstract int getAdvPosition();

    protected abstract void rotate();

    // Keeps the open groups at the given position, each reduced to its open ads whose device is not 2.
    private List<AdEvent> filterAds(List<AdEvent> groups, int position) {
        // The input groups are changed in place: each matching group gets the config key, and its
        // ad list is replaced by the filtered copy. Example: an open group at this position with
        // ads [open, closed, open with device 2] keeps one ad; if it had kept none, the group
        // would be dropped from the result.
        List<AdEvent> filteredConfigs = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getPos() != position) {
                continue;
            }
            if (!groups.get(i).isOpen()) {
                continue;
            }
            AdEvent group = groups.get(i);
            group.setKey(getConfigKey());
            if (group.getAds() == null || group.getAds().isEmpty()) {
                continue;
            }

            List<AdvItemModel> filterAds = new ArrayList<>();
            for (int j = 0; j < group.getAds().size(); j++) {
                if (group.getAds().get(j).isAdOpen() && group.getAds().get(j).getAdDevice() != 2) {
                    group.getAds().get(j).setAdPosition(position);
                    group.getAds().get(j).setAdKey(group.getKey());
                    filterAds.add(group.getAds().get(j));
                }
            }
            group.setAds(filterAds);
            if (!filterAds.isEmpty()) {
                filteredConfigs.add(group);
            }
        }
        return filteredConfigs;
    }

    /**
     * A null group or a null ad list counts as having no open ad, and an empty list also gives
     * true.
     */
    private boolean hasNoOpenAd(AdEvent group) {
        if (group == null || group.getAds() == null) {
            return true;
        }

        for (int i = 0; i < group.getAds().size(); i++) {
            if (group.getAds().get(i).isAdOpen()) {
                return false;
            }
        }
        return true;
    }

    public void load(List<AdEvent> config) {
        // A null or empty argument means reload through AdGroupLoader; refresh relies on this by
        // passing an empty list.
        if (null == config || config.isEmpty()) {
            config = AdGroupLoader.loadGroups(getConfigKey());
        }
        if (null == config || config.isEmpty()) {
            hideView();
            return;
        }
        groups = config;

        List<AdEvent> filteredConfigs = filterAds(config, getAdvPosition());
        if (!filteredConfigs.isEmpty()) {
            // The view receives the whole filtered list, but only the first matching group is
            // shown and rotated.
            current = filteredConfigs.get(0);
            view.bindAdList(filteredConfigs);
        }

        if (current == null || current.getAds() == null || current.getAds().isEmpty()) {
            hideView();
            return;
        }

        if (hasNoOpenAd(current)) {
            hideView();
            return;
        }

        showView(current);
    }

    public void init(Context context, AdvView adView) {
        this.context = context;
        this.view = adView;
        handler = new WeakHandler(this);
    }

    public AdEvent getCurrent() {
        return current;
    }

    public void refresh() {
        load(new ArrayList<>());
    }

    protected void hideView() {
        if (null != view) {
            view.setVisible(false);
        }
    }

    protected void showView(AdEvent group) {
        // Index 0 is bound here, while each rotating subclass keeps its own counter starting at 0,
        // so its first rotate moves on to index 1.
        startRotation();
        if (null != view) {
            view.setVisible(true);
            view.bindItem(0, group.getAds().get(0));
            AdReporterHolder.getReporter().onAdError(group);
        }
    }

    public void onClick(AdvItemModel item) {
        AdClickHandler.handleClick(context, item);
    }

    public void startRotation() {
        if (!isRotating() || current == null || current.getAds() == null || current.getAds().isEmpty()) {
            return;
        }
        // Any pending rotation message is removed first, so a repeated call restarts the chain
        // instead of adding a second one.
        stopRotation();
        // An interval of 0 or less leaves the first ad in place with no rotation.
        if (current.getInterval() <= 0) {
            return;
        }
        handler.sendEmptyMessage(rotateMessage);
    }

    public void stopRotation() {
        if (!isRotating()) {
            return;
        }
        handler.removeMessages(rotateMessage);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == rotateMessage) {
            rotate();
            // The interval is in seconds: a value of 5 posts the message again 5000 ms later, and
            // this repeats until stopRotation removes it.
            handler.sendEmptyMessageDelayed(rotateMessage, current.getInterval() * 1000);
        }
    }
}
