/*
 * Keeps item views taken out of a wheel's layout for reuse. Views whose index is a real adapter
 * item go to a cache; the others go to a list of empty views. recycleItems strips children outside
 * the visible range. getCachedView and getEmptyView hand stored views back oldest first and return
 * null when their list is empty.
 */
package app.wheel;

import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.views.widgets.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

public class ViewRecycler {
    private WheelView wheelView;
    private List<View> emptyViews;
    private List<View> cachedViews;

    public void clearAll() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
        if (emptyViews != null) {
            emptyViews.clear();
        }
    }

    public View getEmptyView() {
        return pollView(emptyViews);
    }

    public View getCachedView() {
        return pollView(cachedViews);
    }

    /**
     * The list is created lazily, so callers must store the returned list back into the field.
     */
    private List<View> addToList(View view, List<View> list) {
        List<View> result = list;
        if (result == null) {
            result = new LinkedList<View>();
        }
        result.add(view);
        return result;
    }

    private View pollView(List<View> list) {
        if ((list != null) && (list.size() > 0)) {
            View view = list.get(0);
            list.remove(0);
            return view;
        }
        return null;
    }

    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();
        // On a cyclic wheel every index counts as a real item, because it maps back into range.
        if (((index >= 0) && (index < count)) || wheelView.isCyclic()) {
            // Wraps negative indexes of a cyclic wheel into range
            while (index < 0) {
                index += count;
            }
            int wrapped = index % count;
            this.cachedViews = addToList(view, this.cachedViews);
        } else {
            this.emptyViews = addToList(view, this.emptyViews);
        }
    }

    /**
     * Walks the children paired with indexes from firstItem upward, and j advances only past kept
     * children. Each removal at position 0 moves the returned first index on by one. For example,
     * firstItem 5, range 7..9 and five children: items 5 and 6 are removed, and 7 is returned.
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemRange range) {
        int i = firstItem;
        int j = 0;
        for (firstItem = i; ; firstItem++) {
            if (j >= layout.getChildCount()) {
                return i;
            }
            if (!range.contains(firstItem)) {
                recycleView(layout.getChildAt(j), firstItem);
                layout.removeViewAt(j);
                if (j == 0) {
                    i++;
                }
            } else {
                j++;
            }
        }
    }

    public ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }
}
