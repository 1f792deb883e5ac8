/*
 * Builds a centred vertical column of three white text views in code: a state label, the cast
 * position and an exit button. The exit click reaches the player passed to bindPlayer; until a
 * player is bound, the button does nothing. reset clears the position text and hides the layer.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.player.BaseVideoPlayerView;

import util.TimeFormatter2;

/**
 * Layer over the player while the video is cast to a TV (DLNA): "投屏中", the renderer's position
 * and an exit button that hides the layer and resumes local playback. Embedded (in a detail page)
 * it is drawn without the dark background.
 */
public class DLNAControllerView extends LinearLayout implements View.OnClickListener {

    private BaseVideoPlayerView player;
    private TextView stateText;
    private TextView progressText;
    private TextView exitButton;

    public DLNAControllerView(Context context) {
        super(context);
        init(context);
    }

    public DLNAControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        stateText = newText(context, 16);
        stateText.setText("\u6295\u5c4f\u4e2d");
        progressText = newText(context, 13);
        exitButton = newText(context, 14);
        exitButton.setText("\u9000\u51fa\u6295\u5c4f");
        // This is 8 dp in pixels. At density 2, pad is 16 px, which gives the button 32 px of
        // padding left and right and 16 px top and bottom.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        exitButton.setPadding(pad * 2, pad, pad * 2, pad);
        exitButton.setOnClickListener(this);
        addView(stateText);
        addView(progressText);
        addView(exitButton);
    }

    private TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextSize(sp);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    public void bindPlayer(BaseVideoPlayerView player) {
        this.player = player;
    }

    /**
     * Position on the renderer, in seconds.
     */
    public void setDlnaProgress(int current) {
        // The seconds go to the formatter as they are, with no range check; the int is only
        // widened to long.
        progressText.setText(TimeFormatter2.formatDuration((long) current));
    }

    public void setDlnaVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmbedded(boolean embedded) {
        // Leaving embedded mode restores the same black background that init sets.
        setBackgroundColor(embedded ? Color.TRANSPARENT : Color.BLACK);
    }

    public void reset() {
        progressText.setText("");
        setDlnaVisible(false);
    }

    @Override
    public void onClick(View v) {
        // The layer is hidden through the player's setDlnaVisibility, not through setDlnaVisible
        // here. Local playback then resumes.
        if (v == exitButton && player != null) {
            player.setDlnaVisibility(false);
            player.resume();
        }
    }
}
