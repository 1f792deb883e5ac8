/*
 * Shows a bottom menu of the title's play sources, each labelled with its episode count, and posts
 * the picked source's index on the default EventBus. show stores the title and current video in
 * static fields for createItems and opens nothing for a title without sources.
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

import app.event.CountEvent;

/**
 * Full-screen source menu: the title's play sources with their episode counts. The pick is
 * posted as CountEvent(source index, 3) (3 = picked in the full-screen menu; the page also updates
 * its source list).
 */
public class EpisodeSourceMenuListDialog extends MenuSelectorDialogFragment {

    private static final String TAG = "EpisodeSourceMenuListDialog";
    public static final int FROM_MENU = 3;

    private static DramaBean drama;
    private static DramaVideosBean current;

    public static void show(FragmentManager fm, DramaBean dramaBean, DramaVideosBean video) {
        // Null, missing or empty sources open no menu; the stored fields keep their earlier
        // values.
        if (dramaBean == null || dramaBean.getVideoSourceData() == null || dramaBean.getVideoSourceData().isEmpty()) {
            return;
        }
        drama = dramaBean;
        current = video;
        showMenu(fm, new EpisodeSourceMenuListDialog(), TAG);
    }

    @Override
    protected String getMenuTitle() {
        return "\u64ad\u653e\u6e90";
    }

    @Override
    protected List<PlayerSelectorDialog.SelectorItem> createItems() {
        if (drama == null || drama.getVideoSourceData() == null) {
            return null;
        }
        List<PlayerSelectorDialog.SelectorItem> items = new ArrayList<>();
        ArrayList<VideoSourceData> sources = drama.getVideoSourceData();
        // The item tag is the source's index in getVideoSourceData, so the CountEvent receiver
        // must read it against that same list order.
        for (int i = 0; i < sources.size(); i++) {
            VideoSourceData source = sources.get(i);
            PlayerSelectorDialog.SelectorItem item = new PlayerSelectorDialog.SelectorItem(
                    source.getSourceName() + " (" + source.getEpisodeCount() + ")", i);
            // Marked by name only; with a null current video or no matching name, no item is
            // marked.
            item.selected = current != null && source.getSourceName() != null
                    && source.getSourceName().equals(current.getSourceCn());
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onItemSelected(PlayerSelectorDialog.SelectorItem item) {
        // Unlike the episode menu, the stored current video is not changed here.
        EventBus.getDefault().post(new CountEvent((Integer) item.tag, FROM_MENU));
    }
}
