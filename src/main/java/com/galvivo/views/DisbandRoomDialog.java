/*
 * Shows a full-screen room settings sheet with the room name, a rename entry and a disband button,
 * and also hosts the disband confirmation. showDialog preloads a reward ad and shows the sheet,
 * and onCreate wires the three clicks and hides disbanding from non-owners as reported by
 * UserManager. Renaming opens RoomNameDialog, whose completion closes this sheet too. Confirming
 * disband sends the dissolve message through RoomSocketManager and finishes the hosting Activity,
 * and every dismissal of the sheet clears the RewardAdManager listener.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dytiantang.one.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ads.MaxAdsManager;
import app.room.RoomSocketManager;
import player.screen.UserManager;
import ads.feed.RewardAdManager;

public class DisbandRoomDialog extends Dialog implements View.OnClickListener {

    private String pendingText = "";
    private TextView roomNameView;
    private boolean flag = true;
    private List<String> pendingNames = new ArrayList<>();
    private TextView disbandButton;

    public DisbandRoomDialog(Context context) {
        super(context, R.style.BottomStyle);
    }

    /**
     * Unwraps the dialog context to its Activity, looking through at most one ContextThemeWrapper
     * layer; any other context yields null, which makes showDisbandConfirm return without showing
     * anything.
     */
    private Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        } else if (getContext() instanceof ContextThemeWrapper) {
            Context ctx = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
        }
        return null;
    }


    /**
     * The ad preload only runs for an Activity context; the dialog is created and shown either
     * way.
     */
    public static void showDialog(Context context) {
        if (context != null && context instanceof Activity) {
            MaxAdsManager.getInstance().preloadDownloadRewardAd((Activity) context);
        }
        new DisbandRoomDialog(context).show();
    }

    public int getLayoutId() {
        return R.layout.activity_manager_selector;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.bt_disolve:
                showDisbandConfirm(getActivity());
                break;
            case R.id.rl_change:
                // 非房主不能修改房间名
                if (UserManager.getInstance().isNotOwner()) {
                    break;
                }
                // 修改房间名
                RoomNameDialog.showDialog(getContext(), new RoomCallback() {
                    @Override
                    public void onComplete() {
                        DisbandRoomDialog.this.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null));
        Objects.requireNonNull(getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        disbandButton = findViewById(R.id.bt_disolve);
        disbandButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.rl_change).setOnClickListener(this);
        roomNameView = findViewById(R.id.tv_ep_name);
        // Reads the name from the shared roomInfo held by UserManager, the same field
        // RoomNameDialog replaces after a successful rename.
        roomNameView.setText(UserManager.getInstance().roomInfo.getRoomName());

        // Non-owners never see the disband button, so from this sheet only owners can reach
        // showDisbandConfirm.
        if (UserManager.getInstance().isNotOwner()) {
            disbandButton.setVisibility(View.GONE);
        }

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the shared reward-ad listener on every dismiss path, whether from the
                // close icon or a rename completing.
                RewardAdManager.getInstance().setListener(null);
            }
        });
    }

    /**
     * Static, so it works with any Context; a null context does nothing. Both buttons dismiss the
     * confirmation first, and only the positive one sends the dissolve message.
     */
    public static void showDisbandConfirm(Context context) {
        if (context == null) {
            return;
        }
        final BaseDialog dialog = new BaseDialog(context);
        dialog.show();
        dialog.setTitleText("确认解散一起看房间？");
        dialog.setMessage("解散后本次放映将结束");
        dialog.setPositiveText("确认解散");
        dialog.setNegativeText("取消");
        dialog.setOnButtonClickListener(new BaseDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(boolean positive) {
                dialog.dismiss();
                if (positive) {
                    RoomSocketManager.getInstance().sendDissolve(context);
                    // The screen is finished only when the context is an Activity; for any other
                    // context the message is sent and nothing else happens.
                    if (context instanceof Activity) {
                        Objects.requireNonNull((Activity) context).finish();
                    }
                }
            }
        });
    }
}
