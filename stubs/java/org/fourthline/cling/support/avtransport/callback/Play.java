package org.fourthline.cling.support.avtransport.callback;

import java.util.logging.Logger;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * STAND-IN for Cling's Play callback: the AVTransport action Play at normal speed.
 */
public abstract class Play extends ActionCallback {
    private static final Logger log = Logger.getLogger(Play.class.getName());

    public Play(Service service) {
        // Unlike Cling, never checks that the service declares a Play action.
        super(new ActionInvocation(service, "Play", "InstanceID", 0, "Speed", "1"));
    }

    @Override
    public void success(ActionInvocation invocation) {
        log.fine("Play done");
    }
}
