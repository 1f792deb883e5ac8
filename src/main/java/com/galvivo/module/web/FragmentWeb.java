/*
 * Runs an in-app browser page with a URL/search bar, a WebView, navigation and bookmark buttons,
 * and a popup layer that lists media links found on the page. Text typed into the bar goes through
 * loadUrl, which either opens it directly or inserts it into the selected search engine's
 * template. WebView callbacks and a repeating timer pass URLs and page HTML to the shared
 * VideoSniffer, which answers through onSniffed. Results are posted through the WeakHandler to
 * handleMessage before the popup layer is touched. onViewReady wires everything up, and onDestroy
 * stops the timer, the WebView and the EventBus registration.
 */
package com.galvivo.module.web;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dytiantang.one.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.request.net.data.WebSearchEngine;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.views.PlayerSelectorDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.anim.AnimUtils;

import app.history.VideoInfo2;

import app.store.HistoryDao;
import app.store.ItemDao;
import app.store.RecentDao;

import app.event.TextEvent;

import app.common.SpTools;
import app.common.WeakHandler;

import app.webview.AdBlocker;
import app.webview.WebChromeListener;
import app.webview.WebClientListener;

import app.config.ConfigManager;

import app.filter.AppInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object serves as the click, focus, editor-action, text-watcher, sniff and handler-message
 * listener, so every callback reaches the same fields and views.
 */
public class FragmentWeb extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, WeakHandler.MessageListener, VideoSniffer.SniffListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * Built once in onViewReady. Every helper and callback dereferences it, so none of them may
     * run before that.
     */
    private ViewHolder views;
    private WeakHandler handler;
    private Timer timer;
    /**
     * Last URL reported by onPageStarting, and empty until the first page starts. onBackPressed
     * reads it, and the bookmark button uses it as the key when the bar holds a search keyword.
     */
    private String currentUrl = "";
    private List<WebSearchEngine> searchEngines;
    /**
     * Set by findDefaultEngine and by the engine dialog. Its url is a template whose "{keyword}"
     * placeholder loadUrl replaces.
     */
    private WebSearchEngine currentEngine;

    /**
     * Timer tasks run on the timer's own thread, so the task only posts message 1 and
     * handleMessage calls extractVideo. With the schedule set in onViewReady (1000 ms delay, 4000
     * ms period), the page is rescanned at 1 s, 5 s, 9 s and so on.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    private boolean isUrlTextVisible() {
        return views.urlText.getVisibility() == View.VISIBLE;
    }

    /**
     * Persists the engine's template url, not its name, under "web_search_engine".
     * findDefaultEngine matches that stored string against engine urls on the next start.
     */
    private void updateSearchEngine() {
        views.searchNameText.setText(currentEngine.getName());
        SpTools.getInstance().putString("web_search_engine", currentEngine.getUrl());
    }

    private boolean isSearchKeyword(String input) {
        if (TextUtils.isEmpty(input)) return false;

        return !input.startsWith("http") && !input.startsWith("https");
    }

    /**
     * Picks the engine in three passes: the one whose url equals the saved preference, else the
     * first with isDefault 1, else the first entry. A saved url that is no longer listed falls
     * through to the later passes. The list must be non-empty, because the last pass reads element
     * 0.
     */
    private WebSearchEngine findDefaultEngine(List<WebSearchEngine> engines) {
        String selectedEngineUrl = SpTools.getInstance().getString("web_search_engine", null);
        if (selectedEngineUrl != null) {
            for (int i = 0; i < engines.size(); i++) {
                if (engines.get(i).getUrl().equals(selectedEngineUrl)) return engines.get(i);
            }
        }

        for (int i = 0; i < engines.size(); i++) {
            if (engines.get(i).getIsDefault() == 1) {
                return engines.get(i);
            }
        }

        return engines.get(0);
    }

    /**
     * Dims back and forward to 0.3 opacity when no history step exists in that direction. Callers
     * re-run it after each navigation they trigger.
     */
    private void updateNavButtons() {
        if (views.webView.canNavigateBack()) views.backView.setAlpha(1f);
        else views.backView.setAlpha(0.3f);

        if (views.webView.canNavigateForward()) views.nextView.setAlpha(1f);
        else views.nextView.setAlpha(0.3f);
    }

    /**
     * The tag stores the keyword shown in the label, and the engine selector and a tap on the
     * label read it back. A null or empty text therefore hides the label and clears the tag
     * together.
     */
    private void updateUrlText(String text) {
        if (TextUtils.isEmpty(text)) {
            views.urlText.setVisibility(View.GONE);
            views.urlText.setTag(null);
        } else {
            views.urlText.setVisibility(View.VISIBLE);
            views.urlText.setText(text);
            views.urlText.setTag(text);
        }
    }

    /**
     * Bookmark lookup is keyed by the lowercased bar text from getInputText. The star is selected
     * when ItemDao returns a record.
     */
    private void updateFavoriteState() {
        VideoInfo2 videoInfo2 = ItemDao.query(getInputText());
        views.favoriteView.setSelected(videoInfo2 != null);
    }

    /**
     * Uses two extraction paths. The javascript: URL hands the whole page HTML to the "HTMLOUT"
     * interface registered in onViewReady, which is VideoSniffer.processHTML. evaluateJavascript
     * returns the first video element's src to VideoSniffer.onReceiveValue. Both feed the same
     * parsing, after which the ad blocker hides elements. This runs on every page load and every
     * timer tick.
     */
    private void extractVideo() {
        views.webView.loadUrl("javascript:HTMLOUT.processHTML(document.documentElement.outerHTML);");
        views.webView.evaluateJavascript("document.querySelectorAll('video')[0].src", VideoSniffer.getInstance());
        AdBlocker.getInstance().hideElements(views.webView);
    }

    /**
     * Unlike updateUrlText, this leaves the tag alone, so a page title shown here keeps any stored
     * keyword available to the engine selector.
     */
    private void showUrlText(String text) {
        views.urlText.setVisibility(View.VISIBLE);
        views.urlText.setText(text);
    }

    private String getInputText() {
        return views.urlInput.getText().toString().toLowerCase();
    }

    /**
     * The sniffer can call this from a ThreadManager worker (its parseHtml path), so the link and
     * data are packed as {link, data} in message 2 and only applied to views in handleMessage.
     */
    @Override
    public void onSniffed(String link, PopItemData data) {
        Message message = new Message();
        message.what = 2;
        message.obj = new Object[]{link, data};
        handler.sendMessage(message);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_web;
    }

    @Override
    public void onViewReady() {
        EventBus.getDefault().register(this);
        views = new ViewHolder(getRootView());
        handler = new WeakHandler(this);
        // The handler must exist before scheduling, because the timer task sends through it.
        timer = new Timer();
        timer.schedule(timerTask, 1000, 4000);
        views.closeView.setOnClickListener(this);
        views.rightView.setOnClickListener(this);
        views.backView.setOnClickListener(this);
        views.leftView.setOnClickListener(this);
        views.nextView.setOnClickListener(this);
        views.homeView.setOnClickListener(this);
        views.urlText.setOnClickListener(this);
        views.downloadView.setOnClickListener(this);
        views.historyView.setOnClickListener(this);
        views.favoriteView.setOnClickListener(this);
        views.searchNameLayout.setOnClickListener(this);
        views.urlInput.setOnFocusChangeListener(this);
        views.urlInput.setOnEditorActionListener(this);
        views.urlInput.addTextChangedListener(this);
        // The name "HTMLOUT" must match the object the script in extractVideo calls.
        views.webView.addJavascriptInterface(VideoSniffer.getInstance(), "HTMLOUT");
        VideoSniffer.getInstance().setSniffListener(this);
        // Reads the engine list from ConfigManager under "config.web.search", using the
        // ConfigDefaults list as the fallback.
        searchEngines = ConfigManager.getInstance().getList("config.web.search", WebSearchEngine.class, ConfigDefaults.getSearchEngines());
        currentEngine = findDefaultEngine(searchEngines);
        updateSearchEngine();
        views.webView.setWebChromeClientListener(new WebChromeListener() {
            @Override
            public void onProgress(WebView view, int newProgress) {
                super.onProgress(view, newProgress);
                // Both 0 and 100 hide the bar. A value of 45, for example, shows it at 0.45.
                if (newProgress == 0 || newProgress == 100) {
                    views.progressView.setVisibility(View.GONE);
                } else {
                    views.progressView.setVisibility(View.VISIBLE);
                    views.progressView.setPercent(newProgress / 100f);
                }
            }

            @Override
            public void onTitleReceived(WebView view, String title) {
                super.onTitleReceived(view, title);
                // The page title becomes the referer for links sniffed afterwards, and is stored
                // as the extra of the bookmark and recent entries keyed by the WebView's current
                // url.
                VideoSniffer.getInstance().setReferer(title);
                ItemDao.updateExtra(view.getUrl(), title);
                RecentDao.updateExtra(view.getUrl(), title);
                showUrlText(title);
            }
        });
        views.webView.setWebViewClientListener(new WebClientListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onInterceptRequest(WebView view, String url) {
                super.onInterceptRequest(view, url);
                VideoSniffer.getInstance().addVideo(url);
            }

            @Override
            public void onResourceLoaded(WebView view, String url) {
                super.onResourceLoaded(view, url);
                VideoSniffer.getInstance().addVideo(url);
                // Any resource URL containing "favicon.ico" is saved as the icon value for the
                // current page's entries.
                if (url.contains("favicon.ico")) {
                    ItemDao.updateValue(view.getUrl(), url);
                    RecentDao.updateValue(view.getUrl(), url);
                }
            }

            // Returning true stops the WebView from navigating, which happens for every URL
            // LinkParser scores at 0 or more. If addVideo newly cached it, onSniffed already posts
            // the popup. Otherwise, for example when the link was already cached, the toast and
            // focusPop point at the existing popup entry.
            @Override
            public boolean onUrlOverride(WebView view, String url) {
                super.onUrlOverride(view, url);
                updateUrlText(null);
                boolean containsVideo = VideoSniffer.getInstance().addVideo(url);
                int score = LinkParser.checkLink(url);
                if (score >= 0 && !containsVideo) {
                    ToastHelper.showTextToast("点击右侧可下载播放！");
                    views.popLayout.focusPop(url);
                }
                return score >= 0;
            }

            @Override
            public void onPageLoaded(WebView view, String url) {
                super.onPageLoaded(view, url);
                views.progressView.setVisibility(View.GONE);
                updateNavButtons();
                extractVideo();
            }

            @Override
            public boolean onPageStarting(WebView view, String url, Bitmap favicon) {
                // Popups and currentUrl reset before anything else. If the starting URL is itself
                // a new media link, the method returns true right after caching it, skipping the
                // bar update and the cache reset below.
                currentUrl = url;
                views.popLayout.clearPops();
                if (VideoSniffer.getInstance().addVideo(url)) {
                    return true;
                }
                super.onPageStarting(view, url, favicon);
                views.urlInput.setText(url);
                VideoSniffer.getInstance().setPageUrl(url);
                // Clears the sniffer cache at each page start, so links from the previous page can
                // be reported again.
                VideoSniffer.getInstance().clearCache();
                updateFavoriteState();
                RecentDao.touch(url);
                return false;
            }
        });
    }

    @Override
    public void handleMessage(Message message) {
        // what 1 comes from the timer and what 2 from onSniffed; other values are ignored.
        switch (message.what) {
            case 1:
                extractVideo();
                break;
            case 2:
                Object[] objects = (Object[]) message.obj;
                views.popLayout.showPop((PopItemData) objects[1], (String) objects[0]);
                break;
        }
    }

    public void loadUrl(String url) {
        views.urlInput.setText(url);

        if (url.startsWith("www.")) {
            url = "http://" + url;
        } else {
            updateUrlText(null);
        }

        // Input that is not an http(s) address is sent to the selected search engine
        if (isSearchKeyword(url)) {
            HistoryDao.saveRecord(url, currentEngine.getUrl());
            updateUrlText(url);
            url = currentEngine.getUrl().replace("{keyword}", url);
            views.historyLayout.update();
        } else {
            updateUrlText(null);
        }

        // Clearing history before the load means back cannot reach pages opened before this call.
        // The nav buttons are refreshed right away to match.
        views.webView.clearHistory();
        views.webView.loadPage(url);
        updateNavButtons();
        VideoSniffer.getInstance().clearCache();
        views.urlInput.clearFocus();
        views.historyLayout.setVisibility(View.GONE);
    }

    public void focusUrlInput() {
        views.urlInput.requestFocus();
        AppInfoUtils.showKeyboard(views.urlInput);
    }

    /**
     * Returns true when consumed. The history overlay is closed first, but only once a page has
     * started (currentUrl non-empty); otherwise WebView back navigation is tried. Returning false
     * lets the host handle back.
     */
    public boolean onBackPressed() {
        if (!TextUtils.isEmpty(currentUrl) && views.historyLayout.getVisibility() == View.VISIBLE) {
            views.historyLayout.setVisibility(View.GONE);
            return true;
        }
        if (views.webView.canGoBack()) {
            views.webView.navigateBack();
            updateNavButtons();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_serach_name) {
            PlayerSelectorDialog playerSelector = new PlayerSelectorDialog(getContext());
            List<PlayerSelectorDialog.SelectorItem> items = new ArrayList<>();
            for (int i = 0; i < searchEngines.size(); i++) {
                items.add(new PlayerSelectorDialog.SelectorItem(searchEngines.get(i).getName(), searchEngines.get(i)));
            }
            playerSelector.setTitle("选择搜索引擎");
            playerSelector.setItems(items);
            playerSelector.show();
            playerSelector.setOnSelectListener(new PlayerSelectorDialog.OnSelectListener() {
                @Override
                public void onSelect(PlayerSelectorDialog.SelectorItem selectorItem) {
                    currentEngine = (WebSearchEngine) selectorItem.tag;
                    updateSearchEngine();
                    // Re-runs the last keyword search with the new engine only while the label is
                    // visible and still holds a tag. updateUrlText(null) during navigation clears
                    // it.
                    String url = (String) views.urlText.getTag();
                    if (!TextUtils.isEmpty(url) && isUrlTextVisible()) {
                        loadUrl(url);
                    }
                }
            });
        }
        if (view.getId() == R.id.iv_close) {
            AnimUtils.pressShrink(view);
            getActivity().finish();
        }
        // One button does two jobs: it refreshes when the bar is unfocused, loading the bar text
        // as typed without going through loadUrl, and it clears the text when the bar is focused.
        // onFocusChange swaps the icon to match.
        if (view.getId() == R.id.iv_right) {
            if (!views.urlInput.hasFocus()) {
                views.webView.loadPage(views.urlInput.getText().toString());
                AnimUtils.rotateOnce(view);
                views.urlInput.clearFocus();
            } else {
                views.urlInput.setText("");
                AnimUtils.pressShrink(view);
            }
        }
        if (view.getId() == R.id.iv_back) {
            AnimUtils.pressShrink(view);
            views.webView.navigateBack();
            updateNavButtons();
        }
        if (view.getId() == R.id.iv_next) {
            AnimUtils.pressShrink(view);
            views.webView.navigateForward();
            updateNavButtons();
        }
        if (view.getId() == R.id.iv_download) {
            AnimUtils.pressShrink(view);
            FragmentThunder.start(getActivity());
        }
        if (view.getId() == R.id.iv_history) {
            AnimUtils.pressShrink(view);
            views.urlInput.setText("");
            views.urlInput.clearFocus();
            ActivityWebHistory.start(getActivity());
        }
        // Toggles the bookmark. When the bar holds a keyword, currentUrl is used as the key
        // instead of the text.
        if (view.getId() == R.id.iv_favorite) {
            AnimUtils.pressShrink(view);
            String input = getInputText();
            if (isSearchKeyword(input)) {
                input = currentUrl;
            }
            VideoInfo2 videoInfo2 = ItemDao.query(input);
            if (videoInfo2 == null) {
                ItemDao.touch(input);
            } else {
                ItemDao.delete(input);
            }
            updateFavoriteState();
        }
        if (view.getId() == R.id.iv_home) {
            AnimUtils.pressShrink(view);
            views.urlInput.setText("");
            views.urlInput.clearFocus();
        }
        // Tapping the label puts the stored keyword back into the bar for editing and hides the
        // label.
        if (view.getId() == R.id.text_url) {
            if (views.urlText.getTag() != null)
                views.urlInput.setText((CharSequence) views.urlText.getTag());
            updateUrlText(null);
            views.urlInput.requestFocus(View.FOCUS_RIGHT);
        }
    }

    /**
     * Cancelling the timer stops further message 1 posts against the destroyed WebView. The
     * sniffer is a shared singleton that outlives this fragment, so its cache is cleared here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timerTask.cancel();
        views.webView.destroy();
        EventBus.getDefault().unregister(this);
        VideoSniffer.getInstance().clearCache();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String input = views.urlInput.getText().toString();
            if (TextUtils.isEmpty(input)) {
                ToastHelper.showTextToast("输入不能为空!");
                return true;
            }
            loadUrl(input);
            AppInfoUtils.hideKeyboard(views.urlInput);
            return true;
        }
        return false;
    }

    /**
     * Focus swaps the right button between delete and refresh and opens the history overlay.
     * Losing focus does not hide the overlay; loadUrl and onBackPressed do.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        views.rightView.setImageResource(hasFocus ? R.mipmap.icon_web_delete : R.mipmap.icon_web_refresh);
        if (hasFocus) {
            views.historyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread. Only events with position 0 are opened as a URL or keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(TextEvent event) {
        if (event.position == 0) {
            loadUrl(event.text);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Holds view references looked up once from the fragment root, so the callbacks avoid repeated
     * findViewById calls.
     */
    static class ViewHolder {
        ImageView closeView, leftView, rightView, backView, nextView, homeView, downloadView, historyView, favoriteView, searchIcon;
        EditText urlInput;
        TextView urlText, searchNameText;
        HiveWebView webView;
        View dividerView;
        LinearLayout headerLayout, bottomLayout, searchNameLayout;
        PopLayout popLayout;
        ProgressView progressView;
        StatefulLayout stateLayout;
        WebSearchHistoryLayout historyLayout;

        ViewHolder(View view) {
            this.closeView = view.findViewById(R.id.iv_close);
            this.leftView = view.findViewById(R.id.iv_left);
            this.searchNameText = view.findViewById(R.id.tv_serach_name);
            this.searchIcon = view.findViewById(R.id.tv_search_icon);
            this.searchNameLayout = view.findViewById(R.id.layout_serach_name);
            this.urlInput = view.findViewById(R.id.edit_url);
            this.rightView = view.findViewById(R.id.iv_right);
            this.headerLayout = view.findViewById(R.id.layout_main_header);
            this.backView = view.findViewById(R.id.iv_back);
            this.favoriteView = view.findViewById(R.id.iv_favorite);
            this.nextView = view.findViewById(R.id.iv_next);
            this.urlText = view.findViewById(R.id.text_url);
            this.homeView = view.findViewById(R.id.iv_home);
            this.historyView = view.findViewById(R.id.iv_history);
            this.downloadView = view.findViewById(R.id.iv_download);
            this.bottomLayout = view.findViewById(R.id.layout_bottom);
            this.webView = view.findViewById(R.id.web_view);
            this.progressView = view.findViewById(R.id.progress_view);
            this.popLayout = view.findViewById(R.id.pop_layout);
            this.dividerView = view.findViewById(R.id.view);
            this.stateLayout = view.findViewById(R.id.layout_state);
            this.historyLayout = view.findViewById(R.id.web_history_layout);
        }
    }
}
