/*
 * Holds one lazily created manager that finds the IThunderProvider plugin on construction and
 * registers itself as the provider's listener. addTask and removeTask change the ThunderTask and
 * BaseListHelper lists together. The Handler passes a message whose what is 0 to
 * provider.startTask, with its obj cast to String. That call runs on the thread whose Looper the
 * Handler was bound to.
 */
package app.thunder;

import android.os.Handler;
import android.os.Message;

import com.galvivo.base.BaseListHelper;
import com.galvivo.plugin.provider.IThunderProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.di.PluginManager;

import app.model.Marker;

public class ThunderManager implements Marker {

    private static ThunderManager instance;

    private static Map<String, Integer> taskCodes = new HashMap<>();

    private final IThunderProvider thunderProvider;

    private static volatile Map<String, Object> cache = new HashMap<>();

    private List<ThunderTask> tasks = new ArrayList<>();

    private List<BaseListHelper> helpers = new ArrayList<>();

    public static ThunderManager getInstance() {
        if (instance == null) {
            synchronized (ThunderManager.class) {
                if (instance == null) {
                    // Field initializers run before the constructor, and Handler() binds to the
                    // calling thread's Looper. The first call must therefore come from a thread
                    // that has a Looper, or construction throws.
                    instance = new ThunderManager();
                }
            }
        }
        return instance;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    thunderProvider.startTask((String) msg.obj);
                    break;
                }
            }
        }
    };

    public ThunderManager() {
        // The plugin lookup result is used without a null check, so the next line throws if no
        // provider is found.
        thunderProvider = (IThunderProvider) PluginManager.getInstance().findPlugin(IThunderProvider.class);
        thunderProvider.setThunderListener(this);
    }

    public void addTask(ThunderTask task, BaseListHelper helper) {
        helpers.add(helper);
        tasks.add(task);
    }

    /**
     * Each list drops its first equal element on its own, so the lists stay paired only when tasks
     * and helpers were added together.
     */
    public void removeTask(ThunderTask task, BaseListHelper helper) {
        helpers.remove(helper);
        tasks.remove(task);
    }


}
