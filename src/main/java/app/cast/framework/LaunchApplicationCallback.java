/*
 * Task observer that, when a launch task completes, hands the task to
 * CastSession.handleSessionResult for the commands' session, tagged with the name
 * launchApplication.
 */
package app.cast.framework;

import app.tasks.Task;
import app.tasks.TaskObserver;

public final class LaunchApplicationCallback implements TaskObserver {
    public final CastSessionCommands manager;

    public LaunchApplicationCallback(CastSessionCommands castSessionCommands) {
        this.manager = castSessionCommands;
    }

    @Override
    public final void onComplete(Task task) {
        CastSession.handleSessionResult(this.manager.session, "launchApplication", task);
    }
}
