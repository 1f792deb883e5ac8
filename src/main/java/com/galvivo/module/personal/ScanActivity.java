/*
 * Full-screen QR scanner that acts on what it reads. Camera access is checked in initPage; without
 * it the scan box is hidden and a dialog asks for permission, and scanning starts from onResume or
 * the grant callback. Each successful scan stops the camera, vibrates and is routed by its text:
 * login authorization, points exchange, theme debug, or a dialog showing the raw text. Theme debug
 * closes the screen directly; the other branches end in dialogs whose buttons either close the
 * activity or call resumeScanning, and onStop stops the camera that onResume restarts.
 */
package com.galvivo.module.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;
import app.log2.Logger;
import com.galvivo.engineer.Preconditions;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ConfigDefaults;
import com.galvivo.views.widgets.CustomBaseDialog;
import com.galvivo.views.widgets.ToastHelper;
import com.max.scan.core.QRCodeView;
import com.max.scan.zxing.ZXingView;

import java.util.HashMap;
import java.util.List;

import app.common.AppContext;
import app.filter.DensityUtils;
import app.network.BaseSubscriber;

import permission.PermissionCallback;
import permission.PermissionChecker;

import statusbar.StatusBarHelper;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    private PermissionChecker permissionHelper;
    private ZXingView zxingView;
    private StatefulLayout stateLayout;
    private ImageView lightView;

    /**
     * Set in initPage and again when permission is granted; onResume restarts the camera only
     * while it is true, so the camera is not opened before permission is held.
     */
    private boolean hasCameraPermission;

    /**
     * 是否在扫码界面
     */
    private boolean isScanning = true;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        permissionHelper = new PermissionChecker(this);
        zxingView = findViewById(R.id.zxingview);
        stateLayout = findViewById(R.id.layout_state);

        lightView = findViewById(R.id.iv_splash_light);
        lightView.setSelected(false);
        lightView.setOnClickListener(v -> toggleLight(v));

        zxingView.setDelegate(this);
        findViewById(R.id.iv_close).setOnClickListener(v -> onCloseClick(v));

        hasCameraPermission = !permissionHelper.lacksPermission(Manifest.permission.CAMERA);
        // Without camera permission the scan rect is hidden and the permission dialog shown; the
        // camera itself starts later from onResume or onGranted.
        if (!hasCameraPermission) {
            zxingView.hideScanRect();
            requestCameraPermission();
        }
    }

    private void toggleLight(View v) {
        // The selected state is the only record of the flashlight: selected turns it on with a red
        // tint, unselected turns it off with a white tint.
        lightView.setSelected(!lightView.isSelected());
        if (lightView.isSelected()) {
            zxingView.openFlashlight();
            DensityUtils.tintImage(lightView, R.color.colorRed);
        } else {
            zxingView.closeFlashlight();
            DensityUtils.tintImage(lightView, R.color.white);
        }
    }

    private void onCloseClick(View v) {
        finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
    }

    @Override
    public void initWindow(Context context) {
        // The status bar is hidden and the window made fullscreen so the camera preview can cover
        // the whole screen.
        statusBarHelper = StatusBarHelper.with(this);
        statusBarHelper.setStatusBarColor(R.color.white);
        statusBarHelper.setFitsSystemWindows(true);
        statusBarHelper.hideStatusBar();
        statusBarHelper.apply();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On Android P and later the window may also extend into the display cutout along the
        // short edges.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {//适配刘海屏
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(permissionHelper != null){
            permissionHelper.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 666 with RESULT_OK carries chosen image paths in EXTRA_SELECTED_PHOTOS;
        // only the first path is decoded, and the decoded text is delivered to this delegate.
        if (resultCode == RESULT_OK && requestCode == 666) {
            zxingView.startSpotAndShowRect();
            List<String> photos = data.getStringArrayListExtra("EXTRA_SELECTED_PHOTOS");
            zxingView.decodeQRCode(photos.get(0));
        }
    }

    @Override
    protected void onDestroy() {
        // The scanner view is released before the activity's own teardown runs.
        zxingView.destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting here undoes the stopCamera from onStop when the user comes back to this
        // screen.
        if (hasCameraPermission) {
            resumeScanning();
        }
    }

    @Override
    protected void onStop() {
        zxingView.stopCamera();
        super.onStop();
    }

    @Override
    public void onScanSuccess(String result) {
        // Empty results are ignored without stopping the camera, so scanning simply continues.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Stopping the camera first keeps further results from arriving while the dialog for this
        // one is open.
        zxingView.stopCamera();
        vibrate2();
        // Prefix checks run before the contains check, so a login or exchange link is routed by
        // its prefix even if it also contains start_uuid or latest_version. Anything unmatched
        // shows the raw text and resumes scanning on confirm.
        if (result.startsWith("/navigate/scan/login")) {
            //用户登录页面
            handleLoginScan(result);
        } else if (result.startsWith("/navigate/scan/points-exchange")) {
            //积分兑换
            handlePointsExchange(result);
        } else if (result.contains("start_uuid") || result.contains("latest_version")) {
            Logger.log("ScanActivity", "扫码结果=" + result);
            handleThemeDebug(result);
        } else {
            showConfirmDialog(R.string.scan_result, result, R.string.btn_confim, () -> resumeScanning());
        }
    }

    private void vibrate2(){
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // A short 100 ms vibration signals that a code was read.
        vibrator.vibrate(100);
    }

    /**
     * 处理登录扫码
     */
    private void handleLoginScan(String result) {
        Log.d("ScanActivity", "result=" + result);
        // The code query value is passed on as is and is null when the link has no code parameter.
        // Cancelling the dialog resumes scanning; confirming starts the authorization request.
        HashMap<String, String> params = parseQueryParams(result);
        String code = params.get("code");
        Log.d("ScanActivity", "code=" + code);
        showCancelableDialog(R.string.msg_tip, R.string.hint_auth_login, () -> loginWithCode(code));
    }

    /**
     * 使用Code进行登录
     */
    private void loginWithCode(String code) {
        requestAuthLogin2(code);
    }

    /**
     * 请求授权登录
     */
    private void requestAuthLogin2(String code) {
        // A thrown error shows the failure dialog with an empty message, which showLoginResult
        // replaces with its default text; a server reply is judged by BaseResp.isSuccess.
        UserProvider.getInstance().requestAuthLogin(code, new BaseSubscriber<String>() {
            @Override
            public boolean handleThrowable(Throwable e){
                showLoginResult(false, "", R.string.btn_retry);
                return super.handleThrowable(e);
            }
            @Override
            public void onData(String data) throws Throwable {
                BaseResp baseResp = new BaseResp(data);
                if(baseResp.isSuccess()){
                    showLoginResult(true, "授权登录成功！", R.string.btn_confim);
                } else {
                    showLoginResult(false, baseResp.getMsg(), R.string.btn_retry);
                }
            }
        });
    }

    /**
     * 积分兑换
     */
    private void handlePointsExchange(String result) {
        HashMap<String, String> params = parseQueryParams(result);
        String code = params.get("code");
        String goodsId = params.get("goodsId");
        String token = params.get("token");
        // The link's token must equal the signed-in user's token; a missing token parameter is
        // null and also fails, showing a retry dialog that resumes scanning instead of exchanging.
        if(!UserProvider.getInstance().getUserToken().equals(token)){
            showConfirmDialog(R.string.msg_tip, AppContext.getString(R.string.error_login_info_of_point_exchange), R.string.btn_retry, () -> restartScan());
            return;
        }
        exchangePoints(code, goodsId);
    }

    /**
     * 识别主题调试二维码
     */
    private void handleThemeDebug(String result){
        ToastHelper.getInstance().showSafe("开启主题调试成功");
        // The whole scanned text is handed over unchanged, then the screen closes without resuming
        // the camera.
        Preconditions.instance.enableThemeDebug(result);
        finish();
    }

    /**
     * 显示登录结果信息
     */
    private void showLoginResult(boolean success, String message, int btnTextId) {
        String content = message;
        // Only failures with an empty message get the default text; a success shows the message it
        // was given.
        if (!success && TextUtils.isEmpty(message)) {
            content = "登录授权失败!";
        }
        showConfirmDialog(R.string.msg_tip, content, btnTextId, () -> afterLoginResult(success));
    }

    /**
     * 登录授权操作后回调
     */
    private void afterLoginResult(boolean success) {
        // Success closes the scanner; failure restarts scanning so another code can be read.
        if (success) {
            finish();
        } else {
            resumeScanning();
        }
    }

    /**
     * 重新识别二维码
     */
    private void resumeScanning() {
        // Turns off box-only decoding so the whole preview is searched, then restarts camera,
        // frame and spotting. onResume, the permission grant, every retry button and every cancel
        // button come back through here.
        zxingView.getScanBoxView().setOnlyDecodeScanBoxArea(false);
        zxingView.startCamera();
        zxingView.showScanRect();
        zxingView.startSpot();
    }

    private void restartScan(){
        resumeScanning();
    }

    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(int titleId, String msg, int btnTextId, Runnable callback) {
        // A single-button dialog whose button runs callback, which decides whether scanning
        // resumes or the screen closes.
        ConfigDefaults dialog = new ConfigDefaults(this, AppContext.getString(titleId), false);
        dialog.setMessage(msg);
        dialog.setConfirmButton(AppContext.getString(btnTextId), callback);
        dialog.show();
    }

    /**
     * 显示可取消对话框
     */
    private void showCancelableDialog(int titleId, int messageId, Runnable callback) {
        ConfigDefaults dialog = new ConfigDefaults(this, AppContext.getString(titleId), false);
        dialog.setMessage(AppContext.getString(messageId));
        // Confirm runs callback before dismissing and leaves any restart to it; cancel resumes
        // scanning, so declining returns straight to the camera.
        dialog.setCallback(new CustomBaseDialog.DialogCallback() {

            @Override
            public void onConfirm(){
                if (callback != null) {
                    callback.run();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel(){
                dialog.dismiss();
                resumeScanning();
            }
        });
        dialog.show();
    }

    private void requestCameraPermission() {
        ConfigDefaults dialog = new ConfigDefaults(this, AppContext.getString(R.string.float_permission_title), false);
        dialog.setMessage(AppContext.getString(R.string.hint_scan_permission_request));
        dialog.setCancelText(AppContext.getString(R.string.btn_exit));
        // Declining here and denying the system prompt both close the scanner; granting records
        // the permission and starts scanning.
        dialog.setCallback(new CustomBaseDialog.DialogCallback() {

            @Override
            public void onConfirm(){
                dialog.dismiss();
                permissionHelper.requestPermissions(new String[] {Manifest.permission.CAMERA}, new PermissionCallback() {
                    @Override
                    public void onDenied(List<String> deniedList){
                        finish();
                    }

                    @Override
                    public void onGranted(){
                        hasCameraPermission = true;
                        resumeScanning();
                    }
                });
            }

            @Override
            public void onCancel(){
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onAmbientBrightnessChanged(boolean isDark) {
        // Keeps the dark-scene hint appended at most once: it is added when dark and cut off when
        // light. For example tip text T becomes T followed by the hint line when dark, and returns
        // to T once bright again.
        String tipText = zxingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                zxingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                zxingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onOpenCameraError() {
        Log.e("ScanActivity", "打开相机出错");
    }

    /**
     * 积分兑换
     */
    public void exchangePoints(String code, String goodsId) {
        // Exchange takes two steps: fetchConfirmCode sends the scanned code and goods id, and the
        // string it returns is what confirmExchange submits once the user confirms. A failure
        // offers a retry that resumes scanning.
        ApiRepository.getInstance().fetchConfirmCode(code, goodsId, new RequestCallback<String>() {
            @Override
            public void onFailure(@NonNull Throwable e) {
                super.onFailure(e);
                showConfirmDialog(R.string.msg_tip, AppContext.getString(R.string.error_points_exchange), R.string.btn_retry, () -> resume());
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                showCancelableDialog(R.string.points_exchange, R.string.points_exchange_hint, new Runnable() {
                    @Override
                    public void run() {
                        confirmExchange(result);
                    }
                });
            }

            private void resume() {
                resumeScanning();
            }
        });
    }

    public void confirmExchange(String result) {
        // Submits the string returned by fetchConfirmCode; success offers a back button that
        // closes the scanner, failure a retry that resumes scanning.
        ApiRepository.getInstance().submitConfirmCode(result, new RequestCallback<String>() {
            @Override
            public void onFailure(@NonNull Throwable e) {
                super.onFailure(e);
                showConfirmDialog(R.string.msg_tip, AppContext.getString(R.string.error_exchange), R.string.btn_retry, () -> resume());
            }
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                showConfirmDialog(R.string.msg_tip, AppContext.getString(R.string.success_exchange), R.string.btn_back, () -> finishScreen());
            }

            private void resume() {
                resumeScanning();
            }

            private void finishScreen() {
                finish();
            }
        });
    }

    /**
     * Splits the text after the first ? into pairs on & and splits each pair at its first =, with
     * no percent-decoding. Example: /navigate/scan/login?code=ab&x=1 gives {code=ab, x=1}, while a
     * single pair such as ?code=ab goes through the else branch. Pairs without = are skipped,
     * repeated keys keep the last value, and input without ? or any exception yields an empty or
     * partial map, never null.
     */
    public static HashMap<String, String> parseQueryParams(String uri) {
        HashMap<String, String> paramMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(uri) && uri.contains("?")) {
                String query = uri.substring(uri.indexOf("?") + 1);
                if (query.contains("&")) {
                    String[] parts = query.split("&");
                    for (String param : parts) {
                        if (param.contains("=")) {
                            int indexOfEqual = param.indexOf("=");
                            String key = param.substring(0, indexOfEqual);
                            String value = param.substring(indexOfEqual + 1);
                            paramMap.put(key, value);
                        }
                    }
                } else {
                    //依然包含“=”说明只有一个参数
                    if (query.contains("=")) {
                        int indexOfEqual = query.indexOf("=");
                        String key = query.substring(0, indexOfEqual);
                        String value = query.substring(indexOfEqual + 1);
                        paramMap.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
        }
        return paramMap;
    }
}
