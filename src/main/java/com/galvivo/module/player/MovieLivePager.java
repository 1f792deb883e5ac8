package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.views.ImageColorDrawableView;
import com.galvivo.views.RoomInputDialog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;

import app.event.MessageEvent;

import util.TimeFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Comment list page for the room, filled from sticky message events rather than a request URL,
 * with a fixed header that shows the current time.
 */
public class MovieLivePager extends PagerListLayout implements View.OnClickListener {


    private MovieHostLayout hostLayout;
    private PagerTag layoutTag;
    private boolean refreshNeeded = false;
    private DramaBean drama;
    private HashMap<String, String> requestParams;

    private View editView;
    private ImageView sendButton;
    private ImageColorDrawableView colorView;
    private TextView helloText;
    private boolean commentsDisabled;

    private View headerView;
    private boolean loadedOnce = false;

    public MovieLivePager(Context context) {
        super(context);
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }


    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_live_pager;
    }

    @Override
    public View getLayout() {
        return this;
    }

    @Override
    public String getRequestUrl() {
        String url = "";
        // The URL is empty, so list content comes from oMessageEvent through listHelper.
        return url;
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public void initViews() {
        // Registers for EventBus in initViews; the page unregisters when detached from the window.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        editView = findViewById(R.id.tv_edit);
        sendButton = findViewById(R.id.iv_send);
        colorView = findViewById(R.id.colorful_view);
        helloText = findViewById(R.id.tv_hello);
        editView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public List<CardItemData> buildCards(String response) {
        List<CardItemData> cards = new ArrayList<>();
        if (response == null || response.isEmpty()) {
            return cards;
        }
        DramaCommentBean commentBean = new DramaCommentBean();
        commentBean.setCommentContent(response);
        // Each non-empty response becomes a single card of type 64 that carries the text as a
        // comment and the current drama.
        CardItemData card = new CardItemData(64, commentBean, drama);
        cards.add(card);
        return cards;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }


    @Override
    public Map<String, String> getRequestParams() {
        // The map is reused across calls; refreshCache is added only for the first request after
        // refreshNeeded is set and removed again afterwards.
        if (requestParams == null){
            requestParams = new HashMap<>();
        }
        if (refreshNeeded) {
            // A timestamp value makes each forced refresh request unique.
            requestParams.put("refreshCache", System.currentTimeMillis() + "");
        } else {
            requestParams.remove("refreshCache");
        }
        refreshNeeded = false;
        return requestParams;
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.comment_footer_view, null);
    }

    @Override
    public View getHeaderView() {

        if (headerView == null) {
            // The header is inflated once and cached, so the time shown is the time of the first
            // inflation.
            headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.card_room_headerview, null);
            TextView time = headerView.findViewById(R.id.tv_current_time);
            time.setText(TimeFormatter.getCurrentTime());
        }
        return headerView;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onError(int statusCode, Throwable error) {

    }

    @Override
    public PagerTag getLayoutTag() {
        return layoutTag;
    }

    @Override
    public void setPagerTag(PagerTag tag) {
        this.layoutTag = tag;
    }

    /**
     * Feeds the sticky message event's content into the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void oMessageEvent(MessageEvent event) {
        String contents = event.message.getContent();
        // Removing the sticky event after use keeps it from being delivered again when the page
        // registers next time.
        listHelper.renderJsonData(contents, false);
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);
    }

    private volatile boolean pendingReload = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (!loadedOnce) {
                // loadedOnce is set only when a drama is present, so a page opened without one
                // will check again on its next visit.
                if (drama != null) {
                    loadedOnce = true;
                }
            }

            // A reload requested while the page was hidden starts the refresh only when the page
            // becomes visible again.
            if (pendingReload) {
                pendingReload = false;
                listViews.refreshLayout.setRefreshing(true);
                onRefresh();
            }
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_edit){
            // Both the edit field and the send button are blocked while comments are disabled.
            if (commentsDisabled) {
                Toast.makeText(getContext(), "评论入口关闭中, 请联系管理员", Toast.LENGTH_SHORT).show();
                return;
            }
            String dramaId = null;
            if (drama != null) {
                dramaId = drama.getName();
            }
        }
        // 发送按钮
        if (view.getId() == R.id.iv_send) {
            if (commentsDisabled) {
                Toast.makeText(getContext(), "评论入口关闭中, 请联系管理员", Toast.LENGTH_SHORT).show();
                return;
            }
            String dramaId = null;
            if (drama != null) {
                dramaId = drama.getName();
            }
            // The dialog opens with type 0, and its result goes to onInputResult.
            RoomInputDialog.openWithEmoji(getContext() , 0 ,  (type , str) -> onInputResult(type, str));
        }
    }

    private static void onInputResult(int type , Object str){

    }

    public void setHostLayout(MovieHostLayout hostLayout) {
        this.hostLayout = hostLayout;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

}
