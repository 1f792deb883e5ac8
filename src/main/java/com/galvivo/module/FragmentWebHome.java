/*
 * Hosts a web home tab: a WebHomeLayout whose item clicks open pages in ActivityWeb, plus a
 * history button that opens ActivityWebHistory. The views are bound in onViewReady. Both onResume
 * and onHiddenChanged call update and then releaseHeader on the layout, so those callbacks depend
 * on onViewReady having run first.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dytiantang.one.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.web.ActivityWebHistory;
import com.galvivo.module.web.WebHomeLayout;
import com.galvivo.request.net.data.WebsiteInfo;

import app.home.ui.TabsHelper;

import app.history.VideoInfo2;

import app.event.DataEvent;

import model.ActionItem;

import app.common.AppContext;

import app.filter.ScreenDimens;

import app.lifecycle.BackPressHandler;

public class FragmentWebHome extends BaseFragment implements BackPressHandler, WebGridCardImpl.OnItemClickListener, View.OnClickListener {
    private WebHomeViews views;

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_web_home;
    }

    @Override
    protected void onViewReady() {
        views = new WebHomeViews(getRootView());
        views.homeLayout.setOnItemClickListener(this);
        views.historyButton.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the history button is registered with this listener.
        if (view.getId() == R.id.iv_history) {
            ActivityWebHistory.start(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, since hidden is not checked.
        views.homeLayout.update();
        views.homeLayout.releaseHeader();
    }

    @Override
    public void onBannerAction(DataEvent data) {

    }

    @Override
    public void onWebsiteClick(WebsiteInfo data) {
        ActivityWeb.startWithUrl(getActivity(), data.getUrl());
    }

    @Override
    public void onItemAction(ActionItem action) {

    }

    @Override
    public void onFavoriteClick(VideoInfo2 data) {
        // The favorite's name is passed as the URL to open.
        ActivityWeb.startWithUrl(getActivity(), data.getName());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding is the status bar height, and bottom padding is the tab offset.
        view.setPadding(0, ScreenDimens.getStatusBarHeight(AppContext.getContext()), 0, TabsHelper.getTabOffset(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        views.homeLayout.update();
        views.homeLayout.releaseHeader();
    }

    static class WebHomeViews {
        WebHomeLayout homeLayout;
        ImageView historyButton;

        WebHomeViews(View root) {
            historyButton = root.findViewById(R.id.iv_history);
            homeLayout = root.findViewById(R.id.layout_home);
        }
    }
}
