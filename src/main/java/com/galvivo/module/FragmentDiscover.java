package com.galvivo.module;

import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.request.net.data.HomeTabs;

import app.common.AppContext;
import app.filter.ScreenDimens;
import app.home.ui.TabsHelper;

/**
 * Discover tab (tags f10, f10_2, f10_3, f10_4): one fragment class serves the four discover tabs
 * and is told which one it is through setTabTag. The page is the function-entry grid
 * (FunctionsLayout in its layout, one entry per config.function.list item) under the tab's name;
 * an entry opens its tab page full-screen.
 */
public class FragmentDiscover extends BaseFragment {

    private String tabTag;

    public void setTabTag(String tabTag) {
        this.tabTag = tabTag;
    }

    public String getTabTag() {
        return tabTag;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_discover;
    }

    @Override
    public void onViewReady() {
        View root = getRootView();
        // Opened full-screen (no tag) the layout's own title stays.
        HomeTabs tab = tabTag == null ? null : TabsHelper.findTabByTag(tabTag);
        if (tab != null) {
            ((TextView) root.findViewById(R.id.tv_title)).setText(tab.getName());
        }
        // Top padding clears the status bar and bottom padding clears the tab bar.
        root.setPadding(0, ScreenDimens.getStatusBarHeight(AppContext.getContext()), 0, TabsHelper.getTabOffset(getActivity()));
    }
}
