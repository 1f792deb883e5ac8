/*
 * Pager adapter whose items are the page views themselves: each TabPage is added to the container
 * as a View and returned as its own key. The primary page's visibility hint is switched as the
 * pager changes page. The host replaces the items with setItems and then calls
 * notifyDataSetChanged.
 */
package com.galvivo.views.view_pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import pager.TabPage;

public
class PagerLayoutAdapter extends PagerAdapter{

    private List < TabPage > items = new ArrayList < > ();

    private View primaryItem;

    public void setItems(List<TabPage> tabPages){
        // The caller must follow with notifyDataSetChanged for the pager to pick up the new list.
        this.items = tabPages;
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        View view = (View) items.get(position);
        container.addView(view);
        // Pages added while not primary start with a false visibility hint; setPrimaryItem later
        // turns it on.
        if (view != primaryItem){
            if (view instanceof TabPage){
                ((TabPage) view).setUserVisibleHint(false);
            }
        }
        return items.get(position);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Hints flip only when the primary page actually changes, so repeated calls for the same
        // page change nothing.
        if (primaryItem != object){
            if (primaryItem instanceof TabPage) {
                ((TabPage) primaryItem).setUserVisibleHint(false);
            }
            if (object instanceof TabPage) {
                ((TabPage) object).setUserVisibleHint(true);
            }
        }
        primaryItem = (View) object;
    }

    @Override
    public int getItemPosition( Object object) {
        // Reporting every item as gone makes the pager destroy and re-create all pages on
        // notifyDataSetChanged, so a replaced list is fully rebuilt.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view == object;
    }
}
