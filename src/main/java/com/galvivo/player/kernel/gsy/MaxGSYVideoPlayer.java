/*
 * Extends StandardGSYVideoPlayer to ignore double taps and surface drags for seeking, volume and
 * brightness, to size its texture view by the static show type, and to forward info and buffering
 * callbacks to optional PlayerListeners listeners after the base handling. GSYPlayKernel registers
 * those listeners and calls setShowType.
 */
package com.galvivo.player.kernel.gsy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.galvivo.player.PlayerListeners;
import com.galvivo.player.R$layout;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MaxGSYVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Null until set; each forward checks for null and passes null as the PlayerListeners
     * argument.
     */
    public PlayerListeners.OnInfoListener OnInfoListener;

    public PlayerListeners.OnBufferingUpdateListener OnBufferingUpdateListener;

    public void setOnInfoListener(PlayerListeners.OnInfoListener onInfoListener){
        this.OnInfoListener = onInfoListener;
    }

    public void setOnBufferingUpdateListener(PlayerListeners.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.OnBufferingUpdateListener = onBufferingUpdateListener;
    }

    public MaxGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MaxGSYVideoPlayer(Context context) {
        super(context);
    }

    public MaxGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowType(int mShowType) {
        GSYVideoType.setShowType(mShowType);
        // The show type is static in GSYVideoType, so it applies to every player; the texture
        // layout is then recomputed, and relaid out if a texture exists.
        changeTextureViewShowType();
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    @Override
    protected void touchDoubleUp(MotionEvent event) {
        //不响应双击事件
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Clearing the flags after the base call overrides whatever it set from the drag deltas.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不响应左右滑动事件
        mChangePosition = false;
        //不响应音量控制
        mChangeVolume = false;
        //不响应屏幕亮度控制
        mBrightness = false;
    }

    @Override
    protected void changeTextureViewShowType() {
        if (mTextureView != null) {
            int mScreenWidth = getTextureParams();
            // Both dimensions get the same value, MATCH_PARENT or WRAP_CONTENT, not a pixel size.
            int mScreenHeight = mScreenWidth;
            ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
            lp.width = mScreenWidth;
            lp.height = mScreenHeight;
            mTextureView.setLayoutParams(lp);
        }
    }
    @Override
    protected int getTextureParams() {
        // Show type 0 fills the parent; any other, such as 4 from GSYPlayKernel.setRenderMode(0),
        // wraps content.
        boolean isDefault = GSYVideoType.getShowType() == 0;
        return isDefault ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    @Override
    public int getLayoutId() {
        return R$layout.maxPlayerLayout;
    }

    @Override
    public void onInfo(int what, int extra) {
        // Base handling runs before the listener is told.
        super.onInfo(what, extra);
        if(OnInfoListener!=null){
            OnInfoListener.onInfo(null,what,extra);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        super.onBufferingUpdate(percent);
        if(OnBufferingUpdateListener!=null){
            OnBufferingUpdateListener.onBufferingUpdate(null,percent);
        }
    }
}
