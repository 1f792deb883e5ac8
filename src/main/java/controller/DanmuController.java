package controller;

/**
 * 弹幕控制：DanmuLayout 把播放进度、开关和发送交给它（实现：app.danmu.DanmuPresenter2，聊天弹幕用
 * app.danmu.DanmuPresenter）。
 */
public interface DanmuController {
    /**
     * 从播放位置 position 起请求弹幕。
     */
    void request(long position);

    /**
     * 播放进度更新，position 与 request 同一单位。
     */
    void update(long position);

    void pause();

    void resume();

    void stop();

    void destroy();

    /**
     * 弹幕开/关
     */
    void setSwitch(boolean open);

    boolean getSwitch();

    /**
     * 发送弹幕到服务器，成功后在本地显示。attrs 是颜色串。
     */
    void sendDanmu(CharSequence text, int time, String attrs);

    /**
     * 只在本地立即显示一条弹幕，color 为颜色值。
     */
    void addDanmu(CharSequence text, int color);
}
