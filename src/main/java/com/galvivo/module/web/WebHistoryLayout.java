/*
 * Shows up to 100 recent entries from RecentDao as a vertical card list, with no network request
 * and no cache. Each load runs run() on a new thread, which reads the entries into items and sends
 * an empty message through the handler. handleMessage then asks the list helper to render with no
 * data, and parseItems wraps items as cards of type 24. loadNextPage creates the handler, so it
 * must run before any update.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import app.history.VideoInfoAlt;

import app.store.RecentDao;

import app.event.TextEvent;

import app.common.WeakHandler;

import org.greenrobot.eventbus.EventBus;

public class WebHistoryLayout extends BaseListLayout implements Runnable, WeakHandler.MessageListener {
    private List<VideoInfoAlt> items;
    private WeakHandler handler;

    public WebHistoryLayout(Context context) {
        super(context);
    }

    public WebHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * Event 0 posts the tapped entry's name as a TextEvent(0) on the default EventBus. Every
     * event, of any type, then reloads the list.
     */
    @Override
    public void onCardEvent(int eventType, Object data, AbsCardItemView view) {
        super.onCardEvent(eventType, data, view);
        if (eventType == 0) {
            TextEvent event = new TextEvent(0);
            event.text = ((VideoInfoAlt) data).getName();
            EventBus.getDefault().post(event);
        }
        update();
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_history_layout;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public void loadNextPage() {
        // The handler is built with this as its listener, and run() posts to it, so this must come
        // before update.
        handler = new WeakHandler(this);
        update();
    }

    /**
     * Ignores data and wraps the entries last read by run(). items is null until the first run
     * finishes.
     */
    @Override
    public List<CardItemData> parseItems(String data) {
        List<CardItemData> list = new ArrayList<>();
        CardItemData item = null;

        for(int i = 0; i < items.size(); ++i) {
            item = new CardItemData();
            item.setCardType(24);
            item.setData(items.get(i));
            list.add(item);
        }

        return list;
    }

    @Override
    public void handleMessage(Message message) {
        listHelper.renderJsonData(null, true);
    }

    /**
     * Runs on the worker thread. The -1 message hands control back to handleMessage, so items is
     * written here before it is read there.
     */
    public void run() {
        items = RecentDao.listLatest(100);
        handler.sendEmptyMessage(-1);
    }

    public void update() {
        new Thread(this).start();
    }
}
