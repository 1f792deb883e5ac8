/*
 * Hosts a one-page pager for feedback: either an edit page or a reply list, chosen in initHeader
 * from the hosting activity's intent extras. initHeader binds the views, fills fragmentInfos with
 * a single tagged page, sets the title and registers with EventBus; onDestroy unregisters.
 * Indicator drawing goes through PagerIndicatorDrawer, which calls back into drawRect with this
 * class as its painter. A ClearEvent moves the pager to index 1 and reloads a reply page if one
 * sits there.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dytiantang.one.R;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndicatorDrawer;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

import app.event.ClearEvent;

import app.common.ResourceUtils;
import app.common.AppContext;

import utils.DensityUtil;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentFeedbackHost extends PagerHostFragment<FeedbackTitleView> implements View.OnClickListener, PagerIndicatorDrawer.IndicatorPainter {

    /**
     * Bound in initHeader and null until then, which is why onPagesChanged checks it before use.
     */
    private FeedbackViews views;

    /**
     * Filled only on the list path when a user is logged in; otherwise it stays null.
     */
    private UserModel userModel;



    /**
     * Always stores isFeedbackList as false, so a screen opened through here builds the edit page.
     * The drama id, title and source are carried under the keys movieId, movieName and source.
     */
    public static void launch(Context context, int videoDramaId, String title, String source) {
        Bundle args = new Bundle();
        args.putInt("movieId", videoDramaId);
        args.putString("movieName", title);
        args.putString("source", source);
        args.putBoolean("isFeedbackList", false);
        CommonFragmentActivity.startFragmentWithArgs(context, FragmentFeedbackHost.class, args);
    }

    public static void launchWithSource(Context context, String source) {
        // Opens the edit page with -1 as the drama id and an empty title, so only the source is
        // carried.
        FragmentFeedbackHost.launch(context, -1, "", source);
    }


    @Override
    protected void initHeader() {
        views = new FragmentFeedbackHost.FeedbackViews(getView());
        views.backButton.setOnClickListener(this);
        // Created before any drawing, because onDrawIndex skips drawing while this is null.
        pagerIndicator = new PagerIndicatorDrawer();
        //初始化 fragmentInfos 数据
        if (fragmentInfos == null) {
            fragmentInfos = new ArrayList<>();
        }

        // Cleared so that a repeated initHeader call does not stack a second copy of the page.
        fragmentInfos.clear();



        //接受Bundle 数据
        if (getActivity() != null) {
            // Reads the activity's intent extras, not the fragment's arguments. A missing bundle
            // or a missing flag reads as false and leads to the edit page.
            BaseBundle bundle = getActivity().getIntent().getExtras();
            boolean isFeedbackList = bundle != null && bundle.getBoolean("isFeedbackList");
            if (isFeedbackList) {
                if (UserProvider.getInstance().isLogin()) {
                    userModel = UserProvider.getInstance().getUserInfo();
                    if (userModel != null) {
                        userModel.getUserMsg();
                    }

                }
                //添加 “我的反馈” fragment

                fragmentInfos.add(new FragmentFeedbackReply());
                // Each path adds exactly one page, so the page always sits at index 0. Here its
                // tag carries the list title and the number 1; the edit path uses 0.
                PagerTag pagerTag = new PagerTag("我的反馈", 1);
                fragmentInfos.get(0).setPagerTag(pagerTag);
                views.titleText.setText(R.string.my_feedback);
            } else {
                //添加 “反馈编辑” fragment
                fragmentInfos.add(new FragmentFeedbackEdit());
                PagerTag pagerTag = new PagerTag("反馈问题", 0);
                fragmentInfos.get(0).setPagerTag(pagerTag);
                views.titleText.setText(R.string.feedback_issue);
            }
        }
        // If getActivity() was null, no page was added and the pager receives an empty list.
        setFragmentInfos(fragmentInfos);

        // Paired with the unregister in onDestroy; without this call onFeedbackSuccessEvent is
        // never delivered.
        EventBus.getDefault().register(this);


    }


    @Override
    public int getLayoutId2() {
        return R.layout.fragment_feedback_host;
    }


    /**
     * Created lazily on the first drawRect call, which also sets scrollPadding.
     */
    private Paint linePaint;



    @Override
    public void onPagesChanged() {
        super.onPagesChanged();
        if (views != null) {
            // Reapplied on each page change so the dividers, back arrow tint and gradient
            // background follow the current skin colours.
            views.pageLine.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_page_title_divider_bg_color));
            views.feedbackLine.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_page_title_divider_bg_color));
            // SRC_IN keeps the icon's shape and replaces its colour with the title text colour.
            views.backImage.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color), PorterDuff.Mode.SRC_IN);
            ResourceUtils.applyGradientBackground(views.feedbackLayout, R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color, R.id.skin_default_page_bg_gradient_direction, R.color.skin_default_page_bg_gradient_start, R.color.skin_default_page_bg_gradient_end);
        }
    }

    private PagerIndicatorDrawer pagerIndicator;

    @Override
    public void onDrawIndex(PagerTitleScroller scroller, Canvas canvas, int index, float itemLeft, int posOffset) {
        if (pagerIndicator != null) {
            // Passes the current scroller, canvas, title index and left edge to the drawer, which
            // then calls drawRect on this painter.
            pagerIndicator.setScroller(scroller, canvas, index, itemLeft);
            pagerIndicator.drawIndicator(this);
        }
    }

    //在选中标题的水平中心处绘制指示线
    @Override
    public void drawRect(Canvas canvas, int prevLeft, int prevTop, int centerX, int centerY) {
        if (linePaint == null) {
            // scrollPadding is one dp in pixels. The stroke width, the half-length and the upward
            // lift of the line below are all multiples of it.
            scrollPadding = DensityUtil.dp2px(1.0F);
            linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.colorRed));
            linePaint.setStrokeWidth(scrollPadding * 2);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeCap(Paint.Cap.ROUND);

        }
        // Draws from (mid - 6u, prevTop - 3u) to (mid + 6u, centerY - 3u), where mid = (centerX -
        // prevLeft) / 2 + prevLeft and u = scrollPadding. With u = 3, prevLeft = 100 and centerX =
        // 200: mid = 150, so x runs from 132 to 168.
        canvas.drawLine((centerX - prevLeft) / 2 + prevLeft - (scrollPadding * 6), prevTop - (scrollPadding * 3), (centerX - prevLeft) / 2 + prevLeft + (scrollPadding * 6), centerY - (scrollPadding * 3), linePaint);
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is handled here.
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscription made in initHeader.
        EventBus.getDefault().unregister(this);


    }

    @Subscribe
    public void onFeedbackSuccessEvent(ClearEvent event) {
        // Switches to page 1 with animation. The size and type guard skips the reload unless a
        // second page exists and is a FragmentFeedbackReply.
        views.viewPager.setCurrentItem(1, true);
        if (fragmentInfos.size() > 1 && fragmentInfos.get(1) instanceof FragmentFeedbackReply) {
            ((FragmentFeedbackReply) fragmentInfos.get(1)).refreshList2();
        }

    }




    /**
     * Caches the views looked up once from the root; an id absent from the layout leaves its field
     * null.
     */
    static class FeedbackViews {

        LinearLayout feedbackLayout;
        LinearLayout backButton;
        ImageView backImage;
        ViewPager viewPager;
        View feedbackLine;
        TextView titleText;
        HorizontalScrollView titleScroll;
        View pageLine;
        RelativeLayout topLayout;


        FeedbackViews(View rootView) {
            feedbackLayout = rootView.findViewById(R.id.feedback_layout);
            backButton = rootView.findViewById(R.id.layout_back);
            backImage = rootView.findViewById(R.id.image_back);
            feedbackLine = rootView.findViewById(R.id.feedback_line);
            pageLine = rootView.findViewById(R.id.feedback_page_line);
            titleText = rootView.findViewById(R.id.tv_title);
            topLayout = rootView.findViewById(R.id.layout_top);
            titleScroll = rootView.findViewById(R.id.title_view);
            viewPager = rootView.findViewById(R.id.view_pager);
        }
    }


}
