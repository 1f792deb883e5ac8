/*
 * Builds the web home page as a vertical card list of up to 200 entries from ItemDao. Above the
 * list is a header with clock, date, fixed web grid, search bar and hot-search keywords; below it
 * is a footer that opens the favourite-add dialog. Every load follows the same path: update starts
 * a thread running run(), which fills items and messages the handler, and handleMessage asks the
 * list helper to render, with parseItems wrapping items as cards of type 25. Card events, the
 * dialog closing and loadNextPage all reload this way. Header taps open ActivityWeb, either plain
 * or with a hot-search keyword.
 */
package com.galvivo.module.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.views.FavoriteAddDialog;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import app.history.VideoInfo2;

import app.store.ItemDao;

import app.common.WeakHandler;

public class WebHomeLayout extends BaseListLayout implements Runnable, WeakHandler.MessageListener, View.OnClickListener {
    /**
     * Set only by getHeaderView. releaseHeader and setOnItemClickListener both depend on it.
     */
    private HeaderHolder header;
    /**
     * Receives favourite clicks, both from the header grid and from event 0 of list cards.
     */
    private WebGridCardImpl.OnItemClickListener gridListener;
    private WeakHandler handler;
    private List<VideoInfo2> items;

    public WebHomeLayout(Context context) {
        super(context);
    }

    public WebHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    class HeaderHolder {
        CustomTimerView timerView;
        CustomDateView dateView;
        WebGridCardImpl gridCard;
        TextView titleView;
        LinearLayout searchLayout;
        WebHotSearchLayout hotSearchLayout;

        HeaderHolder(View view) {
            timerView = view.findViewById(R.id.header_timer);
            dateView = view.findViewById(R.id.header_date);
            gridCard = view.findViewById(R.id.card_fixed_web);
            titleView = view.findViewById(R.id.tv_title);
            searchLayout = view.findViewById(R.id.layout_search);
            hotSearchLayout = view.findViewById(R.id.hot_search_layout);
        }
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    /**
     * Event 0 passes the entry, cast to VideoInfo2, to the grid listener if one is set. Every
     * event then reloads the list. The base card handling is not called here.
     */
    @Override
    public void onCardEvent(int eventType, Object data, AbsCardItemView view) {
        if (eventType == 0 && gridListener != null) {
            gridListener.onFavoriteClick((VideoInfo2) data);
        }
        update();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_list;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public View getFooterView() {
        // The whole footer is clickable. Closing the add dialog reloads the list, whatever
        // happened in the dialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.web_home_layout_footer, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new FavoriteAddDialog(getContext());
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        update();
                    }
                });
            }
        });
        return view;
    }

    @Override
    public View getHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.web_home_layout_head, null);
        // Each call inflates a new header and replaces any earlier holder. Hot-search taps open
        // the web screen with the keyword passed as the URL.
        header = new HeaderHolder(view);
        header.searchLayout.setOnClickListener(this);
        header.hotSearchLayout.setOnItemClickListener(new WebHotSearchLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String text) {
                ActivityWeb.startWithUrl(getContext(), text);
            }
        });
        return view;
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
        // Creates the handler that run() posts to, so update must not run before the first
        // loadNextPage.
        handler = new WeakHandler(this);
        update();
    }

    @Override
    public List<CardItemData> parseItems(String data) {
        List<CardItemData> list = new ArrayList<>();
        CardItemData item = null;

        // Ignores data; items is the list last read by run().
        for(int i = 0; i < items.size(); ++i) {
            item = new CardItemData();
            item.setCardType(25);
            item.setData(items.get(i));
            list.add(item);
        }

        return list;
    }

    /**
     * Stops the header's date and timer views. Does nothing when no header has been built.
     */
    public void releaseHeader() {
        if (header == null) {
            return;
        }
        header.dateView.release();
        header.timerView.release();
    }

    @Override
    public void handleMessage(Message message) {
        listHelper.renderJsonData(null, true);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.layout_search) {
            ActivityWeb.start(getContext());
        }
    }

    public void run() {
        // Runs on the worker thread. It reads at most 200 entries, then the -1 message returns
        // control to handleMessage.
        items = ItemDao.listLatest(200);
        handler.sendEmptyMessage(-1);
    }

    /**
     * getHeaderView must have run first, because this also wires the listener into
     * header.gridCard.
     */
    public void setOnItemClickListener(WebGridCardImpl.OnItemClickListener listener) {
        this.gridListener = listener;
        header.gridCard.setOnItemClickListener(listener);
    }

    public void update() {
        new Thread(this).start();
    }
}
