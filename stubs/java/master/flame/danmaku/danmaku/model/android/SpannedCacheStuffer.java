package master.flame.danmaku.danmaku.model.android;

/**
 * STAND-IN for DanmakuFlameMaster's SpannedCacheStuffer, the stuffer for text with spans.
 * DanmakuView draws any CharSequence as text.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {
}
