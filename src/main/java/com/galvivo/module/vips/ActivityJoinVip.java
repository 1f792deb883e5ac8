/*
 * Shows the VIP products you can buy as cards in a vertical list and lets the user pick one and
 * pay for it. Products load through ShopApi into the stateful layout, which switches between
 * progress and content. Each card click leaves a single card selected. The submit button asks for
 * confirmation before the selected product's id is sent to create an order. A successful order
 * opens the success page, and any PauseEvent posted on the EventBus closes this page.
 */
package com.galvivo.module.vips;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.SwipeActivity;
import com.galvivo.card.VipsItemCardImpl;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.request.net.data.RespCreateOrder;
import com.galvivo.request.net.data.RespProduct;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;

import java.util.List;

import app.event.PauseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加入vip
 */
public class ActivityJoinVip extends SwipeActivity implements View.OnClickListener {
    /**
     * all views
     */
    private JoinVipViews views;

    /**
     * Opens the page with no extras, because all its data is fetched after it starts.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityJoinVip.class));
    }

    /**
     * 加载商店中的商品数据
     */
    private void loadProducts() {
        // The progress view stays up until the request succeeds; a failure leaves it showing and
        // only arms the retry action.
        views.stateLayout.showProgress();
        ShopApi.getInstance().loadProducts(new RequestCallback<List<RespProduct>>() {
            @Override
            public void onFailed(@NonNull Throwable e) {
                super.onFailed(e);
                ToastHelper.showTextToast(e.getMessage());
                // Retry goes back through loadProducts, so the progress view is shown again and a
                // fresh request is sent.
                views.stateLayout.setRetryListener(view -> retry(view));
            }

            @Override
            public void onSuccess(List<RespProduct> products) {
                super.onSuccess(products);
                views.stateLayout.showContent();
                // 显示列表
                populateProducts(products);
            }
        });
    }

    private void retry(View view) {
        loadProducts();
    }

    /**
     * 显示页面数据
     *
     * @param products 商品列表
     */
    private void populateProducts(List<RespProduct> products) {
        VipsItemCardImpl card;
        // Cards are added in the order the list gives them, and only index 0 starts selected: for
        // three products, card 0 is selected and cards 1 and 2 are not.
        for (int i = 0; i < products.size(); i++) {
            card = createProductCard(products.get(i));
            // 顺序显示时，将第一个选中
            card.setSelected(i == 0);
            views.contentLayout.addView(card);
        }
    }

    /**
     * 取消所有卡片的选中
     */
    private void clearSelection() {
        // Only product cards are deselected; any other child of the content layout is skipped.
        for (int i = 0; i < views.contentLayout.getChildCount(); i++) {
            if (views.contentLayout.getChildAt(i) instanceof VipsItemCardImpl) {
                views.contentLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    private VipsItemCardImpl createProductCard(RespProduct product) {
        // 创建一个子项卡片
        VipsItemCardImpl card = new VipsItemCardImpl(this);
        card.bindData(new CardItemData(product));
        // Clearing all cards before selecting this one keeps at most one card selected. With card
        // 0 selected, tapping card 2 leaves only card 2 selected, and that is the card
        // getSelectedProductId later reads.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消所有的选中
                clearSelection();
                // 将当前项置为选中项
                card.setSelected(true);
            }
        });
        return card;
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        views = new JoinVipViews(this);
        views.backButton.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
        // 加载数据
        loadProducts();
        // The subscriber below needs this registration so that a PauseEvent can close the page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_join_vip;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finish();
        }
        // Tapping submit does not start payment. The order is created only when the dialog's
        // confirm button is pressed, and either button closes the dialog.
        if (view.getId() == R.id.btn_submit) {
            {
                BaseDialog dialog = new BaseDialog(this);
                dialog.setTitle("支付中");
                dialog.setMessage("若无法完成，请手动重启助手后提交");
                dialog.show();
                dialog.setOnButtonClickListener(new BaseDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(boolean confirm) {
                        if (confirm) {
                            dialog.dismiss();
                            submitOrder();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            }


        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        views.stateLayout.showProgress();
        // 检查商品是否已经选中
        long productId = getSelectedProductId();
        // A negative id means no card is selected or the selected card has no product model.
        if (productId < 0) {
            ToastHelper.showTextToast("请选择后再试！");
            return;
        }
        // On failure the content is shown again so the user can pick a product and submit once
        // more.
        ShopApi.getInstance().createOrder(productId, new RequestCallback<RespCreateOrder>() {
            @Override
            public void onFailed(@NonNull Throwable e) {
                super.onFailed(e);
                views.stateLayout.showContent();
            }

            @Override
            public void onSuccess(RespCreateOrder order) {
                super.onSuccess(order);
                ToastHelper.showTextToast("创建订单成功,正在跳转支付页面…");
                onOrderCreated(order);
            }
        });
    }

    /**
     * 当订单创建成功
     *
     * @param order 订单
     */
    private void onOrderCreated(RespCreateOrder order) {
        ActivitySuccess.start(this, 2);
    }

    /**
     * 获取选中的商品信息
     *
     * @return 商品id
     */
    private long getSelectedProductId() {
        // Returns the id of the first selected card in child order. It returns -1 when no card is
        // selected or when that card carries no product model.
        for (int i = 0; i < views.contentLayout.getChildCount(); i++) {
            if (views.contentLayout.getChildAt(i) instanceof VipsItemCardImpl) {
                VipsItemCardImpl card = (VipsItemCardImpl) views.contentLayout.getChildAt(i);
                if (card.isSelected()) {
                    return card.getProductModel() != null ? card.getProductModel().getId() : -1L;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initPage so the destroyed page no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(PauseEvent event) {
        finish();
    }

    /**
     * Holds the page's views, looked up once by id from the activity when initPage runs.
     */
    static class JoinVipViews {
        LinearLayout backButton;
        LinearLayout contentLayout;
        Button submitButton;
        StatefulLayout stateLayout;


        JoinVipViews(Activity activity) {
            backButton = activity.findViewById(R.id.layout_back);
            contentLayout = activity.findViewById(R.id.layout_content);
            submitButton = activity.findViewById(R.id.btn_submit);
            stateLayout = activity.findViewById(R.id.layout_state);
        }
    }
}
