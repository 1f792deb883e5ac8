/*
 * One page of the invite list. Its request URL carries the status filter from the page tag. Each
 * JSON response is parsed with Gson into list items of card type 16, which the CardViewFactory
 * singleton turns into views. loadData only fetches the Gson instance that parseItems relies on,
 * and isLastPage returns false in every case.
 */
package com.galvivo.module.invite;

import android.view.View;

import com.dytiantang.one.R;
import com.google.gson.Gson;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.RespInviteList;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import json.JsonHelper;

public class FragmentInvitePager extends PagerListFragment {

    private Gson gson;

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public void onLoadError(int pageId,  Throwable error) {
        // Only failures on page 0 or 1 install a retry on the stateful layout; errors on later
        // pages get none here.
        if (pageId == 0 || pageId == 1) {
            views2.statefulLayout.setRetryListener(this::onRetryClick);
        }
    }

    private void onRetryClick(View v) {
        views2.statefulLayout.showProgress();
        // Shows progress, then restarts loading from page 1.
        helper.loadPage(1, true);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_invite_pager;
    }

    @Override
    public List<CardItemData> parseItems(String html) {
        List<CardItemData> items = new ArrayList<>();
        RespInviteList model = gson.fromJson(html, RespInviteList.class);
        // A null parse result or a null data list yields an empty item list rather than an error.
        if (model != null && model!=null && model.getData()!=null) {
            for (int i = 0; i < model.getData().size(); i++) {

                items.add(new CardItemData(16, model.getData().get(i)));
            }
        }
        return items;
    }

    @Override
    public void loadData() {
        gson = JsonHelper.getGson();
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public String getRequestUrl() {
        // Takes the status from index 0 of the tag's string array; the pending tab, for example,
        // ends in "?status=0".
        return "/api/v2/invite/getList?status="+((String[])getPagerTag().obj)[0];
    }


}
