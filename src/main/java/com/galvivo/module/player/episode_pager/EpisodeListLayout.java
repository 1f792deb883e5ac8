/*
 * Shows the episodes of one video source of a drama as a horizontal RecyclerView of cards, with a
 * description text that posts EnableEvent(true) when tapped. setDrama and switchSource pick the
 * source list, buildItems wraps each episode in a CardItemData carrying the drama, and
 * EpisodeSelectionHandler keeps the single selected card. Card taps and selectNext post a
 * VideosEvent on EventBus, and scrolls are posted to the RecyclerView so they run after layout.
 * onViewInflated must run before setDrama, selectNext or switchSource, which use the adapter or
 * handler without null checks.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.base.SimpleBaseListInterfaceImpl;
import com.galvivo.card.EpisodeSelectorCardImpl;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;

import app.home.ui.CardViewFactory;
import app.event.EnableEvent;
import app.event.VideosEvent;
import adlog.AdLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EpisodeListLayout extends BaseLayout {
    /**
     * buildItems overwrites this with the current list size, so one page holds every episode.
     */
    private int pageSize = 20;
    private int pageIndex = 0;
    /**
     * 当前视频选集列表
     */
    public ArrayList<DramaVideosBean> videoList = new ArrayList<>();
    private DramaBean drama;
    /**
     * 更多信息描述
     */
    private TextView descView;
    /**
     * Set once a remark has been shown; updateDescText then ignores every later call, even for
     * another drama.
     */
    private boolean hasRemark;
    private RecyclerView recyclerView;
    private RecyclerListAdapter adapter;

    public EpisodeListLayout(Context context) {
        super(context);
    }

    public EpisodeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.episode_list_layout;
    }

    /**
     * 创建指定的选集 数据结构
     */
    private List<CardItemData> buildItems(int pageIndex) {
        // With pageIndex 0 the range is the whole list: 35 episodes give start 0 and end 35, so
        // card positions equal videoList indexes, which selectNext and switchSource rely on.
        pageSize = videoList.size();
        ArrayList<CardItemData> list = new ArrayList<>();
        int startIndex = pageIndex * pageSize;
        int endIndex = startIndex + pageSize;
        for (int i = startIndex; i < endIndex && i < videoList.size(); i++) {
            DramaVideosBean bean = videoList.get(i);
            CardItemData item = new CardItemData(60, bean);
            item.ext = drama;
            item.setEditModel(true);
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onViewInflated(View view) {
        descView = view.findViewById(R.id.tv_more_episode_desc);
        descView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EnableEvent(true));
            }
        });

        recyclerView = view.findViewById(R.id.episode_list);
        // With no item animator, the per-item refreshes made on selection changes apply without
        // change animations.
        recyclerView.setItemAnimator(null);
        adapter = new RecyclerListAdapter(recyclerView.getContext());

        //设置布局类型
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setFactory(CardViewFactory.getInstance());

        // The handler is the adapter's list interface, so it receives the card events and holds
        // the one selected card.
        selectionHandler = new EpisodeSelectionHandler(adapter);
        adapter.setBaseListInterface(selectionHandler);

    }

    public void resetAdapter() {
        // Does nothing before onViewInflated has created the adapter.
        if (adapter != null) {
            adapter.notifyDataChanged();
            adapter.refresh();
        }
    }

    public void setDrama(DramaBean drama, int playSource) {
        this.drama = drama;
        if (drama == null) return;
        ArrayList<VideoSourceData> videoSourceData = drama.getVideoSourceData();
        if (videoSourceData != null && !videoSourceData.isEmpty()) {
            // playSource indexes the source list with no bounds check, unlike switchSource; an
            // empty episode list for it leaves the previous list and cards in place. The selection
            // is not touched here.
            ArrayList<DramaVideosBean> videoList = videoSourceData.get(playSource).getVideoList();
            if (videoList != null && !videoList.isEmpty()) {
                this.videoList = videoList;
                adapter.setItems(buildItems(pageIndex));
                adapter.notifyDataChanged();
            }
        }
    }

    private EpisodeSelectionHandler selectionHandler;

    /**
     * Tracks the selected card by object identity, so at most one card is flagged selected through
     * this handler.
     */
    static class EpisodeSelectionHandler extends SimpleBaseListInterfaceImpl {
        private CardItemData selectedItem;
        private final RecyclerListAdapter adapter;

        public EpisodeSelectionHandler(RecyclerListAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * 获取当前选中的视频集数索引下标
         */
        public int getSelectedIndex() {
            // Nothing selected reads as index 0, so selectNext then moves to index 1.
            return selectedItem != null ? selectedItem.position : 0;
        }

        public void selectAndPlay(DramaVideosBean videoBean) {
            if (adapter == null) return;
            selectItem(videoBean);
            // Posted after the selection so the card is already flagged when the VideosEvent goes
            // out.
            EventBus.getDefault().post(new VideosEvent(videoBean, 0));
        }

        public void selectItem(DramaVideosBean videoBean) {
            if (videoBean == null) return;
            // Matches on both episode number and path and takes the first hit; the new card is
            // flagged and refreshed before the old one is cleared. Any exception, such as a null
            // path or item data that isn't a DramaVideosBean, is caught and leaves selectedItem as
            // it was.
            try {
                List<CardItemData> items = adapter.getItems();
                CardItemData selectItem = null;
                for (CardItemData item : items) {
                    DramaVideosBean data = (DramaVideosBean) item.data;
                    if (data.getEpisode() == videoBean.getEpisode()
                            && data.getPath().equals(videoBean.getPath())) {
                        selectItem = item;
                        selectItem.setSelected(true);
                        adapter.notifyItemChangedAt(item.position);
                        break;
                    }
                }
                // No match keeps the previous selection; matching the card that is already
                // selected leaves it flagged.
                if (selectItem != null) {
                    if (selectedItem != null && selectedItem != selectItem) {
                        selectedItem.setSelected(false);
                        adapter.notifyItemChangedAt(selectedItem.position);
                    }
                    selectedItem = selectItem;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onCardEvent(int code, Object o, AbsCardItemView cardItemView) {
            super.onCardEvent(code, o, cardItemView);
            if (adapter == null) return;
            // Any event code from an episode card counts as a pick; tapping the current selection
            // returns early so the episode is not posted again.
            if (cardItemView instanceof EpisodeSelectorCardImpl) {
                CardItemData clickItem = ((EpisodeSelectorCardImpl) cardItemView).getItemData();
                if (clickItem == selectedItem) return;// 如果点击的是同一条，则不处理
                //取消之前选中的项目
                if (selectedItem != null) {
                    selectedItem.setSelected(false);
                    adapter.notifyItemChangedAt(selectedItem.position);
                }
                selectedItem = clickItem;
                // The previous card is cleared before the event is posted, and the tapped card
                // becomes selectedItem directly, with no search by path.
                EventBus.getDefault().post(new VideosEvent((DramaVideosBean) clickItem.data, 0));
            }
        }
    }

    /**
     * 滚动到当前播放的集数
     */
    public void scrollToCurrent() {
        // Does nothing before onViewInflated has created the handler.
        if (selectionHandler == null) return;

        int index = selectionHandler.getSelectedIndex();
        scrollToPosition(index);
    }

    /**
     * 选中并播放下一个
     */
    public boolean selectNext() {
        //下标从0开始
        int position = selectionHandler.getSelectedIndex() + 1;
        // Selected index 4 in a 6-episode list gives 5, which is played and scrolled to, returning
        // true; from index 5 the next is 6, nothing changes and false is returned. The handler
        // must exist, so call this only after inflation.
        if (position < videoList.size()) {
            DramaVideosBean video = videoList.get(position);
            selectionHandler.selectAndPlay(video);
            scrollToPosition(position);
            return true;
        }
        return false;
    }

    public void scrollToPosition(int targetIndex) {
        if (recyclerView == null) return;
        // Posted to the view's queue so it runs after pending layout, when the width is known.
        recyclerView.post(() -> scrollToItem(targetIndex));
    }

    /**
     * 滚动到指定的选集
     * 指定其X轴的偏移量
     */
    private void scrollToItem(int targetIndex) {
        //中间挪在居中显示
        LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layout != null) {
            // The offset is half the content width, placing the item's start edge at the middle: a
            // 1080 px list with 24 px padding on each side gives 1032 / 2 = 516 px.
            int parentWidth = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
            layout.scrollToPositionWithOffset(targetIndex, parentWidth / 2);
        }
        AdLog.d("scrollToSelectedItem", "滚动到指定集数 下标=" + targetIndex);
    }

    /**
     * 更新描述文字
     *
     * @param totalCount 如果服务或者没有备注则显示共多少集
     */
    public void updateDescText(int totalCount, DramaBean drama) {
        // A non-empty remark on the drama wins and is kept from then on; otherwise the total-count
        // text is shown and may be replaced by later calls.
        if (hasRemark) return;
        if (drama != null) {
            String text = drama.getRemark();
            if (!TextUtils.isEmpty(text)) {
                descView.setText(text);
                hasRemark = true;
                return;
            }
        }
        String text = getContext().getString(R.string.total_episode_, totalCount);
        descView.setText(text);
    }

    /**
     * 切换显示资源列表
     *
     * @param source 选择的资源模块 下标
     */
    public DramaVideosBean switchSource(int source) {
        // Keeps the current episode index across sources when it fits: index 12 with a new list of
        // 10 falls back to 0. Returns null and changes nothing when the drama, the source or its
        // episode list is missing or empty.
        if (drama == null) return null;
        int index = selectionHandler.getSelectedIndex();
        // 重设adapter
        ArrayList<VideoSourceData> videoSourceData = drama.getVideoSourceData();
        if (videoSourceData == null || videoSourceData.isEmpty()) return null;
        if (videoSourceData.size() > source) {
            ArrayList<DramaVideosBean> videoList = videoSourceData.get(source).getVideoList();
            if (videoList == null || videoList.isEmpty()) return null;
            this.videoList = videoList;
            if (index >= videoList.size()) {
                index = 0;
            }
            // Cards are rebuilt before selecting, since selectItem searches the adapter's current
            // items.
            adapter.setItems(buildItems(pageIndex));
            adapter.notifyDataChanged();
            DramaVideosBean targetVideo = videoList.get(index);
            setVideoItemSelect(targetVideo);// 选中指定数据
            scrollToPosition(index);
            return targetVideo;
        }
        return null;
    }

    /**
     * 设置指定的选集为最新的目标选项
     */
    public void setVideoItemSelect(DramaVideosBean bean) {
        // The request is ignored before onViewInflated has created the handler.
        if (selectionHandler != null) {
            selectionHandler.selectItem(bean);
        }
    }


}
