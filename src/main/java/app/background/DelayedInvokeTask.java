/*
 * Decides, once InstallCheckCallback fires, whether to treat the event as a delayed invoke, using
 * the time elapsed since startCheck.
 */
package app.background;

import app.helper.AppLinkUtils;

import app.velralor.EventSender;

class DelayedInvokeTask implements Runnable {
    final InstallCheckCallback callback;

    DelayedInvokeTask(InstallCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final boolean isInstall = AppLinkUtils.isAppInstalled(callback.model.getSuffix());

        final long backLimit = DeepLinkHelper.getBackTimeLimit(callback.model);

        // The task continues if the app is not installed or the back limit has not passed. With a
        // 3000 ms limit, an installed app seen at 5000 ms gets no event and no callback.
        if (!isInstall || backLimit >= System.currentTimeMillis() - callback.startTime) {
            final long checkTimeOut = DeepLinkHelper.getCheckTimeout(callback.model);

            final long curDiuTime = System.currentTimeMillis() - callback.startTime;

            if (curDiuTime > checkTimeOut) {
                EventSender.getInstance().sendEvent("deeplink_delay_timeout",
                        callback.model);
                return;
            }

            // Setting the flag before polling restarts with a full count makes any later success
            // event report source 1.
            callback.model.setInstallCheckDone(true);

            EventSender.getInstance().sendEvent("deeplink_delay_invoke",
                    callback.model);

            callback.checkCallback.onResult(true);

            DeepLinkHelper.scheduleCheck(callback.model, DeepLinkHelper.getCheckCount(callback.model));
        }
    }
}
