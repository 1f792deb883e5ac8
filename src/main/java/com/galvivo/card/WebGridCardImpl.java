/*
 * Builds a grid of website shortcuts from configuration and forwards taps on them to an external
 * listener. When the layout is inflated, the list under "config.web.home" is read from
 * ConfigManager, with ConfigDefaults.getWebsites() as the fallback. One GridItemView is inflated
 * and added for each entry whose open flag is 1. Each tile keeps its WebsiteInfo and, on a tap,
 * plays a bounce animation and calls the card's listener only when that animation ends. bindData
 * is empty, so the grid depends only on the configuration read at inflation and not on the card
 * data.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.web.LinkParser;
import com.galvivo.request.net.data.WebsiteInfo;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.views.widgets.CustomGridView;

import java.util.List;

import app.anim.AnimUtils;

import app.common.ImageLoader;

import app.config.ConfigManager;

import app.event.DataEvent;
import app.history.VideoInfo2;

import model.ActionItem;

public class WebGridCardImpl extends AbsCardItemView implements View.OnClickListener {
    private GridViewHolder holder;

    public WebGridCardImpl(Context mContext) {
        super(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_grid_card_impl;
    }

    @Override
    protected void onViewInflated(View view) {
        holder = new GridViewHolder(view);
        List<WebsiteInfo>list = ConfigManager.getInstance().getList("config.web.home",WebsiteInfo.class, ConfigDefaults.getWebsites());
        // Clears the grid before adding tiles, so a repeated inflation does not duplicate them.
        holder.gridView.removeAllViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Entries whose open value is anything other than 1 are skipped; for example,
                // three entries with open values 1, 0 and 1 give a grid of two tiles.
                if (list.get(i).getOpen() == 1) {
                    GridItemView item = new GridItemView(getContext());
                    item.bind(list.get(i));
                    holder.gridView.addView(item.itemView);
                }
            }
        }
    }

    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void onClick(View v) {
        // Reads the clicked view's tag as an Integer and opens the play detail screen with it; the
        // tag must hold an Integer or the cast throws.
        PlayDetailActvity.start(getContext(), (Integer) v.getTag());
    }

    static class GridViewHolder {
        CustomGridView gridView;

        GridViewHolder(View v) {
            gridView = (CustomGridView) v.findViewById(R.id.grid_layout);
        }
    }

    class GridItemView implements View.OnClickListener {
        private View itemView;
        ImageView icon;
        TextView name, ext;
        LinearLayout content;
        ImageView close;
        WebsiteInfo site;

        GridItemView(Context mContext) {
            // Inflated without a parent, so the root's layout_* attributes are dropped and the
            // grid supplies default layout params when the view is added.
            itemView = LayoutInflater.from(mContext).inflate(R.layout.web_grid_card_item, null);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            ext = (TextView) itemView.findViewById(R.id.tv_ext);
            content = (LinearLayout) itemView.findViewById(R.id.layout_content);
            close = (ImageView) itemView.findViewById(R.id.iv_close);
            itemView.setOnClickListener(this);
        }

        public void bind(WebsiteInfo info) {
            site = info;
            name.setText(info.getName());
            ext.setText(info.getUrl());
            // With no icon URL, the existing icon keeps its image and is tinted with a colour that
            // LinkParser derives from the site URL.
            if (!TextUtils.isEmpty(info.getIcon())) {
                ImageLoader.loadWithPlaceholder(icon, info.getIcon(), R.mipmap.tab_internet);
            } else {
                icon.setColorFilter(LinkParser.getTagColor(info.getUrl()));
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is looked up when the animation ends, not at the tap, so whichever
            // listener is set at that moment receives the site; if it is null, the tap only
            // animates.
            AnimUtils.scaleBounceIn(v, new AnimUtils.AnimCallback() {
                @Override
                public void onEnd(View view) {
                    super.onEnd(view);
                    OnItemClickListener listener = getOuter().listener;
                    if (listener != null) {
                        listener.onWebsiteClick(site);
                    }
                }
            });
        }

        /**
         * Returns the enclosing card, whose listener field receives the tap.
         */
        final WebGridCardImpl getOuter() {
            return WebGridCardImpl.this;
        }
    }

    /**
     * Public, so it can also be assigned directly; it stays null until set.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the web home screen; within this class only onWebsiteClick is called, from a
     * grid tile.
     */
    public interface OnItemClickListener {
        void onWebsiteClick(WebsiteInfo info);
        void onFavoriteClick(VideoInfo2 info);

        /**
         * A banner on the web home was tapped; not dispatched from the grid.
         */
        void onBannerAction(DataEvent event);

        /**
         * An action entry was tapped; not dispatched from the grid.
         */
        void onItemAction(ActionItem action);
    }

    public WebGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebGridCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
