/*
 * Observes the task that stops the remote display and logs the outcome through the service. On
 * failure it passes Status 2202 to the service's callbacks if they are still present, and in both
 * cases it finally calls OooOOO0 with null on the service.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class o000oOoO_2 implements app.tasks.TaskObserver {
    final CastRemoteDisplayLocalService OooO00o;

    o000oOoO_2(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.OooO00o = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(app.tasks.Task task) {
        if (!task.isSuccessful()) {
            CastRemoteDisplayLocalService.OooOOOo(this.OooO00o, "Unable to stop the remote display, result unsuccessful");
            CastRemoteDisplayLocalService.OooO00o_2 callbacks = (CastRemoteDisplayLocalService.OooO00o_2) CastRemoteDisplayLocalService.OooOO0(this.OooO00o).get();
            // When get() returns null, the failure is only logged.
            if (callbacks != null) {
                callbacks.OooO0O0(new Status(2202));
            }
        } else {
            CastRemoteDisplayLocalService.OooOOOo(this.OooO00o, "remote display stopped");
        }
        CastRemoteDisplayLocalService.OooOOO0(this.OooO00o, null);
    }
}
