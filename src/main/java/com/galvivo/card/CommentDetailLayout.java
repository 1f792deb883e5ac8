/*
 * Shows the replies under one chosen comment as a single-page vertical list, with the chosen
 * comment itself in a header view and a close button. getHeaderView builds the header, then
 * bindComment stores the comment, binds it into that header and requests page 1, so the header
 * must exist first. getRequestUrl builds the reply query from the stored comment, and
 * getRequestParams adds a one-shot refreshCache value when a reload was triggered. A reload is
 * triggered by event code 0, whether it comes from the header through onResult or from a card
 * through onCardEvent.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListLayout;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.request.net.data.RespDramaComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.ui.CardViewFactory;

import app.event.DramaCommentEvent;

import app.common.ResultCallback;

import json.JsonHelper;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailLayout extends BaseListLayout implements
        View.OnClickListener, ResultCallback {
    /**
     * Built in loadNextPage, where it looks up the close button inside this layout.
     */
    private CommentDetailHolder holder;
    /**
     * Set by event code 0 and cleared by every getRequestParams call, so it marks one request
     * only.
     */
    private boolean refreshCache = false;
    /**
     * Null until bindComment runs; getRequestUrl reads it and isLastPage depends on it.
     */
    private DramaCommentBean selectedComment;
    /**
     * Reused across requests, so the refreshCache key must be removed explicitly when it is not
     * wanted.
     */
    private Map<String, String> requestParams;
    private CommentDetailHeaderView headerView;

    public CommentDetailLayout(Context context) {
        super(context);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.comment_footer_view, null);
    }

    @Override
    public View getHeaderView() {
        // Kept in a field because bindComment later binds the chosen comment into it; this layout
        // is its listener, so its results arrive in onResult.
        headerView = new CommentDetailHeaderView(getContext());
        headerView.setEvenListener(this);
        return headerView;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }



    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void loadNextPage() {
        // Instead of fetching, this wires clicks: the close button and the layout itself both go
        // to onClick, and each call makes a new holder.
        holder = new CommentDetailHolder(this);
        setOnClickListener(this);
        holder.closeButton.setOnClickListener(this);
    }

    static class CommentDetailHolder {
        ImageView closeButton;

        CommentDetailHolder(View root) {
            closeButton = root.findViewById(R.id.iv_close);
        }
    }

    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public void onCardEvent(int eventCode, Object data, AbsCardItemView from) {
        super.onCardEvent(eventCode, data, from);
        // Code 0 forces a fresh page 1 with the refreshCache parameter, the same path as onResult;
        // CommentDetailReplyCardImpl posts code 0 after its reply dialog returns.
        if (eventCode == 0) {
            refreshCache = true;
            listHelper.loadPage(1, true);
        }
    }
    /**
     * The list is set up before a comment is bound; the first page is then requested by
     * bindComment, since getRequestUrl needs the comment.
     */
    @Override
    public boolean isLastPage() {
        // False before a comment is bound and true afterwards, so a bound list never asks for a
        // second page.
        return selectedComment != null;
    }

    @Override
    public List<CardItemData> parseItems(String json) {
        List<CardItemData> itemDataList = new ArrayList<>();
        // A null parse result or a response without data yields an empty list.
        RespDramaComment resp = JsonHelper.getInstance().parse(json, RespDramaComment.class);
        if (resp != null && resp.getData()!= null) {
            List<CardItemData> tops = new ArrayList<>();
            for (int i = 0; i < resp.getData().size(); i++) {
                if (resp.getData().get(i).getIsTop() == 1) {
                    tops.add(new CardItemData(29, resp.getData().get(i)));
                } else {
                    itemDataList.add(new CardItemData(29, resp.getData().get(i)));
                }

            }
            for (int i = 0; i < resp.getData().size(); i++) {

            }

        }

        return itemDataList;
    }

    public void bindComment(CardItemData data) {
        // Stored before loading because getRequestUrl reads its id, movie id and movie key; the
        // cast expects the item to carry a DramaCommentBean.
        selectedComment = (DramaCommentBean) data.data;
        headerView.bindData(new CardItemData(selectedComment));
        listHelper.loadPage(1, true);

    }

    @Override
    public void onLoadError(int loadType, Throwable e) {
        // Only load types 0 and 1 install the retry action; other types are ignored here.
        if (loadType == 0 || loadType == 1) {
            listViews.statefulLayout.setRetryListener(v -> reloadList(v));
        }
    }

    /**
     * The progress state is shown first, replacing the failed state, while page 1 is fetched
     * again.
     */
    private void reloadList(View v) {
        listViews.statefulLayout.showProgress();
        listHelper.loadPage(1, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on the layout itself also reach this method, but only the close button's id posts
        // the event.
        if (id == R.id.iv_close) {

            EventBus.getDefault().post(new DramaCommentEvent(false));

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.comment_detail_card_impl;
    }

    @Override
    public void onResult(int eventCode, Object data) {
        // Same effect as code 0 in onCardEvent: mark the next request for a cache refresh and
        // reload page 1.
        if (eventCode == 0) {
            refreshCache = true;
            listHelper.loadPage(1, true);
        }

    }

    @Override
    public Map<String, String> getRequestParams() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (refreshCache) {
            // If currentTimeMillis returns 5000, the request carries refreshCache=5000, a value
            // that differs from any earlier request.
            requestParams.put("refreshCache", "" + System.currentTimeMillis());
        } else {
            requestParams.remove("refreshCache");
        }
        // Clearing here makes the flag one-shot: a later call without a new event removes the key
        // again.
        refreshCache = false;
        return requestParams;
    }
    @Override
    public String getRequestUrl() {
        // Must not run before bindComment, since it reads selectedComment; desc=true is sent on
        // every request.
        return "/api/comment/getMovieCommentList.do?desc=true&commentId="
                + selectedComment.getId() + "&movieId=" + selectedComment.getMovieId()
                + "&movieKey=" + selectedComment.getMovieKey();
    }
}
