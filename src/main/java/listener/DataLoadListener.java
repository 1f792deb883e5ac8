package listener;

/**
 * 标记接口：实现者是会自行加载数据的卡片（如 MovieDynamicCardImpl）。
 * 加载结果的回调见各卡片自己的监听接口（MovieDynamicCardImpl.DynamicDataLoadListener、
 * FeedIndexDynamicCardImpl.OnDynamicDataLoadListener）。
 */
public interface DataLoadListener {
}
