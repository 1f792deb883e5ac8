/*
 * Builds the danmu controller only after inflation, through the overridable createPresenter, and
 * then routes every playback, sending and switch call to it. Because danmuPresenter is set only in
 * onViewInflated, methods such as sendDanmu, getSwitch and destroy rely on inflation having
 * happened first. Orientation changes adjust the danmu view's top margin.
 */
package com.galvivo.danmu;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.galvivo.base.BaseLayout;

import app.danmu.DanmuPresenter2;
import danmu.DanmuConfig;
import danmu.DanmuPlayer;
import controller.DanmuController;
import master.flame.danmaku.controller.IDanmakuView;

/**
 * Wraps a IDanmakuView view and forwards playback and sending calls to a controller built once
 * the layout is inflated.
 */
public class DanmuLayout extends BaseLayout implements DanmuPlayer {
    private IDanmakuView danmuPresenterView;
    private DanmuController danmuPresenter;

    public DanmuLayout(Context context) {
        super(context);
    }

    @Override
    protected void onViewInflated(View view) {
        // The view with id danmuView in layout_danmu is cast to IDanmakuView and handed to the
        // controller factory.
        danmuPresenterView = (IDanmakuView) findViewById(R$id.danmuView);
        danmuPresenter = createPresenter(danmuPresenterView);
    }

    /**
     * Default controller; subclasses override this to change what onViewInflated stores.
     */
    public DanmuController createPresenter(IDanmakuView playerView) {
        return new DanmuPresenter2(playerView);
    }

    public void sendDanmu(String word, int color, String danmuId) {
        danmuPresenter.sendDanmu(word, color, danmuId);
    }

    public void sendInstantDanmu(String word, int color) {
        // Instant sends go to addDanmu, which takes no id, unlike sendDanmu.
        danmuPresenter.addDanmu(word, color);
    }

    @Override
    public void destroy() {
        danmuPresenter.destroy();
    }

    @Override
    public int getLayoutId() {
        return R$layout.layout_danmu;
    }

    /**
     * 弹幕开/关
     */
    public boolean getSwitch() {
        return danmuPresenter.getSwitch();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Portrait sets a top margin of 0 and landscape a top margin of 10; other orientations
            // leave the margin as it was.
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    danmuPresenterView.getConfig().setMarginTop(0);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    danmuPresenterView.getConfig().setMarginTop(10);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void pause() {
        danmuPresenter.pause();
    }

    @Override
    public void resume() {
        danmuPresenter.resume();
    }

    public void setConfig(DanmuConfig config) {

    }

    /**
     * 弹幕开/关
     */
    public void setSwitch(boolean open) {
        danmuPresenter.setSwitch(open);
    }

    @Override
    public void start(long curPosition) {
        // Starting asks the controller to request danmu from the given playback position.
        danmuPresenter.request(curPosition);
    }

    @Override
    public void stop() {
        danmuPresenter.stop();
    }

    @Override
    public void update(int curPosition) {
        // Position updates pass straight to the controller so it can follow playback.
        danmuPresenter.update(curPosition);
    }
}
