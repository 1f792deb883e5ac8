/*
 * Shows the logged-in user's favorites as a grid and supports a batch edit mode for selecting and
 * deleting entries. The list base class fetches the favorites URL and builds cards with
 * parseItems. Edit mode is toggled through EventBus: the edit button posts PositionEvent(0), and
 * onEditEvent flips editMode, marks every card, and slides the bottom drawer with the select-all
 * and delete buttons up or down. The editMode flag is shared by parsing, card state and drawer
 * layout, so reloaded pages keep the current mode. The EventBus registration made during setup is
 * released in onDestroy.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dytiantang.one.R;
import com.google.gson.Gson;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adv.views.AdvDialog;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.RespFavorites;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import app.home.ui.CardViewFactory;

import app.event.PositionEvent;

import app.common.LayoutModeHelper;
import app.common.ResourceUtils;
import app.common.AppContext;
import app.common.UserNavigation;

import json.JsonHelper;

import drawer.ViewCallback;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFavorite extends BaseListFragment implements View.OnClickListener {

    /**
     * Sends a logged-out user to the login screen instead, so the fragment only runs for a
     * logged-in user.
     */
    public static void launch(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            UserNavigation.startLogin(context);
            return;
        }
        CommonFragmentActivity.startFragment(context, FragmentFavorite.class);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_favorite;
    }

    private Gson gson;

    /**
     * Sets up the screen. The views and Gson must be ready here, because parseItems and the click
     * handlers rely on them. It also subscribes this fragment to EventBus, which onEditEvent
     * needs, and shows an interstitial ad whose setting is read from an integer resource.
     */
    @Override
    public void loadNextPage() {
        favoriteViews = new FavoriteViews(getRootView());
        gson = JsonHelper.getGson();
        EventBus.getDefault().register(this);

        favoriteViews.drawerView.setOnClickListener(this);
        favoriteViews.backLayout.setOnClickListener(this);
        favoriteViews.editButton.setOnClickListener(this);
        favoriteViews.selectAllButton.setOnClickListener(this);
        favoriteViews.deleteButton.setOnClickListener(this);

        AdvDialog.showDialog(getActivity(), AppContext.getInteger2(R.integer.ad_interstitial_fav));
        // The list never reports a last page, so the helper does not request page 1 by itself.
        helper.loadPage(1, true);
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        // favoriteViews is only set in loadNextPage, so skin tinting is skipped if the layout is
        // ready before that.
        if (favoriteViews != null) {
            favoriteViews.backImage.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color), PorterDuff.Mode.SRC_IN);
            favoriteViews.editButton.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_subtitle_text_color), PorterDuff.Mode.SRC_IN);

            ResourceUtils.applyGradientBackground(favoriteViews.rootLayout, R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color, R.id.skin_default_page_bg_gradient_direction, R.color.skin_default_page_bg_gradient_start,
                    R.color.skin_default_page_bg_gradient_end);
            ResourceUtils.setBackgroundColor(favoriteViews.drawerView, SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_bottom_float_bg_color));

            favoriteViews.deleteButton.setBackground(ResourceUtils.getDeleteButtonBackground());
            favoriteViews.selectAllButton.setBackground(ResourceUtils.getSelectAllBackground());
        }
    }

    @Override
    public List<CardItemData> parseItems(String json) {
        List<CardItemData> items = new ArrayList<>();
        // Only a non-null response with code 200 and non-null data gives cards. Any other response
        // gives an empty list.
        RespFavorites response = gson.fromJson(json, RespFavorites.class);
        if (response == null) {
            return items;
        }
        if (response.getCode() == 200) {
            if (response.getData() == null) {
                return items;
            }
            if (response.getData() != null) {
                for (int i = 0; i < response.getData().size(); i++) {
                    DramaBean dramaBean = DramaUtils.toDramaBean(response.getData().get(i));
                    // cateType2 values 1 and 2 both map to card type 11, and every other value
                    // maps to type 12.
                    if (dramaBean.getCateType2() == 1) {
                        items.add(new CardItemData(11, dramaBean));
                    } else if (dramaBean.getCateType2() == 2) {
                        items.add(new CardItemData(11, dramaBean));
                    } else {
                        items.add(new CardItemData(12, dramaBean));
                    }
                }
            }
        }

        // New cards take the current editMode, so a page loaded while editing shows its selection
        // controls.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setEditModel(editMode);
        }

        return items;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/favorites/getFavorites";
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count comes from the shared layout mode, so the grid matches the user's list
        // layout choice.
        return new GridLayoutManager(getContext(), LayoutModeHelper.getInstance().getListColumns());
    }

    @Override
    public boolean isLastPage() {
        // Always returning false means the list is never treated as complete.
        return false;
    }

    private boolean editMode = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        }
        if (v.getId() == R.id.iv_edit) {
            // The edit button does not toggle the mode directly. It posts PositionEvent(0), which
            // onEditEvent receives on the main thread.
            EventBus.getDefault().post(new PositionEvent(0));
        }
        if (v.getId() == R.id.tv_btn_all) {
            // The button's selected state is the single source for select-all: it is flipped
            // first, then copied to every item and used to choose the label.
            favoriteViews.selectAllButton.setSelected(!favoriteViews.selectAllButton.isSelected());
            for (int i = 0; i < getItems().size(); i++) {
                getItems().get(i).setSelected(favoriteViews.selectAllButton.isSelected());
            }
            favoriteViews.selectAllButton.setText(favoriteViews.selectAllButton.isSelected() ? "全不选" : "全选");
            refreshList();
        }
        if (v.getId() == R.id.tv_btn_delete) {
            deleteSelected();
        }
    }

    /**
     * Joins the favoriteId of each selected item with commas in list order. For example, with
     * three items where items 0 and 2 are selected with ids 5 and 7, ids becomes "5,7". The
     * progress view stays up until the request finishes.
     */
    private void deleteSelected() {
        favoriteViews.stateLayout.showProgress();
        String ids = "";
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).isSelected()) {
                ids += ((DramaBean) getItems().get(i).getData()).getFavoriteId();
                if (i != getItems().size() - 1) {
                    ids += ",";
                }
            }
        }
        ShopApi.getInstance().callRaw(ids, new RequestCallback<Object>() {
            @Override
            public void onError(@NonNull Throwable error) {
                super.onError(error);
                // On failure, the list comes back unchanged.
                favoriteViews.stateLayout.showContent();
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                favoriteViews.stateLayout.showProgress();
                // On success, page 1 is reloaded so the deleted favorites disappear from the list.
                helper.loadPage(1, true);
            }
        });
    }

    /**
     * The same callback is given to both slideUp and slideDown. onAttach acts only when editMode
     * is false and onBind only when it is true, so each slide direction updates the margin and the
     * edit button's selected state once.
     */
    public ViewCallback selectionListener = new ViewCallback() {
        @Override
        public void onAttach(View view) {
            if (!editMode) {
                updateBottomMargin();
                favoriteViews.editButton.setSelected(false);
            }
        }

        @Override
        public void onBind(View view) {
            if (editMode) {
                updateBottomMargin();
                favoriteViews.editButton.setSelected(true);
            }
        }
    };

    public void updateBottomMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) favoriteViews.stateLayout.getLayoutParams();
        // In edit mode the list's bottom margin is the favorite_margin_bottom size minus density2
        // times 10, which leaves room for the drawer. Otherwise the margin is 0. For example, a
        // 150 px size with density2 of 3 gives 120 px.
        params.bottomMargin = editMode ? (int) getResources().getDimension(R.dimen.favorite_margin_bottom) - density2 * 10 : 0;
        favoriteViews.stateLayout.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Redraws the existing cards when the page is shown again, without a new request.
        if (helper != null && helper.adapter != null) {
            helper.adapter.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(PositionEvent event) {
        // Only position 0 toggles edit mode, which is the value the edit button posts.
        if (event.position != 0) {
            return;
        }
        editMode = !editMode;
        for (int i = 0; i < getItems().size(); i++) {
            getItems().get(i).setEditModel(editMode);
        }
        refreshList();
        if (editMode) {
            favoriteViews.drawerView.slideUp(selectionListener);
        } else {
            favoriteViews.drawerView.slideDown(selectionListener);
        }
    }

    private FavoriteViews favoriteViews;

    /**
     * 收藏页面的控件缓存类
     */
    static class FavoriteViews {
        RelativeLayout rootLayout;
        LinearLayout backLayout;
        ImageView backImage;
        ImageView editButton;
        RelativeLayout titleLayout;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout stateLayout;
        TextView selectAllButton;
        TextView deleteButton;
        DrawerView drawerView;

        FavoriteViews(View root) {
            rootLayout = (RelativeLayout) root.findViewById(R.id.favorite_layout);
            backLayout = (LinearLayout) root.findViewById(R.id.layout_back);
            backImage = (ImageView) root.findViewById(R.id.image_back);
            editButton = (ImageView) root.findViewById(R.id.iv_edit);
            titleLayout = (RelativeLayout) root.findViewById(R.id.layout_title);
            recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
            refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.layout_refresh);
            stateLayout = (StatefulLayout) root.findViewById(R.id.layout_state);
            selectAllButton = (TextView) root.findViewById(R.id.tv_btn_all);
            deleteButton = (TextView) root.findViewById(R.id.tv_btn_delete);
            drawerView = (DrawerView) root.findViewById(R.id.drawer_view);
        }
    }
}
