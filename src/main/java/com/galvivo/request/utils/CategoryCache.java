/*
 * Keeps the category list in preferences and answers name lookups from the preloaded list.
 * update() fetches categories through DramaApi, compares them with the stored JSON, drops entries
 * whose typeMid is 2, stores the rest under CacheKeys.categoryCacheKey and posts a DataEvent only
 * when the comparison found a difference. getCategoryName reads PreloadManager's cached list, not
 * the stored JSON.
 */
package com.galvivo.request.utils;

import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.RespCategory;

import java.util.Iterator;
import java.util.List;

import app.common.SpTools;
import app.event.DataEvent;

import json.JsonHelper;

import org.greenrobot.eventbus.EventBus;

public class CategoryCache {
    private static CategoryCache instance;

    public static CategoryCache getInstance() {
        if (instance == null) {
            instance = new CategoryCache();
        }
        return instance;
    }

    /**
     * The fresh JSON doubles as the default for the preference read, so with nothing stored yet
     * both strings match and the list counts as unchanged; a first fetch therefore posts no event.
     */
    private boolean isCategoryChanged(List<RespCategory> cates) {
        String json = JsonHelper.getInstance().toJson(cates);
        return !json.equals(SpTools.getInstance().getString(CacheKeys.categoryCacheKey, json));
    }

    /**
     * Returns null when nothing has been preloaded and an empty string when no entry has the given
     * typeId; with several matches the first in list order wins.
     */
    public String getCategoryName(int genre) {
        ConfigCateList cachedList = PreloadManager.INSTANCE.getCachedCateList();
        if (cachedList == null) {
            return null;
        }

        for (int i = 0; i < cachedList.size(); i++) {
            if (cachedList.get(i).getTypeId() == genre) {
                return cachedList.get(i).getName();
            }
        }

        return "";
    }

    public void update() {
        DramaApi.getInstance().fetchCategories(new RequestCallback<List<RespCategory>>() {
            @Override
            public void onSuccess(List<RespCategory> cate) {
                super.onSuccess(cate);
                // The comparison uses the list as received, before the removal below, while the
                // JSON stored afterwards is the filtered list.
                boolean isChanged = isCategoryChanged(cate);
                Iterator<RespCategory> iterator = cate.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getTypeMid().equals((short) 2)) {
                        iterator.remove();
                    }
                }

                String json = JsonHelper.getInstance().toJson(cate);
                SpTools.getInstance().putString(CacheKeys.categoryCacheKey, json);
                if (isChanged) {
                    // 分类改变了，发送事件
                    EventBus.getDefault().post(new DataEvent(1));
                }
            }
        });
    }
}
