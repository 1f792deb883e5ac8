/*
 * Withdrawal screen: it shows the coin balance and its converted value, and lets the user pick one
 * of five fixed amounts and a payout account. A confirmation dialog must be accepted before the
 * withdrawal is submitted. Every onResume reloads both the balance and the account list. The
 * amount grid holds TextViews tagged with their Integer amount; the selection is each view's
 * selected flag, and getSelectedAmount reads it back from the grid. The chosen account lives in
 * selectedAddress, is set when the account page returns a result, and is kept only while the
 * server list still contains its id. The screen registers on EventBus in initPage, unregisters in
 * onDestroy, and closes on any PauseEvent.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.base.SwipeActivity;
import com.galvivo.request.net.data.ConfigAccountSetting;
import com.galvivo.request.net.data.RespAccountAddress;
import com.galvivo.request.net.data.RespUserAccount;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.ToastHelper;
import com.galvivo.views.widgets.RollingNumberTextView;

import java.util.List;

import app.home.ui.CardViewFactory;

import app.event.PauseEvent;

import app.common.UserNavigation;

import utils.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityBalance extends SwipeActivity implements View.OnClickListener {

    /**
     * Written by setAmountSelected both when a cell is selected and when it is deselected.
     * submitWithdraw replaces it with getSelectedAmount before use, so -1 there means nothing is
     * selected.
     */
    private int selectedAmount = -1;
    /**
     * Holds the converted value from loadBalance, and amounts above it are dimmed and refused. It
     * stays 0 until the first load succeeds, so until then every amount, from 10 up to 200, counts
     * as above it.
     */
    private float balance = 0.0F;
    /**
     * A null value shows the add-account button, and submitWithdraw refuses to run.
     */
    private RespAccountAddress selectedAddress;
    private Views views;
    /**
     * A single instance, inflated once and re-added by loadAddresses whenever there is no valid
     * selection.
     */
    private View addressButton;

    /**
     * The server list is used only to confirm that the selected id still exists, and its other
     * entries are never shown. For example, with selected id 7, a reply of ids 3 and 7 shows the
     * card, while a reply of only 3 shows the button and clears the selection.
     */
    private void loadAddresses() {
        views.stateLayout.showProgress();
        ShopApi.getInstance().loadAddresses(new RequestCallback<List<RespAccountAddress>>() {

            @Override
            public void onError(@NonNull Throwable error) {
                // On error the account area keeps whatever it showed before.
                views.stateLayout.showContent();
            }

            @Override
            public void onSuccess(List<RespAccountAddress> addresses) {
                views.stateLayout.showContent();
                // An empty list and a missing selection both lead to the add-account button.
                if (ListUtils.isEmpty(addresses) || selectedAddress == null) {
                    views.accountLayout.removeAllViews();
                    views.accountLayout.addView(addressButton);
                    selectedAddress = null;
                } else {
                    // Clearing first also detaches addressButton, so it can be added again without
                    // already having a parent.
                    views.accountLayout.removeAllViews();
                    // Show the selected account only while it is still in the list
                    boolean found = false;
                    for (RespAccountAddress item : addresses) {
                        if (item.getId() == selectedAddress.getId()) {
                            found = true;
                            break;
                        }
                    }
                    // When the selected account is not in the list, the "add account" button is
                    // shown and the selection is dropped.
                    if (found) {
                        // The card is bound with selectedAddress as returned by the account page,
                        // not with the matching item from the list.
                        AbsCardItemView itemView = CardViewFactory.getInstance()
                                .createCard(ActivityBalance.this, 51);
                        itemView.bindData(new CardItemData(selectedAddress));
                        views.accountLayout.addView(itemView);
                        // Tapping the card reopens the account page under request code 1000, which
                        // onActivityResult handles.
                        itemView.setOnClickListener(view -> onAddressPageClick(view));
                    } else {
                        views.accountLayout.addView(addressButton);
                        selectedAddress = null;
                    }
                }
            }

            private void onAddressPageClick(View view) {
                CommonFragmentActivity.startFragmentForResult(ActivityBalance.this,
                        FragmentAccountAddress.class, null, 1000);
            }
        });
    }

    private void deselectAllAmounts() {
        for (int i = 0; i < views.amountGrid.getChildCount(); i++) {
            setAmountSelected((TextView) views.amountGrid.getChildAt(i), false);
        }
    }

    /**
     * For example, with a balance of 40, tapping 30 selects it and clears the other cells. Tapping
     * 50 only shows a toast and keeps the current selection.
     */
    private void chooseAmount(int amount, TextView target, View source) {
        // The amount must not exceed the balance to be chosen, matching the cells that
        // updateAmountStates keeps at full opacity.
        if (amount <= balance) {
            deselectAllAmounts();
            setAmountSelected(target, true);
        } else {
            ToastHelper.showTextToast("金币不足");
        }
    }

    /**
     * Returns the tag of the first selected cell, or -1 when no cell is selected. The cast holds
     * because createAmountView tags each cell with an Integer.
     */
    private int getSelectedAmount() {
        for (int i = 0; i < views.amountGrid.getChildCount(); i++) {
            if (views.amountGrid.getChildAt(i).isSelected()) {
                return (Integer) views.amountGrid.getChildAt(i).getTag();
            }
        }
        return -1;
    }

    private TextView createAmountView(int amount) {
        // The view is inflated without a parent so that initPage can add it to the grid.
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.balance_money_item, null);
        textView.setText(amount + "元");
        // The tag carries the amount for getSelectedAmount, updateAmountStates and
        // setAmountSelected.
        textView.setTag(amount);
        textView.setOnClickListener(view -> chooseAmount(amount, textView, view));
        return textView;
    }

    /**
     * For example, with a balance of 45, the cells 10 and 30 stay at full opacity while 50, 100
     * and 200 are dimmed and deselected. With a balance of 5, even the 10 that loadBalance has
     * just selected is deselected, leaving no selection.
     */
    private void updateAmountStates() {
        for (int i = 0; i < views.amountGrid.getChildCount(); i++) {
            if ((Integer) views.amountGrid.getChildAt(i).getTag() > balance) {
                TextView textView = (TextView) views.amountGrid.getChildAt(i);
                setAmountSelected(textView, false);
                views.amountGrid.getChildAt(i).setAlpha(0.5f);
            } else {
                views.amountGrid.getChildAt(i).setAlpha(1.0f);
            }
        }
    }

    /**
     * Sends logged-out users to login. Otherwise the screen opens unless no ConfigAccountSetting
     * is stored or its exchange rate is 0 or less; in that case nothing happens.
     */
    public static void start(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            UserNavigation.startLogin(context);
        } else {
            if (ConfigAccountSetting.read() != null && !(ConfigAccountSetting.read().getExchangeRate() <= 0.0F)) {
                Intent intent = new Intent(context, ActivityBalance.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Each validation failure throws an Exception whose message becomes the toast. The amount is
     * checked first, then the account. On success ActivitySuccess is started with the value 1, and
     * this screen stays open.
     */
    private void submitWithdraw() {
        try {
            selectedAmount = getSelectedAmount();
            if (selectedAmount <= 0) {
                throw new Exception("您还没选提现金额");
            }
            if (selectedAddress == null) {
                throw new Exception("您还没选提现账户");
            }
            // Progress is shown only after both checks pass, so a rejected submit never leaves the
            // spinner visible.
            views.stateLayout.showProgress();
            ShopApi.getInstance().submitPayment(selectedAddress.getId(), selectedAmount, new RequestCallback<String>() {

                @Override
                public void onError(@NonNull Throwable error) {
                    views.stateLayout.showContent();
                    ToastHelper.showTextToast(error.getMessage());
                }

                @Override
                public void onSuccess(String data) {
                    views.stateLayout.showContent();
                    ToastHelper.showTextToast("申请提现成功！");
                    ActivitySuccess.start(ActivityBalance.this, 1);
                }
            });
        } catch (Exception e) {
            ToastHelper.showTextToast(e.getMessage());
        }
    }

    private void openAddressPage(View view) {
        // Request code 1000 must match the check in onActivityResult, or the picked account is
        // ignored.
        CommonFragmentActivity.startFragmentForResult(this, FragmentAccountAddress.class, null, 1000);
    }

    /**
     * The dialog is dismissed for both answers, but only a confirmation leads to a submission.
     */
    private void onConfirmDialog(BaseDialog dialog, boolean confirmed) {
        if (confirmed) {
            submitWithdraw();
        }
        dialog.dismiss();
    }

    private void setAmountSelected(TextView view, boolean selected) {
        // The tag is stored even when a cell is deselected; after deselectAllAmounts this field
        // holds the last cell's amount, 200.
        selectedAmount = (Integer) view.getTag();
        view.setSelected(selected);
        view.setGravity(Gravity.CENTER);
        // Swaps the text color between two color resources to mark the selection.
        view.setTextColor(getResources().getColor(selected ? R.color.color_ffFCAA01 : R.color.color_ff666666));
    }

    /**
     * The raw balance goes to the first counter. The value divided by the exchange rate goes to
     * the second counter and into balance, which is used for every comparison.
     */
    private void loadBalance() {
        views.stateLayout.showProgress();
        ShopApi.getInstance().loadUserAccount(new RequestCallback<RespUserAccount>() {

            @Override
            public void onError(@NonNull Throwable error) {
                views.stateLayout.showContent();
            }

            @Override
            public void onSuccess(RespUserAccount account) {
                views.stateLayout.showContent();
                views.balanceText.setNumber((float) account.getBalance(), true);
                balance = DramaUtils.divideByExchangeRate((float) account.getBalance());
                views.balanceText2.setNumber(balance, true);
                deselectAllAmounts();
                // Preselects the first cell, 10. This must run before updateAmountStates so that,
                // when the balance is below 10, the update can deselect it again.
                setAmountSelected((TextView) views.amountGrid.getChildAt(0), true);
                updateAmountStates();
            }
        });
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        this.views = new Views(this);
        this.views.backLayout.setOnClickListener(this);
        this.views.submitButton.setOnClickListener(this);
        this.views.inviteButton.setOnClickListener(this);
        // Five cells are added in this order; the first child, 10, is the one loadBalance
        // preselects.
        this.views.amountGrid.addView(createAmountView(10));
        this.views.amountGrid.addView(createAmountView(30));
        this.views.amountGrid.addView(createAmountView(50));
        this.views.amountGrid.addView(createAmountView(100));
        this.views.amountGrid.addView(createAmountView(200));
        // Inflated with no parent so that loadAddresses can attach it to accountLayout.
        this.addressButton = LayoutInflater.from(this).inflate(R.layout.address_btn_layout, null);
        this.addressButton.setOnClickListener(view -> openAddressPage(view));
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for code 1000 that carries data replaces the selection, and a result without
        // data keeps the old one. loadAddresses runs after every result, whatever its code, to
        // check the selection against the server again.
        if (requestCode == 1000 && data != null) {
            selectedAddress = (RespAccountAddress) data.getSerializableExtra("data");
        }
        loadAddresses();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finish();
        }
        // The amount and account checks run only after the user confirms in the dialog.
        if (view.getId() == R.id.btn_submit) {
            final BaseDialog dialog = new BaseDialog(this);
            dialog.setTitleText("提现提示")
                    .setMessage("确定提现到账户？")
                    .setOnButtonClickListener(confirmed -> onConfirmDialog(dialog, confirmed)).show();
        }
        if (view.getId() == R.id.btn_invite) {
            // The button stored as inviteButton opens FragmentWithdrawRecord.
            CommonFragmentActivity.startFragmentWithArgs(this, FragmentWithdrawRecord.class, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // loadBalance and loadAddresses each show progress and each clear it, so whichever
        // finishes first hides the spinner while the other is still loading. updateAmountStates
        // runs at once with the current balance, which dims every cell on the first visit, and
        // runs again after the balance arrives.
        super.onResume();
        loadBalance();
        updateAmountStates();
        loadAddresses();
    }

    /**
     * Delivered on the main thread, so it can close the screen directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(PauseEvent event) {
        finish();
    }

    /**
     * Holds the views found in the layout, looked up once by id when the holder is built.
     */
    static class Views {
        LinearLayout backLayout;
        RelativeLayout topLayout;
        TextView priceTitle;
        RollingNumberTextView balanceText;
        RollingNumberTextView balanceText2;
        Button inviteButton;
        CustomGridView amountGrid;
        LinearLayout accountLayout;
        Button submitButton;
        StatefulLayout stateLayout;

        Views(SwipeActivity activity) {
            this.backLayout = activity.findViewById(R.id.layout_back);
            this.topLayout = activity.findViewById(R.id.layout_top);
            this.priceTitle = activity.findViewById(R.id.tv_price_title);
            this.balanceText = activity.findViewById(R.id.tv_balance);
            this.balanceText2 = activity.findViewById(R.id.tv_balance_2);
            this.inviteButton = activity.findViewById(R.id.btn_invite);
            this.amountGrid = activity.findViewById(R.id.layout_grid);
            this.accountLayout = activity.findViewById(R.id.layout_account);
            this.submitButton = activity.findViewById(R.id.btn_submit);
            this.stateLayout = activity.findViewById(R.id.layout_state);
        }
    }
}
