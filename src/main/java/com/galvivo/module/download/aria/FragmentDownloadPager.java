package com.galvivo.module.download.aria;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListHelper;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.fragment.PagerListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.download.DownloadRecord;
import app.event.ReloadEvent;
import app.home.ui.CardViewFactory;
import json.JsonHelper;

/**
 * One page of the download screen, listing Aria tasks from the local database: the unfinished
 * tasks (page type {@link #TYPE_DOWNLOADING}) or the finished ones ({@link #TYPE_COMPLETED}), of
 * all dramas or of one drama only. Cards: 5 the download page's feed ad (data 1, heading the
 * unfinished tasks), 53 a drama episode task, 54 a task without drama information, 58 a finished
 * episode, 59 the finished episodes of one drama as a group (tapping it opens the screen for that
 * drama).
 */
public class FragmentDownloadPager extends PagerListFragment {

    public static final int TYPE_DOWNLOADING = 0;
    public static final int TYPE_COMPLETED = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DramaBean drama;
    private boolean editMode;
    private boolean registered;

    /**
     * The page type kept in the pager tag (an Integer); downloading when absent.
     */
    public int getPageType() {
        if (getPagerTag() != null && getPagerTag().obj instanceof Integer) {
            return (Integer) getPagerTag().obj;
        }
        return TYPE_DOWNLOADING;
    }

    /**
     * Limits the page to the tasks of this drama; null shows all tasks. Reloads a shown page.
     */
    public void setDrama(DramaBean drama) {
        this.drama = drama;
        reload();
    }

    /**
     * Shows or hides the selection switches of every card.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        List<CardItemData> items = getItems();
        if (items == null) {
            return;
        }
        for (CardItemData item : items) {
            item.setEditModel(editMode);
            if (!editMode) {
                item.setSelected(false);
            }
        }
        refreshList();
    }

    @Override
    public void loadData() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
        reload();
    }

    /**
     * Reads the tasks off the main thread and renders them on it; nothing happens before the list
     * exists.
     */
    public void reload() {
        if (helper == null) {
            return;
        }
        final int type = getPageType();
        final DramaBean filter = drama;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CardItemData> items = buildItems(type, filter);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (helper == null || !isAdded()) {
                            return;
                        }
                        helper.renderList(items, true);
                        notifyCount(type == TYPE_DOWNLOADING ? items.size() - 1 : items.size());
                    }
                });
            }
        }).start();
    }

    private void notifyCount(int count) {
        if (getParentFragment() instanceof FragmentDownloadHost) {
            ((FragmentDownloadHost) getParentFragment()).updateCount(this, count);
        }
    }

    private List<CardItemData> buildItems(int type, DramaBean filter) {
        List<DownloadEntity> tasks;
        try {
            tasks = type == TYPE_COMPLETED
                    ? AriaDownloadHandler.getInstance().getCompletedList()
                    : AriaDownloadHandler.getInstance().getDownloadList();
        } catch (Exception e) {
            tasks = null;
        }
        List<CardItemData> items = new ArrayList<>();
        // One feed ad a screen, on its first page: the feed-ad manager holds one ad at a time, and
        // the two pages load together.
        if (type == TYPE_DOWNLOADING) {
            items.add(new CardItemData(5, 1));
        }
        if (tasks == null) {
            return items;
        }
        // Finished episodes of all dramas are grouped per drama, in the order of first appearance.
        Map<Integer, List<DownloadEntity>> groups = new LinkedHashMap<>();
        for (DownloadEntity entity : tasks) {
            DramaBean bean = parseDrama(entity);
            if (filter != null && (bean == null || bean.getId() != filter.getId())) {
                continue;
            }
            if (bean == null) {
                items.add(newItem(54, entity));
            } else if (type == TYPE_DOWNLOADING) {
                items.add(newItem(53, entity));
            } else if (filter != null) {
                items.add(newItem(58, entity));
            } else {
                List<DownloadEntity> group = groups.get(bean.getId());
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(bean.getId(), group);
                    items.add(newItem(59, group));
                }
                group.add(entity);
            }
        }
        return items;
    }

    private CardItemData newItem(int cardType, Object data) {
        CardItemData item = new CardItemData(cardType, data);
        item.setEditModel(editMode);
        return item;
    }

    private static DramaBean parseDrama(DownloadEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getStr())) {
            return null;
        }
        try {
            return JsonHelper.getInstance().fromJson(entity.getStr(), DramaBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Event 0: delete the card's task; event 1: open the finished episodes of a drama group.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onCardEvent(int event, Object data, AbsCardItemView holder) {
        super.onCardEvent(event, data, holder);
        if (event == 0 && data instanceof DownloadEntity) {
            AriaDownloadHandler.getInstance().deleteTask(((DownloadEntity) data).getId());
            reload();
        } else if (event == 1 && data instanceof List && !((List) data).isEmpty() && getContext() != null) {
            DramaBean bean = parseDrama(((List<DownloadEntity>) data).get(0));
            if (bean != null) {
                ActivityDownloadAria.Companion.start(getContext(), bean);
            }
        }
    }

    /**
     * Progress updates the matching card in place; start, stop, completion, failure and removal
     * reload the page (a finished task moves to the other page).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskEvent(DownloadRecord record) {
        if (record == null || helper == null) {
            return;
        }
        if (record.getStatus() == AriaDownloadHandler.AriaTaskStatus.onTaskRunning) {
            DownloadTask task = record.getTask();
            List<CardItemData> items = getItems();
            if (task == null || task.getDownloadEntity() == null || items == null) {
                return;
            }
            DownloadEntity running = task.getDownloadEntity();
            for (CardItemData item : items) {
                if (item.getData() instanceof DownloadEntity && ((DownloadEntity) item.getData()).getId() == running.getId()) {
                    item.setData(running);
                    refreshList();
                    return;
                }
            }
        } else {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadEvent(ReloadEvent event) {
        reload();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public List<CardItemData> parseItems(String result) {
        return new ArrayList<>();
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public void onDestroy() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
