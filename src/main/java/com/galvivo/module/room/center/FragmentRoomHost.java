/*
 * Hosts a two-page pager of room lists whose tab bar, indicator, page background and status bar
 * follow the current skin. initHeader builds the page fragments and the indicator bitmap, and
 * onPagesChanged then recolors the tab titles, rebuilds that bitmap and reapplies the background
 * and status bar. While tabs are drawn, onDrawIndex hands the position to a PagerIndicatorDrawer,
 * which calls back into drawRect to paint the bitmap under the tab. The status bar style is
 * reapplied on resume, after page changes and whenever the fragment is shown again, and the room
 * ad is requested on view creation and on reshow.
 */
package com.galvivo.module.room.center;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dytiantang.one.R;
import com.galvivo.feature.skin.widget.SkinStatefulLayout;
import com.galvivo.module.rank.RankTitleView;
import com.galvivo.module.room.create.RoomCreateActivity;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndicatorDrawer;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

import app.ads.MaxAdsManager;

import app.common.ResourceUtils;
import app.common.AppContext;

import utils.BitmapUtils;

import app.skin2.SkinManager;

public class FragmentRoomHost extends PagerHostFragment<RankTitleView> implements View.OnClickListener, PagerIndicatorDrawer.IndicatorPainter {

    /**
     * Skinned root view, found in onViewReady, whose background onPagesChanged sets from skin
     * values.
     */
    private SkinStatefulLayout rootLayout;
    /**
     * Tab indicator image, rebuilt from createTabIndicator on header setup and on every page
     * change so it takes the current skin color; drawRect draws nothing while it is null.
     */
    private Bitmap indicatorBitmap;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MaxAdsManager.getInstance().showRoomAd(getActivity());
    }

    /**
     * Creates one FragmentRoomPagerList per title, tagged with the title and its position, and
     * hands the whole list to the pager. With null titles nothing is added and titleDecorator
     * stays null, so onDrawIndex draws no indicator.
     */
    private void initPages(List<String> titles) {
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                //此处都依次递增添加一些页面
                FragmentRoomPagerList pagerList = FragmentRoomPagerList.newInstance();
                pagerList.setPagerTag(new PagerTag(titles.get(i), i));
                fragmentInfos.add(pagerList);
            }
            setFragmentInfos(fragmentInfos);
            titleDecorator = new PagerIndicatorDrawer();
        }
    }

    @Override
    protected void initHeader() {
        // Clears earlier pages first so a repeated header setup does not append duplicates.
        fragmentInfos.clear();
        indicatorBitmap = BitmapUtils.toBitmap(createTabIndicator());
        // A limit of 2 keeps both room pages alive while switching between them.
        header.viewPager.setOffscreenPageLimit(2);

        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("我的");

        initPages(titles);
    }

    /**
     * Builds the indicator shape: a 48 by 6 pixel rectangle with corner radius 20, filled with the
     * skin's selected-tab text color so it matches the selected title.
     */
    private Drawable createTabIndicator() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_room_head_tab_select_text_color));
        drawable.setCornerRadius(20);
        drawable.setSize(48, 6);
        return drawable;
    }

    @Override
    public void onPagesChanged() {
        super.onPagesChanged();
        if (titleViews != null && !titleViews.isEmpty()) {
            // Every child of the scroll view's first child must be a RankTitleView; any other view
            // there fails the cast.
            ViewGroup viewGroup = (ViewGroup) header.scrollView.getChildAt(0);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                RankTitleView titleView = (RankTitleView) viewGroup.getChildAt(i);
                titleView.setSelectColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_room_head_tab_select_text_color), SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_room_head_tab_normal_text_color));
            }
        }

        if (titleViews != null && !titleViews.isEmpty()) {
            for (PagerTitleView titleView : titleViews) {
                titleView.updateStatus();
            }
        }
        // Rebuilt here so a skin color changed since initHeader reaches the indicator.
        indicatorBitmap = BitmapUtils.toBitmap(createTabIndicator());
        ResourceUtils.setSkinBackground(rootLayout, R.id.skin_room_page_bg_gradient_switch, R.color.skin_room_page_bg_color, R.id.skin_room_page_bg_gradient_direction,
                R.color.skin_room_page_bg_gradient_start, R.color.skin_room_page_bg_gradient_end);

        applyStatusBarStyle(isStatusBarDark());
    }

    /**
     * The skin stores the status bar text mode as a boolean under a color resource id.
     */
    private boolean isStatusBarDark() {
        return SkinManager.getInstance().getBoolean(R.color.skin_room_statusbar_text_hue_mode);
    }

    /**
     * Created by initPages and null until then.
     */
    private PagerIndicatorDrawer titleDecorator;

    @Override
    public void onDrawIndex(PagerTitleScroller pagerTitleScroller, Canvas canvas, int index, float leftX, int fromKind) {
        if (titleDecorator != null) {
            titleDecorator.setScroller(pagerTitleScroller, canvas, index, leftX);
            titleDecorator.drawIndicator(this);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_room_host;
    }

    @Override
    public void onViewReady() {
        // Looked up before super.onViewReady() so the field is already set while the base class
        // finishes its setup.
        rootLayout = (SkinStatefulLayout) getRootView().findViewById(R.id.room_host_root_layout);
        super.onViewReady();
        rootView.findViewById(R.id.tv_create_room).setOnClickListener(this);
    }

    /**
     * Passes the dark flag together with the skin's tab bar background color to the base
     * navigation-bar setter.
     */
    public void applyStatusBarStyle(boolean isDark) {
        super.setNavigationBar(isDark, SkinManager.getInstance().getColor(AppContext.getApplication(), R.color.skin_tabbar_page_bg_color));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create_room) {
            RoomCreateActivity.Launcher.start(requireActivity());
        }
    }

    /**
     * Created lazily on the first drawRect call and reused afterwards.
     */
    private Paint indicatorPaint;

    @Override
    public void drawRect(Canvas canvas, int left, int top, int right, int bottom) {
        if (indicatorPaint == null) {
            indicatorPaint = new Paint();
            indicatorPaint.setColor(getResources().getColor(R.color.white));
            indicatorPaint.setStrokeWidth(scrollPadding * 4);
            indicatorPaint.setAntiAlias(true);
            indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Centers on the tab: with left 100 and right 200, middle is 150; with scrollPadding 2 the
        // bitmap's left edge is 150 - 28 = 122 and its top is top - 6.
        int middle = left + (right - left) / 2;
        if (indicatorBitmap != null) {
            canvas.drawBitmap(indicatorBitmap, middle - scrollPadding * 14, top - scrollPadding * 3, indicatorPaint);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible again: restores the status bar style and requests the room ad.
        if (!hidden) {
            applyStatusBarStyle(isStatusBarDark());
            MaxAdsManager.getInstance().showRoomAd(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume too, not only when the fragment is unhidden.
        applyStatusBarStyle(isStatusBarDark());
    }

}
