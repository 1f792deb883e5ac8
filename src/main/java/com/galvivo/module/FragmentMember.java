/*
 * Shows the user's invite page: a list of level cards taken from the config, the invite code,
 * level name and share link, and a QR code of the share link. onViewReady builds the view holder
 * and the handler, fills the views and, for a user with details, calls loadQrCode. loadQrCode
 * reuses a JPEG named by the MD5 of the share URL when that file already exists, and otherwise
 * encodes and saves it on a ThreadManager thread. Either way a what = -1 message goes through
 * InviteHandler, which hands it back to the fragment to load qrPath into the image view.
 */
package com.galvivo.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dytiantang.one.R;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.TaskItemCardImpl;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.request.net.data.UserLevelsModel;
import com.galvivo.request.utils.ConfigDefaults;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;

import java.lang.ref.WeakReference;
import java.util.List;

import app.config.ConfigManager;
import app.common.AppContext;
import app.common.ImageLoader;
import app.common.UserPointsHelper;
import app.filter.ScreenDimens;
import app.home.ui.TabsHelper;

import qrcode.QrEncoder;

import crypto.HashUtils;

import thread.ThreadManager;

import app.url.FileUtils;

public class FragmentMember extends BaseFragment implements View.OnClickListener {

    /**
     * Built in onViewReady; every method that reads it must run after that.
     */
    private InviteViews views;
    /**
     * Created in onViewReady, before loadQrCode can post to it. The no-arg Handler constructor
     * binds it to the looper of the thread that creates it, so messages sent from the worker
     * thread in saveQrCode are handled on that thread.
     */
    private InviteHandler handler;

    /**
     * Holds the layout's views, looked up once from the fragment root, so later code reads fields
     * instead of repeating findViewById.
     */
    static class InviteViews {
        ImageView qrCodeView;
        TextView inviteTitleView;
        TextView inviteCodeView;
        TextView levelView;
        Button detailButton;
        CardView inviteCard;
        TextView linkTitleView;
        TextView linkMsgView;
        TextView linkView;
        CardView linkCard;
        LinearLayout contentLayout;
        Button submitButton;
        TextView titleView;

        InviteViews(View i) {
            qrCodeView = i.findViewById(R.id.iv_qrcode);
            inviteTitleView = i.findViewById(R.id.tv_invite_title);
            inviteCodeView = i.findViewById(R.id.tv_invite_code);
            levelView = i.findViewById(R.id.tv_level);
            detailButton = i.findViewById(R.id.btn_detail);
            inviteCard = i.findViewById(R.id.layout_invite_item);
            linkTitleView = i.findViewById(R.id.tv_link_title);
            linkMsgView = i.findViewById(R.id.tv_link_msg);
            linkView = i.findViewById(R.id.tv_link);
            linkCard = i.findViewById(R.id.layout_link_item);
            contentLayout = i.findViewById(R.id.layout_content);
            submitButton = i.findViewById(R.id.btn_submit);
            titleView = i.findViewById(R.id.tv_title);
        }
    }

    /**
     * Runs on a ThreadManager thread. Encodes the share URL as a QR bitmap 100 * density2 on each
     * side in the colour 0xFFFCAA01, saves it under the MD5-of-URL file name that loadQrCode
     * checks, then posts what = -1 so the handler shows it.
     */
    private void saveQrCode() {
        String url = DramaUtils.buildShareUrl(-1);
        Bitmap b = QrEncoder.encode(url, 0, 0xFFFCAA01, 100 * density2, 100 * density2);
        FileUtils.saveBitmap(b, HashUtils.md5(url) + ".jpg");
        Message msg = new Message();
        msg.what = -1;
        handler.sendMessage(msg);
    }

    /**
     * Set by loadQrCode before any save or message, so handleMessage reads the path for the
     * current share URL.
     */
    private String qrPath = null;

    /**
     * The file name depends only on the share URL, so the same URL reuses the stored image and a
     * changed URL gets a new file. When the file exists, the message is sent at once from the
     * calling thread; otherwise the encoding is moved off this thread.
     */
    private void loadQrCode() {
        String url = DramaUtils.buildShareUrl(-1);
        qrPath = FileUtils.getCacheDir() + "/" + HashUtils.md5(url) + ".jpg";
        if (new java.io.File(qrPath).exists()) {
            Message msg = new Message();
            msg.what = -1;
            handler.sendMessage(msg);
        } else {
            ThreadManager.getInstance().submit(this::saveQrCode);
        }
    }

    // what == -1: the QR code image file is ready to show
    private void handleMessage(Message msg) {
        if (msg.what == -1) {
            ImageLoader.loadUrl(views.qrCodeView, qrPath);
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.fragment_member;
    }

    @Override
    protected void onViewReady() {
        views = new InviteViews(getView());
        handler = new InviteHandler(FragmentMember.this);
        views.submitButton.setOnClickListener(this);
        views.detailButton.setOnClickListener(this);
        views.linkCard.setOnClickListener(this);
        views.linkView.setText(DramaUtils.buildShareUrl(-1));
        // Levels come from the config key, with ConfigDefaults' list as the fallback.
        // removeAllViews below keeps a repeated call from doubling the cards.
        List<UserLevelsModel> levels = ConfigManager.getInstance().getList("config.user.levels", UserLevelsModel.class, ConfigDefaults.getUserLevels());
        views.contentLayout.removeAllViews();

        for (int i = 0; i < levels.size(); i++) {
            // Only levels whose role type is 0 or more become cards; a negative role type is
            // skipped.
            if (levels.get(i).getRoleType() >= 0) {
                TaskItemCardImpl taskItemCard = new TaskItemCardImpl(getContext());
                views.contentLayout.addView(taskItemCard);
                taskItemCard.bindData(new CardItemData(levels.get(i)));
            }
        }

        // The invite code, level name and QR code are filled only when both the user and its
        // detail are present; otherwise those views keep the layout's content.
        userModel = UserProvider.getInstance().getUserInfo();
        if (userModel != null && userModel.getUserDetail() != null) {
            views.inviteCodeView.setText(userModel.getUserDetail().getInviteCode());
            String levelName = UserPointsHelper.getUserLevelName();
            // An empty or null level name leaves the layout's level text in place.
            if (!TextUtils.isEmpty(levelName)) {
                views.levelView.setText(levelName);
            }
            loadQrCode();
        }
    }

    private UserModel userModel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }

        if (v.getId() == R.id.btn_detail) {
            ActivityInviteDetail.start(getActivity());
        }

        switch (v.getId()) {

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes views was already built by the time super.onViewCreated returned. The title is
        // shown only when the fragment sits inside MainTabActivity.
        if (getActivity() instanceof MainTabActivity) {
            views.titleView.setVisibility(View.VISIBLE);
        }
        // Top padding clears the status bar and bottom padding the tab offset, so the content sits
        // between them.
        view.setPadding(0, ScreenDimens.getStatusBarHeight(AppContext.getContext()), 0, TabsHelper.getTabOffset(getActivity()));

    }

    /**
     * Holds the fragment weakly, so a message still queued does not keep a destroyed fragment
     * alive.
     */
    public static class InviteHandler extends Handler {
        public WeakReference<FragmentMember> fragmentReference;

        public InviteHandler(FragmentMember fragment) {
            fragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected, incoming messages are dropped.
            if (fragmentReference != null && fragmentReference.get() != null) {
                fragmentReference.get().handleMessage(msg);
            }
        }
    }
}
