/* Stand-in for the android-wheel library's WheelView (not served): a view holding an item adapter. */
package com.galvivo.views.widgets.wheel;

import android.content.Context;
import android.view.View;

public class WheelView extends View {
    public interface ViewAdapter {
        int getItemsCount();
    }

    private ViewAdapter adapter;
    private boolean cyclic;

    public WheelView(Context context) {
        super(context);
    }

    public ViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setViewAdapter(ViewAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }
}
