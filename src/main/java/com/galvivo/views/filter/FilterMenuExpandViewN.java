/*
 * A compact version of the expand panel with its own layout. Each option row is full width with a
 * fixed height of 24 × density pixels instead of wrapping its content.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dytiantang.one.R;

public class FilterMenuExpandViewN extends FilterMenuExpandView  {

    public FilterMenuExpandViewN(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.filter_menu_expand_view_n;
    }



    @Override
    public void renderItems() {
        holder.wrapper.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Example: with density 3.0 each row is 72 px tall; the int cast drops any fraction.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  (int)(24*density));
            items.get(i).attachTo(this);
            holder.wrapper.addView(items.get(i).itemView, lp);
        }
    }
}
