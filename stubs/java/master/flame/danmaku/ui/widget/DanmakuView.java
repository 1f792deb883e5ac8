/*
 * DrawHandler.Callback's prepared, updateTimer, danmakuShown and drawingFinished are all called on
 * the main thread in this stub, whereas the library calls them from its own drawing thread.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.danmaku.DanmakuParser;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * STAND-IN for DanmakuFlameMaster's DanmakuView (not served by any registry): a plain renderer.
 * It keeps a clock that runs while started and not paused, shows each item it is given once the
 * clock reaches the item's time, scrolls it right to left (or holds it at the top or bottom for
 * fixed types) for the item's duration, and draws it with the context's text scale, transparency,
 * stroke style, rows and on-screen limit. Everything runs on the main thread; no drawing cache,
 * no FPS counter.
 */
public class DanmakuView extends View implements IDanmakuView {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> waiting = new ArrayList<>();
    private final List<BaseDanmaku> onScreen = new ArrayList<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private DanmakuContext context;
    private DrawHandler.Callback callback;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean released;
    private long lastFrameTime;
    private boolean frameScheduled;
    private boolean showFps;
    private boolean drawingCache;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            frameScheduled = false;
            onFrame();
        }
    };

    private final IDisplayer displayer = new IDisplayer() {
        @Override
        public int getWidth() {
            return DanmakuView.this.getWidth();
        }

        @Override
        public int getHeight() {
            return DanmakuView.this.getHeight();
        }

        @Override
        public float getDensity() {
            return getResources().getDisplayMetrics().density;
        }

        @Override
        public float getScaledDensity() {
            return getResources().getDisplayMetrics().scaledDensity;
        }
    };

    public DanmakuView(Context context) {
        super(context);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
    }

    /**
     * Loads the parser's items on the main thread, then reports prepared.
     */
    @Override
    public void prepare(final DanmakuParser parser, final DanmakuContext config) {
        this.context = config;
        released = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (parser != null) {
                    parser.setContext(config).setDisplayer(displayer);
                    parser.setConfig(timer);
                    IDanmakus items = parser.getDrawTask();
                    if (items != null) {
                        waiting.addAll(items.getCollection());
                    }
                }
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public DanmakuContext getConfig() {
        return context;
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void showFPS(boolean show) {
        // The flag is only stored and onDraw never reads it, whereas the library draws a
        // frame-rate counter on the view while it is set.
        showFps = show;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // The flag is stored but never read, so turning it on changes nothing here; the library
        // renders items into cached bitmaps when it is on.
        drawingCache = enable;
    }

    @Override
    public void start() {
        if (!prepared) {
            return;
        }
        started = true;
        paused = false;
        runClock();
    }

    @Override
    public void pause() {
        paused = true;
        timer.stopped = true;
    }

    @Override
    public void resume() {
        if (!prepared) {
            return;
        }
        if (!started) {
            start();
            return;
        }
        paused = false;
        runClock();
    }

    /**
     * True until started, and while paused.
     */
    @Override
    public boolean isPaused() {
        return !started || paused;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public long getCurrentTime() {
        return prepared ? timer.currMillisecond : 0;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null || released) {
            return;
        }
        waiting.add(item);
    }

    @Override
    public void clearDanmakusOnScreen() {
        for (BaseDanmaku item : onScreen) {
            releaseItem(item);
        }
        onScreen.clear();
        waiting.clear();
        invalidate();
    }

    @Override
    public void release() {
        released = true;
        prepared = false;
        started = false;
        timer.stopped = true;
        handler.removeCallbacks(frame);
        frameScheduled = false;
        clearDanmakusOnScreen();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(frame);
        frameScheduled = false;
    }

    private void runClock() {
        timer.stopped = false;
        lastFrameTime = SystemClock.uptimeMillis();
        scheduleFrame();
    }

    private void scheduleFrame() {
        if (!frameScheduled && started && !paused && !released) {
            frameScheduled = true;
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    private void onFrame() {
        if (!started || paused || released) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        timer.add(now - lastFrameTime);
        lastFrameTime = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean hadItems = !onScreen.isEmpty() || !waiting.isEmpty();
        long current = timer.currMillisecond;
        dropExpired(current);
        showDue(current);
        if (hadItems && onScreen.isEmpty() && waiting.isEmpty() && callback != null) {
            callback.drawingFinished();
        }
        invalidate();
        scheduleFrame();
    }

    private void dropExpired(long current) {
        Iterator<BaseDanmaku> it = onScreen.iterator();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            if (item.getTime() + item.duration < current) {
                it.remove();
                releaseItem(item);
            }
        }
    }

    /**
     * Moves items whose time has come onto the screen. An item that finds no free row, or comes
     * when the screen holds the most it may, is dropped, as the library does when overlapping is
     * off.
     */
    private void showDue(long current) {
        Iterator<BaseDanmaku> it = waiting.iterator();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            if (item.getTime() > current) {
                continue;
            }
            it.remove();
            if (item.getTime() + item.duration < current) {
                continue;
            }
            if (context != null && context.maximumNumsInScreen > 0
                    && onScreen.size() >= context.maximumNumsInScreen) {
                continue;
            }
            measure(item);
            int line = findLine(item, current);
            if (line < 0) {
                continue;
            }
            item.line = line;
            onScreen.add(item);
            if (context != null && context.cacheStuffer != null && context.cacheStuffer.getProxy() != null) {
                context.cacheStuffer.getProxy().prepareDrawing(item, false);
            }
            if (callback != null) {
                callback.danmakuShown(item);
            }
        }
    }

    private void releaseItem(BaseDanmaku item) {
        if (context != null && context.cacheStuffer != null) {
            BaseCacheStuffer.Proxy proxy = context.cacheStuffer.getProxy();
            if (proxy != null) {
                proxy.releaseResource(item);
            }
        }
    }

    private void applyPaint(BaseDanmaku item) {
        float scale = context != null ? context.scaleTextSize : 1f;
        float size = item.textSize > 0 ? item.textSize : 25 * (displayer.getDensity() - 0.6f);
        paint.setTextSize(size * scale);
        paint.setTypeface(context != null && context.isTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    private void measure(BaseDanmaku item) {
        applyPaint(item);
        String text = item.text == null ? "" : item.text.toString();
        Paint.FontMetrics fm = paint.getFontMetrics();
        item.paintWidth = paint.measureText(text) + 2 * item.padding;
        item.paintHeight = (fm.descent - fm.ascent) + 2 * item.padding;
    }

    private float rowHeight(BaseDanmaku item) {
        return item.paintHeight + (context != null ? context.margin : 0);
    }

    private int maxLines(BaseDanmaku item) {
        float top = context != null ? context.marginTop : 0;
        int fit = (int) ((getHeight() - top) / Math.max(1f, rowHeight(item)));
        if (context != null && context.maximumLines != null) {
            Integer limit = context.maximumLines.get(item.getType());
            if (limit != null && limit > 0 && limit < fit) {
                fit = limit;
            }
        }
        return Math.max(1, fit);
    }

    /**
     * The first row where no item of the same kind is in the way: for a scrolling item, the row's
     * last item must have fully come in from the right edge; a fixed item needs a row free of
     * fixed items.
     */
    private int findLine(BaseDanmaku item, long current) {
        int lines = maxLines(item);
        boolean overlapAllowed = context != null
                && Boolean.TRUE.equals(context.overlappingEnabled.get(item.getType()));
        for (int line = 0; line < lines; line++) {
            boolean free = true;
            for (BaseDanmaku other : onScreen) {
                if (other.line != line || isScroll(other) != isScroll(item)) {
                    continue;
                }
                if (!isScroll(item) || left(other, current) + other.paintWidth > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return overlapAllowed ? (int) (Math.random() * lines) : -1;
    }

    private static boolean isScroll(BaseDanmaku item) {
        return item.getType() != BaseDanmaku.TYPE_FIX_TOP && item.getType() != BaseDanmaku.TYPE_FIX_BOTTOM;
    }

    private float left(BaseDanmaku item, long current) {
        if (!isScroll(item)) {
            return (getWidth() - item.paintWidth) / 2f;
        }
        float progress = item.duration > 0 ? (current - item.getTime()) / (float) item.duration : 1f;
        return getWidth() - progress * (getWidth() + item.paintWidth);
    }

    private float top(BaseDanmaku item) {
        float rowTop = item.line * rowHeight(item);
        if (item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
            return getHeight() - rowTop - item.paintHeight;
        }
        return (context != null ? context.marginTop : 0) + rowTop;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long current = timer.currMillisecond;
        int alpha = context != null ? context.transparency : 255;
        for (BaseDanmaku item : onScreen) {
            String text = item.text == null ? "" : item.text.toString();
            applyPaint(item);
            float x = left(item, current);
            float y = top(item);
            float baseline = y + item.padding - paint.getFontMetrics().ascent;
            float textX = x + item.padding;
            if (context != null && context.danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN) {
                paint.setStyle(Paint.Style.STROKE);
                // The stroke width comes from the first style value, as in the library.
                paint.setStrokeWidth(context.danmakuStyleValues.length > 0 ? context.danmakuStyleValues[0] : 3f);
                paint.setColor(item.textShadowColor);
                paint.setAlpha(Color.alpha(item.textShadowColor) * alpha / 255);
                canvas.drawText(text, textX, baseline, paint);
            } else if (context != null && context.danmakuStyle == IDisplayer.DANMAKU_STYLE_SHADOW) {
                // The shadow radius is a fixed 3 and danmakuStyleValues is ignored, while the
                // library takes the shadow radius from the first style value.
                paint.setShadowLayer(3f, 0, 0, item.textShadowColor);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.textColor);
            paint.setAlpha(Color.alpha(item.textColor) * alpha / 255);
            canvas.drawText(text, textX, baseline, paint);
            paint.clearShadowLayer();
            if (item.borderColor != 0) {
                borderPaint.setColor(item.borderColor);
                borderPaint.setAlpha(Color.alpha(item.borderColor) * alpha / 255);
                canvas.drawRect(x, y, x + item.paintWidth, y + item.paintHeight, borderPaint);
            }
        }
    }
}
