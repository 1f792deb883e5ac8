/*
 * Runs the search screen: a search box, a history panel and a row of result tabs that share one
 * keyword. initHeader builds the tabs in a fixed order (one web tab per enabled web-search entry,
 * then the all-categories pager, then one pager per non-normal cached category) and registers for
 * EventBus events. A submitted search shows the results, saves the keyword and hands it to every
 * tab. DramaUpdateEvent drives the box from outside: it fills it, searches, enters pick mode or
 * opens or returns a chosen drama. BackEvent jumps to a web tab.
 */
package com.galvivo.module.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dytiantang.one.R;
import com.galvivo.module.home.HomePageData;
import com.galvivo.module.home.HomeTitleView;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.ConfigBtwebSetting;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.utils.AnalyticsReporter;
import com.galvivo.request.utils.PreloadManager;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndicatorDrawer;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTagOwner;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;
import java.util.List;

import app.store.SearchRecordHelper;

import app.event.DramaUpdateEvent;

import app.common.DownloadHelper;
import app.common.AppContext;

import app.filter.AppInfoUtils;

import app.common.ResourceUtils;
import app.event.BackEvent;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSearchHost extends PagerHostFragment<HomeTitleView> implements PagerIndicatorDrawer.IndicatorPainter, View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Web-search settings read while building the tabs; each enabled entry becomes one
     * FragmentSearchWeb tab.
     */
    private ConfigBtwebSetting btSetting;
    /**
     * Looked-up views, created in initHeader; applySkin checks it for null because a skin change
     * can arrive before then.
     */
    private HostViews views;
    private PagerIndicatorDrawer titleDecorator;
    /**
     * Every tab in display order, built in initHeader and null before it; search and
     * releaseResources walk this list.
     */
    private List<PagerTagOwner> pagers;
    /**
     * Tag of the all-categories pager, which is selected first when the header is set up.
     */
    private PagerTag pagerTag;
    /**
     * Tag of the last enabled web-search tab, or null when none is enabled, in which case
     * BackEvent does nothing.
     */
    private PagerTag webTag;

    // 2: pick mode, a chosen drama is returned to the calling activity
    private int searchMode;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_search_host;
    }

    @Override
    protected boolean shouldSmoothScroll() {
        return false;
    }

    @Override
    protected void initHeader() {
        // The views must exist before any listener below is attached, and applySkin at the end
        // depends on them too.
        views = new HostViews(this, getRootView());
        titleDecorator = new PagerIndicatorDrawer();
        views.searchButton.setOnClickListener(this);
        views.searchEdit.setOnEditorActionListener(this);
        views.searchEdit.setOnFocusChangeListener(this);
        views.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only when the trimmed text is not empty, so typing "  "
                // leaves it disabled and grey.
                if (TextUtils.isEmpty(views.searchEdit.getText().toString().trim())) {
                    views.searchButton.setEnabled(false);
                    views.searchButton.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_sub_text_color));
                } else {
                    views.searchButton.setEnabled(true);
                    views.searchButton.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_focous_text_color));
                }
            }
        });
        // Results and the tab strip start hidden, and HostViews has already hidden the history
        // panel; requestFocus then fires the focus listener set above, which shows history unless
        // the screen is in pick mode.
        views.resultLayout.setVisibility(View.GONE);
        views.titleView.setVisibility(View.GONE);
        views.searchEdit.requestFocus();
        views.downloadButton.setOnClickListener(this);
        // Building the tabs also sets pagerTag, so it has to run before selectPage.
        pagers = buildPagers();
        setFragmentInfos(pagers);
        selectPage(pagerTag);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        applySkin();
    }


    private List<PagerTagOwner> buildPagers() {
        List<PagerTagOwner> result = new ArrayList<>();
        btSetting = ConfigBtwebSetting.read();
        // Disabled and null entries are skipped, so a setting with three entries of which two are
        // enabled adds two web tabs, and webTag ends up on the second of them.
        if (btSetting!=null &&btSetting.getBtSearch()!=null){
            for (int i = 0; i < btSetting.getBtSearch().size(); i++) {
                ConfigBtwebSetting.BtSearchBean searchBean = btSetting.getBtSearch().get(i);
                if (searchBean!=null && searchBean.isEnable()){
                    PagerTagOwner fragment = new FragmentSearchWeb();
                    fragment.setPagerTag(new PagerTag(searchBean.getWebTitle(), searchBean));
                    result.add(fragment);
                    webTag = fragment.getPagerTag();
                }
            }
        }

        PagerTagOwner fragmentInfo = new FragmentSearchPager();
        // The -1 tag value is what FragmentSearchPager.getRequestParams reads as "send no typeId1
        // filter".
        fragmentInfo.setPagerTag(new PagerTag("全部", -1));
        pagerTag = fragmentInfo.getPagerTag();
        result.add(fragmentInfo);
        ConfigCateList list = loadCateList();
        if (list != null) {
            list.forEach(bean -> addCatePager(result, bean));
        }
        return result;
    }

    /**
     * This strips normal-mode categories from a copy of the cached list, so other readers of that
     * cache keep them. Returns null when nothing is cached.
     */
    private ConfigCateList loadCateList() {
        // When nothing is cached the search shows only the web tabs and the all-categories pager.
        ConfigCateList list = PreloadManager.INSTANCE.getCachedCateList();
        if (list != null) {
            list = (ConfigCateList) list.clone();
            list.removeIf(FragmentSearchHost::isNormalCate);
        }
        return list;
    }

    private void saveSearchKey(String key) {
        SearchRecordHelper.saveSearch(key);
        // The history fragment reloads right away, so the new key shows up in the list.
        views.history.refreshHistory();
    }

    private void submitSearch() {
        // A blank or whitespace-only box is ignored; " abc " searches for "abc".
        if (TextUtils.isEmpty(views.searchEdit.getText().toString().trim())){
            return;
        }
        search(views.searchEdit.getText().toString().trim());
    }

    private static void addCatePager(List<PagerTagOwner> result, ConfigCateList.CateBean bean) {
        PagerListFragment fragmentInfo = new FragmentSearchPager();
        // The tag carries the category's type id, which the pager sends as typeId1.
        fragmentInfo.setPagerTag(new PagerTag(bean.getName(), bean.getTypeId()));
        result.add(fragmentInfo);
    }

    private void applySkin(){
        if (views==null){
            return;
        }
        // Uses the skin's sub-text colour for the search and back icons and switches every title
        // tab out of colorful mode.
        views.searchLayout.setBackground(ResourceUtils.getSearchBarBackground());
        views.searchIcon.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(),R.color.skin_default_sub_text_color), PorterDuff.Mode.SRC_IN);
        views.backButton.getDrawable().setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(),R.color.skin_default_sub_text_color), PorterDuff.Mode.SRC_IN);
        // The scroll view's first child is the row that holds one HomeTitleView per tab, and each
        // gets the two skin colours.
        ViewGroup linearLayout = (ViewGroup) views.titleView.getChildAt(0);
        int count = linearLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            HomeTitleView childAt = (HomeTitleView) linearLayout.getChildAt(i);
            childAt.colorfulMode = false;
            childAt.setSelectColor(SkinManager.getInstance().getColor(AppContext.getContext(),R.color.skin_default_focous_text_color),SkinManager.getInstance().getColor(AppContext.getContext(),R.color.skin_default_subtitle_text_color));
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        applySkin();
    }

    private static boolean isNormalCate(ConfigCateList.CateBean bean) {
        // Used by loadCateList to drop normal-mode categories from the search tabs.
        return bean.getMode() == HomePageData.PAGE_TYPE_NORMAL;
    }

    @Override
    public void onDrawIndex(PagerTitleScroller scroller, Canvas canvas, int centerX, float offset, int initialDelta) {
        // titleDecorator is only set in initHeader, so a draw before then is skipped; this host is
        // passed back as the painter.
        if (titleDecorator != null) {
            titleDecorator.setScroller(scroller, canvas, centerX, offset);
            titleDecorator.drawIndicator(this);
        }
    }

    @Override
    public void drawRect(Canvas canvas, int start, int top, int end, int bottom) {

    }

    /**
     * Cancels the history timer and every search pager's ad timer. This must run only after
     * initHeader, because pagers is null before it.
     */
    public void releaseResources() {
        if (views != null) {
            views.history.cancelTimer();
        }
        // Only FragmentSearchPager tabs own an ad timer; web tabs are skipped.
        for (int i = 0; i < pagers.size(); i++) {
            if (pagers.get(i) instanceof FragmentSearchPager) {
                FragmentSearchPager pager = (FragmentSearchPager) pagers.get(i);
                pager.cancelAdTimer();
            }
        }
    }


    public boolean onBackPressed() {

        // A web tab gets the first chance to handle back, so its own page history is used before
        // the host's.
        if (getCurrentFragmentInfo() instanceof FragmentSearchWeb && ((FragmentSearchWeb) getCurrentFragmentInfo()).onBackPressed()){
            return true;
        }

        // A hidden history panel means results are on screen. In pick mode back is swallowed
        // without a change. Otherwise it returns to the history panel. Returning false hands back
        // to the caller when history is already showing.
        if (views.historyLayout.getVisibility()==View.GONE){
            if (searchMode==2){
               return true;
            }
            views.historyLayout.setVisibility(View.VISIBLE);
            views.resultLayout.setVisibility(View.GONE);
            views.titleView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The two ids are checked one after the other; a view matches at most one.
        if (v.getId() == R.id.tv_btn_search) {
            submitSearch();
        }
        if (v.getId()==R.id.iv_download){
            DownloadHelper.openCacheList(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, keeps events arriving while only the view is
        // gone; handlers that touch views then use the last ones looked up.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The history timer is stopped with the view, since it refreshes the history panel.
        if (views != null) {
            views.history.cancelTimer();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, Enter included, submits, and returning true consumes it.
        submitSearch();
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus goes back to the history panel, except in pick mode, where the results
        // stay up.
        if (hasFocus && searchMode!=2) {
            views.historyLayout.setVisibility(View.VISIBLE);
            views.resultLayout.setVisibility(View.GONE);
            views.titleView.setVisibility(View.GONE);
        }
    }

    private void search(String key) {
        // Focus is cleared before the keyboard is hidden; clearing focus does not trigger the
        // history switch, because onFocusChange only acts when focus is gained.
        views.searchEdit.clearFocus();
        AppInfoUtils.hideKeyboard(getView());
        views.historyLayout.setVisibility(View.GONE);
        views.resultLayout.setVisibility(View.VISIBLE);
        views.titleView.setVisibility(View.VISIBLE);
        saveSearchKey(key);
        // A null key, used by pick mode, makes each category pager call startSearch and keep its
        // current keyword; any other key replaces the keyword on every pager, so all tabs reload
        // together.
        for (int i = 0; i < pagers.size(); i++) {
            if (pagers.get(i) instanceof FragmentSearchPager) {
                FragmentSearchPager pager = (FragmentSearchPager) pagers.get(i);
                if (key==null){
                    pager.startSearch();
                }else {
                    pager.search(key);
                }

            }
            // Web tabs get the key as given, null included.
            if (pagers.get(i) instanceof FragmentSearchWeb){
                ((FragmentSearchWeb) pagers.get(i)).search(key);
            }
        }

        AnalyticsReporter.INSTANCE.reportSearch(key);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(DramaUpdateEvent dramaUpdateEvent) {
        if (dramaUpdateEvent.position == 0) {
            views.historyLayout.setVisibility(View.VISIBLE);
            views.resultLayout.setVisibility(View.GONE);
            views.titleView.setVisibility(View.GONE);
            views.searchEdit.setText(dramaUpdateEvent.tag);
            search(dramaUpdateEvent.tag);
        }
        if (dramaUpdateEvent.position == 1) {
            views.historyLayout.setVisibility(View.VISIBLE);
            views.resultLayout.setVisibility(View.GONE);
            views.titleView.setVisibility(View.GONE);
            views.searchEdit.setText(dramaUpdateEvent.tag);
        }

        if (dramaUpdateEvent.position==2){
            searchMode = 2;
            search(null);
        }
        if (dramaUpdateEvent.position == 3) {
            if (searchMode==2){
                // In pick mode the drama goes back under the "data" extra with RESULT_OK, and the
                // activity closes.
                Intent intent = new Intent();
                intent.putExtra("data",dramaUpdateEvent.drama);
                requireActivity().setResult(Activity.RESULT_OK,intent);
                requireActivity().finish();
            }else {
                try {
                    // Any failure to open the detail screen is printed, and the search screen
                    // stays as it is.
                    PlayDetailActvity.startWithDrama(getContext(), dramaUpdateEvent.drama);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Posted by FragmentSearchPager when its tab named 精选 loads no items; with no thread mode
     * given, EventBus delivers on the posting thread.
     */
    @Subscribe
    public void onSearchSwitchEvent(BackEvent data){

        if (webTag!=null){
            selectPage(webTag);
        }
    }


    /**
     * Holds every view the host needs, looked up once from the root view; the history fragment
     * comes from the child fragment manager.
     */
    static class HostViews {

        ImageView searchIcon;
        ImageView backButton;
        RelativeLayout searchLayout;
        TextView searchButton;
        HorizontalScrollView titleView;
        ViewPager viewPager;
        FrameLayout historyLayout;
        EditText searchEdit;
        FrameLayout resultLayout;
        FragmentSearchHistory history;
        ImageView downloadButton;

        HostViews(FragmentSearchHost host, View rootView) {
            history = (FragmentSearchHistory) host.getChildFragmentManager().findFragmentById(R.id.fragment_history);
            searchIcon = rootView.findViewById(R.id.tv_icon);
            backButton = rootView.findViewById(R.id.image_back);
            searchLayout = rootView.findViewById(R.id.layout_search);
            searchButton = rootView.findViewById(R.id.tv_btn_search);
            titleView = rootView.findViewById(R.id.title_view);
            viewPager = rootView.findViewById(R.id.view_pager);
            historyLayout = rootView.findViewById(R.id.layout_history);
            searchEdit = rootView.findViewById(R.id.edit_search);
            downloadButton = rootView.findViewById(R.id.iv_download);
            resultLayout = rootView.findViewById(R.id.search_result_layout);
            // History starts hidden, so until the box gains focus neither history nor results are
            // shown.
            historyLayout.setVisibility(View.GONE);
        }
    }

}
