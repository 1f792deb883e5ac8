/*
 * Shows the user's withdrawal accounts as a list that fetches fresh from the server each time, and
 * lets the user add, delete or pick one. The list base class requests the URL, turns the JSON into
 * cards with parseItems, and sends card taps back through onCardEvent. Picking an account returns
 * it to the calling activity and closes the screen. Adding goes to the add form with request code
 * 1000; when that result arrives, page 1 is reloaded. Deleting asks for confirmation first, then
 * reloads page 1 once the server succeeds.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListFragment;
import com.galvivo.request.net.data.RespAccountAddress;
import com.galvivo.request.net.data.RespAccountAddressDelete;
import com.galvivo.request.net.data.RespAccountWrapper;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.views.BirdCommentDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import json.JsonHelper;

public class FragmentAccountAddress extends BaseListFragment implements View.OnClickListener {

    /**
     * Despite its name, this only sets things up: it caches the title-bar views and wires the
     * back, add and empty-state buttons. It requests no page itself.
     */
    @Override
    public void loadNextPage() {
        addressViews = new AddressViews(getRootView());
        addressViews.addButton.setOnClickListener(this);
        addressViews.backButton.setOnClickListener(this);
        // The empty-state button goes through openAddPage, while the title-bar add button goes
        // through onClick. Both open the same form with request code 1000, so either path triggers
        // the reload in onActivityResult.
        getRootView().findViewById(R.id.tv_empty_btn).setOnClickListener(this::openAddPage);
    }

    private void openAddPage(View view) {
        BirdCommentDialog.start(getActivity(), FragmentAccountAddressAdd.class, null, 1000);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_account_address;
    }

    @Override
    public List<CardItemData> parseItems(String json) {
        // Each entry in the response data becomes a card of view type 50, which CardViewFactory
        // draws as an address row. A null data list gives an empty list, which the base class can
        // show as the empty state.
        RespAccountWrapper response = JsonHelper.getInstance().fromJson(json, RespAccountWrapper.class);
        List<CardItemData> items = new ArrayList<>();
        if (response.getData() != null) {
            for (int i = 0; i < response.getData().size(); i++) {
                items.add(new CardItemData(50, response.getData().get(i)));
            }
        }
        return items;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    private void deleteAddress(int id) {
        ShopApi.getInstance().deleteAddress(id, new RequestCallback<RespAccountAddressDelete>() {
            @Override
            public void onError(@NonNull Throwable error) {
                ToastHelper.showTextToast(error.getMessage());
            }

            @Override
            public void onSuccess(RespAccountAddressDelete respAccountAddress) {
                // Reloads from page 1 rather than removing the row locally, so the list always
                // matches the server after a delete.
                helper.loadPage(1, true);
                ToastHelper.showTextToast("删除成功");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked: closing the add form without saving still reloads page
        // 1.
        if (requestCode == 1000) {
            helper.loadPage(1, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        }
        if (v.getId() == R.id.iv_add) {
            BirdCommentDialog.start(getActivity(), FragmentAccountAddressAdd.class, null, 1000);
        }
    }

    @Override
    public void onCardEvent(int event, Object one, AbsCardItemView cardView) {
        super.onCardEvent(event, one, cardView);
        if (event == 0) {
            Intent intent = new Intent();
            // The picked account goes back to the caller under the "data" extra, with RESULT_OK.
            intent.putExtra("data", (RespAccountAddress) one);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        } else if (event == 1) {
            BaseDialog dialog = new BaseDialog(getActivity());
            dialog.setTitleText("删除提示")
                    .setMessage("确定删除该账号？")
                    .setOnButtonClickListener(result -> {
                        if (result) {
                            deleteAddress(((RespAccountAddress) one).getId());
                        }
                        // The dialog is closed on both confirm and cancel. Only a confirm starts
                        // the delete request.
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    @Override
    public boolean isCacheEnabled() {
        // Disables the cached copy, so the list is always fetched from the network and a
        // just-added or just-deleted account is shown correctly.
        return false;
    }

    @Override
    public String getRequestUrl() {
        return "/api/withdraw/address/getMyList";
    }

    private AddressViews addressViews;

    /**
     * 账户地址页面的控件缓存类
     */
    static class AddressViews {
        RelativeLayout titleLayout;
        ImageView backButton;
        TextView titleText;
        ImageView addButton;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;

        AddressViews(View root) {
            backButton = (ImageView) root.findViewById(R.id.iv_back);
            titleText = (TextView) root.findViewById(R.id.tv_title);
            addButton = (ImageView) root.findViewById(R.id.iv_add);
            titleLayout = (RelativeLayout) root.findViewById(R.id.layout_title);
            recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
            refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.layout_refresh);
            stateLayout = (StatefulLayout) root.findViewById(R.id.layout_state);
        }
    }
}
