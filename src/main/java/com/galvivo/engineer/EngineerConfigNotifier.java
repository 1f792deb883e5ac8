/*
 * Keeps a static list of listeners for engineer-config changes; EngineerConfig.save calls
 * notifyListeners, which calls each listener in the order it was added. addListener skips a
 * listener already present, and both add and remove recreate the list if it is null.
 */
package com.galvivo.engineer;

import java.util.ArrayList;
import java.util.List;

import utils.ListUtils;

public class EngineerConfigNotifier {
    private static List<OnConfigChangedListener> listeners = new ArrayList<>();

    public static void notifyListeners(EngineerConfig config) {
        if (ListUtils.isEmpty(listeners)) {
            return;
        }
        for (int i = 0; i < listeners.size(); ++i) {
            listeners.get(i).onConfigChanged(config);
        }
    }

    public static void addListener(OnConfigChangedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public static void removeListener(OnConfigChangedListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    public interface OnConfigChangedListener {
        /**
         * Receives the config being saved, which is already the shared instance at that point.
         */
        void onConfigChanged(EngineerConfig oldConfig);
    }
}
