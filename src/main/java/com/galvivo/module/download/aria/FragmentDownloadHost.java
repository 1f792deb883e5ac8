package com.galvivo.module.download.aria;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTagOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the download screen's two pages, "下载中" (unfinished tasks) and "已完成" (finished
 * ones); each title shows its page's count. The activity passes the drama to show (null for all)
 * and the edit mode, which go to both pages.
 */
public class FragmentDownloadHost extends PagerHostFragment<DownloadTitleView> {

    private DramaBean drama;
    private boolean editMode;

    @Override
    protected void initHeader() {
        List<PagerTagOwner> pages = new ArrayList<>();
        pages.add(createPager("下载中", FragmentDownloadPager.TYPE_DOWNLOADING));
        pages.add(createPager("已完成", FragmentDownloadPager.TYPE_COMPLETED));
        setFragmentInfos(pages);
    }

    private FragmentDownloadPager createPager(String name, int type) {
        FragmentDownloadPager pager = new FragmentDownloadPager();
        pager.setPagerTag(new PagerTag(name, type));
        pager.setDrama(drama);
        pager.setEditMode(editMode);
        return pager;
    }

    /**
     * Shows the tasks of this drama only, or all tasks for null.
     */
    public void updateDrama(DramaBean bean) {
        this.drama = bean;
        for (PagerTagOwner owner : fragmentInfos) {
            if (owner instanceof FragmentDownloadPager) {
                ((FragmentDownloadPager) owner).setDrama(bean);
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (PagerTagOwner owner : fragmentInfos) {
            if (owner instanceof FragmentDownloadPager) {
                ((FragmentDownloadPager) owner).setEditMode(editMode);
            }
        }
    }

    /**
     * Called by a page after it loaded: its title shows the number of its task cards.
     */
    public void updateCount(FragmentDownloadPager pager, int count) {
        int index = fragmentInfos.indexOf(pager);
        if (index >= 0 && index < titleViews.size()) {
            titleViews.get(index).updateDownloadedCount(count);
        }
    }
}
