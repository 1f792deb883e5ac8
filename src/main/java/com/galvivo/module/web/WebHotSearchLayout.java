/*
 * Shows hot-search keywords as a two-row, horizontally scrolling staggered grid of cards of type
 * 27. loadNextPage reads the keyword list from config key config.web.hotkey, falling back to the
 * default genre names. It then renders at once on the calling thread. Tapping a keyword posts it
 * as a TextEvent and passes it to the listener set through setOnItemClickListener.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.request.utils.ConfigDefaults;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import app.config.ConfigManager;

import app.event.TextEvent;

import org.greenrobot.eventbus.EventBus;

public class WebHotSearchLayout extends BaseListLayout {
    /**
     * Null until loadNextPage runs, and parseItems needs it.
     */
    private List<String> keywords;
    private WebHotSearchLayout.OnItemClickListener itemClickListener;
    /**
     * Receives the tapped keyword. WebHomeLayout uses it to open the web screen with that text.
     */
    public interface OnItemClickListener {
        void onItemClick(String text);
    }
    public WebHotSearchLayout(Context context) {
        super(context);
    }

    public WebHotSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHotSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCardEvent(int eventType, Object data, AbsCardItemView view) {
        super.onCardEvent(eventType, data, view);
        // Event 0 carries the keyword String. The EventBus post happens first and regardless of
        // the listener, so both fire when a listener is set.
        if (eventType == 0) {
            TextEvent event = new TextEvent(0);
            event.text = (String)data;
            EventBus.getDefault().post(event);

            if (itemClickListener != null) {
                itemClickListener.onItemClick(event.text);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_hot_search_layout;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // With HORIZONTAL orientation, the span count 2 is the number of rows.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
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
    public void loadNextPage() {
        keywords = ConfigManager.getInstance().getList("config.web.hotkey", String.class,
                ConfigDefaults.getGenreNames());
        // No request or thread: the list helper is asked to render right away, and parseItems
        // reads keywords.
        listHelper.renderJsonData(null, true);
    }

    @Override
    public List<CardItemData> parseItems(String data) {
        List<CardItemData> list = new ArrayList<>();
        for(int i = 0; i < keywords.size(); ++i) {
            list.add(new CardItemData(27, keywords.get(i)));
        }

        return list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
