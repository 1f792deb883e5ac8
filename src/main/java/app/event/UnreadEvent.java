/*
 * Read-only wrapper around one UnreadMsgInfo, fixed at construction and exposed through
 * getUnreadInfo.
 */
package app.event;

import com.galvivo.request.net.data.UnreadMsgInfo;

/**
 * 简述：未读消息事件
 */

public class UnreadEvent {

    private UnreadMsgInfo unreadInfo;

    public UnreadEvent(UnreadMsgInfo unreadInfo) {
        this.unreadInfo = unreadInfo;
    }

    public UnreadMsgInfo getUnreadInfo() {
        return unreadInfo;
    }

}
