package com.galvivo.module;

import android.content.Context;
import android.content.Intent;

import com.galvivo.base.CommonFragmentActivity;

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

    public static void start(Context context, int filterType, Map<String, String> baseParams) {
        Intent intent = new Intent(context, ActivityFilter.class);
        intent.putExtra("fragment_clazz_name", FragmentMoviesCategory.class.getName());
        intent.putExtra(EXTRA_FILTER_TYPE, filterType);
        // 必须是 HashMap：FragmentMoviesCategory 按 HashMap 取回
        intent.putExtra(EXTRA_BASE_PARAMS, baseParams == null ? new HashMap<String, String>() : new HashMap<>(baseParams));
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 与 {@link #start} 相同（标签、演员入口用这个名字）。
     */
    public static void launch(Context context, int filterType, Map<String, String> baseParams) {
        start(context, filterType, baseParams);
    }
}
