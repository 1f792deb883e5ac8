package master.flame.danmaku.controller;

import app.danmaku.DanmakuParser;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * STAND-IN for DanmakuFlameMaster's IDanmakuView: the controls of a danmaku view. The parser is
 * the app's copy of the library's BaseDanmakuParser (app/danmaku/DanmakuParser.java). Called
 * members only.
 */
public interface IDanmakuView {

    void prepare(DanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    DanmakuContext getConfig();

    void setCallback(DrawHandler.Callback callback);

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void pause();

    void resume();

    boolean isPaused();

    void show();

    void hide();

    /** The danmaku clock, in milliseconds. */
    long getCurrentTime();

    void addDanmaku(BaseDanmaku item);

    /** Removes every item, those on screen and those added but not yet shown. */
    void clearDanmakusOnScreen();

    void release();
}
