package com.galvivo.module.task;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.FragmentFeedbackHost;
import com.galvivo.module.personal.UserInfoActivity;
import com.galvivo.request.net.data.RespTask;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import app.common.UserNavigation;
import app.common.UserPointsHelper;

/**
 * Point tasks the app's screens report as done (watch, share, feedback, ...).
 *
 * A task is credited by the server only (ApiRepository.reportTaskSuccess with the task's id); the
 * ids come with the task center's task list (updateTasks), whose tkey names the TaskType
 * (case-insensitive). Before the list is loaded, or for a task already done today, nothing is
 * reported.
 */
public class TaskHelper {

    public enum TaskType {
        WATCH_VIDEO, WATCH_LIVE, COMMENT_LIVE, SHARE, FEEDBACK, CHANGE_AVATAR, CLICK_ADV, MOVIE_CAST
    }

    private static TaskHelper instance;

    /** The last task list the task center loaded. */
    private final List<RespTask> tasks = new ArrayList<>();

    public static synchronized TaskHelper getInstance() {
        if (instance == null) {
            instance = new TaskHelper();
        }
        return instance;
    }

    /** A task done (share, feedback, ...): reported once, while it is still open today. */
    public void completeTask(TaskType type) {
        RespTask task = findTask(type.name());
        if (task == null || task.getStatus() == 1 || !UserProvider.getInstance().isLogin()) {
            return;
        }
        task.setStatus(1);
        // The reward changes the user's coins on the server: the user info is loaded again.
        ApiRepository.getInstance().reportTaskSuccess(String.valueOf(task.getId()), new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                UserProvider.getInstance().updateUserInfo(null);
            }
        });
    }

    /** A counted action (an ad click): same as completeTask. */
    public void trackTask(TaskType type) {
        completeTask(type);
    }

    /** A timed task ends (the player closes): nothing is being timed. */
    public void stopTask(TaskType type) {
    }

    /** Keeps the task center's list, so that completed tasks can be reported by id. */
    public synchronized void updateTasks(List<RespTask> list) {
        tasks.clear();
        if (list != null) {
            tasks.addAll(list);
        }
    }

    private synchronized RespTask findTask(String tkey) {
        for (RespTask task : tasks) {
            if (task.getTkey() != null && task.getTkey().equalsIgnoreCase(tkey)) {
                return task;
            }
        }
        return null;
    }

    private static TaskType typeOf(String tkey) {
        if (TextUtils.isEmpty(tkey)) {
            return null;
        }
        for (TaskType type : TaskType.values()) {
            if (type.name().equalsIgnoreCase(tkey)) {
                return type;
            }
        }
        return null;
    }

    /** Button text of an open task: "去完成" for a task the app knows, empty otherwise. */
    public String getStatusText(String tkey) {
        return typeOf(tkey) == null ? "" : "去完成";
    }

    /** Opens the place where the task is done; tasks are credited to signed-in users only. */
    public void openTask(Context context, String tkey) {
        TaskType type = typeOf(tkey);
        if (type == null) {
            return;
        }
        if (!UserProvider.getInstance().isLogin()) {
            UserNavigation.startLoginIfNeeded(context, "任务中心");
            return;
        }
        switch (type) {
            case SHARE:
                ActivityShare.startWithMovie(context, null, -1, "config.share.setting.me");
                break;
            case FEEDBACK:
                FragmentFeedbackHost.launchWithSource(context, "任务中心");
                break;
            case CHANGE_AVATAR:
                UserInfoActivity.start(context);
                break;
            case WATCH_LIVE:
            case COMMENT_LIVE:
                ToastHelper.showTextToast("去直播间观看即可完成");
                break;
            case CLICK_ADV:
                ToastHelper.showTextToast("浏览广告即可完成");
                break;
            default:
                ToastHelper.showTextToast("去首页观看影片即可完成");
                break;
        }
    }

    /** Title of a task group: type 0 one-off tasks for new users, other types daily tasks. */
    public static String getTypeName(int type) {
        return type == 0 ? "新手任务" : "每日任务";
    }

    /** Points for today's sign-in at the user's level (config "config.user.levels"). */
    public int getSignPoints() {
        return UserPointsHelper.getSignReward();
    }
}
