package master.flame.danmaku.danmaku.model;

/**
 * STAND-IN for DanmakuFlameMaster's IDisplayer: the size and density of the surface danmaku are
 * drawn on, and the text style constants DanmakuContext.setDanmakuStyle takes.
 */
public interface IDisplayer {
    int DANMAKU_STYLE_DEFAULT = -1;
    int DANMAKU_STYLE_NONE = 0;
    int DANMAKU_STYLE_SHADOW = 1;
    int DANMAKU_STYLE_STROKEN = 2;
    int DANMAKU_STYLE_PROJECTION = 3;

    int getWidth();

    int getHeight();

    float getDensity();

    float getScaledDensity();
}
