/*
 * Builds a centred, vertical layout in code holding a single grey hint line, and rewrites that
 * line whenever a keyword is set; every constructor runs the same init, so inflating from XML and
 * creating in code give the same view.
 */
package com.galvivo.module.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty state of a search result page: tells the user nothing matched the searched keyword.
 */
public class SearchEmptyLayout extends LinearLayout {

    private TextView hintView;

    public SearchEmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public SearchEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 24 dp turned to pixels for this screen, e.g. 72 px at density 3, used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        hintView.setTextColor(0xff999999);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Fills the hint at once, so the view shows the plain text before any search runs.
        setKeyword(null);
    }

    /**
     * Shows the keyword in the hint; an empty keyword gives the plain "no result" text.
     */
    public void setKeyword(String keyword) {
        hintView.setText(TextUtils.isEmpty(keyword) ? "暂无搜索结果"
                : "没有找到与“" + keyword + "”相关的内容");
    }
}
