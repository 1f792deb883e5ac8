/*
 * A sliding drop-down panel that lists filter options inside a DrawerView. setDataSet copies the
 * items and renders their views into the wrapper, attaching each item back to this panel. An item
 * click comes back through selectItem, which leaves that item as the only selected one and tells
 * the OnExpandMenuListener. showIn closes any other panel in the container, adds this one at the
 * given y and slides it down. A tap on the panel's own background slides it up, removes it and
 * reports onMenuDismissed.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import app.common.LayoutModeHelper;

import drawer.ViewCallback;

public class FilterMenuExpandView extends BaseLayout implements View.OnClickListener {

    /**
     * Views are looked up once after inflation. The drawer may be null, and showIn and
     * isDrawerOpen check for that.
     */
    static class ViewHolder {
        ViewGroup wrapper;//list 容器
        DrawerView drawer;
        ViewHolder(View root) {
            wrapper = root.findViewById(R.id.layout_wrapper);
            drawer = root.findViewById(R.id.drawer_view);
        }
    }

    public interface OnExpandMenuListener {
        void onItemSelected(FilterMenuItem item);
        void onMenuDismissed(boolean byUser);
    }

    protected ViewHolder holder;
    protected List<FilterMenuItem> items;
    private OnExpandMenuListener expandListener;

    public FilterMenuExpandView(Context context) {
        super(context);
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new ViewHolder(view);
        items = new ArrayList<>();

        // Grid settings depend on the layout mode: setRawCount 4 and rate 0.28 in compat pad mode,
        // otherwise 2 and 0.21.
        if(holder.wrapper instanceof CustomGridView){
            CustomGridView sectionGridView=((CustomGridView) holder.wrapper);
            if (LayoutModeHelper.getInstance().isCompatPad2()) {
                sectionGridView.setRawCount(4);
                sectionGridView.setGridRate(0.28F);
            }else{
                sectionGridView.setRawCount(2);
                sectionGridView.setGridRate(0.21F);
            }

        }

        // Item rows have their own click listeners, so this one fires only for taps on the panel
        // outside the items, which dismiss it.
        setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_menu_expand_view;
    }

    /**
     * 捕获当前上下文中 childMenu 控件，
     * 执行伸缩动画并移除
     * @param container 承载被展开的子菜单容器
     * @param hasAnim 回传给 onMenuDismissed 的标志
     */
    public void removeChildMenu(final ViewGroup container, final boolean hasAnim) {
        // Closes only the first panel found. It is removed from the container once the slide-up
        // calls back. The dismissal goes to this panel's listener, not to the listener of the
        // panel being closed.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child instanceof FilterMenuExpandView) {
                final FilterMenuExpandView childMenu = ((FilterMenuExpandView) child);
                childMenu.holder.drawer.slideUp(new ViewCallback() {
                    @Override
                    public void onBind(View view) {
                        container.removeView(childMenu);
                        if (expandListener != null) {
                            expandListener.onMenuDismissed(hasAnim);
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Reports the drawer's animating flag, not whether it is open; returns false when there is no
     * drawer.
     */
    public boolean isDrawerOpen() {
        return holder.drawer == null ? false : holder.drawer.animating;
    }


    public void renderItems() {
        holder.wrapper.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Attached before its view is added, so a click on the item reaches selectItem on this
            // panel.
            items.get(i).attachTo(this);
            holder.wrapper.addView(items.get(i).itemView, lp);
        }
    }


    /**
     * If this panel is still attached after removeChildMenu, which detaches only when its
     * animation ends, it is not shown again. The drawer is snapped up and then slid down. If it
     * has not been measured yet, the slide waits for the measure-complete callback.
     */
    public void showIn(ViewGroup container,float y) {
        if (holder.drawer == null) return;
        removeChildMenu(container, false);
        if (getParent() != null) return;
        container.addView(FilterMenuExpandView.this);
        holder.drawer.setStateInstant(DrawerView.STATE.UP);

        if (!holder.drawer.isMeasured()) {
            holder.drawer.setOnMeasureCompleteListener(()->clearDrawerCallback());
        } else {
            holder.drawer.slideDown(null);
        }
        setY(y);
    }


    private void clearDrawerCallback() {
        holder.drawer.slideDown(null);
    }

    /**
     * Clears every item before selecting the given one, so at most one item in the list stays
     * selected.
     */
    public void selectItem(FilterMenuItem selectedItem) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        selectedItem.setSelected(true);

        if (expandListener != null) {
            expandListener.onItemSelected(selectedItem);
        }
    }

    @Override
    public void onClick(View v) {
        removeChildMenu((ViewGroup) getParent(), true);
    }

    /**
     * The list's contents are copied into items, so later changes to menuItems do not change what
     * is rendered.
     */
    public void setDataSet(List<FilterMenuItem> menuItems) {
        items.clear();
        items.addAll(menuItems);
        renderItems();
    }

    public void setOnExpandMenuListener(OnExpandMenuListener listener) {
        this.expandListener = listener;
    }
}
