/*
 * Manages the signed-in account: it uploads a new avatar from the gallery, opens a server-provided
 * avatar list, edits the nickname and logs out. A gallery upload runs in a fixed order. Storage
 * permission is requested, the system picker returns with REQUEST_PICK, UCrop crops the image
 * square into the cache directory and returns with UCrop.REQUEST_CROP, ImageUploader uploads the
 * file, and updateAvatar saves the first uploaded URL on the user. stateLayout shows progress
 * during the upload and the profile edit, and each failure callback switches it back to content.
 * The window is stretched to full size, and finish closes the screen without an animation.
 */
package com.galvivo.module.personal;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.BaseResp;
import com.galvivo.request.net.data.ConfigAvatar;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.equity.EquityManager;
import permission.PermissionCallback;
import permission.PermissionChecker;
import app.network.ApiResponse;
import app.network.BaseSubscriber;
import app.network.ImageUploader;
import app.model.UploadResult;
import holder.IntHolder;
import app.filter.ScreenDimens;

import org.greenrobot.eventbus.EventBus;

public class ActivityAccountManager extends BaseActivity implements View.OnClickListener {

    /**
     * Looked up once in initPage; every click handler and callback reads its views from here.
     */
    private Views views;
    /**
     * Created in initPage and shared by two methods: the upload click asks it for storage
     * permission, and onRequestPermissionsResult hands it the system's answer so that its callback
     * can run.
     */
    private PermissionChecker permissionDelegate;
    /**
     * Must differ from UCrop.REQUEST_CROP, because onActivityResult tells the pick result from the
     * crop result only by request code.
     */
    private static final int REQUEST_PICK = 1;

    /**
     * Clears the EquityManager state before logging out through UserProvider, then closes the
     * screen and shows a confirmation toast.
     */
    private void logoutAccount() {
        EquityManager.getInstance().clear();
        UserProvider.getInstance().logout();
        finish();
        ToastHelper.showTextToast("退出账号成功！");
    }

    /**
     * Callers must pass a result with at least one item, because only the first item's URL is read
     * and sent under the key avatar. On success the screen closes, an IntHolder(4) is posted on
     * the default EventBus and the avatar-change task is completed. On failure the progress state
     * is cleared and an error toast is shown.
     */
    private void updateAvatar(UploadResult result) {
        Map<String, String> params = new HashMap<>();
        String url = result.getItems().get(0).getUrl();
        params.put("avatar", url);
        UserProvider.getInstance().editUser(params, new BaseSubscriber<ApiResponse<UserModel>>() {
            @Override
            public boolean handleThrowable(Throwable e) {
                views.stateLayout.showContent();
                ToastHelper.showTextToast("修改失败！");
                return true;
            }

            @Override
            public void onData(ApiResponse<UserModel> entity) throws Throwable {
                views.stateLayout.showContent();
                ActivityAccountManager.this.finish();
                ToastHelper.showTextToast("修改成功！");
                EventBus.getDefault().post(new IntHolder(4));
                TaskHelper.getInstance().completeTask(TaskHelper.TaskType.CHANGE_AVATAR);
            }
        });
    }

    private void setWindowSize() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The reply arrives as a raw string and is wrapped in BaseResp before it is parsed into
     * ConfigAvatar. The picker screen opens, and this screen closes, only when the response
     * succeeds and the config is enabled; otherwise nothing visible happens.
     */
    private void openAvatarSelector() {
        UserProvider.getInstance().requestAvatarList(new BaseSubscriber<String>(){

            @Override
            public boolean handleThrowable(Throwable e) {
                // No progress state was shown for this request, so there is nothing to reset
                // before the default handling runs.
                return super.handleThrowable(e);
            }

            @Override
            public void onData(String data) throws Throwable {
                BaseResp resp = new BaseResp(data);
                if (resp.isSuccess()) {
                    ConfigAvatar configAvatar = resp.getData(ConfigAvatar.class);
                    if (configAvatar.isEnable()) {
                        AvatarSelectorActivity.start(ActivityAccountManager.this, configAvatar);
                        ActivityAccountManager.this.finish();
                    }
                }
            }
        });
    }

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setWindowSize();
        this.views = new Views(this);

        this.views.closeButton.setOnClickListener(this);
        this.views.choiceButton.setOnClickListener(this);
        this.views.exitButton.setOnClickListener(this);
        this.views.nickButton.setOnClickListener(this);
        this.views.uploadButton.setOnClickListener(this);
        permissionDelegate = new PermissionChecker(this);
        // The bottom padding includes the navigation bar height, which keeps the content above the
        // navigation bar.
        views.contentLayout.setPadding(0, 0, 0, 10 * lineWidthPx + ScreenDimens.getNavigationBarHeight(this));

        // The logout button is made visible only here; when EngineerConfig is off it keeps the
        // visibility set by the layout.
        if (EngineerConfig.getInstance().enabled) {
            views.exitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_upload_thumb;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition for every finish call, including
        // the ones made from callbacks.
        overridePendingTransition(0,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picture picked from the gallery is cropped square first; its crop comes back below.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK) {
            // The picked image's URI is cropped at a 1:1 ratio into avatar.jpg in the cache
            // directory, and each pick overwrites that file. UCrop reports back to this same
            // method with REQUEST_CROP.
            UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "avatar.jpg"))).withAspectRatio(1, 1).start(this);
        }
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            // Progress is shown before the upload starts; both upload callbacks, and
            // updateAvatar's own callbacks, restore the content.
            views.stateLayout.showProgress();
            ImageUploader.upload(resultUri, new BaseSubscriber<UploadResult>() {

                @Override
                public boolean handleThrowable(Throwable e) {
                    super.handleThrowable(e);
                    e.printStackTrace();
                    views.stateLayout.showContent();
                    ToastHelper.showTextToast(e.getMessage());
                    return true;
                }

                @Override
                public void onData(UploadResult entity) throws Throwable {
                    // This guard ensures updateAvatar always receives at least one item to read
                    // the URL from.
                    if (entity == null || entity.getItems() == null || entity.getItems().isEmpty()) {
                        views.stateLayout.showContent();
                        ToastHelper.showTextToast("上传出错");
                    } else {
                        updateAvatar(entity);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each id is checked on its own; a click matches at most one of them.
        if (v.getId() == R.id.iv_close) {
            finish();
        }
        if (v.getId() == R.id.btn_nick) {
            // The screen closes before ActivityMiniEditor is started with the value 1.
            finish();
            ActivityMiniEditor.start(this, 1);
        }

        if (v.getId() == R.id.btn_choice) {
            openAvatarSelector();
        }

        if (v.getId() == R.id.btn_exit) {
            logoutAccount();
        }

        if (v.getId() == R.id.btn_upload) {
            // The picker opens only after the permission is granted; a denial shows a toast and
            // stops the flow.
            permissionDelegate.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
                }

                @Override
                public void onDenied(List<String> permissions) {
                    ToastHelper.showTextToast("获取读取权限失败！");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Without this forwarding the PermissionChecker never learns the outcome, and neither of
        // its callbacks would run.
        permissionDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Holds the views found in the layout, looked up once by id when the holder is built.
     */
    static class Views {
        ImageView closeButton;
        Button choiceButton;
        Button exitButton;
        Button nickButton;
        Button uploadButton;
        StatefulLayout stateLayout;
        LinearLayout contentLayout;

        Views(BaseActivity activity) {
            this.closeButton = activity.findViewById(R.id.iv_close);
            this.choiceButton = activity.findViewById(R.id.btn_choice);
            this.exitButton = activity.findViewById(R.id.btn_exit);
            this.nickButton = activity.findViewById(R.id.btn_nick);
            this.uploadButton = activity.findViewById(R.id.btn_upload);
            this.stateLayout = activity.findViewById(R.id.layout_state);
            this.contentLayout = activity.findViewById(R.id.layout_content);
        }
    }
}
