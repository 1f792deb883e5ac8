/*
 * Turns a JSON array of danmu items, read from a StreamResource, into right-to-left scrolling
 * danmaku. createDrawTask reads the whole stream as text and decodes it with Gson. It skips null
 * items and items with empty content. Each remaining item gives one danmaku with its time, colour,
 * a black shadow and a density-scaled size. A source of the wrong type, empty text, JSON that
 * fails to decode or a null array returns an empty set.
 */
package streamparser;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.danmaku.DanmakuParser;
import app.data.ColorSpec;
import app.data.DanmuItem;
import app.io.StreamResource;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import streams.StreamCloser;

/**
 * Parses a stream source (loaderfactory.DanmakuLoaderFactory.TYPE_STREAM) holding a JSON array of
 * danmu items in the server's form (DanmuItem: danmuContent, danmuTime in seconds, danmuAttrs)
 * into scrolling danmaku. A missing or unreadable source gives an empty set.
 */
public class DanmakuStreamParser extends DanmakuParser {

    @Override
    protected IDanmakus createDrawTask() {
        Danmakus danmakus = new Danmakus();
        if (!(releasable instanceof StreamResource)) {
            return danmakus;
        }
        // Reads to the end of the stream; readString does not close it and returns null on
        // failure.
        String json = StreamCloser.readString(((StreamResource) releasable).getStream());
        if (TextUtils.isEmpty(json)) {
            return danmakus;
        }
        DanmuItem[] items;
        try {
            items = new Gson().fromJson(json, DanmuItem[].class);
        } catch (Exception e) {
            e.printStackTrace();
            return danmakus;
        }
        if (items == null) {
            return danmakus;
        }
        for (DanmuItem item : items) {
            if (item == null || TextUtils.isEmpty(item.getDanmuContent())) {
                continue;
            }
            BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
            danmaku.text = item.getDanmuContent();
            // danmuTime is in seconds and setTime takes milliseconds, so 12 becomes 12000.
            danmaku.setTime(item.getDanmuTime() * 1000L);
            danmaku.textColor = parseColor(ColorSpec.fromJson(item.getDanmuAttrs()));
            danmaku.textShadowColor = Color.BLACK;
            // 25px at density 1.6, the library's usual size for parsed danmaku
            danmaku.textSize = 25 * (density - 0.6f);
            danmakus.addItem(danmaku);
        }
        return danmakus;
    }

    /**
     * Returns white when the spec or its colour string is missing, or when Color.parseColor
     * rejects the string.
     */
    private static int parseColor(ColorSpec spec) {
        try {
            if (spec != null && !TextUtils.isEmpty(spec.color)) {
                return Color.parseColor(spec.color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.WHITE;
    }
}
