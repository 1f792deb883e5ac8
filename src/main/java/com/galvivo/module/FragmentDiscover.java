package com.galvivo.module;

import com.galvivo.base.BaseFragment;

/**
 * Discover tab (tags f10, f10_2, f10_3, f10_4): one fragment class serves the four discover tabs
 * and is told which one it is through setTabTag. Its page content belongs to the discover feature
 * and is not written yet, so the tab shows an empty page.
 */
public class FragmentDiscover extends BaseFragment {

    private String tabTag;

    public void setTabTag(String tabTag) {
        this.tabTag = tabTag;
    }

    public String getTabTag() {
        return tabTag;
    }
}
