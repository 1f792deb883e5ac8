/*
 * Lists drama items in a grid under an inflated header. It requests them with a vodLock flag set
 * to true and turns each list entry into a card of type 800. getHeaderView must run before
 * loadNextPage, which reuses the header to find the cards layout and also sets the Gson instance
 * that parseItems needs. On refresh, the header's direct children that implement RefreshListener
 * are refreshed along with the cards layout.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.google.gson.Gson;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListFragment;
import com.galvivo.card.FeedIndexDynamicCardWrapImpl;
import com.galvivo.request.net.data.RespDrama;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;
import app.home.ui.TabsHelper;

import app.common.LayoutModeHelper;
import app.common.AppContext;
import app.common.RefreshListener;

import app.filter.ScreenDimens;

import json.JsonHelper;

public class FragmentVips extends BaseListFragment {
    private ViewGroup headerGroup;
    private FeedIndexDynamicCardWrapImpl cardsLayout;
    private Gson gson;

    @Override
    public String getRequestUrl() {
        return "/api/v3/drama/list";
    }

    @Override
    public boolean isLastPage() {
        // Returns false whatever was loaded.
        return false;
    }

    @Override
    public void onLoadError(int fatalError, Throwable throwable) {
        // Any load error shows the error state, whatever the error code.
        views2.statefulLayout.showError();
    }

    @Override
    public void loadNextPage() {
        // parseItems reads with this Gson, so it must be set before any response is parsed.
        gson = JsonHelper.getGson();
        cardsLayout = headerGroup.findViewById(R.id.layout_cards);
        cardsLayout.refreshChildren();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_vips;
    }

    @Override
    public List<CardItemData> parseItems(String json) {
        List<CardItemData> cards = new ArrayList<>();
        RespDrama resp = gson.fromJson(json, RespDrama.class);
        // A missing response, data or list yields an empty list rather than null.
        if (resp != null && resp.getData() != null && resp.getData().getList() != null) {
            for (int i = 0; i < resp.getData().getList().size(); i++) {
                cards.add(new CardItemData(800, resp.getData().getList().get(i)));
            }
        }
        return cards;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public View getHeaderView() {
        headerGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_vips_header, null);
        cardsLayout = headerGroup.findViewById(R.id.layout_cards);
        return headerGroup;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from the shared layout mode setting when the manager is created.
        return new GridLayoutManager(getContext(), LayoutModeHelper.getInstance().getHomeColumns());
    }

    @Override
    public Map<String, String> getRequestParams() {
        // raw map: the flag is sent as a Boolean value
        Map params = new HashMap<>();
        params.put("vodLock", Boolean.TRUE);
        return params;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top inset is the status bar height and bottom inset is the tab offset.
        view.setPadding(0, ScreenDimens.getStatusBarHeight(AppContext.getContext()), 0, TabsHelper.getTabOffset(getActivity()));
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (headerGroup != null) {
            // Only direct children are checked; nested RefreshListener views are not reached.
            for (int i = 0; i < headerGroup.getChildCount(); i++) {
                if (headerGroup.getChildAt(i) instanceof RefreshListener) {
                    ((RefreshListener) headerGroup.getChildAt(i)).onRefresh();
                }
            }
        }
        // Relies on cardsLayout having been set in getHeaderView.
        cardsLayout.refreshChildren();
    }
}
