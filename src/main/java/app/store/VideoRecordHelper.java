/*
 * Manages per-drama watch history in the VideoRecord table and its server copy, plus a few
 * chat-room requests. saveRecordAsync hands work to a ThreadManager worker. That worker replaces
 * the drama's local rows, caches the drama JSON in CacheManager under the drama id, posts an event
 * and, when logged in, uploads the record; getRecord later joins that cached JSON back onto the
 * row. fetchRemoteRecords pulls server history and merges it through saveOrUpdateRecord.
 * deleteRemoteRecords deletes on the server first and only then locally.
 */
package app.store;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.base.model.proto.ChatRoomProto;
import app.log2.Logger;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.device2.CacheManager;
import app.history.VideoRecord;
import app.history.VideoRecordAdapter;
import holder.IntHolder;
import app.network.ApiResponse;
import app.network.BaseSubscriber;

import thread.MainHandler;
import thread.ThreadManager;

import json.JsonHelper;

import player.screen.UserManager;

import org.greenrobot.eventbus.EventBus;

public class VideoRecordHelper {
    /**
     * Only the success path calls this, always with true.
     */
    public interface ChatRoomCallback {
        void onResult(boolean success, ChatRoomProto.ChatRoomVO video);
    }

    /**
     * Only onSuccess is overridden here, so the callback is reached on success alone.
     */
    public static void fetchChatRoom(Context context, long id, final ChatRoomCallback callback) {
        ApiRepository.getInstance().getChatRoomInfo(id, new RequestCallback<ChatRoomProto.ChatRoomVO>() {
            @Override
            public void onSuccess(ChatRoomProto.ChatRoomVO chatRoomVO) {
                super.onSuccess(chatRoomVO);
                callback.onResult(true, chatRoomVO);
            }
        });
    }

    /**
     * Receives the created room's video id and room id as decimal strings.
     */
    public interface VideoIdCallback {
        void onResult(boolean success, String videoId, String id);
    }


    //创建聊天室
    public static void fetchChatRoomVideo(Context context, String name, String cate, long videoId, String videoName, String videoCover, String videoAuthor, final VideoIdCallback callback) {
        // On success the room's numeric ids are converted to strings for the callback; a null
        // callback is skipped.
        ApiRepository.getInstance().createChatRoom(name, cate, videoId, videoName, videoCover, videoAuthor, new RequestCallback<ChatRoomProto.ChatRoomVO>() {
            @Override
            public void onSuccess(ChatRoomProto.ChatRoomVO chatRoomVO) {
                super.onSuccess(chatRoomVO);
                if (callback != null) {
                    callback.onResult(true, String.valueOf(chatRoomVO.getVideoId()), String.valueOf(chatRoomVO.getId()));
                }
            }
        });
    }


    public interface BooleanCallback {
        void onResult(boolean success);
    }

    //批量删除
    public static void deleteRecords(final ArrayList<Integer> deleteIds, final BooleanCallback callback) {
        // Deletes every row for each drama id in the list on a background thread and reports on
        // the main thread; an empty list reports true.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean allSuc = true;
                for (int i = 0; i < deleteIds.size(); i++) {
                    List<VideoRecord> videoRecords = SQLite.select().from(VideoRecord.class)
                            .where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(deleteIds.get(i))).queryList();
                    for (VideoRecord videoRecord : videoRecords) {
                        boolean r = videoRecord.delete();
                        Logger.log("deleteIds ...删除旧的历史记录=" + r);
                        // Once one delete fails allSuc stays false, but the remaining rows are
                        // still deleted.
                        if (allSuc) {
                            allSuc = r;
                        }
                    }
                }
                return allSuc;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                callback.onResult(success);
            }
        }.execute();
    }


    /**
     * Returns the drama's row first in update-time ordering, or null if none. Its videoJson comes
     * from the CacheManager entry saveRecordSync writes under the same drama-id string, and is
     * empty when that entry is missing.
     */
    public static VideoRecord getRecord(int type) {
        VideoRecord videoRecord = SQLite.select().from(VideoRecord.class)
                .where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(type))
                .orderBy(OrderBy.fromNameAlias(VideoRecordAdapter.UPDATE_TIME.getNameAlias()))
                .querySingle();
        if (videoRecord != null) {
            //从缓存获取视频数据
            String videoJson = CacheManager.getInstance()
                    .getString(String.valueOf(type), "");
            videoRecord.setVideoJson(videoJson);
        }
        return videoRecord;
    }


    public interface VideoRecordListCallback {
        void onLoaded(List<VideoRecord> historyModels);
    }

    //分页获取,page从0开始
    public static void loadRecordPage(final int page, final int pageSize,
                                      final VideoRecordListCallback callback) {
        Logger.d("VideoRecord_TAG", "getRecordList ... ");
        // Offset is page times pageSize, so page 0 starts at the first row and page 3 with
        // pageSize 10 skips 30 rows; the null check below only affects logging.
        new AsyncTask<Void, Void, List<VideoRecord>>() {
            @Override
            protected List<VideoRecord> doInBackground(Void... params) {
                Logger.d("VideoRecord_TAG", "getRecordList doInBackground 1... ");
                List<VideoRecord> data = SQLite.select()
                        .from(VideoRecord.class)
                        .offset(page * pageSize)
                        .limit(pageSize)
                        .orderBy(OrderBy.fromNameAlias(VideoRecordAdapter.UPDATE_TIME.getNameAlias()))
                        .queryList();
                Logger.d("VideoRecord_TAG", "getRecordList doInBackground 2... ");
                return data;
            }

            @Override
            protected void onPostExecute(List<VideoRecord> dramaModels) {
                super.onPostExecute(dramaModels);
                if (dramaModels == null) {
                    Logger.d("VideoRecord_TAG", "getRecordList onPostExecute ... data is null");
                } else {
                    Logger.d("VideoRecord_TAG", "getRecordList onPostExecute ... data size=" + dramaModels.size());
                }
                callback.onLoaded(dramaModels);
            }
        }.execute();
    }

    /**
     * Same first-exact-path lookup as in DramaRecordHelper; null when nothing matches.
     */
    private static DramaVideosBean findVideo(List<DramaVideosBean> videos, String path) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getPath().equals(path)) {
                return videos.get(i);
            }
        }
        return null;
    }


    //获取该视频上次观看的位置
    public static int getSeekPosition(int id, String videoHost) {
        // Matches on both drama id and URL; since saveRecordSync leaves one row per drama, only
        // the last-saved URL yields a position, and any other returns 0.
        VideoRecord videoRecord = SQLite.select().from(VideoRecord.class)
                .where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(id))
                .and(VideoRecordAdapter.VIDEO_URL.eq(videoHost))
                .querySingle();
        if (videoRecord == null) {
            return 0;
        }
        Logger.d("VideoRecord_TAG", "getRecordSeekTo = " + videoRecord.getCurrTime());
        return videoRecord.getCurrTime();
    }

    //保存到本地和远程
    private static void saveRecordSync(DramaBean dramaBean, float currentTime, float duration, String videoUrl) {
        Logger.log("saveRecordLocalAndRemote ...2 ");
        // All rows for the drama are deleted first, so afterwards the drama has at most the one
        // row saved below.
        List<VideoRecord> videoRecords = SQLite.select().from(VideoRecord.class)
                .where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(dramaBean.getId())).queryList();
        for (VideoRecord videoRecord1 : videoRecords) {
            boolean r = videoRecord1.delete();
            Logger.log("saveRecordLocalAndRemote ...删除旧的历史记录=" + r);
        }

        VideoRecord videoRecord = new VideoRecord();
        // Times are truncated by the int cast, e.g. 12.8 becomes 12.
        videoRecord.setCurrTime((int) currentTime);
        videoRecord.setTotalTime((int) duration);
        videoRecord.setUpdateTime(new Date());
        videoRecord.setVideoDetail(dramaBean.getBrief());
        videoRecord.setVideoDramaId(dramaBean.getId());
        videoRecord.setVideoName(dramaBean.getName());
        videoRecord.setVideoType(dramaBean.getCateType2());

        if (dramaBean.getCoverImage() != null) {
            videoRecord.setVideoCover(dramaBean.getCoverImage().getThumbnailPath());
        }
        //保存原始数据
        DramaVideosBean videosBean = findVideo(dramaBean.getVideos(), videoUrl);
        // Episode fields are set only when videoUrl matches a path in the drama's videos; videoId
        // then joins the source and the URL with a bar, e.g. source S and URL u give S|u.
        if (videosBean != null) {
            videoRecord.setVideoUrl(videosBean.getPath());
            videoRecord.setVideoPart(videosBean.getEpisode());
            videoRecord.setVideoSession(videosBean.getSeason());
            videoRecord.setRemark(videosBean.getSourceCn());

            videoRecord.setVideoId(videosBean.getSourceCn() + "|" + videoUrl);
        }

        //保存剧
        CacheManager.getInstance().put(String.valueOf(dramaBean.getId()), JsonHelper.getInstance().toJson(dramaBean));

        boolean r = videoRecord.save();
        Logger.d("", "saveRecordLocalAndRemote ...3 r=" + r);
        // Posted on the default EventBus after the local save and before the upload starts.
        EventBus.getDefault().post(new IntHolder(6));
        // The upload is skipped for logged-out users inside syncRemoteRecord, and its result is
        // only logged by SyncSuccessCallback.
        VideoRecordHelper.syncRemoteRecord(UserProvider.getInstance().getUsername(), videoRecord, new SyncSuccessCallback());
    }

    /**
     * Does nothing, not even calling back, when username or ids is empty. Ids are sent
     * comma-joined, e.g. [3, 7, 9] becomes 3,7,9 and [5] becomes 5.
     */
    public static void deleteRemoteRecords(final String username, final ArrayList<Integer> ids, final BooleanCallback callback) {
        if (!TextUtils.isEmpty(username) && !ids.isEmpty()) {
            String idsStr;
            if (ids.size() == 1) {
                idsStr = "" + String.valueOf(ids.get(0));
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0, len = ids.size(); i < len; i++) {
                    sb.append(ids.get(i));
                    if (i != len - 1) {
                        sb.append(",");
                    }
                }
                idsStr = sb.toString();
            }
            DramaApi.getInstance().verifyVideoDramas(username, idsStr, new RequestCallback<Boolean>() {
                // Runs after deleteRecords finishes locally and posts true to the caller.
                private void onLocalDeleted(boolean success) {
                    postResult(true);
                }

                // Exceptions thrown by the caller's callback are printed so they do not escape the
                // delivery runnable.
                private static void deliverResult(BooleanCallback callback, boolean success) {
                    if (callback != null) {
                        try {
                            callback.onResult(success);
                        } catch (Throwable tr) {
                            tr.printStackTrace();
                        }
                    }
                }

                private void postResult(final boolean success) {
                    MainHandler.getInstance().runOrPost(() -> deliverResult(callback, success));
                }

                @Override
                public void onSuccess(Boolean success) {
                    super.onSuccess(success);
                    // Local rows are deleted only after the server answers true; a false answer
                    // posts false and leaves them in place.
                    if (success) {
                        deleteRecords(ids, this::onLocalDeleted);
                        return;
                    }
                    postResult(false);
                }
            });
        }
    }

    /**
     * Results arrive through RemoteRecordCallback, which merges server rows into the local table
     * before notifying the subscriber.
     */
    public static void fetchRemoteRecords(String username, BaseSubscriber callback) {
        Log.d("VideoRecord_TAG", "req remote history param, username = " + username);
        DramaApi.getInstance().fetchUserInfo(username, new RemoteRecordCallback(callback));
    }

    private static void syncRemoteRecord(String username, VideoRecord record, BaseSubscriber callback) {
        // Returns without calling the callback for logged-out users.
        if (!UserProvider.getInstance().isLogin()) {
            return;
        }
        // Same pattern RemoteRecordCallback uses to parse updateTime, so sent and fetched times
        // share one format.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        DateFormat df = new SimpleDateFormat(pattern);

        Log.d("VideoRecord_TAG", "req sync history param, username = " + username
                + ", cur time = " + record.getCurrTime()
                + ", update time = " + record.getUpdateTime()
                + ", video id = " + record.getVideoId()
                + ", video param id = " + record.getVideoDramaId()
                + ", video url = " + record.getVideoUrl()
                + ", video name = " + record.getVideoName()
                + ", video type = " + record.getVideoType()
                + ", session= " + record.getVideoSession()
                + ", video part = " + record.getVideoPart()
                + ", video cover= " + record.getVideoCover());
        DramaApi.getInstance().saveWatchRecord(username, record.getCurrTime(),
                df.format(record.getUpdateTime()), record.getVideoId(),
                record.getVideoDramaId(), record.getVideoUrl(),
                record.getVideoName(), record.getVideoType(),
                record.getVideoSession(), record.getVideoPart(),
                record.getVideoCover(),
                new RequestCallback<ApiResponse<Object>>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        if (callback != null) {
                            callback.handleThrowable(e);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<Object> data) {
                        super.onSuccess(data);
                        if (callback != null) {
                            try {
                                // Unlike the notify path in RemoteRecordCallback, an exception
                                // from onData here is not caught and printed but rethrown
                                // unchecked.
                                callback.onData(data);
                            } catch (Throwable throwable) {
                                throw new RuntimeException(throwable);
                            }
                        }
                    }
                });
    }

    /**
     * Upserts by drama id: inserts the record when no row has its drama id, otherwise copies its
     * fields onto the first matching row and saves that row. totalTime and videoDetail of an
     * existing row are not overwritten.
     */
    public static void saveOrUpdateRecord(VideoRecord record) {
        VideoRecord localRecord = SQLite.select()
                .from(VideoRecord.class)
                .where(VideoRecordAdapter.VIDEO_DRAMA_ID.eq(record.getVideoDramaId())).querySingle();

        if (localRecord == null) {
            record.save();
            Log.d("VideoRecord_TAG", "Save a new video record success.");
        } else {
            localRecord.setCurrTime(record.getCurrTime());
            localRecord.setUpdateTime(record.getUpdateTime());
            localRecord.setVideoId(record.getVideoId());
            localRecord.setRemark(record.getRemark());
            localRecord.setVideoDramaId(record.getVideoDramaId());
            localRecord.setVideoUrl(record.getVideoUrl());
            localRecord.setVideoName(record.getVideoName());
            localRecord.setVideoType(record.getVideoType());
            localRecord.setVideoSession(record.getVideoSession());
            localRecord.setVideoPart(record.getVideoPart());
            localRecord.setVideoCover(record.getVideoCover());
            localRecord.save();
            Log.d("VideoRecord_TAG", "Update video record success.");
        }
    }

    //保存历史
    public static void saveRecordAsync(final DramaBean dramaBean, final String videoUrl, float currentTime, float duration) {
        Logger.log("saveRecordLocalAndRemote ...1 ");
        ThreadManager.getInstance().submit(() -> saveRecordSync(dramaBean, currentTime, duration, videoUrl));
    }


    /**
     * Renames the room the user is in (RoomNameDialog); the name goes to the server with the room's
     * id.
     */
    public static void removeRemoteRecord(String id, SimpleBooleanCallback callback) {
        // The callback gets false on a request error and true on success whatever Boolean the
        // server returns; the second id comes from UserManager's current room info.
        ApiRepository.getInstance().updateChatRoom(id, UserManager.getInstance().getRoomInfo().getId(), new RequestCallback<Boolean>() {
            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                callback.onResult(false);
            }

            @Override
            public void onSuccess(Boolean response) {
                super.onSuccess(response);
                callback.onResult(true);
            }
        });
    }

    /**
     * Single-result callback used by removeRemoteRecord.
     */
    public interface SimpleBooleanCallback {
        void onResult(boolean success);
    }
}
