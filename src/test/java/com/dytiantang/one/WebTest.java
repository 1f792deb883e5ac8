package com.dytiantang.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.FragmentWebHome;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.web.ActivityWebHistory;
import com.galvivo.module.web.LinkParser;
import com.galvivo.module.web.VideoSniffer;
import java.io.InputStream;
import java.net.URI;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The browser jobs, from the discover tab's 浏览器 entry (the web home, f4): web home, browser and video sniffing, web history. */
public class WebTest extends LaunchApp {
    private final List<ActivityController<ActivityWeb>> browsers = new ArrayList<>();

    /** Closed browsers stop their page timer, which would otherwise outlive the test. */
    @After
    public void closeBrowsers() {
        for (ActivityController<ActivityWeb> browser : browsers) browser.pause().stop().destroy();
    }

    private Activity browser(Intent intent) throws InterruptedException {
        ActivityController<ActivityWeb> controller = Robolectric.buildActivity(ActivityWeb.class, intent).setup();
        browsers.add(controller);
        settle();
        return controller.get();
    }

    /** Clock, date, the site grid and hot searches from config; a favourite is added (a link that is not http is refused). */
    @Test
    @Override
    public void launch() throws Exception {
        Activity main = webHome(run());
        List<String> home = texts(main.getWindow().getDecorView());
        assertTrue(home.toString(), home.stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
        assertTrue(home.toString(), home.stream().anyMatch(t -> t.startsWith("星期")));
        // config.web.home: two open sites; the one with open 0 is not shown
        assertTrue(home.containsAll(List.of("影视资源站", "短片集", "山城往事", "纸飞机", "午夜电台")));
        assertFalse(home.contains("已下线站点"));

        scrollToEnd(main.findViewById(R.id.layout_home));
        clickText(main, "添加收藏");
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_content)).setText("ftp://127.0.0.1/a");
        add.findViewById(R.id.tv_btn_submit).performClick();
        settle();
        assertEquals("链接必须以http或https开头！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        String favourite = serverUrl() + "/web/search?q=纸飞机";
        ((EditText) add.findViewById(R.id.edit_content)).setText(favourite);
        add.findViewById(R.id.tv_btn_submit).performClick();
        settle();
        assertFalse(add.isShowing());
        scrollToEnd(main.findViewById(R.id.layout_home));
        assertTrue(texts(main.getWindow().getDecorView()).contains(favourite));

        // the favourite and a site of the grid open in the browser
        clickText(main, favourite);
        assertEquals(favourite, shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        ((RecyclerView) main.findViewById(R.id.layout_home).findViewById(R.id.recycler_view)).scrollToPosition(0);
        settle();
        clickText(main, "影视资源站");
        settle();
        assertEquals(serverUrl() + "/web/movies.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    /** Search the web with the configured engine; the video links of the page show as pops; an empty search is refused. */
    @Test
    public void browseAndSniff() throws Exception {
        Activity main = webHome(run());
        clickText(main, "搜索或输入网址");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNull(intent.getStringExtra("url"));
        Activity web = browser(intent);
        EditText input = web.findViewById(R.id.edit_url);
        assertEquals("片库搜索", ((TextView) web.findViewById(R.id.tv_serach_name)).getText().toString());

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("输入不能为空!", ShadowToast.getTextOfLatestToast());

        input.setText("山城往事");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(serverUrl() + "/web/search?q=山城往事", shadowOf(view).getLastLoadedUrl());
        render(view, serverUrl() + "/web/search?q=山城往事");
        assertEquals("搜索：山城往事", ((TextView) web.findViewById(R.id.text_url)).getText().toString());
        assertEquals(List.of(serverUrl() + "/media/103/1.m3u8"), pops(web));

        // a site whose page also names a magnet link: both links pop up
        Activity site = browser(new Intent(main, ActivityWeb.class).putExtra("url", serverUrl() + "/web/shorts.html"));
        render(site.findViewById(R.id.web_view), serverUrl() + "/web/shorts.html");
        assertEquals(List.of("magnet:?xt=urn:btih:0000000000000000000000000000000000000069",
                serverUrl() + "/media/105/1.m3u8"), pops(site));
        // a tap opens the pop, a second tap offers the link for download
        View pop = ((ViewGroup) site.findViewById(R.id.layout_wrapper)).getChildAt(1);
        pop.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pop.performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals(serverUrl() + "/media/105/1.m3u8", ((EditText) download.findViewById(R.id.edit_content)).getText().toString());
    }

    /** The pages visited and the words searched are kept; one page is deleted, then all (a cancelled clear keeps them). */
    @Test
    public void webHistory() throws Exception {
        Activity main = webHome(run());
        for (String page : new String[]{"movies", "shorts"}) {
            String url = serverUrl() + "/web/" + page + ".html";
            Activity web = browser(new Intent(main, ActivityWeb.class).putExtra("url", url));
            render(web.findViewById(R.id.web_view), url);
        }
        Activity web = browser(new Intent(main, ActivityWeb.class));
        EditText input = web.findViewById(R.id.edit_url);
        input.setText("纸飞机");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        input.requestFocus();
        settle();
        assertTrue(texts(web.findViewById(R.id.web_history_layout)).contains("纸飞机"));

        main.findViewById(R.id.iv_history).performClick();
        Activity history = Robolectric.buildActivity(ActivityWebHistory.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        List<String> shown = texts(history.findViewById(R.id.web_history_layout));
        assertTrue(shown.toString(), shown.containsAll(List.of("影视资源站", "短片集", serverUrl() + "/web/movies.html")));

        View first = find(history.getWindow().getDecorView(), "短片集");
        ((View) first.getParent().getParent()).findViewById(R.id.iv_close).performClick();
        settle();
        shown = texts(history.findViewById(R.id.web_history_layout));
        assertFalse(shown.contains("短片集"));
        assertTrue(shown.contains("影视资源站"));

        history.findViewById(R.id.tv_btn_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative).performClick();
        settle();
        assertTrue(texts(history.findViewById(R.id.web_history_layout)).contains("影视资源站"));
        history.findViewById(R.id.tv_btn_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        settle();
        assertFalse(texts(history.findViewById(R.id.web_history_layout)).contains("影视资源站"));
    }

    /** The sniffing rules: a magnet link keeps its part before the first parameter; thunder and ed2k links count by scheme, http ones only with a video extension. */
    @Test
    public void linkRules() {
        String page = "<p>magnet:?xt=urn:btih:abc&dn=x</p><p>thunder://QUFodHRw</p><p>ed2k://|file|a.mkv|1|h|/</p>"
                + "<a href=\"http://h/v.m3u8\">v</a> <a href=\"http://h/p.html\">p</a>";
        assertEquals(List.of("http://h/v.m3u8"), LinkParser.findHrefLinks(page));
        assertEquals(List.of("magnet:?xt=urn:btih:abc", "thunder://QUFodHRw", "ed2k://|file|a.mkv|1|h|/", "http://h/v.m3u8"), LinkParser.extractLinks(page));
    }

    /**
     * Plays the browser engine, which Robolectric's WebView has not: fetches the page the view was
     * asked to load, reports it to the view's clients and runs the page script the app then asks
     * for (HTMLOUT.processHTML with the page's HTML).
     */
    static void render(WebView view, String url) throws Exception {
        ShadowWebView shadow = shadowOf(view);
        view.loadUrl(url); // the engine's current page (a page timer of the app may have run a script since)
        String html;
        try (InputStream in = new URI(URI.create(url).toASCIIString()).toURL().openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        shadow.getWebViewClient().onPageStarted(view, url, null);
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (title.find()) shadow.getWebChromeClient().onReceivedTitle(view, title.group(1));
        shadow.getWebViewClient().onPageFinished(view, url);
        if (shadow.getLastLoadedUrl().startsWith("javascript:HTMLOUT.processHTML")) {
            ((VideoSniffer) shadow.getJavascriptInterface("HTMLOUT")).processHTML(html);
        }
        settle();
    }

    static void scrollToEnd(View list) throws InterruptedException {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle();
    }

    static List<String> pops(Activity web) {
        List<String> urls = new ArrayList<>();
        ViewGroup wrapper = web.findViewById(R.id.layout_wrapper);
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            urls.add(((TextView) wrapper.getChildAt(i).findViewById(R.id.tv_ext)).getText().toString());
        }
        return urls;
    }

    /** The web home (f4) as the discover tab's 浏览器 entry opens it, full-screen. */
    static Activity webHome(Activity main) throws InterruptedException {
        clickText(openTab(main, "f10"), "浏览器");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentWebHome.class.getName(), intent.getStringExtra("fragment_clazz_name"));
        Activity page = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        settle();
        return page;
    }

    static Activity openTab(Activity main, String tag) throws InterruptedException {
        ViewGroup bar = main.findViewById(R.id.main_tab_container);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (tag.equals(bar.getChildAt(i).getTag())) bar.getChildAt(i).performClick();
        }
        settle();
        return main;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the shown text. */
    static void clickText(Activity activity, String text) throws InterruptedException {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        settle();
    }
}
