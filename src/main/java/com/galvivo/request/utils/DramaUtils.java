/*
 * Helpers for the drama video screens. They turn DramaBean and DramaVideosBean data into share
 * JSON, grouped episode maps, per-source lists and play paths, and they check and classify
 * download links. They also build UI text such as subtitles, ratings, keyword highlights and
 * download or task status. Path lookups search a drama's downloads before its videos, so a
 * download entry is chosen over an online one. Several methods read process-wide state rather than
 * arguments: ConfigManager, ConfigAccountSetting, SpTools, AppGlobals and AppContext.
 */
package com.galvivo.request.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.request.R;
import com.galvivo.request.net.data.ConfigAccountSetting;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaCoverImageBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.RespFavorites;
import com.galvivo.request.net.data.VideoSourceData;
import com.galvivo.views.widgets.RatingBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.ConfigManager;

import app.model.MediaDetail;

import app.common.AppGlobals;
import app.common.SpTools;
import app.common.AppContext;

import app.log2.Logger;

import utils.ListUtils;
import util.TimeFormatter2;
import util.NumberFormatUtils;
import json.JsonHelper;

import app.filter.AppInfoUtils;

import app.network.ChannelProvider;

import okhttp3.CacheControl;

/**
 * 视频工具类
 */
public class DramaUtils {


    /**
     * 生成分享内容
     *
     * @param dramaBean
     * @param dramaVideosBean
     * @return
     */
    public static String buildShareText(DramaBean dramaBean, DramaVideosBean dramaVideosBean) {
        // Only the cover, name, remark, type, second category and id are copied, and the given
        // episode becomes the only video, so the JSON describes that single episode without the
        // drama's full video or download lists.
        DramaBean dramaBeanShare = new DramaBean();
        ArrayList<DramaVideosBean> dramaVideosBeanSelfList = new ArrayList<>();
        dramaVideosBeanSelfList.add(dramaVideosBean);
        dramaBeanShare.setVideos(dramaVideosBeanSelfList);
        dramaBeanShare.setCoverImage(dramaBean.getCoverImage());
        dramaBeanShare.setName(dramaBean.getName());
        dramaBeanShare.setRemark(dramaBean.getRemark());
        dramaBeanShare.setType(dramaBean.getType());
        dramaBeanShare.setCateType2(dramaBean.getCateType2());
        dramaBeanShare.setId(dramaBean.getId());
        return JsonHelper.getInstance().toJson(dramaBeanShare);
    }


    /**
     * 按剧集分组，并对分组进行排序
     *
     * @param videos
     * @param desc
     * @return
     */
    public static TreeMap<String, TreeMap<String, List<DramaVideosBean>>> groupByEpisode(List<DramaVideosBean> videos, boolean desc) {
        // Returns null, not an empty map, for null or empty input, so callers must check for null.
        if (videos == null || videos.isEmpty()) {
            return null;
        }

        // The bucket width is the list length. With 10 videos, episode 3 goes to bucket "10"
        // ((3/10+1)*10) and episode 10 goes to "20" ((10/10+1)*10), so episodes below the list
        // size share the first bucket.
        int groupSize = videos.size();
        // Keys are numeric strings compared as ints, reversed when desc is set. So "9" sorts
        // before "10" ascending, even though plain string order would put "10" first.
        TreeMap<String, TreeMap<String, List<DramaVideosBean>>> map = new TreeMap<>((o1, o2) -> {
            try {
                if (desc) {
                    return Integer.parseInt(o2) - Integer.parseInt(o1);
                } else {
                    return Integer.parseInt(o1) - Integer.parseInt(o2);
                }
            } catch (Exception exception) {
                return -1;
            }
        });
        for (int i = 0; i < videos.size(); i++) {
            String title = "" + (videos.get(i).getEpisode() / groupSize + 1) * groupSize;
            if (null == map.get(title)) {
                // Each bucket holds a map from episode number to the videos with that number,
                // ordered the same way as the outer map.
                map.put(title, new TreeMap<>((o1, o2) -> {
                    try {
                        if (desc) {
                            return Integer.parseInt(o2) - Integer.parseInt(o1);
                        } else {
                            return Integer.parseInt(o1) - Integer.parseInt(o2);
                        }
                    } catch (Exception exception) {
                        return -1;
                    }
                }));
            }
            TreeMap<String, List<DramaVideosBean>> mapSub = map.get(title);

            // Several sources of one episode collect into a single list, in input order.
            if (null == mapSub.get("" + videos.get(i).getEpisode())) {
                mapSub.put("" + videos.get(i).getEpisode(), new ArrayList<>());
            }
            mapSub.get("" + videos.get(i).getEpisode()).add(videos.get(i));
        }
        return map;
    }

    /**
     * 判断下载的链接是否受支持
     *
     * @param downLoadUrl
     * @return
     */
    public static boolean isSupportedDownloadUrl(String downLoadUrl) {
        // Only the ftp, ed2k and thunder prefixes are rejected, in any letter case. The argument
        // is dereferenced at once, so it must not be null.
        if (downLoadUrl.toLowerCase().startsWith("ftp")) {
            return false;
        }
        if (downLoadUrl.toLowerCase().startsWith("ed2k")) {
            return false;
        }
        if (downLoadUrl.toLowerCase().startsWith("thunder")) {
            return false;
        }
        return true;
    }

    /**
     * 判断链接地址是不是有效的
     *
     * @param dramaUrl
     * @return
     */
    public static boolean isPathValid(String dramaUrl) {
        // When Logger.isEnabled() is true, every path counts as valid, even an empty one.
        // Otherwise any non-empty string passes.
        if (Logger.isEnabled()) {
            return true;
        }
        if (!TextUtils.isEmpty(dramaUrl)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the URL is accepted and a message to show otherwise. The prefix checks are
     * case-sensitive here, unlike isSupportedDownloadUrl, and any string ending in "torrent" is
     * accepted whatever its prefix.
     */
    public static String checkUrlFormat(String url) {
        if (TextUtils.isEmpty(url)) {
            return AppContext.getString3(R.string.link_empty_tip);
        } else if (url.startsWith("http")
                || url.startsWith("https")
                || url.startsWith("ed2k")
                || url.startsWith("ftp")
                || url.startsWith("thunder")
                || url.startsWith("magnet")
                || url.endsWith("torrent")
        ) {
            return null;
        } else {
            return "链接格式不合法";
        }
    }

    /**
     * Maps a favorites entry onto a DramaBean. The favorite's dramaId becomes the drama id, while
     * the favorite's own id goes into favoriteId. The cover URL fills only the thumbnail path.
     */
    public static DramaBean toDramaBean(RespFavorites.DataBean favorite) {
        if (null == favorite)
            return null;
        DramaBean dramaBean = new DramaBean();
        dramaBean.setActor(favorite.getActor());
        dramaBean.setArea(favorite.getArea());
        DramaCoverImageBean dramaCoverImageBean = new DramaCoverImageBean();
        dramaCoverImageBean.setThumbnailPath(favorite.getCoverUrl());
        dramaBean.setCoverImage(dramaCoverImageBean);
        dramaBean.setStars(favorite.getStars());
        dramaBean.setStarsCount(favorite.getStarsCount());
        dramaBean.setYear(favorite.getYear());
        dramaBean.setId(favorite.getDramaId());
        dramaBean.setType(favorite.getType());
        dramaBean.setName(favorite.getDramaName());
        dramaBean.setFavoriteId(favorite.getId());
        dramaBean.setFavoriteAddTime(favorite.getCreateTime());
        dramaBean.setCateType2(favorite.getCateType2());
        return dramaBean;
    }


    /**
     * 按来源分组，保持原有顺序
     *
     * @param list
     * @param isDesc
     * @return
     */
    public static ArrayList<VideoSourceData> groupVideosBySource(List<DramaVideosBean> list, boolean isDesc) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        // LinkedHashMap keeps the sources in the order they first appear in the input.
        Map<String, List<DramaVideosBean>> groupMap = new LinkedHashMap<>();

        for (DramaVideosBean bean : list) {
            String source = bean.getSourceCn();
            List<DramaVideosBean> group = groupMap.get(source);
            if (null == group) {
                group = new ArrayList<>();
            }
            // A group is empty only when it was just created, so each source is put into the map
            // once. Later items are added to the same list instance.
            if (group.isEmpty()) {
                groupMap.put(source, group);
            }
            group.add(bean);
        }
        ArrayList<VideoSourceData> videoSourceDataList = new ArrayList<>();
        for (String key : groupMap.keySet()) {
            // The cast holds because every group is created above as an ArrayList.
            ArrayList<DramaVideosBean> dramaVideosBeans = (ArrayList<DramaVideosBean>) groupMap.get(key);
            VideoSourceData dataItem = new VideoSourceData(key, dramaVideosBeans);
            videoSourceDataList.add(dataItem);
        }

        return videoSourceDataList;
    }

    /**
     * 收集此剧集的所有资源，包括下载列表和视频列表中的
     *
     * @param dramaBean
     * @param videosBean
     * @return
     */
    public static List<DramaVideosBean> collectEpisodeVideos(DramaBean dramaBean, DramaVideosBean videosBean) {
        // The result is empty when videosBean is null. Otherwise it takes the same-episode items
        // whose hasDownload flag is false, downloads first, so deduplication by path keeps a
        // download over a video with the same path.
        List<DramaVideosBean> videoSourceList = new ArrayList<>();
        if (null != videosBean) {
            List<DramaVideosBean> downloadVideosWithCurrentEpisode = ListUtils.filter(dramaBean.getDownloads(),
                    (dramaVideosBean) -> {
                        return dramaVideosBean.getEpisode() == videosBean.getEpisode() && !dramaVideosBean.isHasDownload();
                    });
            videoSourceList.addAll(downloadVideosWithCurrentEpisode);

            List<DramaVideosBean> videosWithCurrentEpisode = ListUtils.filter(dramaBean.getVideos(),
                    (dramaVideosBean) -> {
                        return dramaVideosBean.getEpisode() == videosBean.getEpisode() && !dramaVideosBean.isHasDownload();
                    });
            videoSourceList.addAll(videosWithCurrentEpisode);
            removeDuplicatePaths(videoSourceList); //去重
        }
        return videoSourceList;
    }


    /**
     * 查找播放的url
     *
     * @param dramaBean
     * @param dramaVideosBean
     * @return
     */
    public static String getPlayPath(DramaBean dramaBean, DramaVideosBean dramaVideosBean) {
        // The downloads list is read without a null check, so it must not be null here. The first
        // download with the same episode and a path that passes isPathValid wins. Otherwise the
        // episode's own path is returned.
        for (int i = 0; i < dramaBean.getDownloads().size(); i++) {
            if (dramaVideosBean.getEpisode() == ((DramaVideosBean) dramaBean.getDownloads().get(i)).getEpisode() && isPathValid(((DramaVideosBean) dramaBean.getDownloads().get(i)).getPath())) {
                return ((DramaVideosBean) dramaBean.getDownloads().get(i)).getPath();
            }
        }
        return dramaVideosBean.getPath();
    }

    /**
     * 通过播放地址，找到对应的剧集item
     *
     * @param dramaBean
     * @param path
     * @return
     */
    public static DramaVideosBean findVideoByPath(DramaBean dramaBean, String path) {
        if (dramaBean == null) {
            return null;
        }
        // An empty path falls back to the first download, then the first video. If both lists are
        // empty, the searches below run with the empty path.
        if (TextUtils.isEmpty(path)) {
            if (!ListUtils.isEmpty(dramaBean.getDownloads())) { //判断下载视频里有没有，作为默认
                return dramaBean.getDownloads().get(0);
            }
            if (!ListUtils.isEmpty(dramaBean.getVideos())) { //如果下载视频里没有，就取第一条作为默认播放
                return dramaBean.getVideos().get(0);
            }
        }
        // Downloads are searched first, then videos when no download matches.
        if (dramaBean.getDownloads() != null) {
            for (int i = 0; i < dramaBean.getDownloads().size(); i++) {
                // The path is called on each stored item, so stored paths must be non-null.
                if (dramaBean.getDownloads().get(i).getPath().equals(path)) {
                    return dramaBean.getDownloads().get(i);
                }
            }
        }
        if (dramaBean.getVideos() != null) {
            for (int i = 0; i < dramaBean.getVideos().size(); i++) {
                if (dramaBean.getVideos().get(i).getPath().equals(path)) {
                    return dramaBean.getVideos().get(i);
                }
            }
        }
        return null;
    }

    /**
     * 带缓存时长的请求头
     */
    public static Map<String, String> getCacheHeaders() {
        // Reads the cache lifetime from config, falling back to ConfigDefaults.bufferSize. For
        // example, a value of 60 gives "max-age=60".
        int cacheTime = ConfigManager.getInstance().getInt("config.api.cache.time",ConfigDefaults.bufferSize);
        Map<String, String> headers = new HashMap<>();
        headers.put("Cache-Control", "max-age=" + cacheTime);
        return headers;
    }

    public static Map<String, String> getNoCacheHeaders() {
        Map<String, String> headers = new HashMap<>();
        // OkHttp's FORCE_NETWORK directive in header form, asking for a network response instead
        // of a cached one.
        String cacheControl = CacheControl.FORCE_NETWORK.toString();
        headers.put("Cache-Control", cacheControl);
        return headers;
    }


    /**
     * 构建 Item 的副标题。 年份、分类、地区拼接
     *
     * @param dataBean
     */
    public static String buildSubtitle(DramaBean dataBean) {
        StringBuilder stringBuilder = new StringBuilder();
        if (dataBean.getYear() > 0) {
            stringBuilder.append(dataBean.getYear() + "");
        }
        String categoryName = CategoryCache.getInstance().getCategoryName(dataBean.getCateType2());
        if (!TextUtils.isEmpty(categoryName)) {
            stringBuilder.append("/");
            stringBuilder.append(categoryName);
        }
        if (!TextUtils.isEmpty(dataBean.getArea())) {
            stringBuilder.append("/");
            stringBuilder.append(dataBean.getArea());
        }
        // When the year is missing, the text starts with a slash, which is removed. For example,
        // no year, category "Drama" and area "US" gives "/Drama/US" and returns "Drama/US".
        if (stringBuilder.toString().length() > 1 && stringBuilder.toString().startsWith("/")) {
            return stringBuilder.toString().substring(1);
        }
        return stringBuilder.toString();
    }


    /**
     * 按 path 去重，保留首次出现的项
     *
     * @param list
     */
    public static void removeDuplicatePaths(List<DramaVideosBean> list) {
        // Deduplicates in place. The given list is cleared and refilled, so callers holding that
        // reference see the result. A HashSet accepts one null, so items with a null path also
        // collapse to the first one.
        Set<String> seen = new HashSet<>(list.size());
        List<DramaVideosBean> uniqueList = new ArrayList<>(list.size());

        for (DramaVideosBean bean : list) {
            if (seen.add(bean.getPath())) {
                uniqueList.add(bean);
            }
        }

        list.clear();
        list.addAll(uniqueList);
    }

    /**
     * 设置评分
     *
     * @param ratingBar
     * @param rateScoreTv
     * @param rateScoreNum
     */
    public static void setRatingValue(RatingBar ratingBar, TextView rateScoreTv, float rateScoreNum) {
        // Clamps the score to the 10-point scale; the five stars show its share of 10. For example,
        // 7.3 shows as "7.3分" with 3.65 stars. The decimal format follows the default locale.
        ratingBar.setStarCount(5);
        if (rateScoreNum > 10) {
            rateScoreNum = 10;
        }
        if (rateScoreNum < 0) {
            rateScoreNum = 0;
        }
        ratingBar.setStar(rateScoreNum / 2);
        rateScoreTv.setText(String.format("%.1f", rateScoreNum) + "分");
    }

    public static String formatDouble(double value) {
        return NumberFormatUtils.format(value);
    }

    /**
     * 乘以汇率
     *
     * @param priceDollar
     * @return
     */
    public static float multiplyByExchangeRate(float priceDollar) {
        // A rate of zero or less returns 0 rather than the input price. For example, 2 with rate
        // 7.2 gives 14.4.
        if (ConfigAccountSetting.read().getExchangeRate() > 0) {
            return priceDollar * ConfigAccountSetting.read().getExchangeRate();
        } else {
            return 0;
        }
    }

    /**
     * 除以汇率
     *
     * @param priceCN
     * @return
     */
    public static float divideByExchangeRate(float priceCN) {
        // The positive-rate check also keeps the division from dividing by zero. A non-positive
        // rate gives 0.
        if (ConfigAccountSetting.read().getExchangeRate() > 0) {
            return priceCN / ConfigAccountSetting.read().getExchangeRate();
        } else {
            return 0;
        }
    }
    public static String getShareTitle(String userName, String vipEndTime, String inviteCode) {
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append(AppContext.getString3(R.string.share_title));
        stringBuffer.append(AppContext.context.getString(R.string.share_title_suffix));
        return stringBuffer.toString();
    }

    /**
     * 生成分享链接，域名从配置的域名池中随机选取
     *
     * @param movieId 小于 0 时不拼接影片 id
     * @return
     */
    public static String buildShareUrl(int movieId) {
        // One domain is picked at random on each call. The list must not be empty, because
        // Random.nextInt(0) throws IllegalArgumentException.
        List<String> domains = ConfigManager.getInstance().getList("config.domain.share.pools", String.class, ConfigDefaults.getShareDomains());
        String url = domains.get(new Random().nextInt(domains.size())) + "/static/index.html?code={inviteCode}";
        // A movieId of 0 is still appended. Only negative ids leave it out.
        if (movieId >= 0) {
            url = url + "&movieId=" + movieId;
        }
        // When a context is set, it is cast to ChannelProvider, so the application context must
        // implement it. For movie 5, the url gets "&movieId=5&pkg=...&ch=...", and {inviteCode} is
        // then filled in by fillPlaceholders.
        return fillPlaceholders(AppContext.getContext() != null
                ? url + "&pkg=" + AppInfoUtils.getPackageName(AppContext.getContext()) + "&ch="
                + ((ChannelProvider) AppContext.getContext()).getChannelName() : url);
    }

    public static String fillPlaceholders(String text) {
        // Passes an empty share value, so any {shareUrl} or {movieId} in the text is replaced with
        // nothing.
        return replacePlaceholders(text, "");
    }

    /**
     * 替换文本中的占位符
     *
     * @param text
     * @param shareValue 用于 {shareUrl} 和 {movieId}
     * @return
     */
    public static String replacePlaceholders(String text, String shareValue) {
        // Each placeholder is replaced at every occurrence. The invite code comes from SpTools and
        // is empty when nothing is stored.
        if (text.contains("{inviteCode}")) {
            text = text.replace("{inviteCode}", SpTools.getInstance().getString(CacheKeys.userInviteCodeKey, ""));
        }
        if (text.contains("{shareUrl}")) {
            text = text.replace("{shareUrl}", shareValue);
        }
        // {movieId} gets the same shareValue as {shareUrl}, so both show the same text.
        if (text.contains("{movieId}")) {
            text = text.replace("{movieId}", shareValue);
        }
        if (text.contains("{channelName}")) {
            text = text.replace("{channelName}", AppGlobals.channelName);
        }
        if (text.contains("{apkName}")) {
            text = text.replace("{apkName}", KeyConfig.INSTANCE.getApkName());
        }
        return text.contains("{versionName}") ? text.replace("{versionName}", AppInfoUtils.getVersionName(AppContext.context)) : text;
    }

    /**
     * 把关键字高亮显示
     *
     * @param textView 要显示的TextView
     * @param keywords 要高亮的关键字
     * @param color    关键字高亮的颜色
     */
    public static void highlightMatches(TextView textView, String keywords, int color) {
        if (textView == null) {
            return;
        }

        String content = textView.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (TextUtils.isEmpty(keywords)) {
            return;
        }

        SpannableString spannableString = new SpannableString(content);
        // Pattern.quote makes the keywords literal, so a keyword such as "a.b" matches only "a.b".
        // CASE_INSENSITIVE also colors "A.B".
        Pattern pattern = Pattern.compile(Pattern.quote(keywords), Pattern.CASE_INSENSITIVE); // 忽略大小写
        Matcher matcher = pattern.matcher(spannableString);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Matches do not overlap. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
            // of a match uncolored.
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
    }

    /**
     * Expects epoch milliseconds as digits. Non-numeric input throws NumberFormatException, and
     * the output uses the device's default time zone.
     */
    public static String formatTimestamp(String timestamp) {
        // 将时间戳(毫秒)转换为long类型
        long timestampInMillis = Long.parseLong(timestamp);

        // 创建SimpleDateFormat对象并设置格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        // 格式化时间戳为字符串
        return sdf.format(timestampInMillis);
    }

    // 检查是否为BT种子文件的链接
    public static boolean isTorrentLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        // Links with these prefixes are never treated as torrents, even when they end in
        // "torrent". The checks are case-sensitive, so "a.torrent" returns true.
        if (link.startsWith("http") || link.startsWith("https") || link.startsWith("ftp") || link.startsWith("thunder") || link.startsWith("ed2k")) {
            return false;
        }
        return link.endsWith("torrent");
    }

    // 检查是否为BT种子文件的链接
    public static boolean isTorrentUri(String uri) {
        // Applies the same rules as isTorrentLink.
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        if (uri.startsWith("http") || uri.startsWith("https") || uri.startsWith("ftp") || uri.startsWith("thunder") || uri.startsWith("ed2k")) {
            return false;
        }
        return uri.endsWith("torrent");
    }

    public static String getDownloadStateText(DownloadEntity downEntity) {
        // Maps the download entity's numeric state to display text. State 0 is shown as complete
        // when the entity reports completion, and as failed otherwise.
        switch (downEntity.getState()) {
            case -1:
                return AppContext.context.getString(R.string.download_state_other);
            case 0:
                if (downEntity.isComplete()) {
                    return AppContext.context.getString(R.string.download_state_complete);
                }
                return AppContext.context.getString(R.string.download_state_fail);
            case 1:
                return AppContext.context.getString(R.string.download_state_complete);
            case 2:
                return AppContext.context.getString(R.string.download_state_stop);
            case 3:
                return AppContext.context.getString(R.string.download_state_wait);
            case 4:
                String downInfoLeft;
                if (downEntity.getM3U8Entity() == null) {
                    // The downloaded size is estimated from the total size and the percent. For
                    // example, a 200 MB file at 25% shows 50 MB before the total.
                    downInfoLeft = TimeFormatter2.formatFileSize((long) (downEntity.getFileSize() * (downEntity.getPercent() / 100f)));
                    if (downEntity.getConvertFileSize() != null) {
                        downInfoLeft += "/" + (downEntity.getConvertFileSize()).toUpperCase();
                    } else {
                        downInfoLeft += "/-";
                    }
                } else {
                    // A download with an M3U8 entity shows only its current progress, with an
                    // unknown total size.
                    downInfoLeft = "+" + TimeFormatter2.formatFileSize(downEntity.getCurrentProgress()) + "/未知大小";
                }
                downInfoLeft += " " + TimeFormatter2.formatSpeedText(downEntity.getConvertSpeed());
                String downloadState = AppContext.getString3(R.string.download_state_running) + "  " + downInfoLeft;
                return downloadState;
            case 5:
                return AppContext.context.getString(R.string.download_state_pre);
            case 6:
                return AppContext.context.getString(R.string.download_state_post_pre);
            case 7:
                return AppContext.context.getString(R.string.download_state_cancel);
            default:
                return "未知状态";
        }
    }

    public static String getTaskStatusText(MediaDetail task) {
        int status = task.getStatus();
        String result = "";
        switch (status) {
            case 0:
                String start = TimeFormatter2.formatFileSize(task.getStartTime());
                // An end time of 0 shows the waiting text. Otherwise the queued label is followed
                // by the formatted start time.
                String end = task.getEndTime() == 0 ? AppContext.context.getString(R.string.download_state_wait) : AppContext.context.getString(R.string.task_state_queued) + " " + start;
                result = end;
                break;
            case 1:
                String durationStr = TimeFormatter2.formatRate(task.getUpdateTime(), 1000L);
                String startDuration = TimeFormatter2.formatFileSize(task.getStartTime());
                result = startDuration + "  " + durationStr;
                break;
            case 2:
                result = AppContext.context.getString(R.string.download_state_complete);
                break;

            case 3:
                // Failed tasks of type 4 get their own failure message. Every other type uses the
                // general failure text.
                if (task.getType() == 4) {
                    result = AppContext.context.getString(R.string.task_state_fail_by_type);
                } else {
                    result = AppContext.context.getString(R.string.download_state_fail);
                }
                break;
            default:
                result = "未知状态";
                break;
        }
        return result;
    }


}
