/*
 * Lets the user rate a drama on a five-star bar and sends the rating to the server. show builds
 * the dialog and calls setDrama, which restores any earlier score stored in SettingDao under
 * SCORE_KEY_PREFIX plus the drama id, and then attaches the callback. Moving the bar stores
 * selectedScore and marks the submit button selected, and onClick treats that selection as proof
 * that a rating was chosen. A successful DramaApi.submitRating updates the drama's stars, saves
 * the score locally, reports the drama through ResultCallback and closes the dialog.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.ToastHelper;

import app.common.ResultCallback;
import app.store.SettingDao;

public class ScoreRatingDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingChangeListener {
    private View contentView;
    public RatingViews holder;
    /**
     * Joined with the drama id to form the per-drama SettingDao key; a stored value makes later
     * submissions count as updates.
     */
    public static String SCORE_KEY_PREFIX = "rating_score_record_key_";
    private ResultCallback listener;
    private DramaBean drama;
    private float selectedScore;
    /**
     * Five labels, one per whole-star band, chosen by getScoreLabel.
     */
    private String[] scoreLabels = new String[]{"极差", "较差", "一般", "很棒", "完美"};

    public ScoreRatingDialog(@NonNull Context context) {
        this(context, R.style.BottomStyle);
    }

    public ScoreRatingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Returns -1 when no score is stored; otherwise it parses back the text that submitLocalScore
     * wrote.
     */
    private float getSavedScore() {
        final String scoreValue = SettingDao.getValue(SCORE_KEY_PREFIX + drama.getId());
        float ratingValue = -1;
        if (!TextUtils.isEmpty(scoreValue)) {
            ratingValue = Float.parseFloat(scoreValue);
        }
        return ratingValue;
    }

    /**
     * Picks the first label whose band reaches the rating: 0.5 and 1.0 give index 0, and 3.5 gives
     * index 3 because 3.5 is not at most 3 but is at most 4. Ratings above 5 fall through to "-".
     */
    private String getScoreLabel(float rating) {
        for (int index = 0; index < scoreLabels.length; index++) {
            if (rating <= index + 1) {
                return scoreLabels[index];
            }
        }
        return "-";
    }

    /**
     * Must run before the dialog is submitted, since both the saved-score lookup and the submit
     * request use this drama's id.
     */
    public void setDrama(DramaBean drama) {
        this.drama = drama;
        float ratingValue = getSavedScore();
        if (ratingValue >= 0) {
            holder.ratingBar.setStar(ratingValue);
            // Shows the score with one decimal followed by its label; for example, 3.5 shows as
            // 3.5 with the index 3 label.
            holder.ratingText.setText(String.format("%.1f分  %s", ratingValue, getScoreLabel(ratingValue)));
            holder.submitButton.setText("更新评分");
        }
        // Submit starts unselected even when a score was restored, so resubmitting requires moving
        // the bar first.
        holder.submitButton.setSelected(false);
    }

    @Override
    public void onRatingChanged(float ratingValue) {
        selectedScore = ratingValue;
        holder.submitButton.setSelected(true);
        holder.ratingText.setText(String.format("%.1f分  %s", ratingValue, getScoreLabel(ratingValue)));
    }

    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_score_rating, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder = new RatingViews(contentView);
        holder.ratingBar.setOnRatingChangeListener(this);
        holder.ratingCloseIcon.setOnClickListener(this);
        holder.submitButton.setOnClickListener(this);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
        if (view.getId() == R.id.btn_submit) {
            if (!holder.submitButton.isSelected()) {
                ToastHelper.showTextToast("请滑动评分后再提交！");
                return;
            }
            ToastHelper.showTextToast("正在提交");
            final String scoreValue = SettingDao.getValue(SCORE_KEY_PREFIX + drama.getId());
            // The update flag sent to the server is 1 when this device already stored a score for
            // the drama, otherwise 0.
            boolean isUpdate = !TextUtils.isEmpty(scoreValue);
            DramaApi.getInstance().submitRating(drama.getId(), isUpdate ? 1 : 0, selectedScore, new RequestCallback<Float>() {
                @Override
                public void onError(@NonNull Throwable ex) {
                    super.onError(ex);
                    ToastHelper.showTextToast(ex.getMessage());
                }

                @Override
                public void onSuccess(Float resultStars) {
                    super.onSuccess(resultStars);
                    // The star value returned by the server, not the user's score, becomes the
                    // drama's new stars before the local record is written.
                    drama.setStars(resultStars);
                    submitLocalScore();
                }
            });
        }
    }

    private void submitLocalScore() {
        ToastHelper.showTextToast("您的评分已提交");
        // Stored as the float's string form, so 4.0 becomes "4.0", which getSavedScore parses
        // back.
        SettingDao.putValue(SCORE_KEY_PREFIX + drama.getId(), selectedScore + "");
        if (listener != null) {
            // Reports result code 0 along with the drama carrying its updated stars.
            listener.onResult(0, drama);
        }
        dismiss();
    }

    public static void show(Activity activity, DramaBean drama, ResultCallback callback) {
        ScoreRatingDialog dialog = new ScoreRatingDialog(activity);
        dialog.setDrama(drama);
        dialog.setListener(callback);
        dialog.show();
    }

    public static class RatingViews {
        ImageView ratingCloseIcon;
        TextView ratingText;
        RatingBar ratingBar;
        TextView submitButton;

        RatingViews(View contentView) {
            ratingCloseIcon = contentView.findViewById(R.id.iv_close);
            ratingText = contentView.findViewById(R.id.tv_rating);
            ratingBar = contentView.findViewById(R.id.rating_bar);
            submitButton = contentView.findViewById(R.id.btn_submit);
        }
    }
}
