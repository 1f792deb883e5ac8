package app.ad.listener;

import java.util.ArrayList;
import java.util.List;

import app.adv.model.AdEvent;
import app.config.ConfigManager;

/**
 * Reads the app's own ad groups from the remote config: the value under a key such as
 * "config.ad.float.v2" is a JSON array of groups (pos, open, interval, ads, ...).
 */
public class AdGroupLoader {

    /**
     * A missing, empty or unparsable value gives an empty list, never null.
     */
    public static List<AdEvent> loadGroups(String configKey) {
        List<AdEvent> groups = ConfigManager.getInstance().getList(configKey, AdEvent.class, null);
        return groups == null ? new ArrayList<AdEvent>() : groups;
    }
}
