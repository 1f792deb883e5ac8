package org.fourthline.cling.support.renderingcontrol.callback;

import java.util.logging.Logger;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * STAND-IN for Cling's SetVolume callback: the RenderingControl action SetVolume (0-100, master channel).
 */
public abstract class SetVolume extends ActionCallback {
    private static final Logger log = Logger.getLogger(SetVolume.class.getName());

    public SetVolume(Service service, long newVolume) {
        // Unchecked here; Cling's UnsignedIntegerTwoBytes rejects values outside 0 to 65535.
        super(new ActionInvocation(service, "SetVolume", "InstanceID", 0, "Channel", "Master", "DesiredVolume", newVolume));
    }

    @Override
    public void success(ActionInvocation invocation) {
        log.fine("SetVolume done");
    }
}
