package app.event;

/**
 *    Desc   : 注销事件
 */
public class LogoutEvent {
}
