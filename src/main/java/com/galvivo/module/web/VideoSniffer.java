/*
 * Collects media links seen by the browser page and reports each new one once. URLs reach addVideo
 * from WebView callbacks. Page HTML arrives through processHTML (a JavaScript interface) or
 * onReceiveValue and is parsed on a ThreadManager worker, which feeds its links back to addVideo.
 * Accepted links are kept in an insertion-ordered map with name, referer and page url, and the
 * weakly held listener is told about each one. FragmentWeb calls clearCache at each page start.
 */
package com.galvivo.module.web;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.galvivo.plugin.provider.IThunderProvider;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.di.PluginManager;

import thread.ThreadManager;

import url.VideoUrlParser;

public class VideoSniffer implements ValueCallback<String> {

    private static VideoSniffer instance;
    private final IThunderProvider thunderProvider;
    private String referer, pageUrl;
    /**
     * Holds the last HTML text parsed, so an identical dump is skipped. It is volatile because
     * processHTML reads it outside the lock.
     */
    private volatile String lastPageUrl;
    private WeakReference<SniffListener> listener;

    private LinkedHashMap<String, PopItemData> videoCache;

    public static VideoSniffer getInstance() {
        if (instance == null) {
            instance = new VideoSniffer();
        }
        return instance;
    }

    public VideoSniffer() {
        this.thunderProvider = (IThunderProvider) PluginManager.getInstance().findPlugin(IThunderProvider.class);
        videoCache = new LinkedHashMap<>();
    }

    /**
     * Asks VideoUrlParser for candidate urls and returns the first value LinkParser scores at 0 or
     * more. If there are no candidates or none qualifies, the input comes back unchanged.
     */
    private String pickPlayableUrl(String inputUrl) {
        Map<String, String> parsedUrls = VideoUrlParser.parseUrls(inputUrl);
        if (parsedUrls == null || parsedUrls.size() == 0) {
            return inputUrl;
        }
        for (Map.Entry<String, String> entry : parsedUrls.entrySet()) {
            if (LinkParser.checkLink(entry.getValue()) >= 0) {
                return entry.getValue();
            }
        }
        return inputUrl;
    }

    /**
     * Shares the instance lock with addVideo and clearCache, so parsing never overlaps a cache
     * change.
     */
    private synchronized void parseHtml(String html) {
        if (lastPageUrl != null && lastPageUrl.equals(html)) {
            return;
        }
        List<String> urls = LinkParser.findHrefLinks(html);
        urls.addAll(LinkParser.extractLinks(html));
        lastPageUrl = html;
        for (int i = 0; i < urls.size(); i++) {
            addVideo(urls.get(i));
        }
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * Returns true only when the url chosen by pickPlayableUrl scores at 0 or more and is not yet
     * cached. The listener runs on whichever thread called this method.
     */
    public synchronized boolean addVideo(String sourceUrl) {
        String url = pickPlayableUrl(sourceUrl);
        boolean sniffed = false;

        if (LinkParser.checkLink(url) >= 0 && videoCache.get(url) == null) {
            sniffed = true;
            // The size is checked before the insert. At 101 entries the oldest is dropped and the
            // new one added, so the map never exceeds 101.
            if (videoCache.size() > 100) {
                // Drop the oldest entry to keep the cache bounded
                Iterator<Map.Entry<String, PopItemData>> iterator = videoCache.entrySet().iterator();
                iterator.next();
                iterator.remove();
            }

            PopItemData popItemData = new PopItemData();
            popItemData.name = thunderProvider.getUrlName(url);
            popItemData.referer = referer;
            popItemData.pageUrl = pageUrl;
            videoCache.put(url, popItemData);

            // Once the weakly held listener is collected, notifications stop without any
            // unregister call.
            if (listener != null && listener.get() != null) {
                listener.get().onSniffed(url, videoCache.get(url));
            }
        }
        return sniffed;
    }

    @Override
    public void onReceiveValue(String value) {
        processHTML(value);
    }

    public synchronized void clearCache() {
        videoCache.clear();
        lastPageUrl = null;
    }

    public void setSniffListener(SniffListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public interface SniffListener {
        void onSniffed(String link, PopItemData popItemData);
    }

    @JavascriptInterface
    public void processHTML(String html) {
        try {
            if (lastPageUrl != null && lastPageUrl.equals(html)) {
                return;
            }
            ThreadManager.getInstance().submit(() -> {
                parseHtml(html);
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
