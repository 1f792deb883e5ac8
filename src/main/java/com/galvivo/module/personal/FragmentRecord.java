/*
 * Shows the user's watch history as a grid of cards, with an edit mode for selecting and deleting
 * records. Each onResume reloads the records. Guests read one local page; logged-in users first
 * fetch remote records and then read the same local page. The result is serialised to JSON and
 * handed to the list helper, and parseItems turns that JSON into cards. The edit button posts a
 * PositionEvent that this class receives on the main thread to toggle edit mode, mark every card
 * and slide the bottom drawer. Deleting collects the ids of selected records and reloads the list
 * on success.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import app.ads.MaxAdsManager;
import app.common.AppContext;
import app.common.LayoutModeHelper;
import app.common.ResourceUtils;
import app.event.PositionEvent;
import app.history.VideoRecord;
import app.home.ui.CardViewFactory;
import holder.IntHolder;
import app.network.BaseSubscriber;
import app.store.VideoRecordHelper;

import json.JsonHelper;

import drawer.ViewCallback;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRecord extends BaseListFragment implements View.OnClickListener {



    /**
     * Bound in loadNextPage and null before then, which onLayoutReady checks.
     */
    private RecordViews views;

    /**
     * Shared by the event handler, the drawer callbacks, the margin code and parseItems, so cards
     * built during a reload keep the current mode.
     */
    private boolean editMode = false;


    public static void launch(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentRecord.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(PositionEvent event) {
        // Only position 0 toggles edit mode; any other position is ignored.
        if (event.position == 0) {
            editMode = !editMode;

            // Every card, the header included, gets the new mode before the list is redrawn.
            for (int i = 0; i < getItems().size(); i++) {
                getItems().get(i).setEditModel(editMode);
            }
            refreshList();
            if (editMode) {
                views.drawerView.slideUp(drawerListener);
            } else {
                views.drawerView.slideDown(drawerListener);
            }


        }


    }







    /**
     * Each callback acts only when the mode matches its direction: onAttach when edit mode is off,
     * onBind when it is on.
     */
    public ViewCallback drawerListener = new ViewCallback() {
        @Override
        public void onAttach(View target) {
            if (!editMode) {
                updateBottomMargin();
                views.editButton.setSelected(false);
            }

        }

        @Override
        public void onBind(View target) {
            if (editMode) {
                updateBottomMargin();
                views.editButton.setSelected(true);
            }
        }
    };

    //底部栏关闭和展示时，调整列表底部margin
    public void updateBottomMargin() {
        RelativeLayout.LayoutParams tvlp = (RelativeLayout.LayoutParams) views.statefulLayout.getLayoutParams();
        // In edit mode the margin is the favorite_margin_bottom dimension, cast to int, minus 10 ×
        // density2. For example, 60 px with density2 = 3 gives 30. Outside edit mode it is 0.
        tvlp.bottomMargin = editMode ? ((int) getResources().getDimension(R.dimen.favorite_margin_bottom)) - (10 * density2) : 0;
        views.statefulLayout.setLayoutParams(tvlp);
    }





    @Override
    public BaseListHelper.RequestType getRequestType() {
        // Records come from local storage and are pushed in by loadRecords through renderJsonData,
        // so no URL is used.
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public String[] getPageParamsNames() {
        return new String[]{"start", "size"};
    }

    @Override
    public boolean isLastPage() {
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_record;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Both the helper and its adapter may be unset before the list is built, so each is
        // checked.
        if (helper != null) {
            if (helper.adapter != null) {
                helper.adapter.refresh();
            }
        }
    }

    @Override
    public void loadNextPage() {
        // The view holder, the EventBus subscription and every click listener are set up here.
        // onEditEvent, onClick and the skin code depend on this having run.
        views = new RecordViews(getRootView());
        EventBus.getDefault().register(this);
        views.drawerView.setOnClickListener(this);
        views.backButton.setOnClickListener(this);
        views.editButton.setOnClickListener(this);
        views.selectAllButton.setOnClickListener(this);
        views.deleteButton.setOnClickListener(this);
    }

    @Override
    public List<CardItemData> parseItems(String jsonData) {
        List<CardItemData> items = new ArrayList<>();

        // A header card with data 0 is added only on the first page, so it sits ahead of the
        // records.
        if (helper.isFirstPage()) {
            items.add(new CardItemData(5,  0));
        }


        List<VideoRecord> serialList = JsonHelper.getInstance().fromJsonList(jsonData, VideoRecord.class);
        for (int i = 0; i < serialList.size(); i++) {
            CardItemData item = new CardItemData();
            item.setData(serialList.get(i));
            // Records with video type 0 get card type 14; any other type gets 13.
            item.setCardType(serialList.get(i).getVideoType() == 0 ? 14 : 13);
            items.add(item);
        }

        // Applies the current edit mode to the newly built cards, the header included.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setEditModel(editMode);
        }


        return items;
    }



    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The column count is read from the shared layout mode each time a layout manager is
        // created.
        return new GridLayoutManager(getContext(), LayoutModeHelper.getInstance().getDetailColumns());
    }

    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        if (views != null) {
            // Tints the back and edit icons, the divider, the background, the drawer and both
            // buttons with the current skin. This is skipped while views is null.
            views.imageBack.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color), PorterDuff.Mode.SRC_IN);
            views.editButton.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_subtitle_text_color), PorterDuff.Mode.SRC_IN);
            views.divider.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_page_title_divider_bg_color));
            ResourceUtils.applyGradientBackground(views.recordLayout, R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color, R.id.skin_default_page_bg_gradient_direction, R.color.skin_default_page_bg_gradient_start, R.color.skin_default_page_bg_gradient_end);
            ResourceUtils.tintBackground(views.drawerView, SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_bottom_float_bg_color));
            views.deleteButton.setBackground(ResourceUtils.getPrimaryButtonBackground());
            views.selectAllButton.setBackground(ResourceUtils.getSecondaryButtonBackground());

        }
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs, each matching one view id.
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        }

        if (v.getId() == R.id.iv_edit) {
            // Posted rather than handled directly, so the toggle runs through onEditEvent on the
            // main thread.
            EventBus.getDefault().post(new PositionEvent(0));
        }

        if (v.getId() == R.id.tv_btn_all) {
            // Flips the select-all state and copies it to every card, the header included. The
            // label then reads 全不选 (deselect all) while selected and 全选 (select all) otherwise.
            views.selectAllButton.setSelected(!views.selectAllButton.isSelected());
            for (int i = 0; i < getItems().size(); i++) {
                getItems().get(i).setSelected(views.selectAllButton.isSelected());
            }
            views.selectAllButton.setText(views.selectAllButton.isSelected() ? "全不选" : "全选");
            refreshList();
        }

        if (v.getId() == R.id.tv_btn_delete) {
            deleteSelected();
        }

    }

    private void deleteSelected() {
        // Progress is shown first, so every exit must call showContent; the empty-selection branch
        // does this before returning.
        views.statefulLayout.showProgress();
        ArrayList<Integer> videoDramaIds = new ArrayList<>();
        for (CardItemData item : getItems()) {
            // Skips null cards and any card whose data is not a VideoRecord, such as the header.
            if (item == null || !(item.getData() instanceof VideoRecord)) {
                continue;
            }
            VideoRecord record = (VideoRecord) item.getData();
            if (item.isSelected()) {
                videoDramaIds.add(record.getVideoDramaId());
            }
        }
        if (videoDramaIds.isEmpty()) {
            views.statefulLayout.showContent();
            Toast.makeText(getActivity(), R.string.please_select_delete_record, Toast.LENGTH_SHORT).show();
            return;
        }
        String username = UserProvider.getInstance().getUsername();
        // An empty username means a guest, whose records are deleted from the local store.
        // Otherwise the deletion goes to the remote store for that user. Both paths report back
        // through onDeleteResult.
        if (TextUtils.isEmpty(username)) {
            VideoRecordHelper.deleteRecords(videoDramaIds, success -> onDeleteResult(success));
        } else {
            VideoRecordHelper.deleteRemoteRecords(username, videoDramaIds, success -> onDeleteResult(success));
        }
    }

    private void onDeleteResult(boolean success) {
        views.statefulLayout.showContent();
        if (success) {
            // Success reloads the list and posts IntHolder(6) for other subscribers. Failure keeps
            // the current list and shows a retry toast.
            loadRecords();
            EventBus.getDefault().post(new IntHolder(6));
        } else {
            ToastHelper.getInstance().showSafe("删除失败，请重试");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made elsewhere show when the user returns.
        loadRecords();
    }

    private void loadRecords() {
        String username = UserProvider.getInstance().getUsername();
        // Resets the helper's page index before the reload so that rendering starts from the first
        // page.
        helper.resetPageIndex();
        if (TextUtils.isEmpty(username)) {
            // Guests get a single local read with 0 and 100 as its page arguments.
            VideoRecordHelper.loadRecordPage(0, 100, list -> showLocalRecords(list));
        } else {
            // Logged-in users fetch remote records first. Both the success path and the error path
            // then read the same local page, so local records still show when the fetch fails.
            VideoRecordHelper.fetchRemoteRecords(username, new BaseSubscriber() {

                @Override
                public void onData(Object data) throws Throwable {
                    VideoRecordHelper.loadRecordPage(0, 100, list -> renderRecords(list));
                }

                @Override
                public boolean handleThrowable(Throwable t) {
                    VideoRecordHelper.loadRecordPage(0, 100, list -> renderFallback(list));
                    // Returns the parent's error handling result after queuing the fallback read.
                    return super.handleThrowable(t);
                }

                private void renderRecords(List<VideoRecord> list) {
                    // Renders the same way as showLocalRecords, with true passed on every path.
                    helper.renderJsonData(JsonHelper.getInstance().toJson(list), true);
                }

                private void renderFallback(List<VideoRecord> list) {
                    helper.renderJsonData(JsonHelper.getInstance().toJson(list), true);
                }

            });
        }
    }

    private void showLocalRecords(List<VideoRecord> list) {
        helper.renderJsonData(JsonHelper.getInstance().toJson(list), true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Asks the ad manager to show the history page ad on the hosting activity once the view
        // exists.
        MaxAdsManager.getInstance().showHistoryPageAd(getActivity());
    }



    /**
     * Holds the views looked up once from the root; a missing id leaves its field null.
     */
    static class RecordViews {

        LinearLayout backButton;
        ImageView editButton;
        RelativeLayout titleLayout;
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        StatefulLayout statefulLayout;
        TextView selectAllButton;
        TextView deleteButton;
        DrawerView drawerView;
        ImageView imageBack;
        View divider;
        RelativeLayout recordLayout;

        RecordViews(View rootView) {
            backButton = rootView.findViewById(R.id.layout_back);
            editButton = rootView.findViewById(R.id.iv_edit);
            titleLayout = rootView.findViewById(R.id.layout_title);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            refreshLayout = rootView.findViewById(R.id.layout_refresh);
            statefulLayout = rootView.findViewById(R.id.layout_state);
            selectAllButton = rootView.findViewById(R.id.tv_btn_all);
            deleteButton = rootView.findViewById(R.id.tv_btn_delete);
            drawerView = rootView.findViewById(R.id.drawer_view);
            imageBack = rootView.findViewById(R.id.img_back);
            divider = rootView.findViewById(R.id.record_line);
            recordLayout = rootView.findViewById(R.id.record_layout);
        }
    }


}
