/*
 * Applies the same swipe-back wiring as the other swipe bases, on top of BaseListFragmentActivity.
 * The activity is initialised with SwipeBackManager in onCreate, handed to it again in
 * onPostCreate and released in finish and onDestroy. Keyboard heights from a lazily made
 * KeyboardWatcher are stored in ScreenDimens. Overridable hooks choose translucency, background
 * tint and touch blocking.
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
abstract public class SwipeListFragmentActivity extends BaseListFragmentActivity implements KeyboardWatcher.KeyboardListener, SwipeListener {
    
    /**
     * Holds the keyboard watcher, not the swipe config, and is assigned only in
     * setContentView(View).
     */
    private KeyboardWatcher swipeHelper;
    
    /** 是否有透明背景 */
    protected boolean isTranslucentBackground(){
        // The default of false gives the tinted 0x99000000 background; override it to return true
        // for a background of 0.
        return false;
    }
    
    /** 是否会屏蔽某些点击事件 */
    public boolean isTouchBlocked(MotionEvent event){
        return false;
    }
    
    /** 是否会拦截点击事件 */
    public boolean isTouchFilterEnabled(){
        return false;
    }
    
    // 要求透明背景
    protected boolean isTranslucentRequired(){
        // When this is true, onCreate calls SwipeThemeHelper.setTranslucent before super.onCreate.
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
        // setEnabled(true) is applied to every instance, and its SwipeBackConfig result is what
        // the later setters act on.
        SwipeBackConfig swipeHelper = SwipeBackManager.getConfig(this).setEnabled(true);
        if(isTouchFilterEnabled()){
            swipeHelper.setTouchFilter(new SwipeBackConfig.SwipeTouchFilter() {
    
                @Override
                public boolean filterTouch(MotionEvent event) {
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
        // The guard is needed because the watcher exists only after setContentView(View).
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
        // When the swipe resets and the activity is not yet finishing, it closes itself;
        // overridePendingTransition(0, 0) suppresses the close animation.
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
            // Registered once: the field check stops a second listener from being added on later
            // setContentView calls.
            swipeHelper = new KeyboardWatcher(this);
            swipeHelper.addListener(this);
        }
    }
}
