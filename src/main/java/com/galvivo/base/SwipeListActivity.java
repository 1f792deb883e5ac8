/*
 * Swipe-back base for list activities, built on BaseListActivity. onCreate may apply
 * SwipeThemeHelper.setTranslucent before super.onCreate, then registers with SwipeBackManager and
 * sets the threshold, duration, shadow and background. onPostCreate, finish and onDestroy pass the
 * activity back to the manager. setContentView(View) attaches a KeyboardWatcher once, and a swipe
 * reset finishes the activity without animation.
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
abstract public class SwipeListActivity extends BaseListActivity implements KeyboardWatcher.KeyboardListener, SwipeListener {
    
    /**
     * Created lazily in setContentView(View), and stays null if that overload is never called.
     */
    private KeyboardWatcher swipeHelper;
    
    /** 是否有透明背景 */
    protected boolean isTranslucentBackground(){
        // False by default here, so the swipe background is 0x99000000, which is black at alpha
        // 0x99 (153 of 255).
        return false;
    }
    
    /** 是否会屏蔽某些点击事件 */
    public boolean isTouchBlocked(MotionEvent event){
        return false;
    }
    
    /** 是否会拦截点击事件 */
    public boolean isTouchFilterEnabled(){
        // This gates the whole touch filter: if it stays false, isTouchBlocked is never consulted.
        return false;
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
        // The config setters chain. This local shadows the KeyboardWatcher field of the same name,
        // so the field is left untouched here.
        SwipeBackConfig swipeHelper = SwipeBackManager.getConfig(this).setEnabled(true);
        if(isTouchFilterEnabled()){
            swipeHelper.setTouchFilter(new SwipeBackConfig.SwipeTouchFilter() {
    
                @Override
                public boolean filterTouch(MotionEvent event) {
                    // The result is inverted: true from isTouchBlocked makes the filter reject the
                    // touch. interceptTouch below never intercepts.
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
        // onHidden does not reset this value, so the last reported height stays stored.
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
            // The null check means repeated setContentView calls keep a single watcher and a
            // single listener registration.
            swipeHelper = new KeyboardWatcher(this);
            swipeHelper.addListener(this);
        }
    }
}
