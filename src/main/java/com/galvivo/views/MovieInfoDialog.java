/*
 * Pops up a short card for a DramaBean: showDrama builds the dialog, fills it through bindDrama
 * and shows it. bindDrama copies name, cover thumbnail, actor, director, subtitle, rating and HTML
 * intro into the views held by MovieInfoViews, and leaves the card collapsed. Taps on the info
 * area switch between a two-line intro with the director hidden and a ten-line intro with the
 * director shown. Taps on the card's root or wrapper dismiss the dialog and open the play detail
 * screen for the bound id.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ImageLoader;

import com.dytiantang.one.R;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.RectRelativeLayout;

/**
 * 电影信息弹窗
 */
public class MovieInfoDialog extends Dialog implements View.OnClickListener {
    private View contentView;
    public DramaBean drama;
    private MovieInfoViews views;

    /**
     * Stays -1 until bindDrama runs; onClick passes whatever value it holds to
     * PlayDetailActvity.start.
     */
    protected int dramaId = -1;

    public MovieInfoDialog(Context context) {
        super(context);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_quick_show_movie_info, null);
        setContentView(contentView);
        contentView.setOnClickListener(this);
        views = new MovieInfoViews(contentView);
        views.infoLayout.setOnClickListener(this);
        views.wrapper.setOnClickListener(this);
    }

    public static void showDrama(Context context, DramaBean drama) {
        // On API 26 and later the device vibrates with timings 0, 100, 0, 100 ms, which is two
        // back-to-back 100 ms pulses, and -1 means no repeat; this runs before the context and
        // drama checks below.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 100, 0, 100}, -1));
        }
        // The dialog is created only for an Activity context and a non-null drama.
        if (!(context instanceof Activity) || drama == null) {
            return;
        }

        MovieInfoDialog movieInfoDialog = new MovieInfoDialog(context);
        movieInfoDialog.bindDrama(drama);
        movieInfoDialog.show();
    }

    public void bindDrama(DramaBean drama) {
        this.drama = drama;
        views.nameView.setText(drama.getName());
        // Without a cover image no load is started, so the thumb view keeps what the layout gives
        // it.
        if (this.drama.getCoverImage() != null)
            ImageLoader.loadWithPlaceholder(views.thumbView, this.drama.getCoverImage().getThumbnailPath(), R.color.color_black_translucence);

        views.nameView.setText(this.drama.getName());
        dramaId = this.drama.getId();
        views.actorView.setText("演员：" + this.drama.getActor());
        views.directorView.setText("导演：" + this.drama.getDirector());
        views.infoView.setText(DramaUtils.buildSubtitle(this.drama));
        views.movieNameView.setText(this.drama.getName());
        DramaUtils.setRatingValue(views.ratingBar, views.ratingView,  this.drama.getStars());
        if (this.drama.getIntro() != null)
            views.detailView.setText(Html.fromHtml(this.drama.getIntro()));

        // These lines put the card in its collapsed state; the selected flag of detailView is what
        // onClick reads to tell which state is shown.
        views.detailView.setMaxLines(2);
        views.detailView.setSelected(false);

        views.directorView.setVisibility(View.GONE);
        views.coverLayout.setScoreText("");// 取消评级分数的显示
        views.coverLayout.setNewTagTextEnable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_info) {
            // Selected means expanded, so this branch collapses to two lines and hides the
            // director; the else branch allows up to ten lines and shows the director.
            if (views.detailView.isSelected()) {
                views.detailView.setMaxLines(2);
                views.detailView.setSelected(false);
                views.directorView.setVisibility(View.GONE);

            } else {
                views.detailView.setMaxLines(10);
                views.detailView.setSelected(true);
                views.directorView.setVisibility(View.VISIBLE);
            }
        } else {
            // The root view and the wrapper are the other views registered with this listener, and
            // both lead here.
            dismiss();
            PlayDetailActvity.start(getContext(), dramaId);
        }
    }

    /**
     * Looks up each child once by id, so bindDrama and onClick reach them without searching the
     * tree again; the casts require the layout's view types to match.
     */
    static class MovieInfoViews {

        ImageView thumbView;
        TextView nameView;
        TextView movieNameView;
        TextView infoView;
        TextView actorView;
        TextView directorView;
        TextView detailView;
        RoundCoverLayout coverLayout;
        RectRelativeLayout wrapper;

        RatingBar ratingBar;
        TextView ratingView;

        LinearLayout infoLayout;

        MovieInfoViews(View root) {
            thumbView = (ImageView) root.findViewById(R.id.iv_thumb);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            movieNameView = (TextView) root.findViewById(R.id.tv_movie_name);
            infoView = (TextView) root.findViewById(R.id.tv_info);
            actorView = (TextView) root.findViewById(R.id.tv_actor);
            detailView = (TextView) root.findViewById(R.id.tv_detail);
            coverLayout = (RoundCoverLayout) root.findViewById(R.id.layout_thumb);
            wrapper = (RectRelativeLayout) root.findViewById(R.id.layout_wrapper);
            ratingBar = (RatingBar) root.findViewById(R.id.rating_movie);
            ratingView = (TextView) root.findViewById(R.id.tv_movie_rating);
            infoLayout = (LinearLayout) root.findViewById(R.id.layout_info);
            directorView = (TextView) root.findViewById(R.id.tv_director);
        }
    }
}
