package app.common;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.PreloadManager;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

import app.history.VideoRecord;
import app.history.WebPageRecord;
import app.media.DownloadItem;
import app.store.DramaRecordHelper;
import app.store.VideoRecordHelper;

import json.JsonHelper;

/**
 * Reads what the drama APIs answer and what the app keeps of a title. The data of a protobuf
 * ApiResult from /api/proto/v5/drama/* is the UTF-8 JSON text of a DramaBean (getDetail) or of an
 * array of DramaBean (lists: search, category, rank, popular, recommend); from
 * /api/proto/v5/videoUsableUrl it is a RespParseVideo, read as a DownloadItem. Unreadable data
 * gives null (one title or item) or an empty list.
 */
public class DramaParser {

    private static final String TAG = "DramaParser";

    /** Called by loadDrama with the title kept locally, its last watched episode, and whether the
     * title's sources were kept with it (the full title JSON of the watch record). */
    public interface DramaCallback {
        Object onLoaded(DramaBean drama, DramaVideosBean video, Boolean sameSource);
    }

    private DramaParser() {
    }

    private static String text(ByteString data) {
        return data == null || data.isEmpty() ? null : data.toStringUtf8().trim();
    }

    /** One title (getDetail). */
    public static DramaBean parseDrama(ByteString data) {
        String json = text(data);
        if (json == null) {
            return null;
        }
        try {
            if (json.startsWith("[")) {
                ArrayList<DramaBean> list = parseDramaList(json);
                return list.isEmpty() ? null : list.get(0);
            }
            return JsonHelper.getInstance().fromJson(json, DramaBean.class);
        } catch (RuntimeException e) {
            Log.w(TAG, "parseDrama: " + e);
            return null;
        }
    }

    /** A list of titles (search, category, popular, recommend). */
    public static ArrayList<DramaBean> parseDramaList(ByteString data) {
        return parseDramaList(text(data));
    }

    /** A list of titles (rank lists, recommendations). */
    public static ArrayList<DramaBean> parseDramas(ByteString data) {
        return parseDramaList(text(data));
    }

    /** A JSON array of titles, or an object holding one under "list" (a page). */
    public static ArrayList<DramaBean> parseDramaList(String json) {
        ArrayList<DramaBean> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            if (json.startsWith("{")) {
                PageHolder page = JsonHelper.getInstance().fromJson(json, PageHolder.class);
                if (page != null && page.list != null) {
                    result.addAll(page.list);
                } else {
                    DramaBean one = JsonHelper.getInstance().fromJson(json, DramaBean.class);
                    if (one != null) {
                        result.add(one);
                    }
                }
                return result;
            }
            List<DramaBean> list = JsonHelper.getInstance().fromJsonType(json, new TypeToken<List<DramaBean>>() {
            }.getType());
            if (list != null) {
                for (DramaBean bean : list) {
                    if (bean != null) {
                        result.add(bean);
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "parseDramaList: " + e);
        }
        return result;
    }

    private static class PageHolder {
        List<DramaBean> list;
    }

    /** The play address of videoUsableUrl; an item with no address when unreadable (isValid false). */
    public static DownloadItem parseItem(ByteString data) {
        String json = text(data);
        DownloadItem item = null;
        if (json != null) {
            try {
                item = JsonHelper.getInstance().fromJson(json, DownloadItem.class);
            } catch (RuntimeException e) {
                Log.w(TAG, "parseItem: " + e);
            }
        }
        if (item == null) {
            item = new DownloadItem();
        }
        item.getHeaders();
        return item;
    }

    /** The brief as plain text: HTML tags and entities gone, runs of white space made one. */
    public static String cleanBrief(String brief) {
        if (TextUtils.isEmpty(brief)) {
            return "";
        }
        String text = brief;
        if (text.indexOf('<') >= 0 || text.indexOf('&') >= 0) {
            text = Html.fromHtml(text).toString();
        }
        return text.replace('\u00a0', ' ').replace('\u3000', ' ').replaceAll("\\s+", " ").trim();
    }

    /** The brief as shown in a list card: plain text, or "暂无简介" when there is none. */
    public static String formatBrief(String brief) {
        String text = cleanBrief(brief);
        return TextUtils.isEmpty(text) ? "暂无简介" : text;
    }

    /** The category of typeId from the category list loaded at start (PreloadManager), else null. */
    public static ConfigCateList.CateBean parseCateBean(int typeId) {
        ConfigCateList list = PreloadManager.INSTANCE.getCachedCateList();
        if (list == null) {
            return null;
        }
        for (ConfigCateList.CateBean bean : list) {
            if (bean != null && bean.getTypeId() == typeId) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The title kept locally for id (the full title saved with its watch record, else the history
     * row's copy) and the episode last watched; runs on the calling thread and always calls back,
     * with a null title when nothing is kept.
     */
    public static void loadDrama(int id, DramaCallback callback) {
        DramaBean drama = null;
        DramaVideosBean video = null;
        boolean sameSource = false;
        VideoRecord record = null;
        try {
            record = VideoRecordHelper.getRecord(id);
            if (record != null && !TextUtils.isEmpty(record.getVideoJson())) {
                drama = JsonHelper.getInstance().fromJson(record.getVideoJson(), DramaBean.class);
                sameSource = drama != null;
            }
            if (drama == null) {
                WebPageRecord history = DramaRecordHelper.getDrama(id);
                if (history != null && !TextUtils.isEmpty(history.getHost())) {
                    drama = JsonHelper.getInstance().fromJson(history.getHost(), DramaBean.class);
                }
            }
            if (drama != null) {
                drama.parseVideoSource();
                video = findVideo(drama, record);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "loadDrama " + id + ": " + e);
        }
        if (callback != null) {
            callback.onLoaded(drama, video, sameSource);
        }
    }

    /** The episode of drama that record was watching: same path, else same source and episode. */
    public static DramaVideosBean findVideo(DramaBean drama, VideoRecord record) {
        if (drama == null || record == null || drama.getVideos() == null) {
            return null;
        }
        String url = record.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            for (DramaVideosBean video : drama.getVideos()) {
                if (video != null && url.equals(video.getPath())) {
                    return video;
                }
            }
        }
        String sourceCn = record.getRemark();
        for (DramaVideosBean video : drama.getVideos()) {
            if (video != null && video.getEpisode() == record.getVideoPart()
                    && (TextUtils.isEmpty(sourceCn) || sourceCn.equals(video.getSourceCn()))) {
                return video;
            }
        }
        return null;
    }

    /** Episode episodeNum of source (a video's getSource, as rooms send it); null when absent. */
    public static DramaVideosBean findVideoBySource(DramaBean drama, String source, int episodeNum) {
        if (drama == null || drama.getVideos() == null) {
            return null;
        }
        for (DramaVideosBean video : drama.getVideos()) {
            if (video != null && video.getEpisode() == episodeNum
                    && (TextUtils.isEmpty(source) || source.equals(video.getSource()))) {
                return video;
            }
        }
        return null;
    }

    /** A number sent as text (room messages); 0 when missing or not a number. */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }
}
