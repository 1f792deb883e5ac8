/*
 * Stores drama-level history rows in the WebPageRecord table through DBFlow, looked up by the
 * drama id column. saveDrama replaces any row for a drama with a freshly built one. getDrama and
 * deleteDrama read or remove one row by that id. loadDramaPage reads a page on a background thread
 * and hands it to a callback. The other public methods do their database work on whichever thread
 * calls them.
 */
package app.store;

import android.os.AsyncTask;

import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Date;
import java.util.List;

import app.history.VideoFollowAdapter;
import app.history.WebPageRecord;

import json.JsonHelper;

public class DramaRecordHelper {

    /**
     * Removes only the first row querySingle returns for the given drama id; nothing happens when
     * no row matches.
     */
    public static void deleteDrama(int type) {
        WebPageRecord dramaModel = SQLite.select().from(WebPageRecord.class).where(VideoFollowAdapter.videoDramaIdProperty.eq(type)).querySingle();
        if (dramaModel != null) {
            dramaModel.delete();
        }
    }

    /**
     * Returns null when no row has this drama id; with several rows, the one first in update-time
     * ordering is returned.
     */
    public static WebPageRecord getDrama(int dramaId1) {
        return SQLite.select().from(WebPageRecord.class)
                .where(VideoFollowAdapter.videoDramaIdProperty.eq(dramaId1))
                .orderBy(OrderBy.fromNameAlias(VideoFollowAdapter.updateTimeProperty.getNameAlias()))
                .querySingle();
    }

    /**
     * Linear scan returning the first video whose path equals the given one, or null if none does.
     */
    private static DramaVideosBean findVideoByPath(List<DramaVideosBean> videos, String path) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getPath().equals(path)) {
                return videos.get(i);
            }
        }
        return null;
    }

    //保存历史
    public static void saveDrama(DramaBean dramaBean, String videoUrl, float videoType, float ageRate) {
        // The previous row for this drama is deleted first, so the save writes a fresh row instead
        // of updating the old one in place.
        WebPageRecord dramaModel = SQLite.select().from(WebPageRecord.class)
                .where(VideoFollowAdapter.videoDramaIdProperty.eq(dramaBean.getId())).querySingle();
        if (dramaModel != null) {
            dramaModel.delete();
        }
        dramaModel = new WebPageRecord();
        // Both float arguments are truncated toward zero by the int cast, e.g. 2.9 is stored as 2.
        dramaModel.setType((int) videoType);
        dramaModel.setStatus((int) ageRate);
        dramaModel.setVisitTime(new Date());
        dramaModel.setPath(dramaBean.getBrief());
        dramaModel.setTitle(videoUrl);
        dramaModel.setFlags(dramaBean.getId());
        dramaModel.setLabel(dramaBean.getName());
        dramaModel.setRank(dramaBean.getCateType2());
        dramaModel.setStarred(dramaBean.isEnd());
        dramaModel.setDomain(dramaBean.getRemark());
        if (dramaBean.getCoverImage() != null) {
            dramaModel.setDescription(dramaBean.getCoverImage().getThumbnailPath());
        }
        //保存原始数据
        DramaVideosBean videosBean = findVideoByPath(dramaBean.getVideos(), videoUrl);
        // Episode fields are filled only when videoUrl exactly matches a path in the drama's video
        // list; otherwise they keep their defaults.
        if (videosBean != null) {
            dramaModel.setReferrer(videosBean.getPath());
            dramaModel.setLevel(videosBean.getEpisode());
            dramaModel.setDepth(videosBean.getSeason());
        }

        // The whole bean is serialized to JSON and kept alongside the individual fields picked out
        // above.
        dramaModel.setHost(JsonHelper.getInstance().toJson(dramaBean));
        dramaModel.save();
    }

    public interface DramaListCallback {
        void onLoaded(List<WebPageRecord> historyModels);
    }

    //分页获取,page从0开始
    public static void loadDramaPage(final int page, final int pageSize,
                                     final DramaListCallback callback) {
        // The query runs in doInBackground and onPostExecute delivers the list on the main thread;
        // page 2 with pageSize 20 skips 40 rows and returns up to 20.
        new AsyncTask<Void, Void, List<WebPageRecord>>() {
            @Override
            protected List<WebPageRecord> doInBackground(Void... params) {
                return SQLite.select()
                        .from(WebPageRecord.class)
                        .offset(page * pageSize)
                        .limit(pageSize)
                        .orderBy(OrderBy.fromNameAlias(VideoFollowAdapter.updateTimeProperty.getNameAlias()))
                        .queryList();
            }

            @Override
            protected void onPostExecute(List<WebPageRecord> dramaModels) {
                super.onPostExecute(dramaModels);
                callback.onLoaded(dramaModels);
            }
        }.execute();
    }
}
