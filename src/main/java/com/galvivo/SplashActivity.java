package com.galvivo;

import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.base.model.proto.ApiResultProto;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.dytiantang.one.R;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.base.BaseSplashActivity;
import com.galvivo.module.personal.PrivacyAgreementView;
import com.galvivo.module.personal.ServerErrorActivity;
import com.galvivo.request.utils.ResponseDecodeManager;
import com.huijin.ads.enity.AdsResourceEnum;

import app.ads.MaxAdsManager;
import app.ads.callback.AdStatusCallback;
import app.ads.callback.EmptyAdListener;
import app.common.LinkRouter;
import app.config.ConfigCallback;
import app.config.ConfigManager;
import app.config.ConfigResponse;
import app.network.BaseSubscriber;
import app.obroto.ObroToRequest;
import app.security.SafeCheckManager;
import app.update.UpdateHelper;
import app.url2.UrlManager;
import screen.ScreenLocks;
import thread.MainHandler;

/**
 * 启动页。
 * 等服务器地址（UrlManager 的域名发现）→ 拉取云配置 → 安全配置、安装包校验、请求签名密钥、版本检查 →
 * 开屏广告 → 首页（MainTabActivity）。底部显示用户协议与隐私政策的链接（PrivacyAgreementView）。
 * 地址全部不可用时进入 ServerErrorActivity；安装包校验不通过时停在校验弹窗。
 */
public class SplashActivity extends BaseSplashActivity implements UrlManager.UrlListener {

    private static final String TAG = "SplashActivity";

    private FrameLayout adContainer;
    private AdvSplashView startUpView;

    private boolean serverReady = false;
    private boolean leaving = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onSetup() {
        adContainer = (FrameLayout) findViewById(R.id.splash_ad_container);
        startUpView = (AdvSplashView) findViewById(R.id.splash_adv_view);
        PrivacyAgreementView privacyView = (PrivacyAgreementView) findViewById(R.id.splash_privacy_view);
        if (privacyView != null) {
            privacyView.setVisibility(android.view.View.VISIBLE);
        }
        ScreenLocks.registerScreenReceiver();
        // A server url found before this screen registered calls no listener, so it is checked
        // here as well.
        UrlManager.getInstance().setListener(this);
        if (UrlManager.getInstance().hasServerUrl()) {
            onServerUrlSet();
        }
    }

    /**
     * Called on an OkHttp thread.
     */
    @Override
    public void onServerUrlSet() {
        MainHandler.getInstance().runOrPost(this::onServerReady);
    }

    /**
     * Called on an OkHttp thread, or at once from setListener when every address already failed.
     */
    @Override
    public void onUrlsFailed() {
        MainHandler.getInstance().runOrPost(() -> {
            if (leaving || isFinishing()) {
                return;
            }
            leaving = true;
            ServerErrorActivity.Companion.start(SplashActivity.this);
            finish();
        });
    }

    private void onServerReady() {
        if (serverReady || isFinishing()) {
            return;
        }
        serverReady = true;
        // The plugin services (watch-together rooms, points) are looked up once the server is known.
        UrlManager.fetchPluginInfo("watchTogether");
        UrlManager.fetchPluginInfo("pointService");
        ConfigManager.getInstance().loadConfig(new ConfigCallback() {
            @Override
            public void onFailure() {
                onConfigLoaded();
            }

            @Override
            public void onSuccess(ConfigResponse configResponse) {
                onConfigLoaded();
            }
        });
    }

    private void onConfigLoaded() {
        if (leaving || isFinishing()) {
            return;
        }
        ResponseDecodeManager.INSTANCE.initSecurityConfig();
        // The integrity check stays in force: a failing package keeps this screen with the check's
        // dialog, which only leads to the official site.
        if (!SafeCheckManager.getInstance().checkAppIntegrity(this)) {
            return;
        }
        ObroToRequest.getInstance().initSecretKey();
        ObroToRequest.getInstance().querySecondLevelPublic(new BaseSubscriber<ApiResultProto.ApiResult>() {
            @Override
            public void onData(ApiResultProto.ApiResult apiResult) {
                Log.d(TAG, "querySecondLevelPublic code=" + apiResult.getCode());
            }

            @Override
            public boolean handleThrowable(Throwable throwable) {
                Log.w(TAG, "querySecondLevelPublic failed: " + throwable);
                return true;
            }
        });
        UpdateHelper.getInstance().update(false);
        showSplashAd();
    }

    /**
     * The ad SDK starts with the app id and slots of config (config.ad.setting; the literal ids it
     * also takes are not known, so empty). The app's own start-up picture, when config gives one,
     * shows first; then the ad SDK's splash, whose close (or "no ad") leads to the main tabs.
     */
    private void showSplashAd() {
        MaxAdsManager.getInstance().init(this, "", "", "", new AdStatusCallback() {
            @Override
            public void onResult(boolean canShow) {
                Log.d(TAG, "ad sdk ready=" + canShow);
            }

            @Override
            public void onClose() {
            }
        });
        startUpView.setOnSplashEventListener(() -> {
            startUpView.setVisible(false);
            showSdkSplashAd();
        });
        startUpView.show(false);
        if (startUpView.getVisibility() != android.view.View.VISIBLE) {
            showSdkSplashAd();
        }
    }

    private void showSdkSplashAd() {
        MaxAdsManager.getInstance().showSplashAd(this, adContainer, new EmptyAdListener() {
            @Override
            public void onAdLoadFail(CSJAdError error, String placementId, AdsResourceEnum adsTypeEnum) {
                MainHandler.getInstance().runOrPost(() -> goMain());
            }

            @Override
            public void onAdClose2(MediationBaseManager manager, AdsResourceEnum adsTypeEnum, boolean isAutoClick) {
                MainHandler.getInstance().runOrPost(() -> goMain());
            }
        });
    }

    private void goMain() {
        if (leaving || isFinishing()) {
            return;
        }
        leaving = true;
        MaxAdsManager.getInstance().preloadSplashScenes(this);
        startActivity(new Intent(this, MainTabActivity.class));
        // A deep link (movieId / downloadUrl) opens over the main tabs.
        LinkRouter.handleIntent(this, getIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        UrlManager.getInstance().clearListener();
        super.onDestroy();
    }
}
