/*
 * Shows a bottom menu of the episodes of the source now playing and posts the picked episode on
 * the default EventBus. show stores the title and the current video in static fields before
 * opening the menu, because createItems reads them when the dialog is built. episodesOf picks the
 * list to show, and onItemSelected moves the stored current video to the pick, so a reopened menu
 * marks it.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;
import com.galvivo.views.PlayerSelectorDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.event.VideosEvent;

/**
 * Full-screen episode menu: the episodes of the source now playing. The pick is posted as
 * VideosEvent(episode, 2) (2 = picked in the full-screen menu; the page also moves its episode
 * list to it).
 */
public class EpisodeMenuListDialog extends MenuSelectorDialogFragment {

    private static final String TAG = "EpisodeMenuListDialog";
    public static final int FROM_MENU = 2;

    /**
     * Shared by every instance of this menu; show must set both before showMenu, or createItems
     * sees the previous call's values or null.
     */
    private static DramaBean drama;
    private static DramaVideosBean current;

    public static void show(FragmentManager fm, DramaBean dramaBean, DramaVideosBean video) {
        // A null title opens nothing and leaves the previously stored title and video in place.
        if (dramaBean == null) {
            return;
        }
        drama = dramaBean;
        current = video;
        showMenu(fm, new EpisodeMenuListDialog(), TAG);
    }

    /**
     * The episodes of the source of the given video; all videos of the title when it has no
     * sources.
     */
    static List<DramaVideosBean> episodesOf(DramaBean drama, DramaVideosBean video) {
        // Two passes: first the source whose list contains the video itself (List.contains, so by
        // equals), then the first source whose name equals the video's getSourceCn.
        if (drama.getVideoSourceData() != null && video != null) {
            for (VideoSourceData source : drama.getVideoSourceData()) {
                if (source.getVideoList() != null && source.getVideoList().contains(video)) {
                    return source.getVideoList();
                }
            }
            for (VideoSourceData source : drama.getVideoSourceData()) {
                if (source.getVideoList() != null && source.getSourceName() != null
                        && source.getSourceName().equals(video.getSourceCn())) {
                    return source.getVideoList();
                }
            }
        }
        // Reached when the title has no sources, the video is null or neither pass matched; never
        // returns null.
        return drama.getVideos() != null ? drama.getVideos() : new ArrayList<DramaVideosBean>();
    }

    @Override
    protected String getMenuTitle() {
        return drama != null ? drama.getName() : "\u9009\u96c6";
    }

    @Override
    protected List<PlayerSelectorDialog.SelectorItem> createItems() {
        // Null makes the base class close the menu without showing it.
        if (drama == null) {
            return null;
        }
        List<PlayerSelectorDialog.SelectorItem> items = new ArrayList<>();
        for (DramaVideosBean video : episodesOf(drama, current)) {
            PlayerSelectorDialog.SelectorItem item = new PlayerSelectorDialog.SelectorItem(video.getTitle(), video);
            // Matches the very instance or an equal nonzero id, so episodes with id 0 are only
            // marked when they are the current object itself.
            item.selected = video == current
                    || (current != null && video.getId() == current.getId() && video.getId() != 0);
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onItemSelected(PlayerSelectorDialog.SelectorItem item) {
        DramaVideosBean video = (DramaVideosBean) item.tag;
        // Kept so the next opening of this menu marks the episode just picked.
        current = video;
        EventBus.getDefault().post(new VideosEvent(video, FROM_MENU));
    }
}
