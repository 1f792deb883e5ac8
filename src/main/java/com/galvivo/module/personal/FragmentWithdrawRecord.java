/*
 * Shows the current user's withdrawal records as a list. The base list fragment requests
 * api/withdraw/getMyList, passes each response body to parseItems, and renders the resulting cards
 * through the shared card view factory. Caching is switched off for this list. The back button
 * closes the host activity, and returning from the account-add screen with request code 1000
 * reloads from page 1.
 */
package com.galvivo.module.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListFragment;
import com.galvivo.request.net.data.RespWithdrawWrapper;
import com.galvivo.views.BirdCommentDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import json.JsonHelper;

public class FragmentWithdrawRecord extends BaseListFragment implements View.OnClickListener {

    /**
     * Cached view lookups, filled in loadNextPage from the fragment's root view; null until that
     * method has run.
     */
    private WithdrawRecordHolder views;

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public void loadNextPage() {
        // Binds the views and the back-button listener here; each call builds a fresh holder from
        // the current root view.
        views = new WithdrawRecordHolder(getRootView());
        views.backView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_withdraw_account;
    }

    @Override
    public List<CardItemData> parseItems(String json) {
        RespWithdrawWrapper result = JsonHelper.getInstance().fromJson(json, RespWithdrawWrapper.class);
        List<CardItemData> dataList = new ArrayList<>();
        // Only a code of 200 with a non-null data list yields cards; any other response shows its
        // message as a toast and returns an empty list.
        if ((result.getCode() == 200) && (result.getData() != null)) {
            for (int i = 0; i < result.getData().size(); i++) {
                // Each record becomes one card of type 52, kept in server order; an empty data
                // list gives an empty result.
                dataList.add(new CardItemData(52, result.getData().get(i)));
            }
        } else {
            ToastHelper.showTextToast(result.getMsg());
        }
        return dataList;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code passed when the account-add screen is opened in onClick,
        // so only that return reloads the list from page 1.
        if(requestCode == 1000) {
            helper.loadPage(1, true);
        }
    }

    @Override
    public void onClick(View v){
        if (v.getId()==R.id.iv_back) {
            getActivity().finish();
        }
        if (v.getId()==R.id.iv_add) {
            BirdCommentDialog.start(getActivity(), FragmentAccountAddressAdd.class, null, 1000);
        }
    }

    @Override
    public String getRequestUrl(){
        return "api/withdraw/getMyList";
    }

    /**
     * Holds the fragment's views, found by id under the root; an id missing from the layout leaves
     * its field null.
     */
    static class WithdrawRecordHolder {
        ImageView backView;
        TextView titleView;
        RelativeLayout titleLayout;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;
        WithdrawRecordHolder(View root) {
            backView = root.findViewById(R.id.iv_back);
            titleView = root.findViewById(R.id.tv_title);
            titleLayout = root.findViewById(R.id.layout_title);
            recyclerView = root.findViewById(R.id.recycler_view);
            refreshLayout = root.findViewById(R.id.layout_refresh);
            stateLayout = root.findViewById(R.id.layout_state);
        }
    }
}
