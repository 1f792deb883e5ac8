/*
 * Hosts the invite list pages under a header card. initHeader binds views, creates the indicator
 * drawer and requests statistics. On success, the total reward goes to a static field and the
 * title card, and two FragmentInvitePager pages are built, one for successful invites and one for
 * pending ones, each tagged with a status filter and a count. The tabs are InviteTitleView
 * instances. onDrawIndex hands the scroller state to PagerIndicatorDrawer, which paints through
 * this class's drawRect. A failed load installs a retry that runs the whole request again.
 */
package com.galvivo.module.invite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.request.net.data.RespStatistic;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.request.utils.ShopApi;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndicatorDrawer;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTagOwner;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

public class FragmentInviteHost extends PagerHostFragment<InviteTitleView> implements View.OnClickListener, PagerIndicatorDrawer.IndicatorPainter {

    private PagerIndicatorDrawer indicatorHelper;
    /**
     * Static, so the last loaded reward is shared by every instance and outlives the fragment. It
     * is written only on a successful statistics load.
     */
    public static float totalReward;

    static class HostHolder {

        TextView titleText;
        InviteTitleCardImpl titleCard;
        LinearLayout backLayout;
        HorizontalScrollView titleScroll;
        ViewPager pager;
        StatefulLayout stateLayout;

        HostHolder(View root) {
            backLayout = root.findViewById(R.id.layout_back);
            titleText = root.findViewById(R.id.tv_title);
            titleCard = root.findViewById(R.id.invite_title);
            titleScroll = root.findViewById(R.id.title_view);
            pager = root.findViewById(R.id.view_pager);
            stateLayout = root.findViewById(R.id.layout_state);
        }
    }

    private HostHolder viewHolder;

    private ArrayList<PagerTagOwner> fragments;
    private Paint paint;

    private void loadStatistics() {
        viewHolder.stateLayout.showProgress();
        ShopApi.getInstance().loadStatistic(new RequestCallback<RespStatistic>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // A retry repeats the full load: progress, request, and on success a new card
                // binding and a new setupPagers call.
                viewHolder.stateLayout.setRetryListener(this::retry);
            }

            private void retry(View feedback) {
              loadStatistics();
            }

            @Override
            public void onSuccess(RespStatistic statistic) {
                super.onSuccess(statistic);
                viewHolder.stateLayout.showContent();
                totalReward = statistic.getTotalReward();
                viewHolder.titleCard.bindData(new CardItemData(totalReward));
                setupPagers(statistic.getProcessingCount(), statistic.getSuccessCount(), statistic.getFailedCount());
            }
        });
    }

    private void setupPagers(int remainCount, int successCount, int failedCount) {


        // Builds a fresh list on each call, so a retried load does not append to the earlier
        // pages. Tabs appear in the order they are added.
        fragments = new ArrayList<>();

        // tag data: {status filter for the list request, count shown in the title}
        PagerListFragment fragment = new FragmentInvitePager();
        // FragmentInvitePager reads index 0 as the status filter, and InviteTitleView parses index
        // 1 as an int. Both indices must keep this order, and the count must be numeric text.
        String[] params1 = {"3", successCount+""};
        fragment.setPagerTag( new PagerTag("成功邀请", params1));
        fragments.add(fragment);

        fragment = new FragmentInvitePager();
        // Second tab: status "0" paired with the in-progress count.
        String[] params2 = {"0", remainCount+""};
        fragment.setPagerTag( new PagerTag("还在路上", params2));
        fragments.add(fragment);

        setFragmentInfos(fragments);
    }

    @Override
    public void drawRect(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint is built on the first draw and reused afterwards. Stroke width and offsets
        // scale with scrollPadding from the base class.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.colorRed));
            paint.setStrokeWidth(3 * scrollPadding);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // offset is half the rect width, so the line is centred. For example, left 100 and right
        // 160 with scrollPadding 2 give a line from (118, top − 8) to (142, bottom − 8).
        int offset = (right - left) / 2;

        canvas.drawLine(left + offset - 6 * scrollPadding, top - 4 * scrollPadding,
                left + offset + 6 * scrollPadding, bottom - 4 * scrollPadding, paint);
    }

    @Override
    public void onDrawIndex(PagerTitleScroller scroller, Canvas canvas, int index,
                            float leavePercent, int leaveOffset) {
        // indicatorHelper stays null until initHeader runs, so draws before then paint no
        // indicator.
        if (indicatorHelper != null) {
            indicatorHelper.setScroller(scroller, canvas, index, leavePercent);
            indicatorHelper.drawIndicator(this);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_invite_host;
    }

    @Override
    protected void initHeader() {
        viewHolder = new HostHolder(getRootView());
        viewHolder.backLayout.setOnClickListener(this);
        indicatorHelper = new PagerIndicatorDrawer();
        loadStatistics();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        }
    }
}
