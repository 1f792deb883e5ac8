/*
 * Builds the title block in code and fills it from a DramaBean and, separately, from the playing
 * DramaVideosBean. bindData forwards to bindDrama, which sets the name, the score label and the
 * meta line made by the static buildMeta; MovieDetailCardImpl uses that method too. setVideoPath
 * updates only the episode line. A click on the introduction link posts LoadingEvent(true), and a
 * click on the score opens ScoreRatingDialog, whose callback rebinds the stored drama.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.views.ScoreRatingDialog;

import org.greenrobot.eventbus.EventBus;

import app.event.LoadingEvent;

/**
 * Title block at the top of the play page's detail tab: name, score (a tap opens the rating
 * dialog), year/area/type line, the episode now playing, and a "简介" link that opens the detail
 * drawer (LoadingEvent(true), shown by MovieDetailCardImpl). Built in code; it has no layout file.
 */
public class MovieInfoCardImpl extends AbsCardItemView implements View.OnClickListener {

    protected DramaBean drama;
    protected DramaVideosBean video;
    protected TextView nameView;
    protected TextView scoreView;
    protected TextView metaView;
    protected TextView episodeView;
    protected TextView introButton;

    public MovieInfoCardImpl(Context context) {
        super(context);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieInfoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * No layout: the views are made here.
     */
    @Override
    protected void initView() {
        // Rounds density to a whole factor of at least 1 (for example, 3.0 stays 3), so all
        // paddings are whole multiples of it.
        density = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(12 * density, 8 * density, 12 * density, 8 * density);

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        nameView = newText(18, Color.BLACK);
        nameView.setSingleLine(true);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // The name takes the remaining width with weight 1 and is cut short on one line, so a long
        // title never squeezes the score off the row.
        titleRow.addView(nameView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        scoreView = newText(16, 0xFFFF7A00);
        scoreView.setOnClickListener(this);
        titleRow.addView(scoreView);
        root.addView(titleRow);

        metaView = newText(12, Color.GRAY);
        root.addView(metaView);

        LinearLayout bottomRow = new LinearLayout(getContext());
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        episodeView = newText(13, Color.DKGRAY);
        bottomRow.addView(episodeView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        introButton = newText(13, Color.GRAY);
        introButton.setText("\u7b80\u4ecb >");
        introButton.setOnClickListener(this);
        bottomRow.addView(introButton);
        root.addView(bottomRow);

        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onViewInflated(root);
    }

    /**
     * Shared factory for the text views: size in sp, color, and top and bottom padding of twice
     * the rounded density.
     */
    protected TextView newText(int sp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(sp);
        text.setTextColor(color);
        text.setPadding(0, 2 * density, 0, 2 * density);
        return text;
    }

    @Override
    protected void onViewInflated(View inflate) {
    }

    @Override
    public void bindData(CardItemData data) {
        if (data != null && data.getData() instanceof DramaBean) {
            bindDrama((DramaBean) data.getData());
        }
    }

    public void bindDrama(DramaBean drama) {
        this.drama = drama;
        // A null drama is stored, but the views keep showing the previous title, and later score
        // taps do nothing.
        if (drama == null) {
            return;
        }
        nameView.setText(drama.getName());
        // Only a positive star value is shown as a number; zero or below shows the fixed label
        // instead.
        scoreView.setText(drama.getStars() > 0 ? String.valueOf(drama.getStars()) : "\u8bc4\u5206");
        metaView.setText(buildMeta(drama));
    }

    /**
     * Joins year, area, tag and remark with a slash separator and skips missing parts. Year 2019,
     * an area, an empty tag and a remark give year / area / remark; a year of 0 with area X gives
     * just X.
     */
    static String buildMeta(DramaBean drama) {
        StringBuilder meta = new StringBuilder();
        if (drama.getYear() > 0) {
            meta.append(drama.getYear());
        }
        appendPart(meta, drama.getArea());
        appendPart(meta, drama.getTag());
        appendPart(meta, drama.getRemark());
        return meta.toString();
    }

    private static void appendPart(StringBuilder meta, String part) {
        // The separator is added only when something is already written, so the text never starts
        // with it.
        if (!TextUtils.isEmpty(part)) {
            if (meta.length() > 0) {
                meta.append(" / ");
            }
            meta.append(part);
        }
    }

    /**
     * The episode now playing, shown under the title.
     */
    public void setVideoPath(DramaVideosBean video) {
        this.video = video;
        // A null video clears the line instead of leaving the previous episode visible.
        if (video == null) {
            episodeView.setText("");
            return;
        }
        // With a source name, the line reads the source, a separator, then the title; a missing
        // title leaves just the prefix.
        String source = TextUtils.isEmpty(video.getSourceCn()) ? "" : video.getSourceCn() + " \u00b7 ";
        episodeView.setText(source + (video.getTitle() == null ? "" : video.getTitle()));
    }

    @Override
    public void onClick(View v) {
        if (v == introButton) {
            EventBus.getDefault().post(new LoadingEvent(true));
        }
        // the score opens the rating dialog; the score the server answers is shown
        if (v == scoreView && drama != null && getContext() instanceof Activity) {
            // The dialog needs an Activity, so other contexts skip it; the callback ignores its
            // arguments and redraws from the stored drama object.
            ScoreRatingDialog.show((Activity) getContext(), drama, (code, data) -> bindDrama(drama));
        }
    }
}
