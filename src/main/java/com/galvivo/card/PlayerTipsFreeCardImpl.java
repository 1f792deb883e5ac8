/*
 * A tips card shown over the player, with a message, a share button, an ad view and a close
 * button. onViewInflated builds the holder, routes share, close and ad clicks to one listener, and
 * uses the system config to decide whether the close button is shown. postEventWithData stores the
 * drama and hides the root layout. Every click except share posts IndexEvent(3) on the EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adv.views.AdvPlayTipView;
import com.galvivo.request.net.data.ConfigSystemCommon;
import com.galvivo.request.net.data.DramaBean;

import app.event.IndexEvent;

import org.greenrobot.eventbus.EventBus;

public class PlayerTipsFreeCardImpl extends AbsCardItemView implements View.OnClickListener{

    private PlayerTipsFreeHolder holder;
    private ConfigSystemCommon config;

    static class PlayerTipsFreeHolder {
        TextView tipsMsg1View;
        Button shareButton;
        LinearLayout shareLayout;
        AdvPlayTipView advView;
        FrameLayout advLayout, rootLayout;
        ImageView closeButton;


        PlayerTipsFreeHolder(View v){
            this.tipsMsg1View = (TextView) v.findViewById(R.id.tv_tips_msg_1);
            this.shareButton = (Button) v.findViewById(R.id.btn_share);
            this.shareLayout = (LinearLayout) v.findViewById(R.id.layout_share);
            this.advView = (AdvPlayTipView) v.findViewById(R.id.adv_view);
            this.advLayout = (FrameLayout) v.findViewById(R.id.layout_adv);
            this.closeButton = (ImageView) v.findViewById(R.id.iv_close);
            this.rootLayout = (FrameLayout) v.findViewById(R.id.layout_root);
        }
    }

    public PlayerTipsFreeCardImpl(Context context) {
        super(context);
    }

    @Override
    protected void onViewInflated(View v) {
        holder = new PlayerTipsFreeHolder(v);
        holder.shareButton.setOnClickListener(this);
        holder.closeButton.setOnClickListener(this);
        // The ad view forwards its clicks through a proxy listener, so ad taps reach onClick the
        // same way the buttons do.
        holder.advView.setOnProxyClickListener(this);
        config = ConfigSystemCommon.getConfig();
        // The close button stays visible unless the free-watch config exists and its freeClose
        // value is exactly 1. A missing config or any other value, such as 0 or 2, shows it.
        if(config == null || config.getFreeWatch() == null || config.getFreeWatch().getFreeClose() != 1){
            holder.closeButton.setVisibility(VISIBLE);
        }else{
            holder.closeButton.setVisibility(GONE);
        }
    }

    private DramaBean drama;

    @Override
    public void postEventWithData(int eventId, Object obj) {
        super.postEventWithData(eventId, obj);
        // The object must be a DramaBean or null, or the cast fails. The root layout is hidden on
        // every event, whatever its id.
        this.drama = (DramaBean) obj;
        holder.rootLayout.setVisibility(GONE);
    }

    /**
     * No item data is applied; the content comes from the layout and the config.
     */
    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_tips_free_card_impl;
    }

    @Override
    public void onClick(View v) {
        // Share taps are consumed with no action.
        if(v.getId() == R.id.btn_share){
            return;
        }

        // Close taps and ad taps both post IndexEvent(3).
        if(v.getId() == R.id.iv_close){
            EventBus.getDefault().post(new IndexEvent(3));
        }else{
            EventBus.getDefault().post(new IndexEvent(3));
        }

    }

    public PlayerTipsFreeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerTipsFreeCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
