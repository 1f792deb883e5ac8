/*
 * Shows a full-screen editor for the current room name. showDialog preloads a reward ad, attaches
 * the completion callback and shows the dialog, and onCreate fills the field from UserManager's
 * roomInfo. Saving checks the name length and waits for VideoRecordHelper.removeRemoteRecord to
 * report success. It then rebuilds roomInfo with the new name, hides the keyboard, calls the
 * callback and dismisses. Every dismissal clears the RewardAdManager listener.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.base.model.proto.ChatRoomProto;
import com.dytiantang.one.R;
import com.galvivo.views.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ads.MaxAdsManager;
import app.filter.AppInfoUtils;
import app.store.VideoRecordHelper;
import player.screen.UserManager;
import ads.feed.RewardAdManager;

//修改房间名字
public class RoomNameDialog extends Dialog implements View.OnClickListener {
    private String pendingName = "";
    private EditText nameEdit;
    private boolean flag = true;
    private List<String> pendingNames = new ArrayList<>();

    private RoomCallback listener;

    public RoomNameDialog(Context context) {
        super(context, R.style.BottomStyle);
    }

    /**
     * The ad preload only runs for an Activity context; the dialog is created and shown
     * regardless.
     */
    public static void showDialog(Context context, RoomCallback listener) {
        if (context != null && context instanceof Activity) {
            MaxAdsManager.getInstance().preloadDownloadRewardAd((Activity) context);
        }
        final RoomNameDialog dialog = new RoomNameDialog(context);
        dialog.setListener(listener);
        dialog.show();
    }

    public int getLayoutId() {
        return R.layout.activity_manager_change;
    }


    public void setListener(RoomCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                // Close also calls the callback, which in DisbandRoomDialog closes the settings
                // sheet as well; back only closes this dialog.
                listener.onComplete();
                break;

            case R.id.iv_back:
                dismiss();
                break;
            case R.id.tv_save:
                // The empty check runs first, so the too-short message only appears for
                // one-character names.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastHelper.showTextToast("房间名不能为空");
                    return;
                }
                String name = nameEdit.getText().toString();
                // Length counts UTF-16 chars: a two-character name passes, 20 is the largest
                // accepted length, and 21 is refused.
                if (name.length() < 2) {
                    ToastHelper.showTextToast("房间名小于两个个字符");
                    return;
                }
                if (name.length() > 20) {
                    ToastHelper.showTextToast("房间名不能大于20个字符");
                    return;
                }
                // Nothing changes locally until the callback reports true; on false the dialog
                // stays open and shows no message.
                VideoRecordHelper.removeRemoteRecord(nameEdit.getText().toString(), new VideoRecordHelper.SimpleBooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (!result) {
                            return;
                        }
                        ToastHelper.getInstance().showSafe("房间名修改成功");
                        // roomInfo is an immutable proto message, so the new name goes onto a
                        // builder copy and the shared field is replaced with the rebuilt message.
                        ChatRoomProto.ChatRoomVO.Builder builder = UserManager.getInstance().roomInfo.toBuilder();
                        // The field is read again inside the callback, so any edit made while the
                        // request was pending ends up in the saved name.
                        builder.setRoomName(nameEdit.getText().toString());
                        UserManager.getInstance().roomInfo = builder.build();

                        // Hides the keyboard opened for nameEdit before the callback runs and the
                        // dialog goes away.
                        AppInfoUtils.hideSoftInput(nameEdit);
                        RoomNameDialog.this.listener.onComplete();
                        RoomNameDialog.this.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null));
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        nameEdit = findViewById(R.id.et_name);
        nameEdit.setText(UserManager.getInstance().roomInfo.getRoomName());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RewardAdManager.getInstance().setListener(null);
            }
        });
    }

}
