/*
 * Drives a scrolling comment overlay for a video player. It loads comments from the app's own
 * endpoint and, optionally, from third-party sources, then caches the raw items per source key.
 * request starts one or two loads guarded by a CountDownLatch, and a background task waits on that
 * latch. processCachedDanmu then posts to the main thread and turns the cached DanmuItems into
 * DanmuLayout entries in danmuTimeline, keyed by playback time. update is called with each new
 * position, emits the entries passed since the last call through sendDanmuToPlayer, and first
 * applies display settings read from static DanmuConfig fields. EventBus events set the
 * third-party path list, the seek flag and the playback rate, and destroy releases the view,
 * cancels the pending request, drains the latch and unregisters.
 */
package app.danmu;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.danmu.model.OtherDanmuResp;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.views.widgets.ToastHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import controller.DanmuController;

import streamparser.DanmakuStreamParser;

import app.data.ColorSpec;
import app.data.DanmuItem;
import app.data.DanmuLayout;

import app.holder.FloatHolder;
import app.holder.StubHolder;

import app.network.ApiResponse;
import app.network.HttpUtils;
import app.network.RxTransformers;

import app.di.PluginManager;

import danmu.DanmuConfig;

import app.common.AppContext;
import app.common.WeakSubscriber;

import thread.MainHandler;
import thread.ThreadManager;

import app.filter.AppInfoUtils;

import json.JsonHelper;

import loaderfactory.DanmakuLoaderFactory;

import loader.DanmakuLoader;

import master.flame.danmaku.danmaku.model.android.Danmakus;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

import app.danmaku.DanmakuParser;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.controller.DrawHandler;

import app.pool.VideoPool;

import app.config.ConfigManager;

import okhttp3.CacheControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

public class DanmuPresenter2 implements DanmuController {
    /**
     * Starts at -1 so the first applyDanmakuSettings call sees a difference from
     * DanmuConfig.showArea, unless that is also -1, and pushes the line limits.
     */
    private int lastDensityLevel = -1;
    /**
     * Last DanmuConfig.fontSize applied; together with landscape it decides when
     * applyDanmakuSettings recomputes the text scale.
     */
    private int lastScrollLines;
    /**
     * Holds the last DanmuConfig.alphaFactor passed to setDanmakuTransparency; -1 makes the first
     * apply push it.
     */
    private float lastScaleTextSize = -1.0f;

    /**
     * Playback-rate multiplier, capped at 4 by onSpeedUpPressedEvent; any value other than 1 makes
     * updateTimer push the danmaku clock forward or back on every frame.
     */
    private float danmakuRate=1.0f;


    private IDanmakuView player;
    private DanmakuParser parser;

    /**
     * textSizeFactor multiplies the base size of 18 for every entry; maxTextLength bounds local
     * text and is an input to updateAlpha.
     */
    private int textSizeFactor = 1, maxTextLength = 10;
    // 播放器的当前时间
    private long currentPosition = 0, endTime;

    /**
     * Last timestamp handed to the view; sendDanmuToPlayer uses it to keep live timestamps
     * strictly increasing.
     */
    private long lastPostTime=0;

    /**
     * seekPending is set by the seek event and turned into jumped on the next update, after which
     * update emits only the exact slot at each position; landscape is the orientation last seen by
     * applyDanmakuSettings.
     */
    private boolean jumped, landscape, seekPending;
    private float lastScrollSpeed;

    /**
     * Checked before a third-party retry chains another request, so no new request starts after
     * destroy.
     */
    private boolean destroyed=false;

    private final DanmuConfig danmuConfig;

    /**
     * Counts the outstanding loads of the current request; a new latch replaces it on every
     * request, and each load counts down once, whether from cache, success or failure.
     */
    private CountDownLatch loadLatch;

    /**
     * Raw fetched items per source key: the current third-party path, the comma-joined path list,
     * or danmuConfig.movieKey (see getCacheKey).
     */
    private HashMap<String, ArrayList<DanmuItem>> cachedDanmu = new HashMap<>();

    /**
     * Only the third-party request's subscription is kept, so destroy can cancel it.
     */
    private Subscription requestSubscription;

    private boolean danmuEnabled = true;
    private DanmakuContext danmakuContext;
    private Random random;



    /**
     * Index into danmuConfig.videoPathList of the third-party source being tried; reset to 0 by
     * the config event and advanced when a source fails or returns nothing.
     */
    private int videoIndex;
    private DanmuNetConfig netConfig;
    /**
     * Comma-joined third-party paths, set only when server fetch is on; it then becomes the cache
     * key and is sent to the local endpoint.
     */
    private String exDanmuUrl;
    private String currentVideoPath;


    /**
     * player must be assigned before initDanmakuContext, which returns early on null; netConfig
     * may be null, which switches off third-party fetching and random colours.
     */
    public DanmuPresenter2(IDanmakuView player) {
        EventBus.getDefault().register(this);

        this.player = player;
        //创建弹幕上下文（样式设置和行数设置）
        initDanmakuContext();

        textSizeFactor = AppInfoUtils.getScale(AppContext.getContext(), 1);
        danmuConfig = ((IDanmuManagerProvider)PluginManager.getInstance().findPlugin(IDanmuManagerProvider.class)).getConfig();
        netConfig = ConfigManager.getInstance().getObject("app.config.danmu", DanmuNetConfig.class, null);
    }


    /**
     * A positive time gives a max-age of time * 1000, e.g. 5 becomes "max-age=5000"; zero or a
     * negative value sends the directive of OkHttp's FORCE_NETWORK so the cache is bypassed.
     */
    private HashMap<String, String> buildCacheHeaders(int time) {
        HashMap<String,String> headers=new HashMap<>();

        if (time > 0) {

            headers.put("Cache-Control", "max-age=" + (time * 1000));
        } else {
            headers.put("Cache-Control", CacheControl.FORCE_NETWORK.toString());
        }
        return headers;
    }
//等待数据下载后处理弹幕
    private void startWaitForLoads(int count) {
        // With a count of zero or less, no latch and no waiter are created; request always passes
        // 1 or 2.
        if (count <= 0) {
            return;
        }
        loadLatch = new CountDownLatch(count);
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks a ThreadManager worker until every expected load has counted down,
                    // failures included; destroy drains the latch so this wait also ends on
                    // teardown.
                    loadLatch.await();
                    processCachedDanmu();

                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //给定时间添加弹幕
    private void addDanmuToTimeline(DanmuItem danmu) {
        // Turns one fetched item into a DanmuLayout under its time key. An item whose id is
        // already in that slot is skipped, so processing the same cache again on a later request
        // adds no duplicates.
        long danmuTime = danmu.getDanmuTime();
        ColorSpec danmuSpec = ColorSpec.fromJson(danmu.getDanmuAttrs());

        List<DanmuLayout> danmuList = danmuTimeline.get(danmuTime);
        if (danmuList == null) {
            danmuList = new ArrayList<>();
        }
        if (!containsDanmu(danmuList, danmu)) {
            DanmuLayout newDanmu = new DanmuLayout();
            // type carries the item id, which containsDanmu compares to find duplicates.
            newDanmu.type = danmu.getDanmuId();
            newDanmu.x = danmuSpec.level;
            newDanmu.text = danmu.getDanmuContent();
            newDanmu.y = 0;
            newDanmu.updateAlpha(newDanmu.text.length(), maxTextLength, danmuConfig.interval);
            newDanmu.startTime = danmuTime;

            try {
                newDanmu.textColor = Color.parseColor(danmuSpec.color);
                // A plain white colour is swapped for a random one from the network config, and
                // pickRandomColor can itself return white.
                if (newDanmu.textColor == Color.WHITE) {
                    newDanmu.textColor = pickRandomColor();
                }
            } catch (Exception e) {
                e.printStackTrace();
                newDanmu.textColor = -1315861;
            }
            newDanmu.shadowColor = -13092808;
            newDanmu.textSize = 18 * this.textSizeFactor;
            newDanmu.visible = danmuConfig.enabled;

            danmuList.add(newDanmu);
            // Needed only for a freshly created list; an existing list was already changed in
            // place.
            danmuTimeline.put(danmuTime, danmuList);
        }
    }

    /**
     * Keys are times in the same unit as DanmuItem.getDanmuTime and the positions given to update;
     * stop and destroy clear it, and processCachedDanmu refills it.
     */
    public Map<Long, List<DanmuLayout>> danmuTimeline = new HashMap<>();


    /**
     * With a null stream, returns a parser with an empty draw task, so the view starts with
     * nothing and every entry is added live. With a stream, it loads through the stream loader; a
     * parse error is printed and the parser is still returned.
     */
    private DanmakuParser createParserFromStream(InputStream stream) {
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

    //是否有三方视频地址
    private boolean hasVideoPaths() {
        // True only when danmuConfig exists and has at least one third-party path.
        return (danmuConfig != null && danmuConfig.videoPathList != null && !danmuConfig.videoPathList.isEmpty());
    }

    /**
     * Needs more than one configured colour. For a list of three it picks index 0, 1 or 2 at
     * random, and with one colour or none it returns white.
     */
    private int pickRandomColor() {
        if (netConfig != null) {
            ArrayList<String> colorList = netConfig.getColorList();
            if (colorList != null && colorList.size() > 1) {
                if (random == null) {
                    random = new Random();
                }

                return Color.parseColor(colorList.get(random.nextInt(colorList.size())));
            }
        }
        return Color.WHITE;
    }




    /**
     * Uses the joined third-party list when server fetch is on and the list is set, else movieKey.
     * requestLocalDanmu stores under this key, and request and processCachedDanmu read under it.
     */
    private String getCacheKey() {
        if (netConfig != null && !TextUtils.isEmpty(exDanmuUrl) && netConfig.getServerFetch()) {
            return exDanmuUrl;

        } else {

            return danmuConfig.movieKey;
        }


    }

    //创建弹幕上下文（样式设置和行数设置）
    private void initDanmakuContext() {
        // Everything below needs the view, so a null player leaves danmakuContext null, and
        // applyDanmakuSettings then does nothing.
        if (player == null) {
            return;
        }
        // The map keys are danmaku types as the library uses them: type 1 gets at most 12 lines,
        // and types 1 and 5 may not overlap.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 12);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, false);
        overlappingEnablePair.put(5, false);
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDanmakuStyle(2, 3.0f).setDuplicateMergingEnabled(false).setScrollSpeedFactor(DanmuConfig.speedFactor).setScaleTextSize(1.0f)
                .setDanmakuBold(false).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair).setDanmakuMargin(0);
        if (player != null) {
            // The view is prepared with an empty parser; all content later arrives through
            // addDanmaku.
            parser = createParserFromStream(null);
            player.setCallback(new DrawHandler.Callback() {
                @Override
                public void drawingFinished() {
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                    // Keeps the danmaku clock in step with the playback rate by adding interval *
                    // (rate - 1) per frame. At rate 2 with a 16 ms frame, 16 ms is added, so the
                    // clock moves 32 ms; at 0.5 it is moved back 8 ms. A non-positive interval is
                    // treated as 16.
                    if (danmakuRate != 1.0f && !timer.stopped) {
                        long interval = timer.lastInterval();
                        if (interval <= 0) {
                            Log.d("dmk", "interval 容错处理");
                            interval = 16;
                        }
                        // 按倍速补偿计时器的时间
                        long extraTime = (long) (interval * (danmakuRate - 1.0f));
                        Log.d("dmk", "interval=" + interval + " danmakuRate=" + danmakuRate + " t=" + extraTime);
                        Log.d("dmk", "interval2=" + timer.lastInterval());
                        timer.add(extraTime);
                    }
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void prepared() {
                    // The view starts only once preparation of the parser is reported done.
                    player.start();
                }
            });
            // The callback is set before prepare so the prepared notification reaches it.
            player.prepare(parser, danmakuContext);
            player.showFPS(false);
            player.enableDanmakuDrawingCache(true);
        }
    }

    @Override
    public void addDanmu(CharSequence localDanmu, int color) {
        // Gives the entry a random level from 1 to 10.
        addLocalDanmu(localDanmu, new Random().nextInt(10) + 1, color);
    }

    @Override
    public void destroy() {
        // After the first call player is null, so repeat calls return here.
        if (player == null) {
            return;
        }
        // Set first, so a third-party retry in flight does not chain another request.
        destroyed=true;
        IDanmakuView danmakuPlayer = this.player;
        if (requestSubscription!=null){
            requestSubscription.cancel();
            requestSubscription=null;
        }
        danmakuPlayer.release();
        this.player = null;
        if (danmuTimeline != null) {
            danmuTimeline.clear();
        }
        if (cachedDanmu != null) {
            cachedDanmu.clear();
        }
        // Counting the latch down to zero releases the waiting worker, whose processing then finds
        // the caches cleared.
        if (loadLatch != null) {
            while (loadLatch.getCount() > 0) {
                loadLatch.countDown();
            }
        }
        Log.d("DanmuPresenter", "destroy .... ");
        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean getSwitch() {
        return danmuEnabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuConfigUpdateEvent(DanmuPlaceholder holder2) {
        // The event object is not read; the list comes from danmuConfig.
        ArrayList<String> list=danmuConfig.videoPathList;
        Log.d("DanmuPresenter", "更新三方弹幕配置 ----------"+ JsonHelper.getInstance().toJson(list));

        // A new list restarts the source walk at its first path and drops the previous joined URL.
        videoIndex=0;
        exDanmuUrl=null;
        if (list!=null&&!list.isEmpty()) {

            currentVideoPath=list.get(0);


            if (netConfig!=null){
                if (netConfig.getServerFetch()){
                    StringBuilder sb=new StringBuilder();
                    // Joins every path with commas, e.g. ["a","b"] becomes "a,b", which is then
                    // the cache key and the exDanmuUrl parameter of the local request.
                    for (int a=0;a<list.size();a++){
                        String path=list.get(a);
                        sb.append(path);
                        if (a<list.size()-1){
                            sb.append(",");
                        }}
                    exDanmuUrl =sb.toString();
                }

            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekToEvent(StubHolder extraHolder) {
        // Only a flag; update consumes it on its next call.
        seekPending = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedUpPressedEvent(FloatHolder floatHolder) {
        Log.d("DanmuPresenter", "onSpeedUpPressedEvent ... speed="+floatHolder.value);
         // Values above 4 are capped, e.g. 5.0 becomes 4.0; there is no lower bound.
         danmakuRate=floatHolder.value>4.0f?4.0f:floatHolder.value;


        }

    @Override
    public void pause() {
        IDanmakuView danmakuPlayer = this.player;
        // Pauses only a prepared view that is still running.
        if (danmakuPlayer == null || !danmakuPlayer.isPrepared() || danmakuPlayer.isPaused()) {
            return;
        }
        Log.d("DanmuPresenter", "pause ...............");
        this.player.pause();

    }

    @Override
    public void request(long position) {
        Log.d("DanmuPresenter", "弹幕请求 -------------- movieId=" + danmuConfig.movieId + " movieKey=" + danmuConfig.movieKey);
        if (netConfig!=null){
            Log.d("DanmuPresenter", "弹幕请求 -------------- server mode=" + netConfig.getServerFetch());

        }

        this.currentPosition = position;



        // endTime bounds the window asked of the local endpoint, from position to position +
        // danmuConfig.duration.
        this.endTime = position + danmuConfig.duration;
        // Nothing loads without a movieKey, a movieId other than -1 and the switch on.
        if (!TextUtils.isEmpty(danmuConfig.movieKey) && danmuConfig.movieId != -1) {
            if (!danmuEnabled) {
                return;
            }

            // In client mode with third-party paths, two loads are expected: third-party and
            // local. Server mode, a null netConfig or no paths expect only the local one.
            if (netConfig!=null&&!netConfig.getServerFetch()){
                boolean hasVideoList=hasVideoPaths();
                int count = hasVideoList? 2 :1;

                startWaitForLoads(count);
                if (hasVideoList) {
                    ArrayList<DanmuItem> otherCache = cachedDanmu.get(currentVideoPath);
                    if (otherCache != null && !otherCache.isEmpty()) {
                        Log.d("DanmuPresenter", "缓存获取三方弹幕-----------");

                        // A cached source counts down at once instead of hitting the network.
                        loadLatch.countDown();
                    } else {
                        Log.d("DanmuPresenter", "在线请求三方弹幕-----------");
                        requestOnlineDanmu(currentVideoPath);

                    }
                }

            }else{
                startWaitForLoads(1);
            }



            // The local load happens on every request, and requestLocalDanmu always asks from 0,
            // not from position.
            ArrayList<DanmuItem> localCache = cachedDanmu.get(getCacheKey());
            if (localCache != null && !localCache.isEmpty()) {
                Log.d("DanmuPresenter", "缓存获取本地弹幕-----------");
                loadLatch.countDown();
            } else {
                Log.d("DanmuPresenter", "在线请求本地弹幕-----------");
                requestLocalDanmu(0);
            }
        }
    }

    /**
     * Third-party items go into the timeline before local ones; maxTime is only logged.
     */
    private void processCachedDanmu() {
        Log.d("DanmuPresenter", "处理弹幕数据------");
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (cachedDanmu==null){
                    return;
                }

                ArrayList<DanmuItem> otherDanmuList = cachedDanmu.get(currentVideoPath);
                if (otherDanmuList != null) {
                    Log.d("DanmuPresenter", "otherDanmuList size=" + otherDanmuList.size());
                    int maxTime = 0;
                    Iterator<DanmuItem> it = otherDanmuList.iterator();
                    while (it.hasNext()) {
                        DanmuItem nextItem = it.next();
                        if (maxTime < nextItem.getDanmuTime()) {
                            maxTime = nextItem.getDanmuTime();
                        }
                        addDanmuToTimeline(nextItem);
                    }
                    Log.d("DanmuPresenter", "otherDanmuList maxTime=" + maxTime);

                }
                ArrayList<DanmuItem> localDanmuList = cachedDanmu.get(getCacheKey());
                if (localDanmuList != null) {


                    Iterator<DanmuItem> it2 = localDanmuList.iterator();
                    while (it2.hasNext()) {
                        DanmuItem nextItem = it2.next();
                        addDanmuToTimeline(nextItem);
                    }



                }

            }
        });
    }

    private boolean isLastVideo() {
        Log.d("DanmuPresenter", "mDanmuConfig.videoPathList="+ JsonHelper.getInstance().toJson(danmuConfig.videoPathList));

        // True once the index reaches the last path. With three paths, index 2 is last; with an
        // empty list, 0 >= -1 also counts as last.
        return videoIndex >= danmuConfig.videoPathList.size()-1;
    }

    private void addLocalDanmu(CharSequence sendDanmu, int dmType, int color) {

        // Only a String is shortened: with a limit of 10, a 12-character string becomes its first
        // 10 characters plus "…". Other CharSequence types pass unchanged.
        if (sendDanmu.length() > maxTextLength && (sendDanmu instanceof String)) {
            sendDanmu = ((String) sendDanmu).substring(0, maxTextLength) + "…";
        }
        long j = this.currentPosition;
        // Places the entry one unit after the current position, except at position 0.
        long startTime = j + (j != 0 ? 1 : 0);

        List<DanmuLayout> curDanmuArray = danmuTimeline.get(startTime);
        if (curDanmuArray == null) {
            curDanmuArray = new ArrayList<>();
        }
        DanmuLayout newDanmu = new DanmuLayout();
        newDanmu.x=dmType;
        newDanmu.text = sendDanmu;
        newDanmu.y = 0;
        newDanmu.updateAlpha(newDanmu.text.length(), maxTextLength, danmuConfig.interval);
        newDanmu.startTime = startTime;
        newDanmu.textColor = color;
        newDanmu.shadowColor = -13092808;
        // outlined marks the user's own entry and gives it a border and priority in
        // sendDanmuToPlayer.
        newDanmu.outlined = true;
        newDanmu.textSize = 18 * this.textSizeFactor;
        // Settings are applied before sending so the entry uses the current speed, scale and
        // limits.
        this.applyDanmakuSettings();
        this.sendDanmuToPlayer(newDanmu);


    }



    private void sendDanmuToPlayer(DanmuLayout danmu) {
        // Makes a right-to-left scrolling item; nothing is added when the factory gives none or
        // the view has been released.
        BaseDanmaku drawDanmu = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        IDanmakuView danmakuPlayer = player;
        if (drawDanmu == null || danmakuPlayer == null) {
            return;
        }
        drawDanmu.text = danmu.text;
        drawDanmu.padding = 5;
        drawDanmu.priority = (byte) (danmu.outlined ? 1 : 0);
        drawDanmu.isLive =true;
        // Live items are stamped with the view's clock, pushed 50 past the previous stamp when not
        // later: with the clock at 1000 and the last stamp at 1000, this one gets 1050.
        long currentTime = danmakuPlayer.getCurrentTime();
        if (currentTime<=lastPostTime){
            currentTime=lastPostTime+50;
        }

        lastPostTime=currentTime;


        drawDanmu.setTime(currentTime);
        drawDanmu.textColor = danmu.textColor;
        int textSize = danmu.textSize;
        drawDanmu.textSize = textSize;
        drawDanmu.textShadowColor = -12303292;
        // The user's own danmu gets a box in its colour.
        if (danmu.outlined) {
            drawDanmu.borderColor = danmu.textColor;
        }
        danmakuPlayer.addDanmaku(drawDanmu);
    }

    //请求本地接口
    private void requestLocalDanmu(long displayCount) {
        Log.d("DanmuPresenter", "请求本地弹幕--- ");


        // Asks the app endpoint for items from displayCount to endTime, and adds the joined
        // third-party list when one is set.
        HashMap<String,Object> params = new HashMap<>();
        params.put("movieId", danmuConfig.movieId);
        params.put("movieKey", danmuConfig.movieKey);

        params.put("danmuStart", displayCount);
        params.put("danmuEnd", endTime);

        if (!TextUtils.isEmpty(exDanmuUrl)){
            params.put("exDanmuUrl", exDanmuUrl);
        }


        VideoPool.getDefaultVideoItem().fetchLocalDanmu(params)
                .compose(RxTransformers.dataTransformer())
                .subscribe(new WeakSubscriber<ArrayList<DanmuItem>>() {

                    @Override
                    public boolean  handleThrowable(Throwable e) {
                        // a failed load counts as done, so the waiting task is not left blocked
                        if (loadLatch != null) {
                            loadLatch.countDown();
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(ArrayList<DanmuItem> param1) throws Throwable {
                        if (param1 != null) {
                            // A null result caches nothing, but the latch still counts down, so
                            // processing runs with whatever is cached.
                            cachedDanmu.put(getCacheKey(), param1);
                        }
                        if (loadLatch != null) {
                            Log.d("DanmuPresenter", "返回本地弹幕---");
                            loadLatch.countDown();
                        }



                    }
                });
    }

    private void requestOnlineDanmu(String url) {
        // currentVideoPath follows the path actually tried, so processCachedDanmu reads the entry
        // this request stores.
        if (!url.equals(currentVideoPath)) {
            currentVideoPath = url;
        }
        Log.d("DanmuPresenter", "请求三方弹幕--- url="+url);
        if (netConfig!=null) {
            if (!TextUtils.isEmpty(netConfig.getUrl())) {
                // The path is appended straight to the configured base URL.
                String fullUrl = netConfig.getUrl()+url;
                Log.d("DanmuPresenter", "请求三方弹幕--- url+videoPath url="+fullUrl);

                HashMap<String, String> arrayMap=buildCacheHeaders(netConfig.getCacheTime());
                // The timeout defaults to 10 seconds; a non-numeric config value keeps 10.
                int timeout = 10;
                try {
                    if (!TextUtils.isEmpty(netConfig.getTimeout())) {
                        timeout = Integer.parseInt(netConfig.getTimeout());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                Log.d("DanmuPresenter", "请求三方弹幕--- 超时时间秒="+timeout);
                VideoPool.getVideoItem(timeout).fetchDanmu(fullUrl,arrayMap, new HashMap<String, String>())
                        .compose(RxTransformers.stringTransformer())
                        .subscribe(new WeakSubscriber<String>() {
                            @Override
                            public boolean  handleThrowable(Throwable e) {
                                super.handleThrowable(e);
                                    e.printStackTrace();
                                Log.d("DanmuPresenter", "返回三方弹幕 fail---"+ e.getMessage());

                                // Only the last source counts the latch down on failure; otherwise
                                // the next path is tried, so a whole chain of attempts counts down
                                // once.
                                boolean  isLastVideo=isLastVideo();
                                if (loadLatch!=null&&isLastVideo) {
                                    Log.d("DanmuPresenter", "返回三方弹幕 fail---");
                                    loadLatch.countDown();
                                }
                                if (!isLastVideo){
                                    videoIndex+=1;
                                    if(destroyed){
                                        return true;
                                    }

                                    requestOnlineDanmu(danmuConfig.videoPathList.get(videoIndex));
                                }



                                return true;
                            }

                            @Override
                            public void onSubscribe(Subscription s) {
                                super.onSubscribe(s);
                                // Stored so destroy can cancel the latest request of the chain.
                                requestSubscription=s;

                            }

                            @Override
                            public void onSuccess(String data) throws Throwable {
                                Log.d("DanmuPresenter", "返回三方弹幕---onSuccess="+data);
                                boolean finish=true;
                                boolean noData=true;
                                if (!TextUtils.isEmpty(data)) {
                                    JsonHelper jsonHelper = JsonHelper.getInstance();
                                    // The raw text is parsed as an OtherDanmuResp and turned into
                                    // items using netConfig.
                                    ArrayList<DanmuItem> items = jsonHelper.fromJson(data, OtherDanmuResp.class).formatData(netConfig);
                                    Log.d("DanmuPresenter", "返回三方弹幕---="+ JsonHelper.getInstance().toJson(items));


                                    // Items are cached under the path that returned them; an empty
                                    // result is treated like a failure.
                                    if (items!=null&&!items.isEmpty()){
                                        cachedDanmu.put(url,items);
                                        noData=false;

                                    }
                                }


                                // 没有数据时尝试下一个视频地址
                                if (noData){
                                    // Without data, the walk moves on to the next path, and the
                                    // latch counts down only when the last path has been tried.
                                    finish=isLastVideo();
                                    if (!finish){

                                        videoIndex+=1;
                                        if(destroyed){
                                            return;
                                        }

                                        requestOnlineDanmu(danmuConfig.videoPathList.get(videoIndex));
                                    }

                                }




                                if (loadLatch!=null&&finish) {
                                    Log.d("DanmuPresenter", "返回三方弹幕---");
                                    loadLatch.countDown();
                                }



                            }
                        });
            } else if (loadLatch!=null) {
                loadLatch.countDown();
            } } }



    /**
     * Compares each static DanmuConfig value with the last one applied and pushes only the changes
     * to the context.
     */
    private void applyDanmakuSettings() {

        if (this.danmakuContext == null) {
            return;
        }
        float currentScrollSpeed = lastScrollSpeed;
        float configScrollSpeed = DanmuConfig.speedFactor;
        if (currentScrollSpeed != configScrollSpeed) {
            currentScrollSpeed = configScrollSpeed;
            lastScrollSpeed = currentScrollSpeed;
            this.danmakuContext.setScrollSpeedFactor(currentScrollSpeed);
        }
        float currentScaleTextSize = lastScaleTextSize;
        float configScaleTextSize = DanmuConfig.alphaFactor;
        if (currentScaleTextSize != configScaleTextSize) {
            lastScaleTextSize = configScaleTextSize;
            this.danmakuContext.setDanmakuTransparency(lastScaleTextSize);
        }
        boolean currentLandscape = this.isLandscape();
        boolean shouldRecalculateDensity = false;

        int currentScrollLines = this.lastScrollLines;
        int configScrollLines = DanmuConfig.fontSize;
        // The text scale depends on both fontSize and orientation, so a change in either
        // recomputes it.
        if (currentScrollLines!=configScrollLines||this.landscape != currentLandscape) {
            shouldRecalculateDensity = true;
            this.lastScrollLines=configScrollLines;
            this.landscape = currentLandscape;

        }
        if (shouldRecalculateDensity) {
            float densityFactor = this.lastScrollLines;
            // Portrait uses fontSize - 2, floored at 0, and the scale is 1 + 0.1 * value. fontSize
            // 5 gives 1.5 in landscape and 1.3 in portrait.
            if (!currentLandscape) {
                densityFactor = Math.max(0, (densityFactor - 2));
            }
            densityFactor = 1.0f + (0.1f * densityFactor);
            this.danmakuContext.setScaleTextSize(densityFactor);
        }
        int currentDensityLevel = lastDensityLevel;
        int configDensityLevel = DanmuConfig.showArea;
        if (currentDensityLevel != configDensityLevel) {

            currentDensityLevel=configDensityLevel;
            lastDensityLevel = currentDensityLevel;
            HashMap<Integer, Integer> arrayMap = new HashMap<>();
            // showArea / 10 sets the line limit for type 1 and the most items on screen. showArea
            // 5 gives 12 lines and 25 items; showArea 10 gives 23 and 40.
            float density = lastDensityLevel / 10.0f;

            arrayMap.put(1, (int) (1.0f + (22.0f * density)));

            this.danmakuContext.setMaximumLines(arrayMap);


            this.danmakuContext.setMaximumVisibleSizeInScreen((int) (10.0f + (30.0f * density)));

        }

    }
    private boolean isLandscape() {
        return AppContext.getResources().getConfiguration().orientation == 2;
    }




    //发送（本地）弹幕
    @Override
    public void sendDanmu(CharSequence sendDanmuTxt, int danmuTime, String ss) {
        // A post needs a movieKey and a movieId other than -1; otherwise nothing is sent.
        if (TextUtils.isEmpty(danmuConfig.movieKey)) {
            return;
        }
        // ss is parsed once into a ColorSpec for the request's attributes; on success it is also
        // given to Color.parseColor, which throws on a string it cannot parse.
        ColorSpec danmuSpec = new ColorSpec(ss);



        Map<String, Object> arrayMap = new HashMap<>();
        int movieId =danmuConfig.movieId;
        if (movieId==-1){
            return;
        }
        arrayMap.put("movieId", movieId);
        arrayMap.put("movieKey", danmuConfig.movieKey);

        arrayMap.put("danmuContent", sendDanmuTxt);
        // danmuTime goes only to the server; the local copy is placed at the current position by
        // addLocalDanmu.
        arrayMap.put("danmuTime", danmuTime);
        arrayMap.put("danmuAttrs", danmuSpec.toJson());
        arrayMap.put("movieEpisode", danmuConfig.movieEpisode);
        arrayMap.put("movieName", danmuConfig.movieName);
        Log.d("DanmuPresenter", "movieEpisode="+danmuConfig.movieEpisode);
        Log.d("DanmuPresenter", "movieName="+danmuConfig.movieName);
        Log.d("DanmuPresenter", "danmuContent="+sendDanmuTxt);


        VideoPool.getDefaultVideoItem().postDanmu(HttpUtils.toJsonBody(arrayMap))
                .compose(RxTransformers.ioToMain)

                .subscribe(new WeakSubscriber<ApiResponse<String>>() {

                    @Override
                    public boolean  handleThrowable(Throwable e) {
                        ToastHelper.showTextToast("发送失败，请稍后重试！");
                        return super.handleThrowable(e);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> param1) throws Throwable {
                        int code = param1.getCode();
                        if (code == 200) {
                            ToastHelper.showTextToast("发送成功！");
                            // Only a 200 code shows the comment locally, in the chosen colour and
                            // level; any other code shows the server's message.
                            addLocalDanmu(sendDanmuTxt, danmuSpec.level, Color.parseColor(ss));
                        } else {
                            ToastHelper.showTextToast(param1.getMsg());
                        }
                    }


                });


    }

    @Override
    public void resume() {
        Log.d("DanmuPresenter", "resume ...............");
        IDanmakuView danmakuPlayer = this.player;
        // Resumes only a prepared, paused view, and shows it again.
        if (danmakuPlayer != null && this.player.isPrepared() && this.player.isPaused()) {
            this.player.resume();
            this.player.show();
        }
    }

    @Override
    public void setSwitch(boolean dp) {
        // Set before the view check, and before request below, which returns early while the
        // switch is off.
        this.danmuEnabled = dp;
        IDanmakuView danmakuPlayer = player;
        if (danmakuPlayer == null) {
            return;
        }
        if (!dp) {
            danmakuPlayer.pause();
            player.hide();

        } else {
            danmakuPlayer.resume();
            player.show();
            // An empty timeline, e.g. after stop, is refilled by a new request at the last
            // position.
            if (danmuTimeline != null && this.danmuTimeline.isEmpty()) {
                this.request(this.currentPosition);
            }
        }
    }

    @Override
    public void stop() {
        Log.d("DanmuPresenter", "stop ...............");

        // The timeline is cleared but the caches stay, so the next request can count down from
        // cache without the network.
        if (player != null) {

            if (danmuTimeline != null) {
                Log.d("DanmuPresenter", "清空当前选集的弹幕集合");
                danmuTimeline.clear();
            }
            IDanmakuView danmakuPlayer = player;
            danmakuPlayer.clearDanmakusOnScreen();
            danmakuPlayer.pause();
            danmakuPlayer.hide();
        }
    }

    @Override
    public void update(long position) {
        if (player == null) {
            return;
        }
        // While the switch is off, every call pauses the view and clears the screen.
        if (!danmuEnabled) {
            IDanmakuView danmakuPlayer = player;
            if (danmakuPlayer != null) {
                danmakuPlayer.pause();
                player.clearDanmakusOnScreen();
            }
            return;
        }
        if (danmuTimeline == null) {
            return;
        }
        if (player.isPaused()) {
            resume();
        }
        if (seekPending) {
            seekPending = false;
            jumped = true;
            player.clearDanmakusOnScreen();
        }
        long passedTime = this.currentPosition;
        // The new position is stored and settings are applied only when the position has changed.
        long timeDiff = position - passedTime;
        if (passedTime == position) {
            return;
        }
        this.currentPosition = position;
        applyDanmakuSettings();
        // This walks the slots passed since the last update, passedTime+1 up to position, and
        // skips empty ones. A backwards move makes timeDiff negative, so nothing is emitted.
        if (!jumped) {
            int cutPassedTime = 0;
            while (((long) cutPassedTime) < timeDiff) {
                List<DanmuLayout> danmuArray = danmuTimeline.get(passedTime + 1 + ((long) cutPassedTime));
                if (danmuArray == null || danmuArray.isEmpty()) {
                    cutPassedTime += 1;
                    continue;
                }
                int i = 0;
                int count = danmuArray.size();
                while (i < count) {
                    DanmuLayout curDanmu = danmuArray.get(i);
                    this.sendDanmuToPlayer(curDanmu);
                    i++;
                }
                cutPassedTime += 1;
            }
            return;
        }
        // After a seek, only the slot at exactly this position is emitted, so slots between calls
        // are skipped.
        List<DanmuLayout> danmuArray = danmuTimeline.get(position);
        if (danmuArray == null || danmuArray.isEmpty()) {
            return;
        }


        int i = 0;
        int count = danmuArray.size();
        while (i < count) {
            DanmuLayout curDanmu = danmuArray.get(i);
            this.sendDanmuToPlayer(curDanmu);

            i++;
        }


    }




    /**
     * Linear scan of one time slot that compares each entry's type with the item's id.
     */
    private boolean containsDanmu(List<DanmuLayout> danmuList, DanmuItem aim) {
        for (int i = 0; i < danmuList.size(); i++) {
            if (danmuList.get(i).type == aim.getDanmuId()) {
                return true;
            }
        }
        return false;
    }
}
