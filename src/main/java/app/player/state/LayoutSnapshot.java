/*
 * Plain mutable record of two points plus a label, direction, ratio, tap count and flags; its
 * fields are public and unchecked.
 */
package app.player.state;

/**
 * 布局快照数据类
 */
public class LayoutSnapshot {

    public int startX;
    public int startY;
    public int endX;
    public int endY;

    public String label;
    public int direction;
    public float ratio;
    public int tapCount;
    public int flags;

    /**
     * 创建默认布局快照实例
     *
     * @return 初始化后的布局快照实例
     */
    public static LayoutSnapshot createDefault() {
        // Coordinates and direction use -1 as the unset marker, while label stays null.
        LayoutSnapshot snapshot = new LayoutSnapshot();
        // 初始化各个属性值为默认值
        snapshot.startX = -1;
        snapshot.startY = -1;
        snapshot.endX = -1;
        snapshot.endY = -1;
        snapshot.direction = -1;
        snapshot.ratio = 1.0f;  // 默认比例为1.0
        snapshot.tapCount = 0;
        snapshot.flags = 0;
        return snapshot;
    }
}
