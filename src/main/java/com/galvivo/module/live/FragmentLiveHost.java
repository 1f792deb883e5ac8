package com.galvivo.module.live;

import androidx.annotation.NonNull;

import com.galvivo.request.net.data.RespRoomCategory;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.List;

import app.common.RoomCategoryCache;
import thread.MainHandler;

/**
 * 直播 tab (f8): the recommended live rooms (FragmentLiveHome) first, then one room list
 * (FragmentLivePager) per live-room category. The categories come from RoomCategoryCache; without
 * a cache the tabs follow as soon as the category list arrives.
 */
public class FragmentLiveHost extends PagerHostFragment<LiveTitleView> {

    @Override
    protected void initHeader() {
        header.viewPager.setOffscreenPageLimit(2);
        final List<RespRoomCategory> cached = RoomCategoryCache.getInstance().getCachedCategories();
        if (cached != null) {
            populateTabs(cached);
        }
        // refreshes the cache for the next time; without one the tabs wait for the answer
        RoomCategoryCache.getInstance().update(new RequestCallback<List<RespRoomCategory>>() {
            @Override
            public void onSuccess(List<RespRoomCategory> categories) {
                super.onSuccess(categories);
                if (cached == null) {
                    MainHandler.getInstance().runOrPost(() -> populateTabs(categories));
                }
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                super.onFailure(t);
                if (cached == null) {
                    MainHandler.getInstance().runOrPost(() -> populateTabs(null));
                }
            }
        });
    }

    private void populateTabs(List<RespRoomCategory> categories) {
        if (getView() == null) {
            return;
        }
        fragmentInfos.clear();
        FragmentLiveHome home = new FragmentLiveHome();
        home.setPagerTag(new PagerTag("推荐", 0));
        fragmentInfos.add(home);
        if (categories != null) {
            for (RespRoomCategory category : categories) {
                FragmentLivePager pager = new FragmentLivePager();
                // the tag's obj is the category id the pager sends as cid
                pager.setPagerTag(new PagerTag(category.getName(), category.getId()));
                fragmentInfos.add(pager);
            }
        }
        setFragmentInfos(fragmentInfos);
    }
}
