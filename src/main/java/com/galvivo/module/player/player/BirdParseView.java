/*
 * Shows the parse status over the player: a loading section while a URL is being resolved, and an
 * error section with the reason, a retry action and a download action when resolving fails.
 * MaxVideoPlayerView creates it, attaches it to its front mask and drives it through
 * setParseState. Retry calls back into that player, which notifies its PlayerActionListener, while
 * download posts a RefreshEvent on the default EventBus.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseLayout;

import app.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class BirdParseView extends BaseLayout {

    @Override
    public int getLayoutId() {
        return R.layout.player_parsing_view;
    }

    private ParseViewHolder viewHolder;

    private MaxVideoPlayerView playerView;
    private int                parseState;
    private String             reason;

    public BirdParseView(Context context) {
        super(context);
    }

    public BirdParseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirdParseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds the views found once in onViewInflated; setParseState depends on it, so that method
     * must not run before inflation.
     */
    static class ParseViewHolder {
        TextView reasonText;

        TextView retryText;
        TextView downloadText;

        LinearLayout loadingLayout;
        RelativeLayout errorLayout;

        ParseViewHolder(View parent) {
            loadingLayout = parent.findViewById(R.id.layout_loading);
            reasonText = parent.findViewById(R.id.tv_reason);
            retryText = parent.findViewById(R.id.tv_retry);
            downloadText = parent.findViewById(R.id.tv_download);
            errorLayout = parent.findViewById(R.id.layout_error);
        }
    }

    /**
     * Retries through the player last passed to setParseState; before any such call it does
     * nothing.
     */
    private void onRetryClick(View v) {
        if (playerView != null) {
            playerView.notifyListener();
        }
    }

    private static void onDownloadClick(View v) {
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    protected void onViewInflated(View view) {
        viewHolder = new ParseViewHolder(view);
        viewHolder.retryText.setOnClickListener(this::onRetryClick);
        viewHolder.downloadText.setOnClickListener(BirdParseView::onDownloadClick);
    }

    public void setParseState(MaxVideoPlayerView player, int state, String reason) {
        this.playerView = player;
        this.parseState = state;
        this.reason = reason;

        // An empty or null reason leaves the previous reason text on screen.
        if (!TextUtils.isEmpty(reason)) {
            viewHolder.reasonText.setText(reason);
        }

        // State 0 shows only the loading section, 1 shows only the error section, and any other
        // value hides both.
        viewHolder.loadingLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        viewHolder.errorLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }
}
