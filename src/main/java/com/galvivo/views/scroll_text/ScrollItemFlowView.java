/*
 * A single-line text view that shows one scroll item, parsing its text as HTML and keeping the
 * item so a click handler can read it back.
 */
package com.galvivo.views.scroll_text;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dytiantang.one.R;

import app.common.LayoutModeHelper;

public class ScrollItemFlowView extends AppCompatTextView {
    private ScrollItem data;


    public ScrollItemFlowView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setSingleLine(true);
        setSelected(true);
        setTextColor(getResources().getColor(R.color.color_ff999999));

        // Picks 18 or 13 scaled pixels by layout mode; a container such as ScrollTextView may
        // override size and color afterwards.
        if (LayoutModeHelper.getInstance().isCompatPad2()) {
            setTextSize(18);
        } else {
            setTextSize(13);
        }


        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }


    public ScrollItem getData() {
        return data;
    }

    public void setData(ScrollItem data) {
        // A null item is ignored, leaving the previous item and text in place.
        if (data == null) return;
        this.data = data;
        setText(Html.fromHtml(data.text));
    }
}
