/*
 * Base activity for video screens, splitting the page into a player layer, a content layer and an
 * extra layer. initPage builds them in a fixed order: find the layers, size them, add the player
 * view, look up the danmu plugin, attach the subclass content, then run the subclass extras.
 * Rotation switches between an immersive full-height player in landscape and a status-bar-based
 * height in portrait. Lifecycle calls resume, pause or destroy the player only while it is neither
 * in floating-controller mode nor showing DLNA, and onDestroy always closes the floating player.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

import app.di.PluginManager;

import utils.CarouselUtils;

import app.player.floating.FloatPlayerHandler;

public abstract class BasePlayerActivity extends BaseActivity {

    protected BaseVideoPlayerView playerView;
    protected PlayerLayers layers;
    protected IDanmuManagerProvider danmuManager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_base_player;
    }


    /**
     * Its value is used both as the player layer's height and as the content layer's top margin.
     */
    protected abstract int getStatusBarHeight();

    protected abstract View getContentView();


    /**
     * The three ids must exist in the inflated layout; the constructor only works after the
     * content view is set.
     */
    public static class PlayerLayers {
        public FrameLayout contentLayer;
        public FrameLayout playerLayer;
        public FrameLayout extraLayer;

        PlayerLayers(Activity activity) {
            this.contentLayer = activity.findViewById(R.id.layout_content);
            this.playerLayer = activity.findViewById(R.id.layout_player);
            this.extraLayer = activity.findViewById(R.id.layout_extra);
        }
    }

    @Override
    public void initWindow(Context context) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 隐藏系统UI
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // IMMERSIVE keeps the bars hidden until the user swipes from an edge.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

    }

    /**
     * 显示系统UI
     */
    private void showSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
    }

    protected abstract void initExtra();

    protected abstract int getPlayerHeight();

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Must come first, since initLayout, initPlayerView and attachContentView all use the
        // layers.
        layers = new PlayerLayers(this);
        initLayout();
        initPlayerView();
        initDanmuManager();
        // Runs after the player view and danmu manager exist, so a subclass's getContentView can
        // use both.
        attachContentView(getContentView());
        initExtra();
    }

    protected void initLayout() {
        CarouselUtils.setHeight(layers.playerLayer, getStatusBarHeight());
        CarouselUtils.setMargins(layers.contentLayer, 0, getStatusBarHeight(), 0, 0);
    }

    private void initPlayerView() {
        playerView = new BaseVideoPlayerView(this);
        layers.playerLayer.addView(playerView);
        // Called after the view is in the player layer, with the subclass's player height.
        playerView.setupController(getPlayerHeight());
    }

    private void initDanmuManager() {
        // Looked up from the plugin registry and cast; the field takes whatever findPlugin
        // returns.
        danmuManager = (IDanmuManagerProvider) PluginManager.getInstance().findPlugin(IDanmuManagerProvider.class);
    }

    protected void attachContentView(View view) {
        layers.contentLayer.requestLayout();
        layers.contentLayer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape and portrait leave the layout unchanged.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUi();
            // In landscape the player layer fills its parent, covering the whole screen.
            CarouselUtils.setHeight(layers.playerLayer, ViewGroup.LayoutParams.MATCH_PARENT);
            CarouselUtils.setMargins(layers.contentLayer, 0, getStatusBarHeight(), 0, 0);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUi();
            CarouselUtils.setHeight(layers.playerLayer, getStatusBarHeight());
            CarouselUtils.setMargins(layers.contentLayer, 0, getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // A player in floating or DLNA mode is left alive so playback can continue outside this
        // screen.
        if (!playerView.isFloatController() && !playerView.isDlnaVisible()) {
            playerView.destroy();
        }
        FloatPlayerHandler.getInstance().close();//悬浮播放器
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!playerView.isFloatController() && !playerView.isDlnaVisible()) {
            playerView.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!playerView.isFloatController() && !playerView.isDlnaVisible()) {
            playerView.pause();
        }
    }

}
