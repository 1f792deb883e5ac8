package app.common;

import java.util.Collection;

/**
 * 集合相关工具方法
 */
public class CollectionUtils {

    /**
     * 判断集合是否为空
     * @param collection 集合
     * @return 是否为空
     */
    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so callers need no separate null check.
        return collection == null || collection.size() <= 0;
    }
}
