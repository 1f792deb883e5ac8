package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/**
 * STAND-IN for DanmakuFlameMaster's IDanmakus: a set of danmaku items, as a parser builds it.
 */
public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    Collection<BaseDanmaku> getCollection();

    int size();

    boolean isEmpty();
}
