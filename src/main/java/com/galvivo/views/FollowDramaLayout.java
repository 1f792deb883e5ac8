/*
 * Shows the followed drama records as a horizontal strip of type-48 cards. update() asks
 * DramaRecordHelper for up to 20 records from offset 0. onLoaded hides the view when the result is
 * empty, converts the records to JSON and renders them through listHelper, which passes them to
 * parseItems. The list then scrolls back to its start. Refresh and caching are turned off, and
 * paging just calls update again.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListLayout;

import java.util.ArrayList;
import java.util.List;

import app.common.CollectionUtils;
import app.history.WebPageRecord;
import app.home.ui.CardViewFactory;
import app.store.DramaRecordHelper;
import json.JsonHelper;

public class FollowDramaLayout extends BaseListLayout implements DramaRecordHelper.DramaListCallback {

    public FollowDramaLayout(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public int getLayoutId() {
        return R.layout.follow_drama_layout;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public void loadNextPage() {
        // Each page request reloads the same first 20 records.
        this.update();
    }

    @Override
    public List<CardItemData> parseItems(String data) {
        List<CardItemData> items = new ArrayList<>();
        // The JSON built in onLoaded comes back here as a list of WebPageRecord, one card for each
        // record.
        List<WebPageRecord> tabs = JsonHelper.getInstance().fromJsonList(data, WebPageRecord.class);
        for (int i = 0; i < tabs.size(); ++i) {
            CardItemData cardItemData = new CardItemData();
            cardItemData.setData(tabs.get(i));
            cardItemData.setCardType(48);
            items.add(cardItemData);
        }
        return items;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new horizontal, non-reversed manager is created on every call.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    public void update() {
        DramaRecordHelper.loadDramaPage(0, 20, this);
    }

    @Override
    public void onLoaded(List<WebPageRecord> result) {
        // An empty or null result hides the whole strip; otherwise it is made visible.
        boolean fl = !CollectionUtils.isEmpty(result);
        setVisibility(fl ? VISIBLE : GONE);
        String json = JsonHelper.getInstance().toJson(result);
        // Rendering with true replaces the current list with the new data.
        listHelper.renderJsonData(json, true);
        // Resets the scroll so the strip starts at its first record after each reload.
        listViews.recyclerView.scrollTo(0, 0);
    }
}
