/*
 * Lays out one page of episodes as a horizontal row of EpisodeItemView children. Data arrives
 * through setPagerTag, which casts the tag's obj and rebuilds the row via setDataSets and
 * populateItems; initView must run first because it finds contentLayout and creates the item list.
 * setSelectedVideo pushes the playing episode in and remembers its path, while items read
 * selectionEnabled on tap to decide whether to mark themselves.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选集 分部分管理
 */
public class EpisodePagerLayout extends PagerLayout {
    /**
     * Read by every item on tap; while false, taps still call onEpisodeSelected but leave the
     * highlights alone.
     */
    public boolean selectionEnabled = false;
    /**
     * 视频节点
     */
    private List<DramaVideosBean> videos;

    /**
     * 视频item管理器
     */
    private List<EpisodeItemView> itemViews;
    private LinearLayout contentLayout;
    private HorizontalScrollView topScrollView;

    /**
     * 当前选中的视频path
     */
    private String selectedPath;

    public EpisodePagerLayout(Context context) {
        super(context);
    }

    public EpisodePagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodePagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.episode_layout;
    }

    @Override
    protected void initView(View rootView) {
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        topScrollView = (HorizontalScrollView) findViewById(R.id.layout_top);

        itemViews = new ArrayList<EpisodeItemView>();
    }


    /**
     * 初始化集数 Item
     */
    private void populateItems(List<DramaVideosBean> videos) {
        this.videos = videos;
        // Views and holders are cleared together so itemViews index i always matches videos index
        // i.
        contentLayout.removeAllViews();
        itemViews.clear();
        for (int i = 0; i < this.videos.size(); i++) {
            DramaVideosBean bean = this.videos.get(i);
            EpisodeItemView itemView = new EpisodeItemView(this);
            itemView.bind(bean);
            itemViews.add(itemView);
            // Only the last item gets explicit params: -2 is WRAP_CONTENT, plus a right margin of
            // DP * 16 so the row ends with space.
            if (i == this.videos.size() - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.rightMargin = DP * 16;
                contentLayout.addView(itemView.rootView, params);
            } else {
                contentLayout.addView(itemView.rootView);
            }

        }
    }


    public void onEpisodeSelected(DramaVideosBean videoBean) {

    }

    /**
     * 获取当前选中视频的索引
     */
    public int getCurrentSelectedItemIndex() {
        // Returns the first item flagged selected or whose path equals selectedPath, else -1;
        // unlike setSelectedVideo, episode numbers aren't compared here.
        for (int i = 0; i < itemViews.size(); i++) {
            EpisodeItemView itemView = itemViews.get(i);
            if (itemView.isSelected() || TextUtils.equals(itemView.bean.getPath(), selectedPath))
                return i;
        }
        return -1;
    }

    public void setDataSets(List<DramaVideosBean> pagerObject) {
        populateItems(pagerObject);
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        super.setPagerTag(pagerTag);
        // pagerTag.obj must hold a list of DramaVideosBean.
        setDataSets((List<DramaVideosBean>) pagerTag.obj);
    }

    /**
     * 设置当前选中的视频
     */
    public void setSelectedVideo(DramaVideosBean selectedVideo) {
        // selectedVideo must be non-null. Items whose path and episode both match are highlighted,
        // all others are cleared, and items without a bean are skipped.
        selectedPath = selectedVideo.getPath();
        for (EpisodeItemView view : itemViews) {
            DramaVideosBean bean = view.bean;
            if (bean == null) continue;
            boolean success = bean.getPath().equals(selectedPath) && bean.getEpisode() == selectedVideo.getEpisode();
            view.setItemSelected(success);
        }
    }


    /**
     * 设置是否可以选中
     */
    public void setSelectionEnable(boolean enable) {
        selectionEnabled = enable;
    }

    public void setOnEpisodeItemListener(EpisodeItemListener l) {
    }

    public interface EpisodeItemListener {

    }
}
