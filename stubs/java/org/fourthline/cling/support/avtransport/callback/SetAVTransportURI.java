package org.fourthline.cling.support.avtransport.callback;

import java.util.logging.Logger;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

/**
 * STAND-IN for Cling's SetAVTransportURI callback: the AVTransport action SetAVTransportURI: the address the renderer is to play and its DIDL-Lite metadata.
 */
public abstract class SetAVTransportURI extends ActionCallback {
    private static final Logger log = Logger.getLogger(SetAVTransportURI.class.getName());

    public SetAVTransportURI(Service service, String uri, String metadata) {
        super(new ActionInvocation(service, "SetAVTransportURI", "InstanceID", 0, "CurrentURI", uri, "CurrentURIMetaData", metadata == null ? "" : metadata));
    }

    @Override
    public void success(ActionInvocation invocation) {
        log.fine("SetAVTransportURI done");
    }
}
