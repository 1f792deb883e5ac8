/*
 * Checks that the installed app's signature matches an expected value and, if it doesn't, blocks
 * the user with a dialog. checkAppIntegrity reads the signature through AppSecretStore with a
 * decrypted key and compares it with KeyConfig's expected value. On a mismatch it shows a dialog
 * that can't be cancelled and whose one button opens the address from the remote security config.
 * The boolean result tells the caller whether to go on.
 */
package app.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galvivo.request.net.data.SecurityConfig;
import com.galvivo.request.utils.KeyConfig;
import com.galvivo.request.utils.SecurityKeyUtils;
import com.galvivo.views.TipsDialog;

import app.config.ConfigManager;

import app.filter.AppInfoUtils;

import helpers.AppSecretStore;

/**
 * 安全检查管理器
 * 主要用于检测应用安全性检测
 */
public class SafeCheckManager {

    private static SafeCheckManager instance;

    private SafeCheckManager() {
    }

    public static SafeCheckManager getInstance() {
        synchronized (SafeCheckManager.class) {
            if (instance == null) {
                instance = new SafeCheckManager();
            }
            return instance;
        }
    }

    /**
     * 判断签名
     */
    private boolean isSignatureValid(Context context) {
        String sign;
        // The expected value is the receiver of equals, so a null signature counts as invalid
        // instead of throwing.
        String key = SecurityKeyUtils.decryptWithDefaultKeys(KeyConfig.INSTANCE.getSignKey());
        sign = AppSecretStore.getInstance().getSignature(context, key);
        return KeyConfig.INSTANCE.getExpectedSignature().equals(sign);
    }

    private static void openOfficialSite(android.content.Context context, boolean isClickApply) {
        SecurityConfig securityConfig = ConfigManager.getInstance().getObject("config.app.security", SecurityConfig.class, null);
        // Needs config.app.security to be loaded with a non-empty jump URL; otherwise the button
        // only logs an error.
        if (securityConfig != null && !TextUtils.isEmpty(securityConfig.getJumpUrl())) {
            AppInfoUtils.openUrl(context, securityConfig.getJumpUrl());
        } else {
            Log.e("SafeCheckManager", "security config is null");
        }
    }

    public boolean checkAppIntegrity(Context context) {
        if (!isSignatureValid(context)) {
            com.galvivo.views.TipsDialog tipsDialog = new com.galvivo.views.TipsDialog(context);
            tipsDialog.setTitle("安装包检测异常");
            tipsDialog.setMessage("当前版本有篡改风险，请前往官网获取最新版本");
            // Back and outside taps are disabled and the negative button is hidden, leaving the
            // positive button as the only control.
            tipsDialog.setCancelable(false);
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setNegativeButtonVisible(false);
            tipsDialog.setPositiveText("获取官方正版");
            tipsDialog.setOnButtonClickListener(isClickApply -> openOfficialSite(context, isClickApply));
            tipsDialog.show();
            // Returns while the dialog is still showing; the caller must stop its own flow on
            // false.
            return false;
        }
        return true;
    }
}
