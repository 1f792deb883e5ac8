/*
 * Shows a task center screen: it fetches the user's daily task list, sorts and groups the tasks by
 * type into a title card followed by task cards, and keeps a sign-in header (total points, sign
 * reward, cash value, signed state) in sync. loadNextPage builds the view holder, wires the clicks
 * and registers with EventBus, and onDestroy unregisters. Page 1 is reloaded on resume, on hide
 * and on each ExitEvent. The header is redrawn after loads, refreshes, hides and each ScrollEvent,
 * and updateSignViews does nothing until the holder exists.
 */
package com.galvivo.module;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dytiantang.one.R;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.task.TaskHeaderView;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.ConfigAccountSetting;
import com.galvivo.request.net.data.RespTask;
import com.galvivo.request.net.data.RespTaskWrapper;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.SignInHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.home.ui.CardViewFactory;
import app.home.ui.TabsHelper;

import app.event.ExitEvent;
import app.event.ScrollEvent;

import app.common.UserPointsHelper;
import app.common.AppContext;
import app.common.WeakHandler;

import app.filter.ScreenDimens;

import utils.ListUtils;
import util.TimeFormatter2;
import json.JsonHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentTaskCenter extends BaseListFragment implements WeakHandler.MessageListener {
    /**
     * Built in loadNextPage and null before that, which is why updateSignViews and onHide check
     * it.
     */
    private TaskCenterViews views;

    public static void start(Context context) {
        CommonFragmentActivity.startFragment(context, FragmentTaskCenter.class);
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public void loadNextPage() {
        // Here this method does the setup: views are looked up from the root view, and every later
        // call to updateSignViews depends on this holder.
        views = new TaskCenterViews(getRootView());
        // The header's top padding equals the status bar height, and the root's bottom padding
        // equals the tab offset.
        views.headerLayout.setPadding(0, ScreenDimens.getStatusBarHeight(AppContext.getContext()), 0, 0);
        getRootView().setPadding(0, 0, 0, TabsHelper.getTabOffset(getActivity()));
        // Inside MainTabActivity the title bar holding the back button is hidden; in any other
        // host it shows, and the back button finishes that activity.
        views.titleLayout.setVisibility(getActivity() instanceof MainTabActivity ? View.GONE : View.VISIBLE);
        views.signButton.setOnClickListener(this::onSignClick);
        views.headerLayout.setOnClickListener(this::onInviteClick);
        views.withdrawButton.setOnClickListener(this::openBalance);
        // Needed for the ExitEvent and ScrollEvent subscribers below; balanced by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        // An exchange rate of zero or below hides the withdraw button; any positive rate leaves it
        // as laid out.
        if (ConfigAccountSetting.read().getExchangeRate() <= 0) {
            views.withdrawButton.setVisibility(View.GONE);
        }
        views.backButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        getActivity().finish();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_task_center;
    }

    @Override
    public List<CardItemData> parseItems(String json) {
        // Returns null, not an empty list, when the JSON cannot be parsed, the code is not 200 or
        // there is no data.
        RespTaskWrapper taskListResp = (RespTaskWrapper) JsonHelper.getInstance().fromJson(json, RespTaskWrapper.class);
        if (taskListResp == null || taskListResp.getCode() != 200 || taskListResp.getData() == null) {
            return null;
        }
        // Sorting by type before grouping with the same type comparison puts tasks of equal type
        // next to each other, e.g. types [2,1,2] become [1,2,2].
        Collections.sort(taskListResp.getData(), FragmentTaskCenter::compareByType);
        //更新状态
        TaskHelper.getInstance().updateTasks(taskListResp.getData());
        // Each group holds tasks whose types compare equal, so the first task's type names the
        // whole group.
        List<List<RespTask>> groups = ListUtils.groupBy(taskListResp.getData(), FragmentTaskCenter::compareByTypeOrder);
        List<CardItemData> items = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            // group title card, followed by the group's task cards
            items.add(new CardItemData(47, TaskHelper.getTypeName(groups.get(i).get(0).getType())));
            for (int j = 0; j < groups.get(i).size(); j++) {
                items.add(new CardItemData(46, groups.get(i).get(j)));
            }
        }
        return items;
    }

    @Override
    public void onHide() {
        super.onHide();
        // Redraws the header first, then reloads page 1 only if the views were built.
        updateSignViews();
        if (views != null) {
            helper.loadPage(1, true);
        }
    }

    @Subscribe
    public void TaskEvent(ExitEvent event) {
        // Any ExitEvent posted on the default EventBus reloads the task list from page 1.
        helper.loadPage(1, true);
    }

    private static int compareByType(RespTask o1, RespTask o2) {
        // Ascending by type: negative when o1's type is lower, e.g. types 1 and 3 give -2.
        return o1.getType() - o2.getType();
    }

    private static int compareByTypeOrder(RespTask o1, RespTask o2) {
        // Same ordering as compareByType; used as the equality test for grouping, where 0 means
        // the same group.
        return o1.getType() - o2.getType();
    }

    @Override
    public CardFactory getCardFactory() {
        return CardViewFactory.getInstance();
    }

    @Override
    public View getHeaderView() {
        return new TaskHeaderView(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getPageSize() {
        // Requests up to 100 tasks per page.
        return 100;
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        // The sign points come from TaskHelper, which parseItems updates, so the header is redrawn
        // after each load.
        updateSignViews();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        updateSignViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so returning to the screen shows current task states.
        helper.loadPage(1, true);
    }

    private void updateSignViews() {
        if (views == null) {
            return;
        }
        // Total points go through TimeFormatter2.format; the sign reward gets a leading plus, e.g.
        // 50 becomes +50, and its cash value from DramaUtils.divideByExchangeRate is put into the
        // user_cash_msg string and rendered as HTML.
        views.pointTotal.setText("总金币 " + TimeFormatter2.format(UserPointsHelper.getUserPoints()));
        views.pointValue.setText("+" + TaskHelper.getInstance().getSignPoints());
        views.cashMsg.setText(Html.fromHtml(String.format(getResources().getString(R.string.user_cash_msg), DramaUtils.divideByExchangeRate(TaskHelper.getInstance().getSignPoints()))));
        // Signed today gives the success text and an unselected button; otherwise the tap-to-sign
        // prompt shows with the button selected.
        if (UserPointsHelper.isSignedToday()) {
            views.signMsg.setText("签到成功");
            views.signButton.setSelected(false);
        } else {
            views.signMsg.setText("点击签到");
            views.signButton.setSelected(true);
        }
    }

    @Override
    public String getRequestUrl() {
        return "api/task/getMyDailyTaskList.do";
    }

    @Subscribe
    public void onSignEvent(ScrollEvent event) {
        updateSignViews();
    }

    private void trySign() {
        // A false result from showSignIn shows the already-signed-today toast instead.
        if (!SignInHelper.showSignIn(getActivity())) {
            ToastHelper.showTextToast("您今天已签到！");
        }
    }

    private void onSignClick(View view) {
        trySign();
    }

    private void onInviteClick(View view) {
        ActivityInviteDetail.start(getContext());
    }

    private void openBalance(View view) {
        ActivityBalance.start(getContext());
    }

    /**
     * Holds references looked up once from the given root, so later updates avoid repeated
     * findViewById calls.
     */
    class TaskCenterViews {
        RecyclerView recyclerView;
        SwipeRefreshLayout refreshLayout;
        ImageView signButton;
        TextView signMsg;
        ImageView backButton;
        TextView pointTitle;
        TextView pointValue;
        TextView pointMsg;
        TextView cashMsg;
        View lineView;
        TextDrawableView pointTotal;
        RelativeLayout headerLayout;
        StatefulLayout stateLayout;
        TextView withdrawButton;
        RelativeLayout titleLayout;

        TaskCenterViews(View root) {
            recyclerView = root.findViewById(R.id.recycler_view);
            refreshLayout = root.findViewById(R.id.layout_refresh);
            signButton = root.findViewById(R.id.iv_sign_btn);
            signMsg = root.findViewById(R.id.tv_sign_msg);
            backButton = root.findViewById(R.id.iv_back);
            pointTitle = root.findViewById(R.id.tv_point_title);
            pointValue = root.findViewById(R.id.tv_point_value);
            pointMsg = root.findViewById(R.id.tv_point_msg);
            cashMsg = root.findViewById(R.id.tv_cash_msg);
            lineView = root.findViewById(R.id.view_line);
            pointTotal = root.findViewById(R.id.tv_point_total);
            headerLayout = root.findViewById(R.id.layout_header);
            stateLayout = root.findViewById(R.id.layout_state);
            withdrawButton = root.findViewById(R.id.tv_withdraw);
            titleLayout = root.findViewById(R.id.layout_title);
        }
    }
}
