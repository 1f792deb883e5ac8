/*
 * A text view used as the player's feedback button. Callers store the current drama's id and name
 * through setDramaInfo or setFeedbackData. A click passes those values, with a fixed source label,
 * to FragmentFeedbackHost.launch.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.module.personal.FragmentFeedbackHost;

/**
 * 播放器上的“反馈”按钮：记住当前影片，点击打开该影片的问题反馈页。
 */
public class FeedbackTextButton extends AppCompatTextView implements View.OnClickListener {

    private static final String SOURCE = "播放页";

    // 未设置影片时为-1，反馈页按无特定影片处理
    private int dramaId = -1;
    private String dramaName = "";

    public FeedbackTextButton(Context context) {
        this(context, null);
    }

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button registers itself here and in the three-argument constructor, so an inflated
        // button opens feedback with no setup in the host.
        setOnClickListener(this);
    }

    public FeedbackTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    /**
     * 设置反馈针对的影片。
     */
    public void setDramaInfo(int dramaId, String dramaName) {
        this.dramaId = dramaId;
        // A null name is stored as an empty string, so launch never receives null for it.
        this.dramaName = dramaName == null ? "" : dramaName;
    }

    /**
     * 同 setDramaInfo（放映室页面使用）。
     */
    public void setFeedbackData(int dramaId, String dramaName) {
        setDramaInfo(dramaId, dramaName);
    }

    @Override
    public void onClick(View v) {
        FragmentFeedbackHost.launch(getContext(), dramaId, dramaName, SOURCE);
    }
}
