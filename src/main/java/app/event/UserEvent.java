/*
 * Wraps one UserProto.UserVO user in a public field.
 */
package app.event;

import com.base.model.proto.UserProto;

/**
 *    Desc   : 用户事件
 */
public  class UserEvent {
    public UserProto.UserVO user;

    public UserEvent(UserProto.UserVO user) {
        this.user = user;
    }
}
