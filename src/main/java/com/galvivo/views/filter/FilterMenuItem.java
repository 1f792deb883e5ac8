/*
 * One selectable filter option. It inflates its own row view, shows the title, and carries the
 * value and group key that the filter bar reads. A click plays a bounce animation, and when it
 * ends the attached expand panel selects this item. setSelected keeps the flag and the text style
 * in step.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dytiantang.one.R;

import app.anim.AnimUtils;

public class FilterMenuItem implements View.OnClickListener {

    private Context context;
    /**
     * Set by attachTo during renderItems; until then a click only animates.
     */
    private FilterMenuExpandView expandView;

    public View itemView;
    public TextView titleView;

    public String title;

    //所属分组的 key
    public String groupKey;
    public String value;
    public boolean selected = false;
    // A disabled item keeps the plain text color and gets no selected background.
    public boolean enabled = true;

    FilterMenuItem(Context context, String value, String title) {
        this.context = context;
        this.title = title;
        this.value = value;

        // Inflated with no parent, so the view that adds itemView supplies its layout params.
        itemView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        titleView = itemView.findViewById(R.id.tv_name);
        titleView.setText(title);
        itemView.setOnClickListener(this);
        // Because this runs in the constructor, an overriding updateStyle runs before any subclass
        // field initializers.
        setSelected(false);
    }

    protected int getLayoutId() {
        return R.layout.filter_menu_expand_view_item;
    }


    public void attachTo(FilterMenuExpandView expandView) {
        this.expandView = expandView;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        updateStyle(selected);
    }

    /**
     * Applies the look of the selected state; subclasses add their colors.
     */
    public void updateStyle(boolean selected) {
        titleView.setSelected(selected);
        titleView.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
    }


    @Override
    public void onClick(View v) {
        AnimUtils.scaleBounceIn(v, new AnimUtils.AnimCallback() {
            @Override
            public void onEnd(View view) {
                // Selection waits for the animation to end, so the listener is told after the
                // bounce finishes.
                if (expandView != null) {
                    expandView.selectItem(FilterMenuItem.this);
                }
            }
        });
    }
}
