/*
 * Hosts a fragment through CommonFragmentActivity and adds a title bar above it. initPage runs the
 * base setup first, then finds the title views, makes the back button finish the activity, and
 * shows the title passed in under EXTRA_TITLE.
 */
package com.galvivo.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.CommonFragmentActivity;

public class BirdCommentActivityWithTitle extends CommonFragmentActivity implements View.OnClickListener {

    static class TitleViews {
        ImageView backButton;
        RelativeLayout titleLayout, contentLayout;
        TextView titleView;

        TitleViews(Activity activity) {
            backButton = (ImageView) activity.findViewById(R.id.iv_back);
            titleLayout = (RelativeLayout) activity.findViewById(R.id.layout_title);
            titleView = (TextView) activity.findViewById(R.id.tv_title);
            contentLayout = (RelativeLayout) activity.findViewById(R.id.layout_content);
        }
    }

    private TitleViews views;
    private String title = "";

    /**
     * This is the intent extra key that callers use to pass the title text.
     */
    public static String EXTRA_TITLE = "fragment_title_name";

    @Override
    protected void initPage(Bundle savedBundle) {
        super.initPage(savedBundle);

        views = new TitleViews(this);
        views.backButton.setOnClickListener(this);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // This replaces the "" default, so the field is null when the intent carries no title.
        this.title = title;

        // When no title was passed, the text view is left as the layout defines it.
        if (title != null) {
            views.titleView.setText(title);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.bird_fragment_activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }

    }
}
