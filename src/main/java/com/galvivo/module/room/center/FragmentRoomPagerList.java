/*
 * Shows one tab of rooms as a two-column grid loaded through the base list fragment. The category
 * sent as the request id and used as the cache key comes from the pager tag the host sets.
 * Responses arrive as Base64 text that parseItems decodes into a ChatRoomPage and turns into
 * cards, each marked with the tab index. Every loaded page counts as the last, and the list is
 * shown from cache first, then reloaded on pull to refresh, on retry after an error, and whenever
 * a RoomDestroyEvent arrives over EventBus.
 */
package com.galvivo.module.room.center;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.model.proto.ChatRoomProto;
import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.utils.PageCacheManager;
import com.galvivo.user.UserProvider;
import com.galvivo.views.GridSpacingRoomDecoration;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;

import app.common.AppContext;

import app.filter.DensityUtils;

import roomevent.RoomDestroyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRoomPagerList extends PagerListFragment implements View.OnClickListener {

    private GridLayoutManager gridLayoutManager;
    private FragmentRoomPagerList.PagerListViews listViews;
    /**
     * Default 1 until setPagerTag replaces it with the int held in the tag's obj.
     */
    private int category = 1;
    private int tabIndex;

    /**
     * Also stores the tag in the inherited tag field; returns 0 when no tag is set, otherwise the
     * tag's obj cast to int, kept in tabIndex.
     */
    private int resolveTabIndex() {
        PagerTag pagerTag = getPagerTag();
        tag = pagerTag;
        if (pagerTag == null) {
            return 0;
        }
        tabIndex = (int) pagerTag.obj;
        return tabIndex;
    }

    /**
     * Shows the progress state and reloads page 1; listViews exists only after loadData has run.
     */
    private void onRetryClick(View view) {
        listViews.stateLayout.showProgress();
        helper.loadPage(1, true);
    }

    public static FragmentRoomPagerList newInstance() {
        return new FragmentRoomPagerList();
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public void setPagerTag(PagerTag tagInfo) {
        super.setPagerTag(tagInfo);
        // obj must hold an Integer; any other type makes this cast throw.
        this.category = (int) tagInfo.obj;
    }

    @Override
    public String getProtoUrl() {
        return PageCacheManager.INSTANCE.getRankTabPageData(category);
    }


    @Override
    public boolean isLastPage() {
        return true;
    }

    @Override
    public void onLoadError(int reqGo, Throwable e) {
        // Only request kinds 0 and 1 attach the retry listener; other values leave the state
        // layout unchanged.
        if (reqGo == 0 || reqGo == 1) {
            listViews.stateLayout.setRetryListener(this::onRetryClick);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_room_pager_list;
    }

    @Override
    public List<CardItemData> parseItems(String jsonStr) {
        List<CardItemData> dataList = new ArrayList<>();
        // For category 1 with no user info, returns an empty list without parsing anything.
        if(category == 1 && UserProvider.getInstance().getUserInfo() == null) {
            return dataList;
        }
        try {
            // The payload is Base64 text holding a serialized ChatRoomPage; bad Base64 or a
            // malformed message throws and is caught below.
            ChatRoomProto.ChatRoomPage chatRoomPage = ChatRoomProto.ChatRoomPage.parseFrom(Base64.getDecoder().decode(jsonStr));
            if (chatRoomPage == null) {
                return dataList;
            }

            for (ChatRoomProto.ChatRoomVO result : chatRoomPage.getChatRoomList()) {
                CardItemData listItemBean = new CardItemData(65, result);
                // Each card's ext is the tab index, 0 when no tag is set.
                listItemBean.setExt(resolveTabIndex());
                dataList.add(listItemBean);
                android.util.Log.d("Ranking_TAG", " CardItemData = " + listItemBean);
            }
        } catch (Throwable e) {
            android.util.Log.d("Ranking_TAG", " parse data e = " + e.toString());
        }

        return dataList;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        android.util.Log.d("Ranking_TAG", "initView");
    }

    @Override
    public boolean isCacheFirst() {
        return true;
    }

    @Override
    public void loadData() {
        android.util.Log.d("Ranking_TAG", "initFragment");
        // Creates listViews, which onRetryClick and onLoadError dereference, and adds 16 dp grid
        // spacing.
        listViews = new FragmentRoomPagerList.PagerListViews(getRootView());
        listViews.recyclerView.addItemDecoration(new GridSpacingRoomDecoration(DensityUtils.dp2px(AppContext.getContext(), 16), false));
        listViews.stateLayout.setProgressFadeOutEnable(true);
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public Map<String, String> getHeaderParams() {
        return getHeaders();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns; a new manager is made on each call and kept in gridLayoutManager.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        return gridLayoutManager;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = super.getRequestParams();
                // id carries the category; userId reads the current user, which must exist at this
                // point.
                params.put("id", String.valueOf(category));
        params.put("userId", String.valueOf(UserProvider.getInstance().getUser().getUserId()));
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "api/ex/v3/security/rank/dramaList";
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sticky, so a RoomDestroyEvent posted before registration is still delivered when onCreate
     * registers; each event reloads page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setRoomListRefreshEvent(RoomDestroyEvent event) {
        helper.loadPage(1, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, matching the unregister call below.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // After the base refresh, page 1 is reloaded explicitly.
        helper.loadPage(1, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Filled once in loadData; a lookup returns null when the layout lacks that id.
     */
    static class PagerListViews {
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;

        PagerListViews(View rootView) {
            // the grid, refresh and state views that BaseListHelper fills
            recyclerView = rootView.findViewById(R.id.list);
            refreshLayout = rootView.findViewById(R.id.swipe_refresher);
            stateLayout = rootView.findViewById(R.id.stateful_layout);
        }
    }
}
