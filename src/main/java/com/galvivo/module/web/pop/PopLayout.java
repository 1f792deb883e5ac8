/*
 * Hosts a vertical stack of PopView drawers inside a scroll view, one per URL, with the newest at
 * the top. showPop either reuses the pop for a repeated URL or creates, binds and inserts a new
 * one. It then briefly slides that pop open and collapses every other pop through hideOthers.
 * focusPop reopens the pop for a URL and scrolls to it when it sits below the first screen. Both
 * views are looked up in onViewInflated, so the other methods need inflation to have happened
 * first.
 */
package com.galvivo.module.web.pop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.module.web.PopItemData;
import com.galvivo.views.widgets.drawer.DrawerView;

public class PopLayout extends BaseLayout {

    private LinearLayout layoutWrapper;
    private ScrollView scrollView;

    public PopLayout(Context context) {
        super(context);
    }

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Linear scan that returns the first PopView whose URL equals url, or null; children that are
     * not PopView are skipped.
     */
    private PopView findPopByUrl(String url) {
        for (int i = 0; i < layoutWrapper.getChildCount(); i++) {
            View v = layoutWrapper.getChildAt(i);
            if (v instanceof PopView) {
                PopView popView = (PopView) v;
                if (popView.getUrl().equals(url)) {
                    return popView;
                }
            }
        }
        return null;
    }

    private void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_layout;
    }

    @Override
    protected void onViewInflated(View view) {
        layoutWrapper = findViewById(R.id.layout_wrapper);
        scrollView = findViewById(R.id.layout_scroll);
    }

    public void showPop(PopItemData data, String url) {
        PopView pop = findPopByUrl(url);
        if (pop != null) {
            // A repeated URL never adds a second pop; the existing one is reopened for two seconds
            // wherever it sits.
            pop.showForDuration(2000);
            hideOthers(pop);
            return;
        }
        PopView popView = new PopView(getContext(), this);
        // New pops start collapsed to the right, so showForDuration can later slide them open.
        popView.setState(DrawerView.STATE.RIGHT);
        popView.setStateDef(DrawerView.STATE.RIGHT);
        popView.bind(data, url);

        int w = (int) getResources().getDimension(R.dimen.pop_item_width);
        // The height is 46 times density, e.g. 138 pixels at density 3.
        int h = density * 46;
        // Index 0 puts the newest pop at the top of the stack.
        layoutWrapper.addView(popView,0, new ViewGroup.LayoutParams(w, h));
        // Deferred so the new view can be laid out before its position and width are used for
        // scrolling and sliding.
        layoutWrapper.post(new Runnable() {
            @Override
            public void run() {
                scrollToTop();
                popView.showForDuration(2000);
                hideOthers(popView);
            }
        });
    }

    public void hideOthers(PopView target) {
        for (int i = 0; i < layoutWrapper.getChildCount(); i++) {
            View v = layoutWrapper.getChildAt(i);
            if (v instanceof PopView) {
                if (v != target) {
                    PopView pv = (PopView) v;
                    pv.collapseIfOpen();
                }
            }
        }
    }

    public void focusPop(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (int i = 0; i < layoutWrapper.getChildCount(); i++) {
            View view = layoutWrapper.getChildAt(i);
            if (view instanceof PopView) {
                PopView pop = (PopView) view;
                if (pop.getUrl().equals(url)) {
                    pop.showForDuration(2000);
                    // Scrolls only when the pop's top lies beyond the visible height, e.g. a top
                    // of 500 with a height of 400 scrolls to 500, while a top of 300 stays put.
                    if (view.getTop() > scrollView.getMeasuredHeight()) {
                        scrollView.scrollTo(0, view.getTop());
                    }
                    // Only the first matching pop is shown.
                    break;
                }
            }
        }
    }


    public void clearPops() {
        layoutWrapper.removeAllViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
