package org.fourthline.cling.support.avtransport.callback;

import java.util.logging.Logger;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.SeekMode;

/**
 * STAND-IN for Cling's Seek callback: the AVTransport action Seek (mode REL_TIME: target is H+:MM:SS into the track).
 */
public abstract class Seek extends ActionCallback {
    private static final Logger log = Logger.getLogger(Seek.class.getName());

    public Seek(Service service, SeekMode mode, String target) {
        super(new ActionInvocation(service, "Seek", "InstanceID", 0, "Unit", mode.name(), "Target", target));
    }

    @Override
    public void success(ActionInvocation invocation) {
        log.fine("Seek done");
    }
}
