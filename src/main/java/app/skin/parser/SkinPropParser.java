/*
 * Turns a skin-package JSON into a SkinPackage by reading the package name and a theme object,
 * then filling one property object per page plus the tab bar. Every page and tab-bar field goes
 * through readAndSaveProp, which returns the value for the typed field and also records it in that
 * property object's own SkinValueMap under the JSON key. As a result, each page ends up with typed
 * fields and a key lookup holding the same strings. Each per-page parser first runs
 * parseDefaultPage on the same JSON, so common keys are read before the page's own keys; the tab
 * bar parser does not. All methods are static and keep no state between calls.
 */
package app.skin.parser;

import app.skin.cache.SkinValueMap;
import app.skin.pack.SkinPackage;
import json.JsonFieldReader;
import adlog.AdLog;
import json.JsonHelper;
import skin.page.DefaultPageSkinProp;
import skin.page.HomePageSkinProp;
import skin.page.MinePageSkinProp;
import skin.page.PlayDetailPageSkinProp;
import skin.page.PointsPageSkinProp;
import skin.page.RankPageSkinProp;
import skin.tabbar.TabBarSkinProp;

import org.json.JSONObject;

/**
 * 皮肤配置解析器。
 * <p>
 * 负责将 JSON 数据解析为 {@link SkinPackage} 及其各子页面属性对象，
 * 并在解析每条属性时同步写入 {@link SkinValueMap}。
 */
public class SkinPropParser {
    /**
     * 从皮肤包 JSON 中解析出完整的 {@link SkinPackage}。
     * <p>
     * 依次解析包名、默认页、排行榜页、房间页、首页、我的页、
     * 积分页、详情页和底部导航栏的皮肤属性。
     *
     * @param object 皮肤包 JSON 对象
     * @return 解析后的 {@link SkinPackage}，包含各页面皮肤属性
     */
    public static SkinPackage parse(JSONObject object) {
        // The page property objects are taken from the new SkinPackage's fields and filled in
        // place, so SkinPackage must create them itself; a null field would throw a
        // NullPointerException inside readAndSaveProp when putValue is called.
        SkinPackage skin = new SkinPackage();
        // packageName is read directly rather than through readAndSaveProp, so unlike the page
        // fields it is not recorded in any SkinValueMap.
        skin.packageName = JsonFieldReader.getString(object,"pkg");
        // How a missing theme or section is handled depends on JsonFieldReader; whatever it
        // returns is passed unchanged to the page parsers and on to readAndSaveProp.
        JSONObject theme = JsonFieldReader.getJsonObject(object,"theme");
        JSONObject defaultTheme = JsonFieldReader.getJsonObject(theme,"default");
        JSONObject rankTheme = JsonFieldReader.getJsonObject(theme,"rank");
        JSONObject roomTheme = JsonFieldReader.getJsonObject(theme,"room");
        JSONObject homeTheme = JsonFieldReader.getJsonObject(theme,"home");
        JSONObject mineTheme = JsonFieldReader.getJsonObject(theme,"mine");
        JSONObject tabbarTheme = JsonFieldReader.getJsonObject(theme,"tabbar");
        JSONObject detailTheme = JsonFieldReader.getJsonObject(theme,"detail");
        JSONObject pointsTheme = JsonFieldReader.getJsonObject(theme,"points");

        parseDefaultPage(defaultTheme,skin.defaultPage);
        parseRankPage(rankTheme,skin.rankPage);
        // The room section has no parser of its own: it goes through parseDefaultPage, so roomPage
        // only receives the common default keys, even if the JSON carries other keys for it.
        parseDefaultPage(roomTheme,skin.roomPage);
        parseHomePage(homeTheme,skin.homePage);
        parseMinePage(mineTheme,skin.minePage);
        parsePointsPage(pointsTheme,skin.pointsPage);
        parsePlayDetailPage(detailTheme,skin.detailPage);
        // The tab bar does not go through parseDefaultPage, so it only gets the thirteen keys read
        // in parseTabBar: three colours and ten button images.
        parseTabBar(tabbarTheme,skin.tabBar);
        return skin;
    }

    /**
     * 读取指定字段并同步写入皮肤属性表。
     *
     * @param map  皮肤属性表
     * @param json JSON 对象
     * @param key  字段名
     * @return 字段值
     */
    private static String readAndSaveProp(SkinValueMap map,JSONObject json,String key) {
        // The JSON key doubles as the map key, so lookups in the SkinValueMap use snake_case names
        // such as page_bg_color rather than the Java field names.
        String value =  JsonFieldReader.getString(json,key);
        // putValue is called for every key requested, including keys absent from the JSON, passing
        // whatever JsonFieldReader returned for them.
        map.putValue(key,value);
        return value;
    }
    /**
     * 解析默认页面皮肤属性。
     * <p>
     * 包含背景、颜色、标题栏、卡片、按钮等通用 UI 配置。
     */
    private static void parseDefaultPage(JSONObject theme,DefaultPageSkinProp pageSkinProp){
        // Logs the whole section before reading; page parsers that call this method log the same
        // JSON once under their own label and again here.
        AdLog.log("SkinPropParser", "parseDefaultPageSkinProp="+ JsonHelper.getInstance().toJson(theme));
        pageSkinProp.statusbarTextHueMode = readAndSaveProp(pageSkinProp,theme,"statusbar_text_hue_mode");
        // The page_bg_* keys hold the background settings: alignment, fill, gradient switch with
        // start, end and direction, an image and a plain colour. All are kept as raw strings; none
        // is parsed or checked here.
        pageSkinProp.pageBgAlignMode = readAndSaveProp(pageSkinProp,theme,"page_bg_align_mode");
        pageSkinProp.pageBgFillMode = readAndSaveProp(pageSkinProp,theme,"page_bg_fill_mode");
        pageSkinProp.pageBgGradientSwitch = readAndSaveProp(pageSkinProp,theme,"page_bg_gradient_switch");
        pageSkinProp.pageBgGradientStart = readAndSaveProp(pageSkinProp,theme,"page_bg_gradient_start");
        pageSkinProp.pageBgGradientEnd = readAndSaveProp(pageSkinProp,theme,"page_bg_gradient_end");
        pageSkinProp.pageBgGradientDirection = readAndSaveProp(pageSkinProp,theme,"page_bg_gradient_direction");
        pageSkinProp.pageBgImg = readAndSaveProp(pageSkinProp,theme,"page_bg_img");
        pageSkinProp.pageBgColor = readAndSaveProp(pageSkinProp,theme,"page_bg_color");

        pageSkinProp.maintitleTextColor = readAndSaveProp(pageSkinProp,theme,"maintitle_text_color");
        pageSkinProp.subtitleTextColor = readAndSaveProp(pageSkinProp,theme,"subtitle_text_color");
        pageSkinProp.mainTextColor = readAndSaveProp(pageSkinProp,theme,"main_text_color");
        pageSkinProp.subTextColor = readAndSaveProp(pageSkinProp,theme,"sub_text_color");
        // The key is spelled focous_text_color, so the JSON must use that exact spelling for this
        // field to be filled.
        pageSkinProp.focousTextColor = readAndSaveProp(pageSkinProp,theme,"focous_text_color");

        pageSkinProp.cardBgColor = readAndSaveProp(pageSkinProp,theme,"card_bg_color");
        pageSkinProp.cardBgTextColor = readAndSaveProp(pageSkinProp,theme,"card_bg_text_color");
        pageSkinProp.mainBtnColor = readAndSaveProp(pageSkinProp,theme,"main_btn_color");
        pageSkinProp.noDataTextColor = readAndSaveProp(pageSkinProp,theme,"no_data_text_color");
        pageSkinProp.noDataIconImg = readAndSaveProp(pageSkinProp,theme,"no_data_icon_img");

        pageSkinProp.bottomFloatBgColor = readAndSaveProp(pageSkinProp,theme,"bottom_float_bg_color");
        pageSkinProp.subBtnColor = readAndSaveProp(pageSkinProp,theme,"sub_btn_color");
        pageSkinProp.headTabNormalTextColor = readAndSaveProp(pageSkinProp,theme,"head_tab_normal_text_color");
        pageSkinProp.headTabSelectTextColor = readAndSaveProp(pageSkinProp,theme,"head_tab_select_text_color");
        pageSkinProp.pageTitleDividerBgColor = readAndSaveProp(pageSkinProp,theme,"page_title_divider_bg_color");
    }
    /**
     * 解析首页皮肤属性。
     * <p>
     * 在默认页属性基础上补充首页图标、搜索区域和沉浸式渐变配置。
     */
    private static void parseHomePage(JSONObject theme,HomePageSkinProp pageSkinProp){
        AdLog.log("SkinPropParser", "parseHomePageSkinProp="+JsonHelper.getInstance().toJson(theme));
        // Runs the default parser on the same JSON first, so one home section supplies both the
        // common keys and the home keys below, all landing in the same map.
        parseDefaultPage(theme,pageSkinProp);
        // Field names end in Imgurl while keys end in _img; for example, search_btn_img fills
        // searchBtnImgurl.
        pageSkinProp.searchBtnImgurl = readAndSaveProp(pageSkinProp,theme,"search_btn_img");
        pageSkinProp.historyBtnImgurl = readAndSaveProp(pageSkinProp,theme,"history_btn_img");
        pageSkinProp.downloadBtnImgurl = readAndSaveProp(pageSkinProp,theme,"download_btn_img");
        pageSkinProp.searchTextColor = readAndSaveProp(pageSkinProp,theme,"search_text_color");
        pageSkinProp.categoryFloatTextColor = readAndSaveProp(pageSkinProp,theme,"category_float_text_color");
        pageSkinProp.immersiveGradientSwitch = readAndSaveProp(pageSkinProp,theme,"immersive_gradient_switch");
        pageSkinProp.topSearchBgColor = readAndSaveProp(pageSkinProp,theme,"top_search_bg_color");
    }
    /**
     * 解析我的页面皮肤属性。
     * <p>
     * 包含会员图标、功能按钮图片和积分卡片颜色配置。
     */
    private static void parseMinePage(JSONObject theme, MinePageSkinProp pageSkinProp){
        AdLog.log("SkinPropParser", "parseMinePageSkinProp="+JsonHelper.getInstance().toJson(theme));
        // Same layering as the home page: common keys from parseDefaultPage first, then the mine
        // keys.
        parseDefaultPage(theme,pageSkinProp);
        pageSkinProp.vipIconImg = readAndSaveProp(pageSkinProp,theme,"vip_icon_img");
        // download_btn_img is also read by the home and detail parsers, but each page reads it
        // from its own section into its own map, so the three values stay separate.
        pageSkinProp.downloadBtnImgurl = readAndSaveProp(pageSkinProp,theme,"download_btn_img");
        pageSkinProp.scanBtnImgurl = readAndSaveProp(pageSkinProp,theme,"scan_btn_img");
        pageSkinProp.messageBtnImgurl = readAndSaveProp(pageSkinProp,theme,"message_btn_img");
        pageSkinProp.settingBtnImgurl = readAndSaveProp(pageSkinProp,theme,"setting_btn_img");
        pageSkinProp.collectBtnImgurl = readAndSaveProp(pageSkinProp,theme,"collect_btn_img");
        pageSkinProp.shareBtnImgurl = readAndSaveProp(pageSkinProp,theme,"share_btn_img");
        pageSkinProp.feedbackBtnImgurl = readAndSaveProp(pageSkinProp,theme,"feedback_btn_img");
        pageSkinProp.pointsCardBgImg = readAndSaveProp(pageSkinProp,theme,"points_card_bg_img");
        pageSkinProp.nextBtnImg = readAndSaveProp(pageSkinProp,theme,"next_btn_img");
        pageSkinProp.mineHistoryBtnImg = readAndSaveProp(pageSkinProp,theme,"mine_history_btn_img");
        pageSkinProp.pointsCardTitleTextColor = readAndSaveProp(pageSkinProp,theme,"points_card_title_text_color");
        pageSkinProp.pointsCardPointsTextColor = readAndSaveProp(pageSkinProp,theme,"points_card_points_text_color");
        pageSkinProp.pointsCardBtnBgColor = readAndSaveProp(pageSkinProp,theme,"points_card_btn_bg_color");
        pageSkinProp.pointsCardBtnTextColor = readAndSaveProp(pageSkinProp,theme,"points_card_btn_text_color");
        pageSkinProp.vipBgGradientStart = readAndSaveProp(pageSkinProp,theme,"vip_bg_gradient_start");
        pageSkinProp.vipBgGradientEnd = readAndSaveProp(pageSkinProp,theme,"vip_bg_gradient_end");
    }
    /**
     * 解析积分页面皮肤属性。
     * <p>
     * 包含奖励卡片、积分文字和底部悬浮栏配置。
     */
    private static void parsePointsPage(JSONObject theme, PointsPageSkinProp pageSkinProp){
        AdLog.log("SkinPropParser", "parsePointsPageSkinProp="+JsonHelper.getInstance().toJson(theme));
        // Common keys first, then the points keys below.
        parseDefaultPage(theme,pageSkinProp);
        pageSkinProp.rewardCardIconImg = readAndSaveProp(pageSkinProp,theme,"reward_card_icon_img");
        pageSkinProp.numTextColor = readAndSaveProp(pageSkinProp,theme,"num_text_color");
        pageSkinProp.rewardCardBtnBgColor = readAndSaveProp(pageSkinProp,theme,"reward_card_btn_bg_color");
        pageSkinProp.rewardCardBtnTextColor = readAndSaveProp(pageSkinProp,theme,"reward_card_btn_text_color");
        pageSkinProp.rewardCardSubTextColor = readAndSaveProp(pageSkinProp,theme,"reward_card_sub_text_color");

        // This field is filled from the reward_card_title_text_color key, and the map records the
        // value under that key.
        pageSkinProp.bottomFloatBgColor2 = readAndSaveProp(pageSkinProp,theme,"reward_card_title_text_color");
        // bottom_float_bg_color was already read by parseDefaultPage above; this second read
        // assigns the same value to the same field and calls putValue again with it.
        pageSkinProp.bottomFloatBgColor = readAndSaveProp(pageSkinProp,theme,"bottom_float_bg_color");
        pageSkinProp.rewardIconImg = readAndSaveProp(pageSkinProp,theme,"reward_icon_img");
    }
    /**
     * 解析播放详情页皮肤属性。
     * <p>
     * 包含弹幕、收藏、分享、下载、投屏、评论等按钮和输入框配置。
     */
    private static void parsePlayDetailPage(JSONObject theme,PlayDetailPageSkinProp pageSkinProp){
        AdLog.log("SkinPropParser", "parsePlayDetailPageSkinProp="+JsonHelper.getInstance().toJson(theme));
        // Common keys first, then the detail button images and comment or danmu colours.
        parseDefaultPage(theme,pageSkinProp);
        pageSkinProp.danmuOpenBtnImg = readAndSaveProp(pageSkinProp,theme,"danmu_open_btn_img");
        pageSkinProp.danmuCloseBtnImg = readAndSaveProp(pageSkinProp,theme,"danmu_close_btn_img");
        pageSkinProp.collectNormalBtnImg = readAndSaveProp(pageSkinProp,theme,"collect_normal_btn_img");
        pageSkinProp.collectSelectBtnImg = readAndSaveProp(pageSkinProp,theme,"collect_select_btn_img");
        pageSkinProp.shareBtnImg = readAndSaveProp(pageSkinProp,theme,"share_btn_img");
        pageSkinProp.downloadBtnImg = readAndSaveProp(pageSkinProp,theme,"download_btn_img");
        pageSkinProp.castingBtnImg = readAndSaveProp(pageSkinProp,theme,"casting_btn_img");
        pageSkinProp.roomBtnImg = readAndSaveProp(pageSkinProp,theme,"room_btn_img");

        pageSkinProp.danmuInputBgColor = readAndSaveProp(pageSkinProp,theme,"danmu_input_bg_color");
        pageSkinProp.commentTabNormalBgColor = readAndSaveProp(pageSkinProp,theme,"comment_tab_normal_bg_color");
        pageSkinProp.commentTabSelectBgColor = readAndSaveProp(pageSkinProp,theme,"comment_tab_select_bg_color");
        pageSkinProp.commentReplyBgColor = readAndSaveProp(pageSkinProp,theme,"comment_reply_bg_color");
        pageSkinProp.commentInputBgColor = readAndSaveProp(pageSkinProp,theme,"comment_input_bg_color");
        pageSkinProp.commentInputIconImg = readAndSaveProp(pageSkinProp,theme,"comment_input_icon_img");
        // The key is spelled comment_reply_nikename_text_color; the JSON must match it exactly.
        pageSkinProp.commentReplyNikenameTextColor = readAndSaveProp(pageSkinProp,theme,"comment_reply_nikename_text_color");
        pageSkinProp.dividerBgColor = readAndSaveProp(pageSkinProp,theme,"divider_bg_color");
    }
    /**
     * 解析排行榜页面皮肤属性。
     * <p>
     * 复用默认页配置，并补充标签按钮颜色。
     */
    private static void parseRankPage(JSONObject theme,RankPageSkinProp pageSkinProp){
        AdLog.log("SkinPropParser", "parseRankPageSkinProp="+JsonHelper.getInstance().toJson(theme));
        // Common keys first, then only the two tag colours.
        parseDefaultPage(theme,pageSkinProp);
        pageSkinProp.tagBtnColor = readAndSaveProp(pageSkinProp,theme,"tag_btn_color");
        pageSkinProp.tagTextColor = readAndSaveProp(pageSkinProp,theme,"tag_text_color");
    }
    /**
     * 解析底部导航栏皮肤属性。
     * <p>
     * 包含底部 Tab 的正常态和选中态图标与文字颜色配置。
     */
    private static void parseTabBar(JSONObject theme,TabBarSkinProp pageSkinProp){
        AdLog.log("SkinPropParser", "parseTabBarSkinProp="+JsonHelper.getInstance().toJson(theme));
        // page_bg_color here comes from the tabbar section and goes into the tab bar's own map,
        // independent of any page's page_bg_color.
        pageSkinProp.pageBgColor = readAndSaveProp(pageSkinProp,theme,"page_bg_color");
        pageSkinProp.normalTextColor = readAndSaveProp(pageSkinProp,theme,"normal_text_color");
        pageSkinProp.selectTextColor = readAndSaveProp(pageSkinProp,theme,"select_text_color");

        pageSkinProp.homeNormalBtnImgurl = readAndSaveProp(pageSkinProp,theme,"home_normal_btn_img");
        pageSkinProp.homeSelectBtnImgurl = readAndSaveProp(pageSkinProp,theme,"home_select_btn_img");
        pageSkinProp.discoverNormalBtnImgurl = readAndSaveProp(pageSkinProp,theme,"discover_normal_btn_img");
        pageSkinProp.discoverSelectBtnImgurl = readAndSaveProp(pageSkinProp,theme,"discover_select_btn_img");
        pageSkinProp.rankNormalBtnImgurl = readAndSaveProp(pageSkinProp,theme,"rank_normal_btn_img");
        pageSkinProp.rankSelectBtnImgurl = readAndSaveProp(pageSkinProp,theme,"rank_select_btn_img");
        pageSkinProp.roomNormalBtnImgurl = readAndSaveProp(pageSkinProp,theme,"room_normal_btn_img");
        pageSkinProp.roomSelectBtnImgurl = readAndSaveProp(pageSkinProp,theme,"room_select_btn_img");
        pageSkinProp.mineNormalBtnImgurl = readAndSaveProp(pageSkinProp,theme,"mine_normal_btn_img");
        pageSkinProp.mineSelectBtnImgurl = readAndSaveProp(pageSkinProp,theme,"mine_select_btn_img");
    }
}
