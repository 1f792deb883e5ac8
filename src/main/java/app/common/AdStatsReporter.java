/*
 * Turns ad events into analytics records: each callback builds a string map of readable labels and
 * sends it under a fixed event name through the shared tracker. Three private helpers translate
 * raw values: the config key into an ad-type label, the key plus a numeric slot into a placement
 * label, and the ad type into a click-action label. Every helper falls back to the raw value as
 * text, so unknown keys or numbers still reach the report.
 */
package app.common;

import app.adv.model.AdEvent;
import app.ad.listener.AdvEventListener;
import analytics.AnalyticsTracker;
import com.galvivo.adv.model.AdvItemModel;

import java.util.HashMap;
import java.util.Map;

public class AdStatsReporter implements AdvEventListener {

    /**
     * Maps each known ad config key to a display label; any other key is returned unchanged. A
     * null key throws on equals.
     */
    private String adKeyLabel(String configKey) {
        if (configKey.equals("config.ad.player.pause")) {
            return "播放器-暂停广告";
        }
        if (configKey.equals("config.ad.player.doRealPlay")) {
            return "播放器-播放广告";
        }
        if (configKey.equals("config.ad.player.free")) {
            return "播放器-试看广告";
        }
        if (configKey.equals("config.ad.float")) {
            return "漂浮广告";
        }
        if (configKey.equals("config.ad.notification")) {
            return "通知栏广告";
        }
        if (configKey.equals("config.ad.card")) {
            return "信息流广告";
        }
        if (configKey.equals("config.ad.interstitial")) {
            return "插屏广告";
        }
        if (configKey.equals("config.ad.splash")) {
            return "开屏广告";
        }
        return configKey;
    }

    /**
     * Position meaning depends on the key: the float, card and interstitial keys each have their
     * own numbering, while notification, the two player keys and splash ignore position and return
     * one fixed label. The player free key has no entry here and reaches the last line. Example:
     * key config.ad.card with position 2 returns its third label, but with position 7 nothing
     * matches and the result is "7".
     */
    private String adPositionLabel(String configKey, int position) {
        if (configKey.equals("config.ad.float")) {
            // Positions outside 0 to 8 fall out of the switch into the later checks, which this
            // key never matches, so they end as plain numbers.
            switch (position) {
                case 0:
                    return "未知";
                case 1:
                    return "下载页面";
                case 2:
                    return "历史页面";
                case 3:
                    return "搜索页面";
                case 4:
                    return "播放详情页";
                case 5:
                    return "首页-主页";
                case 6:
                    return "首页-影视星球";
                case 7:
                    return "首页-VIP页面";
                case 8:
                    return "首页-个人设置";
            }
        }
        if (configKey.equals("config.ad.card")) {
            if (position == 0) {
                return "首页-主页";
            }
            if (position == 1) {
                return "播放详情页";
            }
            if (position == 2) {
                return "首页-VIP";
            }
            if (position == 3) {
                return "首页-个人设置";
            }
        }
        if (configKey.equals("config.ad.interstitial")) {
            if (position == 0) {
                return "首页";
            }
            if (position == 1) {
                return "视频详情页";
            }
            if (position == 2) {
                return "下载页面";
            }
            if (position == 3) {
                return "历史页面";
            }
            if (position == 4) {
                return "搜索页面";
            }
        }
        if (configKey.equals("config.ad.notification")) {
            return "通知栏";
        }
        if (configKey.equals("config.ad.player.pause")) {
            return "播放器";
        }
        if (configKey.equals("config.ad.player.doRealPlay")) {
            return "播放器";
        }
        if (configKey.equals("config.ad.splash")) {
            return "初次进入";
        }
        // Concatenation with an empty string turns the number into text, e.g. 5 becomes "5".
        return position + "";
    }

    /**
     * Only 0 and 1 have labels; any other click type is reported as its number.
     */
    private String adClickTypeLabel(int clickType) {
        switch (clickType) {
            case 0:
                return "跳转网页";
            case 1:
                return "下载安装";
        }
        return clickType + "";
    }

    @Override
    public void onAdError(AdEvent event) {
        // The event carries only key and position, so this map has no click type or URLs.
        Map<String, String> extra = new HashMap<>();
        extra.put("ad_type", adKeyLabel(event.getKey()));
        extra.put("ad_pos", adPositionLabel(event.getKey(), event.getPos()));
        AnalyticsTracker.getInstance().track("ad_show", extra);
    }

    @Override
    public void onAdShow(AdvItemModel adInfo) {
        Map<String, String> extra = new HashMap<>();
        extra.put("ad_type", adKeyLabel(adInfo.getAdKey()));
        extra.put("ad_pos", adPositionLabel(adInfo.getAdKey(), adInfo.getAdPosition()));
        // The ad type value is used as the click-type code for the label.
        extra.put("ad_click_type", adClickTypeLabel(adInfo.getAdType()));
        // URLs are put in as they are; HashMap accepts null values, so a missing picture or link
        // is still recorded as a key.
        extra.put("ad_pic_url", adInfo.getAdPic());
        extra.put("ad_jump_url", adInfo.getAdUrl());
        AnalyticsTracker.getInstance().track("ad_click", extra);
    }
}
