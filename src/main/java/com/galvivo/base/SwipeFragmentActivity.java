/*
 * Abstract activity base that gives each subclass swipe-to-go-back and soft keyboard tracking.
 * onCreate may make the window translucent, then registers the activity with SwipeBackManager and
 * sets up its SwipeBackConfig. onPostCreate forwards to the manager, and finish and onDestroy
 * release it. The first setContentView(View) starts a KeyboardWatcher whose heights go to
 * ScreenDimens, and a swipe reset closes the activity with no transition.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.galvivo.utils.swip.SwipeBackConfig;
import com.galvivo.utils.swip.SwipeBackManager;

import common.KeyboardWatcher;

import swipe.SwipeListener;

import app.filter.ScreenDimens;
import app.filter.SwipeThemeHelper;

/**
 * Activity基类,用于快速实现滑动退出的功能
 */
abstract public class SwipeFragmentActivity extends BaseActivity implements KeyboardWatcher.KeyboardListener, SwipeListener {
    
    /**
     * Null until setContentView(View) runs, which is why onDestroy checks it before removing the
     * listener.
     */
    private KeyboardWatcher swipeHelper;
    
    /** 是否有透明背景 */
    protected boolean isTranslucentBackground(){
        // True by default here, so onCreate sets the swipe background color to 0 instead of
        // 0x99000000.
        return true;
    }
    
    /** 是否会屏蔽某些点击事件 */
    public boolean isTouchBlocked(MotionEvent event){
        return false;
    }
    
    /** 是否会拦截点击事件 */
    public boolean isTouchFilterEnabled(){
        // The onCreate touch filter is installed only when this returns true, so overriding
        // isTouchBlocked alone changes nothing.
        return false;
    }
    
    // 设置是否可滑动返回
    public void setSwipeEnabled(boolean enabledEnable){
        SwipeBackConfig config = SwipeBackManager.getConfig(this);
        // Does nothing when the manager holds no config for this activity.
        if(config != null){
            config.setEnabled(enabledEnable);
        }
    }
    
    // 要求透明背景
    protected boolean isTranslucentRequired(){
        return true;
    }
    
    @Override
    public void finish() {
    	SwipeBackManager.release(this);
    	super.finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(isTranslucentRequired()){
            SwipeThemeHelper.setTranslucent(this);
        }
        super.onCreate(savedInstanceState);
        
        SwipeBackManager.init(this);
        // This local swipeHelper is the SwipeBackConfig and hides the KeyboardWatcher field of the
        // same name. It is dereferenced without a check, so init must have made a config.
        SwipeBackConfig swipeHelper = SwipeBackManager.getConfig(this).setEnabled(true);
        if(isTouchFilterEnabled()){
            swipeHelper.setTouchFilter(new SwipeBackConfig.SwipeTouchFilter() {
    
                @Override
                public boolean filterTouch(MotionEvent event) {
                    // A touch passes the filter unless isTouchBlocked rejects it.
                    return !isTouchBlocked(event);
                }
                
                @Override
                public boolean interceptTouch(MotionEvent event) {
                    return false;
                }
            });
        }
        swipeHelper
            .setBackgroundColor(isTranslucentBackground() ? 0 : 0x99000000)
            .setSlideThreshold(0.5f)
            .setActivity(this)
            .setShadowEnabled(false)
            .setDuration(300);
    }
    
    @Override
    protected void onDestroy() {
    	SwipeBackManager.release(this);
        if(swipeHelper != null){
            swipeHelper.removeListener(this);
        }
        super.onDestroy();
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackManager.onPostCreate(this);
    }

    @Override
    public void onShown(int keyboardHeight) {
        ScreenDimens.setSoftKeyboardHeight(this, keyboardHeight);
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onSlide(float percent,int direction) {
    }

    @Override
    public void onReset() {
        // The isFinishing guard keeps finish from running twice, and the 0, 0 transition removes
        // the exit animation.
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onSlideStart() {
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if(swipeHelper == null){
            swipeHelper = new KeyboardWatcher(this);
            swipeHelper.addListener(this);
        }
    }
}
