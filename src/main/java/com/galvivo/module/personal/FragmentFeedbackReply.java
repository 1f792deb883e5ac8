/*
 * Shows a cached, single-page list of the user's feedback entries fetched from a fixed feedback
 * endpoint. Each entry becomes one card built by CardViewFactory, and refreshList2 lets the host
 * reload the list.
 */
package com.galvivo.module.personal;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.RespFeedback;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import json.JsonHelper;

public class FragmentFeedbackReply extends PagerListFragment {






    @Override
    public void loadData() {

    }


    @Override
    public void onCardEvent(int cardType, Object data, AbsCardItemView cardView) {
        super.onCardEvent(cardType,data,cardView);
    }


    @Override
    public boolean isCacheEnabled() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        // Fixed relative path with type=0 as its only query parameter.
        return "api/v1/feedback/getList?type=0";
    }



    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_feedback_reply;
    }

    @Override
    public List<CardItemData> parseItems(String jsonData) {
        List<CardItemData> items = new ArrayList<>();

        RespFeedback feedbackList = JsonHelper.getInstance().fromJson(jsonData, RespFeedback.class);
        // A null response, missing data or an empty list all yield an empty item list.
        if (feedbackList == null || feedbackList.getData() == null || feedbackList.getData().isEmpty()) {
            return items;
        }


        for (int i = 0; i < feedbackList.getData().size(); i++) {
            // Every entry gets the same card type, 44, with the raw entry as its data.
            items.add(new CardItemData(44, feedbackList.getData().get(i)));
        }

        return items;

    }

    public void refreshList2() {

        // Refreshes the adapter, then requests page 1 again with the flag set to true.
        helper.adapter.refresh();
        helper.loadPage(1, true);

    }

    @Override
    public boolean isLastPage() {
        // Always true, so no page after the first is requested.
        return true;
    }


}
