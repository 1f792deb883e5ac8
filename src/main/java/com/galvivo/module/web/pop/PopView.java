/*
 * Renders one link as a sideways drawer that rests collapsed at the right with a strip showing,
 * and slides left to reveal the title, URL and icon. showForDuration opens it and schedules
 * hideRunnable on handler, so repeated calls restart the countdown and the pop collapses only
 * after the last delay passes. A tap on a collapsed pop opens it for five seconds and has
 * parentLayout collapse its siblings. A tap on an open pop hands the URL, formatted by the plugin
 * provider, to a ThunderAddDialog.
 */
package com.galvivo.module.web.pop;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.module.web.LinkParser;
import com.galvivo.module.web.PopItemData;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.views.widgets.drawer.DrawerAnimation;
import com.galvivo.views.widgets.drawer.DrawerView;

import drawer.ViewCallback;

import app.di.PluginManager;
import app.url.FileUtils;

import dialog.ThunderAddDialog;

public class PopView extends DrawerView implements View.OnClickListener {

    private View itemView;
    private ItemViewHolder viewHolder;
    private IThunderProvider thunderProvider;
    private PopLayout parentLayout;
    private String title;
    private String url;

    private boolean dismissPending = false;

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    Handler handler = new Handler();
    /**
     * One shared Runnable instance lets removeCallbacks cancel the previous timer.
     */
    Runnable hideRunnable = () -> hideAfterDelay();

    public PopView(@NonNull Context context, PopLayout layout) {
        super(context);
        this.parentLayout = layout;
        initView();
    }

    private void hideAfterDelay() {
        dismissPending = false;
        collapseIfOpen();
    }

    @Override
    public void slideLeft(ViewCallback callback) {
        if (defaultState != STATE.LEFT) {
            applyStatePosition();
        }
        getBaseView().setVisibility(VISIBLE);
        int x1 = (int) getX();
        // The target is one full width to the left, e.g. x 1000 and width 300 end at 700.
        int x2 = (int) getX() - getMeasuredWidth();
        DrawerAnimation animation = new DrawerAnimation(this, x1, x2, false, STATE.LEFT);
        animation.setDuration(animDuration);
        animation.setCallback(callback);
        animation.startDrawer();
        // The name text holds focus while the pop is open and loses it in slideRight.
        viewHolder.nameText.requestFocus();
    }

    @Override
    public void slideRight(ViewCallback callback) {
        if (defaultState != STATE.RIGHT) {
            applyStatePosition();
        }
        getBaseView().setVisibility(VISIBLE);
        int x1 = (int) getX();
        // keep a 60dp strip of the item visible after sliding out
        int x2 = (int) getX() + getMeasuredWidth() - 60 * density;
        // For example, x 700, width 300 and density 3 give a target of 700 + 300 - 180 = 820.
        DrawerAnimation animation = new DrawerAnimation(this, x1, x2, false, STATE.RIGHT);
        animation.setDuration(animDuration);
        animation.setCallback(callback);
        animation.startDrawer();
        viewHolder.nameText.clearFocus();
    }

    public void collapseIfOpen() {
        // Only an open pop in state LEFT slides back; any other state is left as it is.
        if (getState() != STATE.LEFT) {
            return;
        }
        slideRight(null);
    }

    protected void initView() {
        thunderProvider = (IThunderProvider) PluginManager.getInstance().findPlugin(IThunderProvider.class);
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_pop_message, null);
        viewHolder = new ItemViewHolder(itemView);
        addView(itemView);
    }

    public void showForDuration(int duration) {
        dismissPending = true;
        if (getState() == STATE.RIGHT) {
            slideLeft(null);
        }
        // The pending hide is dropped before reposting, so only the latest duration counts.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, duration);
    }

    public void bind(PopItemData data, String url) {
        title = data.title;
        this.url = url;
        viewHolder.nameText.setText(title);
        viewHolder.extText.setText(url);

        // The label is set only when the data has a non-empty file type, but its text is taken
        // from the URL, not from fileType.
        if (data.fileType != null && data.fileType.length() > 0) {
            viewHolder.tvIcon.setText(LinkParser.getFileType(this.url));
        }

        String temp1 = this.url;
        // Integer division keeps the first half of the URL, e.g. 10 characters of a 21-character
        // URL, so URLs that share that prefix get the same tag color.
        String temp2 = temp1.substring(0, temp1.length() / 2);
        int color = LinkParser.getTagColor(temp2);
        viewHolder.icon.setColorFilter(color);
        setOnClickListener(this);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(View v) {
        // A collapsed pop is opened instead of acting, with a five-second window rather than the
        // two seconds PopLayout uses.
        if (getState() == STATE.RIGHT) {
            showForDuration(5000);
            parentLayout.hideOthers(this);
        } else {
            ThunderAddDialog dialog = new ThunderAddDialog(getContext());
            // The URL is formatted first, and the file name and extension are derived from the
            // formatted form.
            String formattedUrl = thunderProvider.formatUrl(url);
            dialog.setUrl(formattedUrl);
            dialog.setFileName(FileUtils.getFileName(formattedUrl));
            dialog.setFileExtension(FileUtils.getExtension(formattedUrl));
            dialog.show();
        }
    }

    /**
     * Holds the item layout's child views, found once when the pop is built.
     */
    class ItemViewHolder {
        ImageView icon;
        TextView tvIcon;
        TextView nameText;
        TextView extText;

        LinearLayout infoLayout;
        FrameLayout rightLayout;
        ImageView rightIcon;

        ItemViewHolder(View view) {
            icon = view.findViewById(R.id.iv_icon);
            tvIcon = view.findViewById(R.id.tv_icon);
            nameText = view.findViewById(R.id.name);
            extText = view.findViewById(R.id.tv_ext);
            infoLayout = view.findViewById(R.id.info);

            rightIcon = view.findViewById(R.id.iv_right);
            rightLayout = view.findViewById(R.id.layout_right);
        }
    }
}
