package app.api2;

/**
 * EnabledCheck
 * 启用状态检查接口
 */
public interface EnabledCheck {
    /**
     * 检查是否启用
     * @return true 启用，false 禁用
     */
    boolean isEnabled();
}
