package app.event;

/**
 * 刷新事件
 */
public class RefreshEvent{

}
