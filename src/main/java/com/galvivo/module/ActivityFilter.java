/*
 * Builds the Intent for the filter library page. It names FragmentMoviesCategory as the fragment
 * to host, copies the entry's parameters into a HashMap and picks the page type from typeId, then
 * hands the Intent to ActivityLauncher. launch only forwards to start.
 */
package com.galvivo.module;

import android.content.Context;
import android.content.Intent;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.home.HomePageData;
import com.galvivo.views.fragment.PagerTag;

import java.util.HashMap;
import java.util.Map;

import launcher.ActivityLauncher;

/**
 * 筛选片库页：在通用 Fragment 页里打开 {@link FragmentMoviesCategory}，
 * 入口带来的筛选条件（typeId、searchTag、searchActor、vodLock 等）作为 "baseParams" 传入，
 * FragmentMoviesCategory.loadData 从 Intent 读出后作为固定请求参数。
 */
public class ActivityFilter extends CommonFragmentActivity {

    /**
     * 入口类型：1 频道，2 会员片库，3 标签，4 演员
     */
    public static final String EXTRA_FILTER_TYPE = "filterType";
    public static final String EXTRA_BASE_PARAMS = "baseParams";

    /**
     * filterType is stored as given, without checking it against the four entry types.
     */
    public static void start(Context context, int filterType, Map<String, String> baseParams) {
        Intent intent = new Intent(context, ActivityFilter.class);
        intent.putExtra("fragment_clazz_name", FragmentMoviesCategory.class.getName());
        intent.putExtra(EXTRA_FILTER_TYPE, filterType);
        // 必须是 HashMap：FragmentMoviesCategory 按 HashMap 取回
        intent.putExtra(EXTRA_BASE_PARAMS, baseParams == null ? new HashMap<String, String>() : new HashMap<>(baseParams));
        // 页面数据：频道入口带 typeId（分类页，按 typeId1 列出并取该分类的筛选项），其余入口不限分类
        int typeId = 0;
        // typeId must be a decimal integer, or parseInt throws out of start. "12" gives a category
        // page for type 12, while a missing value, "0" or a negative value gives a normal page
        // with typeId 0.
        if (baseParams != null && baseParams.get("typeId") != null) {
            typeId = Integer.parseInt(baseParams.get("typeId"));
        }
        intent.putExtra("pageTag", new PagerTag("筛选", new HomePageData(
                typeId > 0 ? HomePageData.PAGE_TYPE_CATEGORY : HomePageData.PAGE_TYPE_NORMAL, typeId, null)));
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 与 {@link #start} 相同（标签、演员入口用这个名字）。
     */
    public static void launch(Context context, int filterType, Map<String, String> baseParams) {
        start(context, filterType, baseParams);
    }
}
