package com.galvivo.module.task;

import app.common.UserPointsHelper;

/**
 * Point tasks the app's screens report as done (watch, share, feedback, ...).
 *
 * A task is credited by the server only (ApiRepository.reportTaskSuccess with the task's id); the
 * ids come with the task center's task list, whose model (RespTask) is not in the tree yet, so
 * until it is nothing is reported and nothing is credited here.
 */
public class TaskHelper {

    public enum TaskType {
        WATCH_VIDEO, WATCH_LIVE, COMMENT_LIVE, SHARE, FEEDBACK, CHANGE_AVATAR, CLICK_ADV, MOVIE_CAST
    }

    private static TaskHelper instance;

    public static synchronized TaskHelper getInstance() {
        if (instance == null) {
            instance = new TaskHelper();
        }
        return instance;
    }

    /** A task done once (share, feedback, ...): no task list, so no report. */
    public void completeTask(TaskType type) {
    }

    /** A counted action (an ad click): same as completeTask. */
    public void trackTask(TaskType type) {
        completeTask(type);
    }

    /** A timed task ends (the player closes): nothing is being timed. */
    public void stopTask(TaskType type) {
    }

    /** Points for today's sign-in at the user's level (config "config.user.levels"). */
    public int getSignPoints() {
        return UserPointsHelper.getSignReward();
    }
}
