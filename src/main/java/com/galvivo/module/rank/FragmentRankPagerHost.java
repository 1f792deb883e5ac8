/*
 * Hosts the ranking tab pager. initHeader clears the tabs, shows progress and reads the cached tab
 * config on a worker thread; cached tabs are shown first, then a network request follows.
 * populateTabs builds one FragmentRankingPagerList per ConfigRanking, tagged with its name and id,
 * and switches the stateful layout to content or offline. Skin colors drive the tab text colors,
 * the bitmap indicator drawn above the selected tab, the page background and the status bar style.
 * The activity is held through a weak reference, which is used to show the rankings ad when the
 * view is created and each time the fragment is unhidden.
 */
package com.galvivo.module.rank;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dytiantang.one.R;
import com.google.gson.reflect.TypeToken;
import com.galvivo.feature.skin.widget.SkinStatefulLayout;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.ConfigRanking;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.PageCacheManager;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndicatorDrawer;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;
import com.galvivo.views.fragment.PagerTitleView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.ads.MaxAdsManager;
import app.device2.CacheManager;
import app.common.AppContext;
import app.common.ResourceUtils;

import app.skin2.SkinManager;

import utils.BitmapUtils;
import json.JsonHelper;

import thread.MainHandler;
import thread.ThreadManager;

public class FragmentRankPagerHost extends PagerHostFragment<RankTitleView> implements PagerIndicatorDrawer.IndicatorPainter {
    /**
     * Created lazily on the first drawRect call, so it keeps the skin color that was read at that
     * moment.
     */
    private Paint indicatorPaint;
    private SkinStatefulLayout statefulLayout;
    /**
     * Rebuilt from getSkinFilterDrawable in initHeader and onPagesChanged, and recycled in
     * onDestroy; drawRect skips drawing while it is null.
     */
    private Bitmap indicatorBitmap;
    /**
     * Null until setRankingList first runs, so onDrawIndex draws no indicator before any tab list
     * arrives.
     */
    private PagerIndicatorDrawer indicatorDrawer;

    /**
     * Assigned in onViewCreated and read by onHiddenChanged and onDestroy.
     */
    WeakReference<Activity> mCtx;

    private boolean isStatusBarHueMode() {
        return SkinManager.getInstance().isHueMode(R.color.skin_rank_statusbar_text_hue_mode);
    }

    /**
     * Builds a 48x6 px rounded bar in the selected tab text color; it is turned into
     * indicatorBitmap and placed by drawRect.
     */
    private Drawable getSkinFilterDrawable() {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_rank_head_tab_select_text_color));
        gd.setCornerRadius(20);
        gd.setSize(48, 6);
        return gd;
    }

    private void setRankingList(ArrayList<ConfigRanking> data) {
        Runnable task = () -> populateTabs(data);
        // Callers include the worker thread in loadRankingData and the request callback, so tab
        // building is routed to the main thread when needed. Note that indicatorDrawer below is
        // created on the calling thread, possibly before a posted populateTabs has run.
        if (Looper.getMainLooper() != Looper.myLooper()) MainHandler.getInstance().runOrPost(task); else task.run();

        this.indicatorDrawer = new PagerIndicatorDrawer();

    }

    /**
     * Switches to content and then asks requestRankingData to show progress, so the progress view
     * replaces it. updateList is true, so a successful response rebuilds the tabs.
     */
    private void onRetryClick(View v) {
        statefulLayout.showContent();
        requestRankingData(true, true);
    }

    private void setRetryListener() {
        if (null != statefulLayout) statefulLayout.setRetryListener(v -> FragmentRankPagerHost.this.onRetryClick(v));
    }

    /**
     * Runs on a worker thread from initHeader. Cached tabs are shown at once; the network result
     * then replaces the list only when no cache existed, but it is always saved for the next
     * start.
     */
    private void loadRankingData() {

        // The TypeToken subclass carries the full generic type ArrayList<ConfigRanking>, so Gson
        // builds ConfigRanking elements.
        Type listType = (new RankingListTypeToken(this)).getType();
        String jsonString = PageCacheManager.INSTANCE.getRankTabConfig();
        ArrayList<ConfigRanking> data = (ArrayList<ConfigRanking>) JsonHelper.getInstance().fromJson(jsonString, listType);

        // A null parse result and an empty list both count as no cache.
        boolean hasCache = !(data == null || data.isEmpty());
        if (hasCache) setRankingList(data);

        // With a cache, the request only refreshes the stored config silently: no progress view,
        // no tab rebuild and no retry state. Without a cache, its result builds the tabs and any
        // failure installs the retry listener.
        requestRankingData(!hasCache, false);

    }

    /**
     * Walks the children of the scroll view's first child, each cast to RankTitleView, and gives
     * each the current skin select and normal colors; setSelectColor re-applies them at the view's
     * last scroll progress.
     */
    private void updateTabColors() {

        if (titleViews != null && !titleViews.isEmpty()) {
            ViewGroup container = (ViewGroup) this.header.scrollView.getChildAt(0);
            for (int i = 0; i < container.getChildCount(); i++) {
                RankTitleView titleView = (RankTitleView) container.getChildAt(i);
                titleView.setSelectColor(SkinManager.getInstance().getColor(AppContext.getContext(),
                        R.color.skin_rank_head_tab_select_text_color), SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_rank_head_tab_normal_text_color));
            }
        }
    }

    /**
     * A null list leads to the offline state. An empty list still counts as success: it shows
     * content with no tabs.
     */
    private void populateTabs(ArrayList<ConfigRanking> mItems) {

        boolean success = false;
        if (null != mItems) {
            FragmentRankingPagerList fragment;
            for (ConfigRanking item : mItems) {
                fragment = FragmentRankingPagerList.newInstance();
                fragment.setPagerTag(new PagerTag(item.getName(), item.getId()));
                // Fragments are appended to the existing fragmentInfos, which initHeader clears
                // first; calling this twice without clearing duplicates the tabs.
                fragmentInfos.add(fragment);
            }

            setFragmentInfos(fragmentInfos);

            success = true;
        }

        if (null != statefulLayout) {
            if (success) statefulLayout.showContent();
            else {
                statefulLayout.showOffline();
            }
        }

        // The recolor goes through MainHandler so it touches the title views on the main thread.
        Runnable task = () -> updateTabColors();
        MainHandler.getInstance().runOrPost(task);
    }

    /**
     * 请求排行榜分类配置
     */
    private void requestRankingData(final boolean updateList, boolean showStatefulProgress) {

        // Show the start loading page.
        if (showStatefulProgress) {
            // Only the retry path asks for this progress view; initHeader shows its own.
            if (null != statefulLayout) {
                statefulLayout.showProgress();
            }
        }

        // updateList decides whether the response feeds setRankingList and whether failures
        // install the retry listener.
        ApiRepository.getInstance().getRankList(this.getHeaders(),
                new RequestCallback<BaseResp>() {
                    @Override
                    public void onError(@NonNull Throwable error) {
                        super.onError(error);
                        // When updateList is false, the tabs already shown from the cache stay as
                        // they are.
                        if (updateList) showErrorState();
                    }

                    @Override
                    public void onSuccess(BaseResp resp) {
                        super.onSuccess(resp);

                        if (resp.isSuccess()) {

                            // Parse the response data model
                            ArrayList<ConfigRanking> data = (ArrayList<ConfigRanking>) resp.getData(new TypeToken<ArrayList<ConfigRanking>>() {
                            }.getType());
                            // Tabs are ordered by ascending sortOrder; for example, orders 3, 1, 2
                            // become 1, 2, 3.
                            if (!data.isEmpty()) {
                                Collections.sort(data, Comparator.comparingInt(ConfigRanking::getSortOrder));
                            }

                            if (updateList) setRankingList(data);
                            // The raw data string is what loadRankingData parses on the next
                            // start. The whole response is also cached under the key
                            // "config.ranking".
                            PageCacheManager.INSTANCE.saveRankTabConfig(resp.getDataString());
                            CacheManager.getInstance().saveCache(resp, "config.ranking");
                        } else {
                            // A response with a non-success code is treated the same as a network
                            // error.
                            if (updateList) showErrorState();
                        }
                    }
                });
    }

    /**
     * Only installs the retry listener, on the main thread; it does not itself change which state
     * the layout shows.
     */
    private void showErrorState() {
        Runnable task = () -> FragmentRankPagerHost.this.setRetryListener();
        if (Looper.getMainLooper() != Looper.myLooper()) MainHandler.getInstance().runOrPost(task); else task.run();
    }

    /**
     * IndicatorPainter
     * Draw indicators referencing a rectangle of a tab item.
     *
     * @param canvas Canvas for indicator drawing.
     * @param left   Left
     * @param top    Top
     * @param right  Right
     * @param bottom Bottom
     */
    @Override
    public void drawRect(Canvas canvas, int left, int top, int right, int bottom) {
        // Set up once: the color comes from the selected tab color, the stroke width is four times
        // scrollPadding and the cap is round.
        if (this.indicatorPaint == null) {
            this.indicatorPaint = new Paint();
            this.indicatorPaint.setColor(SkinManager.getInstance().getColor(AppContext.getContext(),
                    R.color.skin_rank_head_tab_select_text_color));
            this.indicatorPaint.setStrokeWidth((float) (this.scrollPadding * 4));
            this.indicatorPaint.setAntiAlias(true);
            this.indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        // Midpoint of the tab; for example, left 100 and right 200 give 150. With scrollPadding 2,
        // the bitmap is drawn at x = 150 - 28 = 122 and y = top - 6.
        int centerX = left;
        centerX += (right - left) / 2;

        if (this.indicatorBitmap != null) {
            canvas.drawBitmap(this.indicatorBitmap, (float) (centerX - this.scrollPadding * 14),
                    (float) (top - this.scrollPadding * 3), this.indicatorPaint);
        }
    }

    @Override
    public void onDrawIndex(PagerTitleScroller viewPager, Canvas canvas, int position, float offset, int offsetPixels) {
        // Passes the scroll position to indicatorDrawer and hands this fragment over as its
        // IndicatorPainter; the painter's drawRect paints the bitmap.
        if (this.indicatorDrawer != null) {
            this.indicatorDrawer.setScroller(viewPager, canvas, position, offset);
            this.indicatorDrawer.drawIndicator(this);
        }
    }

    @Override
    protected int getTopMarginViewId() {
        return R.id.anchor_view;
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_rank_host;
    }

    @Override
    public void onViewReady() {
        // statefulLayout is looked up before the base class's view setup runs, so it is set before
        // that setup starts.
        this.statefulLayout = (SkinStatefulLayout) this.getRootView().findViewById(R.id.fragment_prank_root);
        super.onViewReady();
    }

    @Override
    protected void initHeader() {
        // Clears the tabs before a new list is appended.
        this.fragmentInfos.clear();
        this.indicatorBitmap = BitmapUtils.drawableToBitmap(this.getSkinFilterDrawable());

        // Keeps two pages on each side of the current one alive.
        this.header.viewPager.setOffscreenPageLimit(2);

        if (null != statefulLayout) statefulLayout.showProgress();

        Runnable task = () -> loadRankingData();
        // Reading the cache and parsing the JSON run on a ThreadManager worker, off the main
        // thread.
        ThreadManager.getInstance().submit(task);

    }

    @Override
    public void onPagesChanged() {
        // Re-applies every skin-dependent value after the pages change: tab colors, title status,
        // indicator bitmap, page background and status bar.
        super.onPagesChanged();

        // update tab font color
        if (titleViews != null && !titleViews.isEmpty()) {
            ViewGroup container = (ViewGroup) this.header.scrollView.getChildAt(0);
            for (int i = 0; i < container.getChildCount(); i++) {
                RankTitleView titleView = (RankTitleView) container.getChildAt(i);
                titleView.setSelectColor(SkinManager.getInstance().getColor(AppContext.getContext(),
                        R.color.skin_rank_head_tab_select_text_color), SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_rank_head_tab_normal_text_color));
            }
        }

        // updateStatus then picks each title's color from its current scale.
        if (titleViews != null && !titleViews.isEmpty()) {
            for (PagerTitleView titleView : titleViews) {
                titleView.updateStatus();
            }
        }

        // update tab indicator
        this.indicatorBitmap = BitmapUtils.drawableToBitmap(this.getSkinFilterDrawable());

        // The page background comes from skin resources: a gradient switch and direction with
        // start and end colors, plus a plain color.
        ResourceUtils.applyPageBackground(this.statefulLayout, R.id.skin_rank_page_bg_gradient_switch, R.color.skin_rank_page_bg_color,
                R.id.skin_rank_page_bg_gradient_direction, R.color.skin_rank_page_bg_gradient_start, R.color.skin_rank_page_bg_gradient_end);

        applyStatusBarStyle(SkinManager.getInstance().isHueMode(R.color.skin_rank_statusbar_text_hue_mode));
    }

    @Override
    protected boolean shouldApplyTopMargin() {
        return true;
    }

    /**
     * Passes the hue mode and the skin's tab bar page background color to setNavigationBar.
     */
    public void applyStatusBarStyle(boolean isHueMode) {
        super.setNavigationBar(isHueMode, SkinManager.getInstance().getColor(AppContext.getApplication(),
                R.color.skin_tabbar_page_bg_color));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // indicatorBitmap is set in initHeader; onDestroy assumes initHeader has already run.
        this.indicatorBitmap.recycle();
        // Clears the weak activity reference held by this fragment.
        if (null != mCtx) mCtx.clear();
        statefulLayout = null;
    }

    /**
     * @param hidden If true, Fragment is hidden, otherwise be shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each time the fragment becomes visible, it restyles the status bar and shows the
        // rankings ad, but only if the activity is still reachable.
        if (false == hidden) {
            this.applyStatusBarStyle(isStatusBarHueMode());

            if (null != mCtx.get()) {
                MaxAdsManager.getInstance().showRankingsAd(mCtx.get());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restyles the status bar on every resume, since another page may have changed it.
        this.applyStatusBarStyle(isStatusBarHueMode());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Holds the activity weakly, so this fragment does not keep it alive.
        mCtx = new WeakReference<Activity>(this.getActivity());

        if (null != this.mCtx.get()) {
            MaxAdsManager.getInstance().showRankingsAd(this.mCtx.get());
        }

    }
}
