/*
 * Task observer that, when a join task completes, hands the task to
 * CastSession.handleSessionResult for the commands' session, tagged with the name joinApplication.
 */
package app.cast.framework;

import app.tasks.Task;
import app.tasks.TaskObserver;

public final class JoinApplicationCallback implements TaskObserver {
    public final CastSessionCommands manager;

    public JoinApplicationCallback(CastSessionCommands castSessionCommands) {
        this.manager = castSessionCommands;
    }

    @Override
    public final void onComplete(Task task) {
        CastSession.handleSessionResult(this.manager.session, "joinApplication", task);
    }
}
