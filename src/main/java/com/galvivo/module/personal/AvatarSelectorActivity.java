/*
 * A full-window picker that shows the enabled avatars of a ConfigAvatar passed in the intent and
 * saves the tapped one to the user profile. initPage builds a five-column grid, finishes at once
 * if the config is missing or disabled, and drops disabled entries before handing the list to
 * AvatarListAdapter. A tap reads the AvatarInfo tagged on the item, shows progress and sends the
 * avatar through UserProvider.editUser. On success the page closes, toasts and posts IntHolder(4)
 * on EventBus; on failure it restores the content and toasts.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.request.net.data.ConfigAvatar;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import app.network.ApiResponse;
import app.network.BaseSubscriber;

import holder.IntHolder;

import app.filter.ScreenDimens;

import launcher.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

public class AvatarSelectorActivity extends BaseActivity implements View.OnClickListener {

    private SelectorViewHolder views;

    @Override
    protected void initPage(Bundle saveInstance) {

        // 设置全屏属性
        setFullScreen();

        views = new SelectorViewHolder(this);

        views.closeView.setOnClickListener(this);

        // Keeps the left padding on both sides, drops the top padding, and pads the bottom by the
        // navigation bar height plus lineWidthPx times ten, so the last row can scroll clear of
        // the bar.
        int padding = views.recyclerView.getPaddingLeft();
        views.recyclerView.setPadding(padding,
                0,
                padding,
                ScreenDimens.getNavigationBarHeight(this) + lineWidthPx * 10);
        AvatarListAdapter avatarListAdapter = new AvatarListAdapter();
        // The listener is set before any data arrives, so every bound item gets its tag and click
        // handler.
        avatarListAdapter.setOnItemClickListener(this::onAvatarClick);
        views.recyclerView.setAdapter(avatarListAdapter);
        views.recyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        ConfigAvatar configAvatar =
                ActivityLauncher.getExtra(getIntent(), "data", ConfigAvatar.class);
        if (configAvatar == null || !configAvatar.isEnable()) {
            finish();
            return;
        }
        // A config with no avatar list leaves the grid empty.
        if (configAvatar.getAvatarList() != null) {
            // removeIf edits the config's own list in place before the adapter copies it.
            configAvatar.getAvatarList()
                    .removeIf(AvatarSelectorActivity::isDisabled);
            avatarListAdapter.setAvatars(configAvatar.getAvatarList());
        }
    }

    private void onAvatarClick(View view) {

        Object object = view.getTag(R.id.obj_data);
        // The instanceof check also turns away views that carry no tag.
        if (object instanceof ConfigAvatar.AvatarInfo) {
            ConfigAvatar.AvatarInfo avatarInfo = (ConfigAvatar.AvatarInfo) object;

            // Progress stays up until the subscriber's onData or handleThrowable switches back to
            // content.
            views.stateLayout.showProgress();
            updateAvatar(avatarInfo.getAvatar());
        }
    }

    private static boolean isDisabled(ConfigAvatar.AvatarInfo avatarInfo) {
        return !avatarInfo.isEnable();
    }

    private void updateAvatar(String avatar) {
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatar);

        BaseSubscriber<ApiResponse<UserModel>> subscriber =
                new BaseSubscriber<ApiResponse<UserModel>>() {
                    @Override
                    public void onData(ApiResponse<UserModel> data) throws Throwable {
                        views.stateLayout.showContent();

                        AvatarSelectorActivity.this.finish();
                        ToastHelper.showTextToast("修改成功！");

                        EventBus.getDefault()
                                .post(new IntHolder(4));
                    }

                    @Override
                    public boolean handleThrowable(Throwable error) {

                        views.stateLayout.showContent();

                        ToastHelper.showTextToast("修改失败！");
                        return true;
                    }
                };

        UserProvider.getInstance()
                .editUser(params, subscriber);
    }

    private void setFullScreen() {
        // -1 is MATCH_PARENT for both width and height.
        getWindow().setLayout(-1, -1);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_select_avatar;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        // 关闭
        if (view.getId() == R.id.iv_close) {
            finish();
        }
    }

    /**
     * Stores the config under "data", the key initPage reads through ActivityLauncher.getExtra.
     */
    public static void start(Context context, ConfigAvatar configAvatar) {
        Intent intent = new Intent(context, AvatarSelectorActivity.class);
        intent.putExtra("data", configAvatar);
        context.startActivity(intent);
    }

    static class SelectorViewHolder {
        ImageView closeView;
        RecyclerView recyclerView;
        StatefulLayout stateLayout;

        SelectorViewHolder(BaseActivity activity) {
            this.closeView = activity.findViewById(R.id.iv_close);
            this.stateLayout = activity.findViewById(R.id.layout_state);
            this.recyclerView = activity.findViewById(R.id.recycler_view);
        }
    }
}
