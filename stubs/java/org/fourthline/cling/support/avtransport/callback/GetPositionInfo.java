package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

/**
 * STAND-IN for Cling's GetPositionInfo callback: the AVTransport action GetPositionInfo; the answer
 * reaches received() as a PositionInfo.
 */
public abstract class GetPositionInfo extends ActionCallback {

    public GetPositionInfo(Service service) {
        super(new ActionInvocation(service, "GetPositionInfo", "InstanceID", 0));
    }

    @Override
    public void success(ActionInvocation invocation) {
        // Reads three outputs; Cling's PositionInfo also holds track number, metadata, absolute
        // time and counts.
        received(invocation, new PositionInfo(invocation.getOutput("TrackDuration"), invocation.getOutput("TrackURI"),
                invocation.getOutput("RelTime")));
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);
}
