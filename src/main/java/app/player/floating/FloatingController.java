package app.player.floating;

import android.view.View;

import app.player.host.PlayerHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 浮动窗口控制器接口
 * <p>
 * 该接口定义了浮动窗口播放器的基本操作
 */
public interface FloatingController {

    /**
     * 按偏移量缩放浮动窗口
     * 
     * @param deltaX X轴偏移量
     * @param deltaY Y轴偏移量
     */
    void drag(float deltaX, float deltaY);

    /**
     * 将应用任务切回前台
     */
    void bringToFront();

    /**
     * 恢复播放器内容
     * <p>
     * 将播放器从浮动窗口放回原布局
     * 
     * @return 操作是否成功
     */
    boolean restorePlayer();

    /**
     * 附加播放器内容
     * <p>
     * 设置播放器内容到浮动窗口
     * 
     * @param player 播放器实例
     */
    void attachPlayer(@NotNull PlayerHost player);

    /**
     * 获取内容视图
     * 
     * @return 内容视图
     */
    @Nullable
    View getContentView2();

    /**
     * 关闭播放器窗口
     * <p>
     * 关闭浮动窗口并释放资源
     */
    void close();
}
