package com.galvivo;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.model.proto.ApiResultProto;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.dytiantang.one.R;
import com.galvivo.adv.views.AdvSplashView;
import com.galvivo.base.BaseSplashActivity;
import com.galvivo.module.personal.PrivacyAgreementView;
import com.galvivo.module.personal.ServerErrorActivity;
import com.galvivo.request.net.data.ConfigPolicyAgreement;
import com.galvivo.request.utils.PageCacheConfigManager;
import com.galvivo.request.utils.ResponseDecodeManager;
import com.galvivo.views.DefaultPrivacyAgreementView;
import com.galvivo.views.widgets.guide.GuideViewImpl;
import com.huijin.ads.enity.AdsResourceEnum;

import app.ads.MaxAdsManager;
import app.ads.callback.AdStatusCallback;
import app.ads.callback.EmptyAdListener;
import app.common.LinkRouter;
import app.config.ConfigCallback;
import app.config.ConfigManager;
import app.config.ConfigResponse;
import app.guide.Dialog2;
import app.guide.GuideRecord;
import app.guide.TipManager;
import app.network.BaseSubscriber;
import app.obroto.ObroToRequest;
import app.security.SafeCheckManager;
import app.update.UpdateHelper;
import app.url2.UrlManager;
import screen.ScreenLocks;
import thread.MainHandler;

/**
 * 启动页。
 * 首次启动先请用户同意用户协议与隐私政策（引导面板 GuideViewImpl，同意后由 GuideRecord 记下，只问一次；
 * 不同意则退出）。然后等服务器地址（UrlManager 的域名发现）→ 拉取云配置 → 安全配置、安装包校验、请求签名密钥、版本检查 →
 * 开屏广告 → 首页（MainTabActivity）。底部显示用户协议与隐私政策的链接（PrivacyAgreementView）。
 * 地址全部不可用时进入 ServerErrorActivity；安装包校验不通过时停在校验弹窗。
 */
public class SplashActivity extends BaseSplashActivity implements UrlManager.UrlListener {

    private static final String TAG = "SplashActivity";

    /**
     * Guide type under which GuideRecord keeps the agreement to the user agreement and privacy policy.
     */
    public static final String GUIDE_PRIVACY = "privacy_agreement";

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
        if (GuideRecord.findRecord(null, GUIDE_PRIVACY) == null) {
            showPrivacyGuide();
            return;
        }
        waitForServer();
    }

    /**
     * The first start: the user agreement and privacy policy (their links open ActivitySimpleWeb) with
     * an "agree" button; agreeing is kept and the start goes on, leaving the dialog (back) leaves the app.
     */
    private void showPrivacyGuide() {
        Dialog dialog = new Dialog(this, R.style.base_dialog);
        GuideViewImpl guide = new GuideViewImpl(this);
        guide.setType(1);
        guide.setText(getString(R.string.privacy_guide_title));
        guide.setConfirmText(getString(R.string.privacy_guide_agree));
        ConfigPolicyAgreement policy = ConfigPolicyAgreement.read();
        DefaultPrivacyAgreementView agreementView = new DefaultPrivacyAgreementView(this);
        agreementView.setAgreementUrl(policy.getAgreement());
        agreementView.setPrivacyUrl(policy.getPrivacy());
        ((ViewGroup) guide.findViewById(R.id.guide_content)).addView(agreementView);
        Dialog2.Listener listener = new Dialog2.Listener() {
            @Override
            public boolean onConfirm(TipManager tipManager) {
                GuideRecord.recordHit(GUIDE_PRIVACY);
                dialog.dismiss();
                waitForServer();
                return true;
            }

            @Override
            public void onDismiss() {
                finish();
            }
        };
        guide.setICallbackListener(listener);
        dialog.setContentView(guide);
        dialog.setOnCancelListener(d -> listener.onDismiss());
        dialog.show();
    }

    private void waitForServer() {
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
                PageCacheConfigManager.INSTANCE.refreshCacheConfig();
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
        afterIntegrityCheck();
    }

    /**
     * The steps after the package-integrity check: the request-signing key, the version check, the
     * splash ad and then the main tabs.
     */
    public void afterIntegrityCheck() {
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
