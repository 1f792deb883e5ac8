/*
 * Opens the all-library filter screen: open builds the fixed filter parameters, adds the category
 * when one is given, and starts CommonFragmentActivity with this class name, the parameters and a
 * page tag as extras.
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
 * 全部片库筛选页：FragmentMoviesCategory 在通用 Fragment 页里打开，可带一个分类（typeId）。
 * 固定参数经 Intent 的 "baseParams" 传入（FragmentMoviesCategory.loadData 读取）。
 */
public class FragmentFilterAll extends FragmentMoviesCategory {

    /**
     * @param typeId 分类 id，0 或负数表示不限分类
     * @param params 额外的固定筛选参数，可为 null
     */
    public static void open(Context context, int typeId, Map<String, String> params) {
        // The copy keeps the typeId put below out of the caller's map; a null map starts empty.
        HashMap<String, String> baseParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        // With no category, no typeId is sent and the tag says NORMAL with id 0; for example,
        // typeId -3 gives (NORMAL, 0).
        if (typeId > 0) {
            baseParams.put("typeId", String.valueOf(typeId));
        }
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        intent.putExtra("fragment_clazz_name", FragmentFilterAll.class.getName());
        intent.putExtra(ActivityFilter.EXTRA_BASE_PARAMS, baseParams);
        intent.putExtra("pageTag", new PagerTag("全部", new HomePageData(
                typeId > 0 ? HomePageData.PAGE_TYPE_CATEGORY : HomePageData.PAGE_TYPE_NORMAL, Math.max(typeId, 0), null)));
        ActivityLauncher.startActivity(context, intent);
    }
}
