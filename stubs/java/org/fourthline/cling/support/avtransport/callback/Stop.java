package org.fourthline.cling.support.avtransport.callback;

import java.util.logging.Logger;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * STAND-IN for Cling's Stop callback: the AVTransport action Stop.
 */
public abstract class Stop extends ActionCallback {
    private static final Logger log = Logger.getLogger(Stop.class.getName());

    public Stop(Service service) {
        // Unlike Cling, never checks that the service declares a Stop action.
        super(new ActionInvocation(service, "Stop", "InstanceID", 0));
    }

    @Override
    public void success(ActionInvocation invocation) {
        log.fine("Stop done");
    }
}
