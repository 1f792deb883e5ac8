/*
 * Builds a scrolling detail panel in code and fills it from a DramaBean. initView creates a title
 * row with the name and a close control, then a ScrollView holding the meta, director, actor and
 * introduction lines. bindData fills these lines, borrowing MovieInfoCardImpl.buildMeta for the
 * meta line, and setLine hides any line that has no value. The close control posts a LoadingEvent
 * carrying false.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.DramaBean;

import org.greenrobot.eventbus.EventBus;

import app.event.LoadingEvent;

/**
 * Detail drawer of a title (opened from the "简介" link): name, meta line, director, actors and the
 * full introduction, with a close button that posts LoadingEvent(false). Built in code; it has no
 * layout file.
 */
public class MovieDetailCardImpl extends AbsCardItemView implements View.OnClickListener {

    private DramaBean drama;
    private TextView nameView;
    private TextView closeButton;
    private TextView metaView;
    private TextView directorView;
    private TextView actorView;
    private TextView introView;

    public MovieDetailCardImpl(Context context) {
        super(context);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        // Rounds density to a whole factor of at least 1; for example, density 1.5 gives (int) 2.0
        // = 2.
        density = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(12 * density, 8 * density, 12 * density, 8 * density);

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        nameView = newText(18, Color.BLACK);
        titleRow.addView(nameView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeButton = newText(20, Color.GRAY);
        closeButton.setText("\u00d7");
        closeButton.setPadding(12 * density, 0, 4 * density, 0);
        closeButton.setOnClickListener(this);
        titleRow.addView(closeButton);
        root.addView(titleRow);

        ScrollView scroll = new ScrollView(getContext());
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        metaView = newText(13, Color.GRAY);
        directorView = newText(13, Color.DKGRAY);
        actorView = newText(13, Color.DKGRAY);
        introView = newText(14, Color.DKGRAY);
        introView.setLineSpacing(4 * density, 1f);
        body.addView(metaView);
        body.addView(directorView);
        body.addView(actorView);
        body.addView(introView);
        scroll.addView(body);
        // The scroll area gets zero height and weight 1, so it fills what the title row leaves,
        // and a long introduction scrolls instead of pushing the close control off the panel.
        root.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onViewInflated(root);
    }

    /**
     * Each text view here gets the given size in sp, the given color, and equal top and bottom
     * padding of four times the rounded density.
     */
    private TextView newText(int sp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(sp);
        text.setTextColor(color);
        text.setPadding(0, 4 * density, 0, 4 * density);
        return text;
    }

    @Override
    protected void onViewInflated(View inflate) {
    }

    @Override
    public void bindData(CardItemData data) {
        if (data == null || !(data.getData() instanceof DramaBean)) {
            return;
        }
        drama = (DramaBean) data.getData();
        nameView.setText(drama.getName());
        metaView.setText(MovieInfoCardImpl.buildMeta(drama));
        setLine(directorView, "\u5bfc\u6f14\uff1a", drama.getDirector());
        setLine(actorView, "\u4e3b\u6f14\uff1a", drama.getActor());
        // The full introduction is preferred; when it is empty the brief is shown instead, and
        // when both are empty the line is hidden.
        String intro = !TextUtils.isEmpty(drama.getIntro()) ? drama.getIntro() : drama.getBrief();
        setLine(introView, "\u7b80\u4ecb\uff1a", intro);
    }

    private void setLine(TextView view, String label, String value) {
        // An empty or null value hides the line, so no bare label shows. Otherwise the label is
        // put before the trimmed value and the view is made visible again, which matters when the
        // card is rebound with a fuller title.
        if (TextUtils.isEmpty(value)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(label + value.trim());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v == closeButton) {
            EventBus.getDefault().post(new LoadingEvent(false));
        }
    }
}
