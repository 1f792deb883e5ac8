package org.fourthline.cling.support.avtransport.callback;

import java.util.logging.Logger;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * STAND-IN for Cling's Pause callback: the AVTransport action Pause.
 */
public abstract class Pause extends ActionCallback {
    private static final Logger log = Logger.getLogger(Pause.class.getName());

    public Pause(Service service) {
        // Unlike Cling, never checks that the service declares a Pause action.
        super(new ActionInvocation(service, "Pause", "InstanceID", 0));
    }

    @Override
    public void success(ActionInvocation invocation) {
        log.fine("Pause done");
    }
}
