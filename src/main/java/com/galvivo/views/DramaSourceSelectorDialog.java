/*
 * Builds a bottom list of alternative playback sources for the current video. setData groups the
 * drama's videos with DramaUtils.groupByEpisode and finds the group holding the current
 * DramaVideosBean. It then lists every entry of that group by its source name and pre-selects the
 * one matching the saved name in PlayerSettings. The window height grows with the item count, up
 * to five rows.
 */
package com.galvivo.views;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.DramaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.common.AppContext;
import settings.PlayerSettings;
import util.AdSizeHelper;

public class DramaSourceSelectorDialog extends ListSelectorDialog {
    private DramaBean drama;
    private DramaVideosBean dramaVideos;

    public DramaSourceSelectorDialog(@NonNull Context context) {
        super(context, R.style.BottomStyle);
    }

    private void adjustWindowSize(int size) {
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        int width = AdSizeHelper.getWidth();
        attributes.width = width;//内容宽度
        // Height is the minimum height plus one item height per row, capped at five rows: 8
        // sources give min + 5 × item height, and 3 sources give min + 3 × item height.
        attributes.height = (int) (AppContext.getResources().getDimension(R.dimen.player_selector_min_height) + AppContext.getResources().getDimension(R.dimen.player_selector_item_height) * (size > 5 ? 5 : size));
        attributes.x = 0;//X轴偏移量
        attributes.y = AdSizeHelper.getOffsetY();//Y轴偏移量
        window.setAttributes(attributes); //设置生效
    }

    public void setData(DramaBean bean, DramaVideosBean drama) {
        this.drama = bean;
        this.dramaVideos = drama;
        ArrayList<SelectorItem> list = new ArrayList<>();
        // Keys go base type, then parser, each mapping to the videos of that combination; TreeMap
        // keeps both levels ordered by key.
        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> videosMap = DramaUtils.groupByEpisode(bean.getVideos(), false);
        for (String baseType : videosMap.keySet()) {
            for (String parser : videosMap.get(baseType).keySet()) {
                // Only the group that contains the currently playing video is offered, so the list
                // holds that group's videos and nothing else.
                if (videosMap.get(baseType).get(parser).contains(dramaVideos)) {
                    for (int i = 0; i < videosMap.get(baseType).get(parser).size(); i++) {
                        String name = videosMap.get(baseType).get(parser).get(i).getSourceCn();
                        SelectorItem item = new SelectorItem(name, videosMap.get(baseType).get(parser).get(i));
                        // Selection compares display names against the saved source name, so two
                        // entries with the same name would both be marked.
                        item.selected = name.equals(PlayerSettings.getInstance().getSourceName());
                        list.add(item);
                    }
                    adjustWindowSize(list.size());
                    setItems(list);
                    // Leaves only the parser loop, so the remaining parsers of this base type are
                    // not scanned once the matching group has been listed.
                    break;
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("请选择播放源");
    }
}
