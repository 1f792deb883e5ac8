package app.ads.callback;

/**
 * 广告加载回调
 */
public interface AdLoadListener {
}
