/*
 * Entry points that route download and playback requests to screens or dialogs. openVideo uses the
 * CacheKeys.thunderEnabled flag to choose between ThunderTaskDialog and the Aria download screen
 * or horizontal player. download and play both open the episode selector for a drama.
 * scheduleRefresh restarts unfinished tasks of the IThunderProvider plugin one second later, but
 * only when the network is connected.
 */
package app.common;

import android.content.Context;

import app.di.PluginManager;
import app.model.MediaDetail;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.CacheKeys;
import com.galvivo.views.DialogDownloadEpisodeSelector;
import dialog.ThunderTaskDialog;
import device.DeviceInfo;
import thread.ThreadManager;

import java.util.List;

public class DownloadHelper {

    /**
     * If the plugin is not registered, nothing happens. Otherwise every queried task whose status
     * is not 2 is passed to startTask, identified by its cover URL.
     */
    private static void refreshTasks() {
        IThunderProvider provider = (IThunderProvider) PluginManager.getInstance().findPlugin(IThunderProvider.class);
        if (provider != null) {
            List<MediaDetail> downloadTasks = provider.queryTask();
            for (int i = 0; i < downloadTasks.size(); i++) {
                if (downloadTasks.get(i).getStatus() != 2) {
                    provider.startTask(downloadTasks.get(i).getCoverUrl());
                }
            }
        }
    }

    public static void scheduleRefresh() {
        if (DeviceInfo.isNetworkConnected(AppContext.getContext())) {
            ThreadManager.getInstance().runDelayed(() -> refreshTasks(), 1000L);
        }
    }

    public static void openCacheList(Context context) {
        CacheVideoGroupListActivity.Launcher.start(context);
    }

    /**
     * cacheOnly chooses between downloading and playing online. In each of the four branches,
     * imageUrl is the first URL handed to the dialog or activity.
     */
    public static void openVideo(Context context, boolean cacheOnly, String imageUrl, String videoUrl) {
        if (cacheOnly) {
            if (CacheKeys.thunderEnabled) {
                new ThunderTaskDialog(context).showDialog().startDownload(imageUrl, imageUrl, videoUrl, null, null);
            } else {
                ActivityDownloadAria.Companion.startWithUrl(context, imageUrl);
            }
        } else {
            if (CacheKeys.thunderEnabled) {
                new ThunderTaskDialog(context).showDialog().playOnline(imageUrl);
            } else {
                HorizontalPlayerActivity.launch(context, imageUrl, videoUrl);
            }
        }
    }

    /**
     * Download request from the player: opens the episode selector on the current video, which
     * keeps the download reward-ad gate and creates the download tasks.
     */
    public static void download(Context context, DramaBean drama, DramaVideosBean video, String path) {
        // A null context or drama returns silently, so no selector is shown.
        if (context == null || drama == null) {
            return;
        }
        DialogDownloadEpisodeSelector.open(context, drama, video);
    }

    /**
     * play behaves exactly like download: source becomes the path argument and the episode
     * selector opens.
     */
    public static void play(Context context, DramaBean drama, DramaVideosBean video, String source) {
        download(context, drama, video, source);
    }
}
