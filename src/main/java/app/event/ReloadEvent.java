/*
 * Empty event type with an explicit no-argument constructor.
 */
package app.event;

/**
 * 描述：重新加载事件
 */

public class ReloadEvent {
    public ReloadEvent() {
    }
}
