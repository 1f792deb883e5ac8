package com.galvivo.module.home;

import java.io.Serializable;

/**
 * One tab page of the home host: its page type (the category's mode), its category type id and
 * the data behind it (the ConfigCateList.CateBean). It travels in a PagerTag, so it is
 * Serializable and data must be too.
 */
public class HomePageData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A normal page of config cards (the home feed), not a movie category; also what a category
     * without a mode is taken for. Search leaves these out of its category tabs.
     */
    public static final int PAGE_TYPE_NORMAL = 0;
    /**
     * A movie category with filters (FragmentMoviesCategory), listed by its type id (typeId1).
     */
    public static final int PAGE_TYPE_CATEGORY = 1;

    public int pageType;
    public int typeId;
    public Object data;

    public HomePageData() {
    }

    public HomePageData(int pageType, int typeId, Object data) {
        this.pageType = pageType;
        this.typeId = typeId;
        this.data = data;
    }

    @Override
    public String toString() {
        return "HomePageData{pageType=" + pageType + ", typeId=" + typeId + ", data=" + data + "}";
    }
}
