/*
 * Supplies built-in fallback values for configuration: fixed strings and numbers, JSON literals
 * parsed on request, and hand-built lists. Most getters build a new object or list on each call,
 * so callers may change the result. getHomeTabs and isNewStyle consult remote config through
 * ConfigManager first and fall back to these defaults, and isNewStyle keeps its answer in
 * cachedStyle. The URL-based fields are computed once, when the class is first loaded.
 */
package com.galvivo.request.utils;

import app.config.ConfigManager;
import app.config2.Flags;
import app.device2.CacheManager;
import app.network.BaseUrls;
import app.url2.UrlManager;

import com.galvivo.request.net.data.ConfigDownloadBt;
import com.galvivo.request.net.data.ConfigRoomPluginInfo;
import com.galvivo.request.net.data.HomeTabResp;
import com.galvivo.request.net.data.HomeTabs;
import com.galvivo.request.net.data.UserConsumeModel;
import com.galvivo.request.net.data.UserLevelsModel;
import com.galvivo.request.net.data.WebSearchEngine;
import com.galvivo.request.net.data.WebsiteInfo;

import java.util.ArrayList;
import java.util.List;

import json.JsonHelper;

public class ConfigDefaults {
    public static String emptyText = "";
    public static int bufferSize = 64000;
    /**
     * Built once at class load from the server URL current at that moment; later changes to the
     * server URL are not reflected here.
     */
    public static String userRoleUrl = UrlManager.getInstance().getServerUrl() + "/static/user_role_v2.html";
    public static String downloadBaseUrl = "http://download.example:8081/";
    public static String trackerList = "http://tk1.example:8160/announce|udp://tk1.example:8160/announce|http://tk2.example:8160/announce|udp://tk2.example:8160/announce";
    public static String defaultDialogJson = "{\"dialogContent\":" + "\"官方提示\"" + ",\"dialogTitle\":" + "\"提示\"" + ",\"dialogOpen\":" + 0 + ",\"dialogType\":" + 0 + ",\"btnUrl\":" + "\"./static/index.html\"" + ",\"btnText\":" + "\"点击邀请\"" + "}";
    public static String memberRolesJson = "[{\"name\":\"初级会员\",\"roleType\":0,\"limit\":10,\"signReward\":4},{\"name\":\"中级会员\",\"roleType\":1,\"limit\":100,\"signReward\":8},{\"name\":\"终极会员\",\"roleType\":2,\"limit\":200,\"signReward\":20}]";
    public static String playLimitJson = "{ \"normalPlay\": 1, \"normalDownload\": 1, \"vipPlay\": 2, \"vipDownload\": 2 }";
    /**
     * A one-element JSON array holding the CDN address read at class load; getHostList parses it
     * into a list.
     */
    public static String hostListJson = "[\"" + BaseUrls.getCdnUrl() + "\"]";

    /**
     * -1 marks that no style has been resolved yet; once isNewStyle stores any other value it
     * stops reading remote config.
     */
    private static int cachedStyle = -1;

    public static List<UserLevelsModel> getUserLevels() {
        // Parses memberRolesJson on every call, giving three levels with limits 10, 100 and 200
        // and sign rewards 4, 8 and 20.
        return JsonHelper.getInstance().parseList(memberRolesJson, UserLevelsModel.class);
    }

    public static ConfigDownloadBt getDownloadConfig() {
        ConfigDownloadBt downloadBt = new ConfigDownloadBt();
        downloadBt.setMinSize(10240);         // 文件最小限制
        downloadBt.setPlayTime(60);            // 视频播放时间
        downloadBt.setTorrentTime(30);        // 种子等待时间
        downloadBt.setThunderEnable(true);    // 是否启用迅雷
        downloadBt.setPriorityPlay(0);        // 优先播放模式
        return downloadBt;
    }

    public static UserConsumeModel getConsumeConfig() {
        // Parses playLimitJson afresh on each call: play and download counts of 1 for normal users
        // and 2 for VIP users.
        return JsonHelper.getInstance().parseObject(playLimitJson, UserConsumeModel.class);
    }

    public static List<WebSearchEngine> getSearchEngines() {
        List<WebSearchEngine> result = new ArrayList<>();
        result.add(new WebSearchEngine("BT蚂蚁", "http://www.bteat.com/search/{keyword}-first-asc-1", "", 1));
        result.add(new WebSearchEngine("宅男BT", "http://zhainanbt.co/{keyword}/1-0-0.html", "", 1));
        result.add(new WebSearchEngine("百度", "https://www.baidu.com/s?wd={keyword}", "", 1));
        // Marks the first entry as the default engine.
        result.get(0).setIsDefault(1);
        return result;
    }

    /**
     * Used by getHomeTabs when no remote tab config exists: three tabs, of which only the first is
     * opened.
     */
    private static List<HomeTabs> getDefaultHomeTabs() {
        return JsonHelper.getInstance().parseList("[{\"name\":\"首页\",\"tag\":\"f0\",\"enable\":true,\"open\":true},{\"name\":\"排行榜\",\"tag\":\"f7\",\"enable\":true,\"open\":false,\"obj\":\"0\"},{\"name\":\"我的\",\"tag\":\"f1\",\"enable\":true,\"open\":false}]", HomeTabs.class);
    }

    public static List<WebsiteInfo> getWebsites() {
        List<WebsiteInfo> result = new ArrayList<>();
        result.add(new WebsiteInfo("百度", "http://www.baidu.com", "", 1));
        result.add(new WebsiteInfo("电影天堂", "https://www.dy2018.com", "", 1));
        result.add(new WebsiteInfo("BT站", "https://btstation.com/", "", 1));
        result.add(new WebsiteInfo("磁力猫", "https://www.cilimao.cc/", "", 1));
        result.add(new WebsiteInfo("种子猫", "http://www.zhongzimao.com/", "", 1));
        result.add(new WebsiteInfo("BT蚂蚁", "http://www.bteat.com", "", 1));
        result.add(new WebsiteInfo("Cili5", "https://2.cilimm.com/", "", 1));
        result.add(new WebsiteInfo("Monova", "https://monova.org/", "", 1));
        return result;
    }

    public static List<HomeTabs> getHomeTabs() {
        // A null result, the default passed here, means no remote tab config, and the whole
        // built-in list is used instead.
        HomeTabResp tabResp = ConfigManager.getInstance().getObject("config.home.tabs.v4", HomeTabResp.class, null);
        if (tabResp == null) {
            return getDefaultHomeTabs();
        }
        // Tabs are added in a fixed order regardless of the remote order; any null slot is
        // skipped, so the list is empty if every slot is null.
        ArrayList<HomeTabs> result = new ArrayList<>();
        if (tabResp.getIndex() != null) {
            result.add(tabResp.getIndex());
        }
        if (tabResp.getRank() != null) {
            result.add(tabResp.getRank());
        }
        if (tabResp.getDiscover() != null) {
            result.add(tabResp.getDiscover());
        }
        if (tabResp.getDiscover2() != null) {
            result.add(tabResp.getDiscover2());
        }
        if (tabResp.getDiscover3() != null) {
            result.add(tabResp.getDiscover3());
        }
        if (tabResp.getDiscover4() != null) {
            result.add(tabResp.getDiscover4());
        }
        if (tabResp.getRoom() != null) {
            // The room tab is added only when cached watchTogether plugin info exists and reports
            // enabled; a missing entry hides the tab even if the remote config includes it.
            ConfigRoomPluginInfo pluginInfo = CacheManager.getInstance().getObject(ConfigRoomPluginInfo.class, "watchTogether");
            if (pluginInfo != null && pluginInfo.enable()) {
                result.add(tabResp.getRoom());
            }
        }
        if (tabResp.getMine() != null) {
            result.add(tabResp.getMine());
        }
        return result;
    }

    /** Addresses share links may use while config.domain.share.pools is unset: the H5 address (else the API one). */
    public static List<String> getShareDomains() {
        List<String> result = new ArrayList<>();
        String h5Url = BaseUrls.getH5Url();
        result.add(h5Url != null && !h5Url.isEmpty() ? h5Url : BaseUrls.getApiUrl());
        return result;
    }

    public static List<String> getHostList() {
        return JsonHelper.getInstance().parseList(hostListJson, String.class);
    }

    /**
     * Returns a new list of three fixed ports on each call.
     */
    public static List<Short> getPortList() {
        List<Short> result = new ArrayList<>();
        result.add((short) 8777);
        result.add((short) 7010);
        result.add((short) 7020);
        return result;
    }

    /**
     * Four fixed names, rebuilt on each call.
     */
    public static List<String> getGenreNames() {
        List<String> result = new ArrayList<>();
        result.add("流浪星球");
        result.add("风驰人生");
        result.add("激情片");
        result.add("日韩电影");
        return result;
    }

    public static boolean isNewStyle() {
        // Remote config is read only while nothing is cached; the -1 default there means the key
        // is missing.
        if (cachedStyle == -1) {
            cachedStyle = ConfigManager.getInstance().getInt("config.app.style", -1);
        }

        // 没有远程配置时使用内置样式
        if (cachedStyle == -1) {
            cachedStyle = Flags.DEFAULT_STYLE;
        }

        // Only a resolved value of 1 counts as the new style; for example, a remote 0 gives false,
        // and a missing key with DEFAULT_STYLE 1 gives true.
        return cachedStyle == 1;
    }
}
