/*
 * Turns router links and deep-link intents into screen launches. navigate first URL-encodes any
 * embedded http link so its query does not mix with the outer one. It then dispatches on the URI
 * path to the matching screen, checking login and a points config flag where needed. handleIntent
 * reads download and movie parameters from an incoming intent, may show a confirm dialog before a
 * download, and reports an attached ad item as shown. Errors in both entry points are caught, so a
 * bad link does nothing.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dytiantang.one.R;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.integral.IntegralCenterActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.module.personal.MessageCenterActivity;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.theme.ThemeCenterActivity;
import com.galvivo.request.net.data.ConfigPointsServicePluginInfo;
import com.galvivo.views.ActivitySimpleWeb;
import com.galvivo.user.UserProvider;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.widgets.ToastHelper;
import app.ad.listener.AdReporterHolder;
import app.device2.CacheManager;
import app.filter.AppInfoUtils;
import device.DeviceInfo;

import java.net.URLEncoder;

/**
 * 链接路由工具类
 * Handles URL parsing and navigation for router links.
 */
public class LinkRouter {

    /**
     * Encode the URL part that starts with "http" within the string.
     */
    public static String encodeUrlPart(String url) {
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            String httpPart = url.substring(url.indexOf("http"));
            if (!TextUtils.isEmpty(httpPart)) {
                try {
                    // If encoding throws, the URL is returned unchanged.
                    url = url.replace(httpPart, URLEncoder.encode(httpPart, "UTF-8"));
                } catch (Exception e) {
                }
            }
        }
        return url;
    }

    /**
     * Show download dialog with confirmation for non-WiFi networks.
     */
    public static void showDownloadDialog(final Activity activity, final String downloadUrl) {
        // On WiFi the download starts at once; otherwise it waits for the user to confirm, and
        // cancelling drops it.
        if (!DeviceInfo.isWifiConnected(activity)) {
            BaseDialog dialog = new BaseDialog(activity);
            dialog.setTitleText("下载提示");
            dialog.setMessage("在非wifi网络下载？");
            dialog.setNegativeText("取消");
            dialog.setPositiveText("下载");
            dialog.setOnButtonClickListener(new BaseDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(boolean confirmed) {
                    dialog.dismiss();
                    if (confirmed) {
                        // The dialog closes on either button; only the positive one starts the
                        // download.
                        VideoDownloadManager.getInstance().start4(activity, downloadUrl);
                    }
                }
            });
            dialog.show();
        } else {
            VideoDownloadManager.getInstance().start4(activity, downloadUrl);
        }
    }

    /**
     * Parse a router URL and navigate to the appropriate screen.
     */
    public static void navigate(Context context, String url) {
        try {
            Uri uri = Uri.parse(encodeUrlPart(url));
            String path = uri.getPath();
            if (path != null) {
                // Paths not listed in the switch are ignored.
                switch (path) {
                    case "/navigate/video-search":
                        ActivitySearch.start(context);
                        break;
                    case "/navigate/video-search-result":
                        ActivitySearch.startWithKey(context, uri.getQueryParameter("q"));
                        break;
                    case "/navigate/video-download":
                        ActivityDownloadAria.Companion.start(context, null);
                        break;
                    case "/navigate/video-download-detail":
                        DownloadHelper.openCacheList(context);
                        break;
                    case "/navigate/video-record":
                        FragmentRecord.launch(context);
                        break;
                    case "/navigate/video":
                        // A missing or non-numeric id makes parseInt throw, which the outer catch
                        // swallows, so nothing opens.
                        PlayDetailActvity.startWithCover(context,
                            Integer.parseInt(uri.getQueryParameter("id")),
                            uri.getQueryParameter("cover"));
                        break;
                    case "/navigate/web-view":
                        String webUrl = uri.getQueryParameter("url");
                        // The external flag defaults to false, so web links open in the in-app
                        // page unless it is true.
                        boolean external = uri.getBooleanQueryParameter("external", false);
                        if (external) {
                            AppInfoUtils.openInBrowser(context, webUrl);
                        } else {
                            ActivitySimpleWeb.start(context, webUrl);
                        }
                        break;
                    case "/navigate/settings-feedback":
                        FragmentFeedbackHost.launchWithSource(context, "首页Banner");
                        break;
                    case "/navigate/message-center":
                        if (!UserProvider.getInstance().isLogin()) {
                            UserNavigation.startLogin(context);
                        } else {
                            MessageCenterActivity.Companion.launch(context, null);
                        }
                        break;
                    case "/navigate/points-center":
                        // Login is checked before the points config, so a logged-out user goes to
                        // login even when the service is disabled. A logged-in user with the
                        // service disabled only sees a toast.
                        if (!UserProvider.getInstance().isLogin()) {
                            UserNavigation.startLogin(context);
                        } else if (!isPointsServiceEnabled()) {
                            ToastHelper.showTextToast(AppContext.getString(R.string.points_center_develop_prompt));
                        } else {
                            IntegralCenterActivity.Companion.start(context);
                        }
                        break;
                    case "/navigate/theme-center":
                        ThemeCenterActivity.Companion.start(context);
                        break;
                    case "/feature/share-app":
                        ActivityShare.startWithMovie(context, null, -1, "config.share.setting.me");
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handle an Intent with deep link data.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        // Intents without data are ignored.
        if (intent == null) {
            return;
        }
        android.net.Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        try {
            String downloadUrl = uri.getQueryParameter("downloadUrl");
            String movieId = uri.getQueryParameter("movieId");
            // Both parameters may be present, and then the download prompt and the detail screen
            // are both started.
            if (!TextUtils.isEmpty(downloadUrl)) {
                showDownloadDialog(activity, downloadUrl);
            }
            if (!TextUtils.isEmpty(movieId)) {
                PlayDetailActvity.start(activity, Integer.parseInt(movieId));
            }
            // Reached only when the parameters above were handled without an exception; a failed
            // movieId parse skips the ad report.
            cacheAdItem(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isPointsServiceEnabled() {
        // Reads the pointService entry from the cached config and returns its enable flag.
        return CacheManager.getInstance()
            .getConfig(ConfigPointsServicePluginInfo.class, "pointService")
            .enable();
    }

    private static void cacheAdItem(Intent intent) {
        // The ad report fires only when the intent carries an ad item extra.
        AdvItemModel item = (AdvItemModel) intent.getSerializableExtra("adItemData");
        if (item != null) {
            AdReporterHolder.getReporter().onAdShow(item);
        }
    }

}
