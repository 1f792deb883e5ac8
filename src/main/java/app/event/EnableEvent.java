/*
 * Carries one boolean, set at construction and publicly mutable.
 */
package app.event;

/**
 * 描述：启用/禁用事件
 */
public class EnableEvent {
    public boolean enabled;

    public EnableEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
