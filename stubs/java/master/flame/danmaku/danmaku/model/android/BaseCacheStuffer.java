package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * STAND-IN for DanmakuFlameMaster's BaseCacheStuffer (the app's code names it by its obfuscated
 * name OooO0O0_2): how a danmaku item is drawn into its cache. This stand-in keeps no drawing
 * cache; DanmakuView only tells the Proxy when an item starts and stops being drawn.
 */
public abstract class BaseCacheStuffer {

    private Proxy proxy;

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public Proxy getProxy() {
        return proxy;
    }

    /**
     * Hooks around drawing an item (the obfuscated OooO0O0_2.OooO00o_2).
     */
    public static abstract class Proxy {
        /** An item is about to be drawn for the first time. */
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        /** An item left the screen. */
        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
