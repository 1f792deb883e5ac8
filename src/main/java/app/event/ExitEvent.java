package app.event;

/**
 *    Desc   : 退出事件
 */
public class ExitEvent {
}
