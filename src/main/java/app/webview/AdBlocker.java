package app.webview;

import android.webkit.WebView;

/**
 * Hides common ad elements of the page shown in a web view by running a small script that sets
 * display:none on elements matching a list of CSS selectors.
 */
public class AdBlocker {

    private static final String[] SELECTORS = {
            "iframe[src*='ads']", "[id^='ad_']", "[id^='ads_']", "[class^='ad-']", "[class*=' ad-']",
            "[class*='advert']", "[id*='advert']", ".adsbygoogle", "ins.adsbygoogle",
            "[class*='banner-ad']", "[class*='float-ad']", "[id*='float_ad']"
    };

    private static volatile AdBlocker instance;

    private final String script;

    private AdBlocker() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < SELECTORS.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(SELECTORS[i]);
        }
        script = "(function(){try{var l=document.querySelectorAll(\"" + sb
                + "\");for(var i=0;i<l.length;i++){l[i].style.display='none';}}catch(e){}})();";
    }

    public static AdBlocker getInstance() {
        if (instance == null) {
            synchronized (AdBlocker.class) {
                if (instance == null) {
                    instance = new AdBlocker();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the hiding script in the current page; a null view does nothing.
     */
    public void hideElements(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript(script, null);
    }
}
