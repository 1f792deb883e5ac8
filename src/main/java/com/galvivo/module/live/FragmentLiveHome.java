/*
 * Lists live rooms in a grid under a header whose cards view is reloaded on the first paging call
 * and on every refresh. The paged list base class requests the fixed list endpoint, and parseItems
 * turns each room into a card item. getHeaderView inflates the header once and caches it. In this
 * class, loadNextPage fetches no further rooms and only reloads the header cards the first time it
 * runs.
 */
package com.galvivo.module.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.LayoutModeHelper;
import app.common.RefreshListener;
import app.home.ui.CardViewFactory;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.card.LiveRoomDynamicCardWrapImpl;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;
import utils.ListUtils;

public class FragmentLiveHome extends PagerListFragment {
    private ViewGroup headerView;
    private LiveRoomDynamicCardWrapImpl cardsView;
    /**
     * Set by the first loadNextPage, so later calls return at once.
     */
    private boolean headerLoaded = false;

    @Override
    public void loadNextPage() {
        if (headerLoaded) {
            return;
        }
        // Needs headerView already inflated by getHeaderView; looking the cards view up again
        // yields the same view cached there.
        cardsView = headerView.findViewById(R.id.layout_cards);
        cardsView.reload();
        headerLoaded = true;
    }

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
                // Every room becomes a card of type 45 that carries the room bean; a null or empty
                // data list gives an empty result.
                itemList.add(new CardItemData(45, wrapper.getData().get(i)));
            }
        }
        return itemList;
    }

    @Override
    public View getHeaderView() {
        if (headerView == null) {
            // Inflating without a parent means the root's layout attributes are not applied here;
            // the hosting list lays the header out.
            headerView = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_live_room_header, null);
            cardsView = headerView.findViewById(R.id.layout_cards);
        }
        return headerView;
    }

    @Override
    public String getRequestUrl() {
        return "/api/live/getList.do";
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from the shared layout mode setting at the moment the manager is
        // created.
        return new GridLayoutManager(getContext(), LayoutModeHelper.getInstance().getCardColumns());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (headerView != null) {
            // Only direct children of the header that implement RefreshListener are told to
            // refresh; nested views are not visited.
            for (int i = 0; i < headerView.getChildCount(); i++) {
                if (headerView.getChildAt(i) instanceof RefreshListener) {
                    ((RefreshListener) headerView.getChildAt(i)).onRefresh();
                }
            }
        }
        // Relies on cardsView having been set in getHeaderView; the cards reload on every refresh,
        // whatever headerLoaded holds.
        cardsView.reload();
    }
}
