/*
 * Null-tolerant list helpers: filtering into a new list, running an action for each item, and
 * grouping items that a comparator ranks equal. None of them modifies the input list, and groupBy
 * sorts a copy.
 */
package utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 列表工具。
 */
public class ListUtils {

    public interface Filter<T> {
        boolean accept(T item);
    }

    public interface Action<T> {
        void run(T item);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 返回满足条件的元素组成的新列表；list 为 null 时返回空列表。
     */
    public static <T> List<T> filter(List<T> list, Filter<T> filter) {
        List<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            // A null filter throws NullPointerException here once the list has an item; an empty
            // list returns without ever calling it.
            if (filter.accept(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 对每个元素执行 action；list 为 null 时不做处理。
     */
    public static <T> void forEach(List<T> list, Action<T> action) {
        if (list == null) {
            return;
        }
        for (T item : list) {
            action.run(item);
        }
    }

    /**
     * 按 comparator 排序（稳定）后，把比较结果为 0 的相邻元素分到同一组；list 为空时返回空列表。
     */
    public static <T> List<List<T>> groupBy(List<T> list, Comparator<T> comparator) {
        List<List<T>> groups = new ArrayList<>();
        if (isEmpty(list)) {
            return groups;
        }
        // Sorting a copy leaves the caller's list order as it was, and because Collections.sort is
        // stable, equal items keep their input order inside a group.
        List<T> sorted = new ArrayList<>(list);
        Collections.sort(sorted, comparator);
        List<T> current = null;
        T last = null;
        for (T item : sorted) {
            // last is only read once current is set, so the first item always starts a group.
            // Example: 3, 1, 3, 2 sort to 1, 2, 3, 3 and group as [1], [2], [3, 3].
            if (current == null || comparator.compare(last, item) != 0) {
                current = new ArrayList<>();
                groups.add(current);
            }
            current.add(item);
            last = item;
        }
        return groups;
    }
}
