/*
 * Shows the latest saved web search keywords as a vertical card list with a header, read from
 * local storage instead of a URL. loadNextPage creates the handler and starts a reload. update
 * runs this Runnable on a new thread, which queries HistoryDao and sends an empty message, and
 * handleMessage then asks listHelper to render. parseItems ignores its json argument and turns the
 * historyItems list cached by run into cards. A card event of type 0 posts the keyword as a
 * TextEvent on the default EventBus, and every card event reloads the list.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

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

import app.history.WebSearchHistory;

import app.store.HistoryDao;

import app.event.TextEvent;

import app.common.WeakHandler;

import org.greenrobot.eventbus.EventBus;

// Lists recent web search keywords loaded from local storage
public class WebSearchHistoryLayout extends BaseListLayout implements Runnable, WeakHandler.MessageListener {

    /**
     * Written by run on a worker thread and read by parseItems when the list renders.
     */
    private List<WebSearchHistory> historyItems;
    private WeakHandler handler;

    public WebSearchHistoryLayout(Context context) {
        super(context);
    }

    public WebSearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSearchHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_search_history_layout;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public void onCardEvent(int type, Object data, AbsCardItemView itemView) {
        super.onCardEvent(type, data, itemView);
        if (type == 0) {
            TextEvent event = new TextEvent(0);
            event.text = ((WebSearchHistory) data).getKeyword();
            EventBus.getDefault().post(event);
        }
        // The reload happens for every event type, not only for type 0.
        update();
    }


    @Override
    public void loadNextPage() {
        // The handler must exist before update is first called, because run sends its message
        // through it; each call to this method replaces it.
        handler = new WeakHandler(this);
        update();
    }

    public void update() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        historyItems = HistoryDao.listLatest(100);
        // The message code -1 has no meaning here, since handleMessage does not inspect msg.
        handler.sendEmptyMessage(-1);
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public boolean isLastPage() {
        // Paging never ends; each loadNextPage call rereads the latest history in full rather than
        // fetching a further page.
        return false;
    }

    @Override
    public List<CardItemData> parseItems(String json) {
        List<CardItemData> items = new ArrayList<>();
        for (int index = 0; index < historyItems.size(); index++) {
            CardItemData data = new CardItemData();
            // Each history entry becomes one card of type 26, in the order HistoryDao returned
            // them.
            data.setCardType(26);
            data.setData(historyItems.get(index));
            items.add(data);
        }
        return items;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public View getHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_web_history_header, null);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void handleMessage(Message msg) {
        // A null json string is passed because parseItems builds its items from historyItems and
        // never reads the string.
        listHelper.renderJsonData(null, true);
    }
}
