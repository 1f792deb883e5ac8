package org.fourthline.cling.support.renderingcontrol.callback;

import java.util.logging.Logger;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * STAND-IN for Cling's SetMute callback: the RenderingControl action SetMute (master channel).
 */
public abstract class SetMute extends ActionCallback {
    private static final Logger log = Logger.getLogger(SetMute.class.getName());

    public SetMute(Service service, boolean desiredMute) {
        // Unlike Cling, never checks that the service declares a SetMute action.
        super(new ActionInvocation(service, "SetMute", "InstanceID", 0, "Channel", "Master", "DesiredMute", desiredMute ? "1" : "0"));
    }

    @Override
    public void success(ActionInvocation invocation) {
        log.fine("SetMute done");
    }
}
