/*
 * Builds a dark popup in code with a title, the source link, the P2P play address and a row of
 * copy, help and close buttons. show stores the link, fills the views and starts a self-reposting
 * 2 s refresh on the main thread. Each refresh asks the P2P plugin again for the play address and
 * help link. The copy button reads the link from the source view's tag, and dismiss or stopTimer
 * ends the refresh.
 */
package com.galvivo.p2p;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivo.plugin.provider.IP2pProvider;

import app.di.PluginManager;

/**
 * Popup over the player with the P2P stream info: the link being played, the local play address
 * the P2P plugin made of it, a copy button and, when the plugin gives one, a help link. Shown in
 * the middle of the anchor view (the page's root).
 */
public class P2pInfoPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    private final View anchor;
    private final TextView sourceView;
    private final TextView playView;
    private final TextView copyButton;
    private final TextView helpButton;
    private final TextView closeButton;
    private String helpUrl;
    private String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself only while the popup is showing, so the chain ends on its own after a dismiss
     * even if it was not removed.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                refresh();
                handler.postDelayed(this, REFRESH_MS);
            }
        }
    };
    private static final long REFRESH_MS = 2000L;

    public P2pInfoPopupWindow(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        // Density rounded to a whole multiplier, never below 1: 2.75 gives 3, 0.75 gives 1; the
        // paddings below are multiples of it.
        int density = Math.max(1, (int) (activity.getResources().getDisplayMetrics().density + 0.5f));

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xE6222222);
        root.setPadding(16 * density, 12 * density, 16 * density, 12 * density);

        TextView title = newText(activity, 16, Color.WHITE);
        title.setText("P2P\u64ad\u653e\u4fe1\u606f");
        root.addView(title);
        sourceView = newText(activity, 12, Color.LTGRAY);
        root.addView(sourceView);
        playView = newText(activity, 12, Color.LTGRAY);
        root.addView(playView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        copyButton = newButton(activity, "\u590d\u5236\u94fe\u63a5", density);
        helpButton = newButton(activity, "\u5e2e\u52a9", density);
        closeButton = newButton(activity, "\u5173\u95ed", density);
        buttons.addView(copyButton);
        buttons.addView(helpButton);
        buttons.addView(closeButton);
        root.addView(buttons);

        setContentView(root);
        // 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
        setWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, with outside touch on, tapping outside the popup
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static TextView newText(Context context, int sp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(sp);
        text.setTextColor(color);
        // Raw pixels, not scaled by density.
        text.setPadding(0, 4, 0, 4);
        return text;
    }

    private TextView newButton(Context context, String label, int density) {
        TextView button = newText(context, 14, 0xFFFF5A5F);
        button.setText(label);
        button.setPadding(12 * density, 8 * density, 0, 0);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Shows the info of the given link, refreshed every 2 s while shown.
     */
    public void show(String url) {
        // A finishing activity or missing anchor leaves the popup hidden and starts no refresh.
        if (activity.isFinishing() || anchor == null) {
            return;
        }
        this.url = url;
        // Filled before showing, so the first frame already has the texts.
        refresh();
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // Any pending refresh is removed first, so calling show again keeps a single 2 s chain.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, REFRESH_MS);
    }

    private void refresh() {
        IP2pProvider provider = PluginManager.getInstance().findPlugin(IP2pProvider.class);
        String playUrl = null;
        // Reset each pass, so a help link from an earlier pass is not kept when the plugin is gone
        // or the link is empty.
        helpUrl = null;
        // The plugin is looked up on every refresh, so one that loads while the popup is open
        // shows up on the next pass; without a link no plugin call is made.
        if (provider != null && !TextUtils.isEmpty(url)) {
            playUrl = provider.getPlayUrlNoServer(url);
            helpUrl = provider.getHelpUrl();
        }
        sourceView.setText("\u6e90\u94fe\u63a5\uff1a" + (url == null ? "" : url));
        playView.setText(provider == null ? "P2P\u672a\u52a0\u8f7d"
                : "\u64ad\u653e\u5730\u5740\uff1a" + (playUrl == null ? "" : playUrl));
        // The copy button takes the link from this tag, so it copies the source link, not the play
        // address; a null link leaves nothing to copy.
        sourceView.setTag(url);
        helpButton.setVisibility(TextUtils.isEmpty(helpUrl) ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops the refresh (the player stops the P2P stream).
     */
    public void stopTimer() {
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void dismiss() {
        // Stops the chain before the window goes, whichever path closes it.
        stopTimer();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == copyButton) {
            Object url = sourceView.getTag();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && url != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("url", url.toString()));
                Toast.makeText(activity, "\u5df2\u590d\u5236", Toast.LENGTH_SHORT).show();
            }
        } else if (v == helpButton) {
            if (!TextUtils.isEmpty(helpUrl)) {
                try {
                    // Starting a view intent throws when no app handles the link; that case is
                    // ignored.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)));
                } catch (RuntimeException ignored) {
                }
            }
        } else if (v == closeButton) {
            dismiss();
        }
    }
}
