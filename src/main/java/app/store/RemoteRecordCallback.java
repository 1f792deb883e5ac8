/*
 * Request callback for fetching remote watch history. onSuccess moves parsing to a ThreadManager
 * worker. There, a 200 response's list of Gson maps is turned into VideoRecord objects, which are
 * merged into the local table through VideoRecordHelper.saveOrUpdateRecord. The subscriber is then
 * notified through MainHandler with a NotifyRunnable. Request errors go straight to the
 * subscriber's handleThrowable.
 */
package app.store;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.internal.LinkedTreeMap;
import com.galvivo.request.utils.RequestCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.history.VideoRecord;

import app.network.ApiResponse;
import app.network.BaseSubscriber;

import thread.MainHandler;
import thread.ThreadManager;

class RemoteRecordCallback extends RequestCallback<ApiResponse<Object>> {
    final BaseSubscriber callback;

    RemoteRecordCallback(BaseSubscriber callback) {
        this.callback = callback;
    }

    private void parseRemoteRecords(final ApiResponse response, BaseSubscriber callback) {
        try {
            if (response.getCode() == 200) {
                Log.d("VideoRecord_TAG", "get remote record success data  = " + response.getData());
                // Gson parses untyped JSON into lists of LinkedTreeMap with every number as a
                // Double, hence the casts and intValue calls below.
                ArrayList<Object> list = (ArrayList<Object>) response.getData();
                VideoRecord record;
                LinkedTreeMap<String, Object> obj;
                for (int i = 0; i < list.size(); ++i) {
                    obj = (LinkedTreeMap<String, Object>) list.get(i);
                    record = new VideoRecord();
                    record.setCurrTime(((Double) obj.get("currTime")).intValue());
                    // Same pattern syncRemoteRecord uses when sending updateTime, parsed with the
                    // device's default time zone.
                    record.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) obj.get("updateTime")));
                    record.setVideoIdWithRemark((String) obj.get("videoId"), true);
                    record.setVideoDramaId(((Double) obj.get("videoDramaId")).intValue());
                    record.setVideoUrl((String) obj.get("videoUrl"));
                    record.setVideoName((String) obj.get("videoName"));
                    // videoType is the only optional numeric field; the other Double casts fail on
                    // a missing key, which jumps to the catch below, leaving earlier records
                    // already saved and the subscriber not notified.
                    Object videoType = obj.get("videoType");
                    if (videoType instanceof Double) {
                        record.setVideoType(((Double) videoType).intValue());
                    }
                    record.setVideoSession(((Double) obj.get("videoSession")).intValue());
                    record.setVideoPart(((Double) obj.get("videoPart")).intValue());
                    record.setVideoCover((String) obj.get("videoCover"));
                    Log.w("VideoRecord_TAG", " parse video record  = " + record);
                    VideoRecordHelper.saveOrUpdateRecord(record);
                }
            } else {
                Log.d("VideoRecord_TAG", "get remote record fail msg  = " + response.getMsg());
            }
            // Reached for both 200 and non-200 codes, so the subscriber receives failure responses
            // too.
            MainHandler.getInstance().runOrPost(new NotifyRunnable(this, callback, response));
        } catch (Throwable throwable) {
            Log.d("VideoRecord_TAG", "get remote record fail msg  = " + response.getMsg());
        }

    }

    @Override
    public void onError(@NonNull Throwable e) {
        super.onError(e);
        if (callback != null) {
            callback.handleThrowable(e);
        }
    }

    @Override
    public void onSuccess(final ApiResponse<Object> response) {
        super.onSuccess(response);
        ThreadManager.getInstance().submit(() -> parseRemoteRecords(response, callback));
    }
}
