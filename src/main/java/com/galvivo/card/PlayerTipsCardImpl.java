/*
 * A player overlay card with tip messages, a sliding drawer, a share button, a VIP area and a back
 * button. onViewInflated builds the view holder, creates a Handler that keeps only a weak link
 * back to the card, and wires one click listener to four views. bindData applies nothing, so the
 * content comes from the layout itself. Messages that reach the handler slide the drawer left or
 * right. The back button leaves landscape first and only goes back when the screen is not in
 * landscape.
 */
package com.galvivo.card;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dytiantang.one.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.player.ScreenType;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.lang.ref.WeakReference;

import app.device2.CacheManager;

public class PlayerTipsCardImpl extends AbsCardItemView implements View.OnClickListener{

    private PlayerTipsHolder holder;

    public PlayerTipsCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_tips_card_impl;
    }


    static class PlayerTipsHolder{
        TextView vipTipsView;
        DrawerView drawerTipsView;
        TextView tipsMsg1View;
        TextView tipsMsg2View;
        TextView tipsMsg3View;
        Button shareButton;
        RelativeLayout vipsLayout;
        ImageView backButton;

        PlayerTipsHolder(View v){
            this.vipTipsView = (TextView) v.findViewById(R.id.tv_vip_tips);
            this.drawerTipsView = (DrawerView) v.findViewById(R.id.drawer_tips_view);
            this.tipsMsg1View = (TextView) v.findViewById(R.id.tv_tips_msg_1);
            this.tipsMsg2View = (TextView) v.findViewById(R.id.tv_tips_msg_2);
            this.tipsMsg3View = (TextView) v.findViewById(R.id.tv_tips_msg_3);
            this.shareButton = (Button) v.findViewById(R.id.btn_share);
            this.vipsLayout = (RelativeLayout) v.findViewById(R.id.layout_vips);
            this.backButton = (ImageView) v.findViewById(R.id.iv_back);
        }
    }

    /**
     * Created in onViewInflated; messages posted to it reach the card's handleMessage only while
     * the card is still reachable.
     */
    private PlayerTipsHandler handler ;

    // Holds the card weakly and forwards messages to it while it is alive
    public static class PlayerTipsHandler extends Handler {
        WeakReference<PlayerTipsCardImpl> owner;

        public PlayerTipsHandler(PlayerTipsCardImpl impl){
            this.owner = new WeakReference<PlayerTipsCardImpl>(impl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The WeakReference keeps a pending message from holding the card and its context
            // alive; once the card is collected, messages are dropped here.
            if(owner == null || owner.get() == null)
                return;

            owner.get().handleMessage(msg);
        }
    }

    public void handleMessage(Message msg) {
        // A what of -2 slides the drawer left and -1 slides it right; any other value is ignored.
        switch (msg.what){
            case -2:
                holder.drawerTipsView.slideLeft(null);
                break;

            case -1:
                holder.drawerTipsView.slideRight(null);
                break;
        }
    }

    @Override
    protected void onViewInflated(View v) {
        handler = new PlayerTipsHandler(this);
        holder = new PlayerTipsHolder(v);
        holder.backButton.setOnClickListener(this);
        holder.shareButton.setOnClickListener(this);
        holder.vipsLayout.setOnClickListener(this);
        holder.drawerTipsView.setOnClickListener(this);
    }

    /**
     * No item data is applied; the card shows what its layout defines.
     */
    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_share){
            // Share opens the task center screen.
            FragmentTaskCenter.start(getContext());
        }

        if(v.getId() == R.id.layout_vips){
        }
        // Only an Activity can change orientation or go back, so back taps from any other context
        // do nothing.
        if(v.getId() == R.id.iv_back && getContext() instanceof Activity){
            Activity activity = (Activity) getContext();
            if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                // Records the portrait screen type in the cache under SCREEN_TYPE, then requests
                // portrait; the activity stays open.
                CacheManager.getInstance().put("SCREEN_TYPE", ScreenType.MIN_SCREEN_PORTRAIT.getType());
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                // For any requested orientation other than fixed landscape, including sensor
                // landscape or unspecified, back acts like the system back key.
                activity.onBackPressed();
            }
        }
    }

    /**
     * This uses the holder, so it may be called only after the view has been inflated.
     */
    public void setBackButtonVisibly(boolean b) {
        holder.backButton.setVisibility(b ? VISIBLE : GONE);
    }

    public PlayerTipsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerTipsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
