/*
 * Runs a danmaku view for live chat overlays. The constructor builds a DanmakuContext, prepares
 * the view with an empty parser and starts playback once it is prepared. Chat text arrives as
 * DanmuText events on the main thread. In landscape with the switch on, each message is truncated
 * and given a size and alpha in a DanmuLayout, then added as a right-to-left scrolling danmaku.
 * Before each send, DanmuConfig values are compared with cached last-applied values, and only the
 * changed ones are pushed to the context. stop, pause, resume and setSwitch toggle playback and
 * visibility, and destroy releases the view and unregisters from EventBus.
 */
package app.danmu;

import android.content.res.Configuration;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

import streamparser.DanmakuStreamParser;

import controller.DanmuController;

import app.data.DanmuItem;
import app.data.DanmuLayout;

import danmu.DanmuConfig;

import app.filter.AppInfoUtils;

import app.common.AppContext;

import loader.DanmakuLoader;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.controller.DrawHandler;

import loaderfactory.DanmakuLoaderFactory;

import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

import app.danmaku.DanmakuParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DanmuPresenter implements DanmuController {
    /**
     * Multiplier for text size, read once in the constructor, so a later change to that setting is
     * not seen by this presenter.
     */
    private int lineCount = 1;
    private boolean switchOn = true;
    /**
     * Cap on message length before truncation; also passed as the danmaku margin in
     * initDanmakuContext.
     */
    private int maxLength = 20;
    private int fontSize;
    /**
     * Timestamp of the last sent danmaku; sendDanmu keeps it strictly increasing.
     */
    private long lastTime = 0;
    private HashMap<String, ArrayList<DanmuItem>> danmuCache = new HashMap<>();
    /**
     * Starting at -1 makes the first updateDanmakuConfig call push alphaFactor and showArea unless
     * the config itself holds -1.
     */
    private float lastSpeed = -1;
    private int lastOpacity = -1;
    private boolean lastLandscape;
    private float lastTextScale;
    private IDanmakuView player;
    private DanmakuContext danmakuContext;
    private DanmakuParser parser;

    public DanmuPresenter(IDanmakuView player) {
        EventBus.getDefault().register(this);
        this.player = player;
        initDanmakuContext();
        // Read after initDanmakuContext, so it only affects text sizes set later in addDanmu.
        lineCount = AppInfoUtils.getLineCount(AppContext.getContext(), 1);
    }

    /**
     * Runs before every send: each block compares a DanmuConfig value with its cached copy and
     * pushes only on change. A speed factor or font size of 0 in portrait matches the initial
     * field values, so nothing is pushed, and the values set in initDanmakuContext stay.
     */
    private void updateDanmakuConfig() {
        if (danmakuContext == null) {
            return;
        }
        if (lastTextScale != DanmuConfig.speedFactor) {
            lastTextScale = DanmuConfig.speedFactor;
            danmakuContext.setScrollSpeedFactor(lastTextScale);
        }
        if (lastSpeed != DanmuConfig.alphaFactor) {
            lastSpeed = DanmuConfig.alphaFactor;
            danmakuContext.setDanmakuTransparency(lastSpeed);
        }
        boolean isLandscape = isLandscape();
        if (fontSize != DanmuConfig.fontSize ||
                lastLandscape != isLandscape) {
            fontSize = DanmuConfig.fontSize;
            lastLandscape = isLandscape;
            // Local shadow so the portrait reduction leaves the cached field intact. Example:
            // fontSize 5 gives scale 1.5 in landscape and 1.3 in portrait; fontSize 1 in portrait
            // drops to -1, clamps to 0, and gives scale 1.0.
            int fontSize = this.fontSize;
            // portrait uses a slightly smaller scale
            if (!isLandscape) {
                fontSize = fontSize - 2;
                fontSize = fontSize > 0 ? fontSize : 0;
            }
            danmakuContext.setScaleTextSize(1.0f + fontSize * 0.1f);
        }
        if (lastOpacity != DanmuConfig.showArea) {
            lastOpacity = DanmuConfig.showArea;
            Map<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
            // Example: showArea 5 gives fact 0.5, so at most 12 scrolling lines and a visible cap
            // of 25; showArea 10 gives 23 and 40.
            float fact = lastOpacity / 10f;
            maxLinesPair.put(1, (int) (1 + fact * 22f));
            danmakuContext.setMaximumLines(maxLinesPair);
            danmakuContext.setMaximumVisibleSizeInScreen((int) (10 + fact * 30));
        }
    }

    /**
     * A null stream yields a parser over an empty danmaku list. Otherwise the stream loader reads
     * the data; a load failure is only printed, and the parser is still built on the loader's data
     * source.
     */
    private DanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new DanmakuParser() {
                @Override
                protected Danmakus createDrawTask() {
                    return new Danmakus();
                }
            };
        }
        DanmakuLoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TYPE_STREAM);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        DanmakuParser parser = new DanmakuStreamParser();
        parser.setReleasable(loader.getDataSource());
        return parser;
    }

    private boolean isLandscape() {
        return AppContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void initDanmakuContext() {
        if (player == null) {
            return;
        }
        // 设置最大显示行数
        Map<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 12); // 滚动弹幕最大显示12行

        // 设置是否禁止重叠
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, false);
        overlappingEnablePair.put(5, false);
        // The speed factor is taken from DanmuConfig at build time; later changes reach the
        // context through updateDanmakuConfig.
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, 3f)
                .setCacheStuffer(new SpannedCacheStuffer(), new BaseCacheStuffer.Proxy() {
                    @Override
                    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

                    }

                    @Override
                    public void releaseResource(BaseDanmaku danma) {

                    }
                })
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(DanmuConfig.speedFactor)
                .setScaleTextSize(1.0f)
                .setDanmakuBold(false)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(maxLength);
        if (player != null) {
            // Prepared with an empty parser, so the timeline holds only what addDanmaku adds live;
            // the callback starts playback as soon as preparation completes.
            parser = createParser(null);
            player.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    player.start();
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }
            });
            player.prepare(parser, danmakuContext);
            player.showFPS(false);
            player.enableDanmakuDrawingCache(true);
        }
    }

    @Override
    public void request(long pts) {

    }

    @Override
    public void stop() {
        Log.d("DanmuPresenter", "stop ...............");
        if (player != null) {
            // On-screen items are cleared before pausing, so a later resume shows only danmaku
            // added afterwards.
            player.clearDanmakusOnScreen();
            player.pause();
            player.hide();
        }
    }

    @Override
    public void resume() {
        Log.d("DanmuPresenter", "resume ...............");
        // The prepared and paused checks make calls before preparation, or while already running,
        // do nothing.
        if (player != null && player.isPrepared() && player.isPaused()) {
            player.resume();
            player.show();
        }
    }

    @Override
    public void pause() {
        if (player != null && player.isPrepared() && !player.isPaused()) {
            Log.d("DanmuPresenter", "pause ...............");
            player.pause();
        }
    }

    @Override
    public void update(long pts) {

    }

    private void sendDanmu(DanmuLayout item) {
        // With a null player at construction danmakuContext stays null and nothing is sent.
        if (danmakuContext == null) {
            return;
        }
        // Every item becomes a right-to-left scrolling danmaku marked live.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || player == null) {
            return;
        }
        danmaku.text = item.text;
        danmaku.padding = 5;
        // Outlined items get priority 1, all others 0.
        danmaku.priority = (byte) (item.outlined ? 1 : 0);
        danmaku.isLive = true;
        // keep timestamps strictly increasing so danmaku don't stack
        long time = player.getCurrentTime();
        // Example: a player time of 1000 with lastTime 1000 gives 1050, then 1100 for the next
        // message, until the player clock passes lastTime.
        if (time > lastTime) {
            lastTime = time;
        } else {
            lastTime = lastTime + 50;
        }
        danmaku.setTime(lastTime);
        danmaku.textColor = item.textColor;
        danmaku.textSize = item.textSize;
        danmaku.textShadowColor = 0xFF444444;
        // An outlined item gets a box in its colour.
        if (item.outlined) {
            danmaku.borderColor = item.textColor;
        }
        player.addDanmaku(danmaku);
    }

    /**
     * Only a String is truncated; other CharSequence types pass at full length. A 25-char String
     * with maxLength 20 becomes 20 chars plus an ellipsis, 21 long, which updateAlpha clamps to
     * 20.
     */
    private void addDanmu(CharSequence text, int id, int color) {
        if (text.length() > maxLength) {
            if (text instanceof String) {
                text = ((String) text).substring(0, maxLength) + "\u2026";
            }
        }
        DanmuLayout item = new DanmuLayout();
        item.x = id;
        item.text = text;
        item.y = 0;
        // Shorter text gets a larger value: with maxLength 20, an 8-char message gives factor 1.7
        // and alpha 5100.
        item.updateAlpha(text.length(), maxLength, 3000f);
        item.textColor = color;
        // Size is 16 times lineCount, so it changes only with that setting.
        item.textSize = 16 * lineCount;
        // Config is synced just before sending, so setting changes take effect with the next
        // message.
        updateDanmakuConfig();
        sendDanmu(item);
    }

    @Override
    public void setSwitch(boolean on) {
        // Stored even when there is no player, so getSwitch still reports it.
        switchOn = on;
        if (player == null) {
            return;
        }
        if (!on) {
            player.pause();
            player.hide();
        } else {
            player.resume();
            player.show();
        }
    }

    @Override
    public void sendDanmu(CharSequence text, int id, String requestId) {

    }

    @Override
    public boolean getSwitch() {
        return switchOn;
    }

    @Override
    public void addDanmu(final CharSequence text, int color) {
        // The random id, 1 to 10, ends up in the layout's x field.
        int id = new Random().nextInt(10) + 1;
        addDanmu(text, id, color);
    }

    /**
     * The player is nulled after release, so later stop, pause, resume, setSwitch and sends return
     * early.
     */
    @Override
    public void destroy() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        if (danmuCache != null) {
            danmuCache.clear();
        }
        Log.d("DanmuPresenter", "destroy .... ");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Portrait messages are dropped. With the switch off, the view is paused and cleared instead
     * of receiving the text. A paused view is resumed before the text is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatDanmuMsgEvent(DanmuText danmuText) {
        //show action danmu
        if (!isLandscape()) {
            return;
        }
        if (player != null && switchOn) {
            if (player.isPaused()) {
                resume();
            }
            // -1 is white (0xFFFFFFFF).
            addDanmu(danmuText.getText(), -1);
        } else if (player != null && !switchOn) {
            player.pause();
            player.clearDanmakusOnScreen();
        }
    }

}
