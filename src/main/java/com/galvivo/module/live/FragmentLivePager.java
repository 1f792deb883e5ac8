/*
 * Shows one category page of live rooms in a grid. The rooms come from the same list endpoint as
 * the home page and are parsed into one card item per room. The page's tag supplies the category
 * id sent as the cid parameter, so each pager tab loads its own rooms.
 */
package com.galvivo.module.live;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.LayoutModeHelper;
import app.home.ui.CardViewFactory;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonHelper;
import utils.ListUtils;

public class FragmentLivePager extends PagerListFragment {

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_live_room;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public List<CardItemData> parseItems(String response) {
        RespRoomWrapper wrapper = JsonHelper.getInstance().fromJson(response, RespRoomWrapper.class);
        List<CardItemData> itemList = new ArrayList<>();
        if (!ListUtils.isEmpty(wrapper.getData())) {
            for (int i = 0; i < wrapper.getData().size(); i++) {
                // Type 45 matches the home list, so both screens render rooms with the same card;
                // null or empty data yields an empty list.
                itemList.add(new CardItemData(45, wrapper.getData().get(i)));
            }
        }
        return itemList;
    }

    @Override
    public String getRequestUrl() {
        return "/api/live/getList.do";
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), LayoutModeHelper.getInstance().getCardColumns());
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Without a tag the request carries no parameters; otherwise tag.obj is sent as text, so a
        // null obj becomes the string "null".
        if (tag != null) {
            params.put("cid", String.valueOf(tag.obj));
        }
        return params;
    }
}
