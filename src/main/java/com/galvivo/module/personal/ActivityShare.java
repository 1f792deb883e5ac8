/*
 * A full-window share panel opened either with an image path or with a movie name, id and share
 * config name. initPage reads those extras: an image launch skips the config lookup, while a movie
 * launch loads a ConfigShareSetting. In a movie launch, the setting's type and placeholder-filled
 * content decide in onClick whether a platform button shares directly through ShareUrlHelper or
 * opens DialogQrcode. A platform click sets the static sharePending flag and shouldFinishOnResume,
 * so when the user comes back from the share target, onResume closes the page. If a dialog was
 * used, onResume first replaces the flag with the dialog's own result, and other screens read and
 * clear it with takeSharePending.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dytiantang.one.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.request.net.data.ConfigShareSetting;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.DialogQrcode;
import com.galvivo.views.widgets.ToastHelper;

import app.anim.AnimUtils;

import app.common.ShareUrlHelper;

import app.filter.AppInfoUtils;

import app.config.ConfigManager;

import launcher.ActivityLauncher;

public class ActivityShare extends BaseActivity implements View.OnClickListener {
    private ShareViewHolder shareViews;
    private String extraText = null;
    /**
     * 0 makes the buttons that support it share straight from this page; any other value routes
     * them through DialogQrcode. It is taken from ConfigShareSetting.getType().
     */
    private int shareType = 0;
    /**
     * Config share text with placeholders filled; it stays null for image launches.
     */
    private String shareContent;
    private String movieName;
    private int movieId;
    private long waitTimeoutMillis = 8000;
    private String imgPath;
    /**
     * Set by markSharePending; onResume finishes the page only while this is true, so coming back
     * without a share click leaves the panel open.
     */
    private boolean shouldFinishOnResume = false;
    /**
     * True once shareViaDialog has started DialogQrcode, telling onResume to fetch the dialog's
     * share result; every click clears it first.
     */
    private boolean awaitingQrcode = false;
    /**
     * Static so it outlives this page: it is set on a share click, may be overwritten in onResume
     * after a dialog share, is reset when a new panel opens, and is cleared by takeSharePending.
     */
    private static boolean sharePending = false;
    private String shareConfigName;

    /** 读取分享标记并将其清除 */
    public static boolean takeSharePending() {
        // Read-and-clear, so a second call with no share in between returns false.
        boolean schema = sharePending;
        sharePending = false;
        return schema;
    }

    /** 标记 - 用来区别分享是否成功 */
    private void markSharePending() {
        sharePending = true;
        shouldFinishOnResume = true;
    }

    /**
     * Targets handed to DialogQrcode; name holds the label text.
     */
    public enum ShareWay {
        WECHAT_FRIEND("微信通讯"),
        WECHAT("微信朋友圈"),
        QQ("QQ通讯"),
        QQ_ZONE("微信空间"),
        SINE_FRIEND("新浪好友"),
        SINE("新浪微博"),
        MORE("更多");

        public String name;

        ShareWay(String name) {
            this.name = name;
        }
    }

    /**
     * Runs as the fetchShareUrl callback of the link button, so the page closes only after the URL
     * arrives and has been copied.
     */
    private void copyToClipboard(String shareContent) {
        AppInfoUtils.copyText(getBaseContext(), shareContent);
        ToastHelper.showTextToast("已复制分享内容到剪贴板！");
        finish();
    }

    private void setFullScreen() {
        // -1 is MATCH_PARENT, so the window covers the whole screen in both directions.
        getWindow().setLayout(-1, -1);
    }

    /**
     * 有图片路径时，按点击的平台分享图片
     * @return 是否已处理该点击
     */
    private boolean handleShareClick(View view) {
        // Only image launches get past this check; for movie launches it returns false and onClick
        // handles the buttons by config. Each branch finishes right after handing the image to
        // DialogQrcode and marks no pending share; the QR code and link buttons fall through to
        // false.
        if (TextUtils.isEmpty(imgPath)) return false;
        if (view.getId() == R.id.iv_wechat) {
            DialogQrcode.shareImage(ShareWay.WECHAT_FRIEND, this.shareContent, this.imgPath);
            this.finish();
            return true;
        }
        if (view.getId() == R.id.iv_wechat_circle) {
            DialogQrcode.shareImage(ShareWay.WECHAT, this.shareContent, this.imgPath);
            this.finish();
            return true;
        }
        if (view.getId() == R.id.iv_qq) {
            DialogQrcode.shareImage(ShareWay.QQ, this.shareContent, this.imgPath);
            this.finish();
            return true;
        }
        if (view.getId() == R.id.iv_qzone) {
            DialogQrcode.shareImage(ShareWay.QQ_ZONE, this.shareContent, this.imgPath);
            this.finish();
            return true;
        }
        if (view.getId() == R.id.iv_sina) {
            DialogQrcode.shareImage(ShareWay.SINE, this.shareContent, this.imgPath);
            this.finish();
            return true;
        }
        if (view.getId() == R.id.iv_more) {
            DialogQrcode.shareImage(ShareWay.MORE, this.shareContent, this.imgPath);
            this.finish();
            return true;
        }
        return false;
    }

    /**
     * Sets only imgPath, so initPage returns before any share config is loaded.
     */
    public static void startWithImage(Context context, String imgPath) {
        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("imgPath", imgPath);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * configShareName must be the key of a ConfigShareSetting known to ConfigManager; an empty
     * key, or one that yields no setting, closes the page with a toast.
     */
    public static void startWithMovie(Context context, String name, int id, String configShareName) {
        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("movieName", name);
        intent.putExtra("movieId", id);
        intent.putExtra("shareConfigName", configShareName);
        ActivityLauncher.startActivity(context, intent);
    }

    private void shareViaDialog(Activity context, int movieId, ShareWay shareWay) {
        // Set before the dialog starts so onResume reads DialogQrcode.consumeShareFlag instead of
        // keeping the value markSharePending set.
        awaitingQrcode = true;
        DialogQrcode.start(context, movieId, shareWay, shareConfigName);
    }

    @Override
    protected void initPage(Bundle pageState) {
        // 重置分享状态
        sharePending = false;
        // 设置全屏属性
        setFullScreen();
        // 设置按钮监听器
        shareViews = new ShareViewHolder(this);
        shareViews.closeView.setOnClickListener(this);
        shareViews.wechatView.setOnClickListener(this);
        shareViews.wechatCircleView.setOnClickListener(this);
        shareViews.qqView.setOnClickListener(this);
        shareViews.qzoneView.setOnClickListener(this);
        shareViews.sinaView.setOnClickListener(this);
        shareViews.moreView.setOnClickListener(this);
        shareViews.qrcodeView.setOnClickListener(this);
        shareViews.linkView.setOnClickListener(this);
        // The root layout also listens, so a tap outside the buttons closes the panel.
        shareViews.rootLayout.setOnClickListener(this);
        // 标记待分享图标未被选择
        awaitingQrcode = false;


        movieName = getIntent().getStringExtra("movieName");
        // -1 when the extra is absent, as in startWithImage launches.
        movieId = getIntent().getIntExtra("movieId", -1);
        imgPath = getIntent().getStringExtra("imgPath");
        shareConfigName = getIntent().getStringExtra("shareConfigName");

        // An image share (startWithImage) needs no config: its clicks go to DialogQrcode.shareImage.
        if (!TextUtils.isEmpty(imgPath)) {
            return;
        }
        // Every other path needs a config name.
        if (TextUtils.isEmpty(shareConfigName)) {
            Toast.makeText(this, "分享配置获取失败", Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        ConfigShareSetting shareSetting = ConfigManager.getInstance()
                .getObject(shareConfigName, ConfigShareSetting.class, null);

        // A missing setting gets the same toast and finish as an empty config name.
        if (shareSetting == null) {
            Toast.makeText(this, "分享配置获取失败", Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }
        shareType = shareSetting.getType();
        shareContent = shareSetting.getShareContent();

        // Only non-empty content has placeholders filled; null or empty text reaches the share
        // calls unchanged.
        if (!TextUtils.isEmpty(shareContent)) shareContent = DramaUtils.fillPlaceholders(shareContent);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 drops the closing animation on every finish path.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        AnimUtils.pressShrink(view);
        // 标记待分享图标未被选择
        awaitingQrcode = false;
        // 关闭
        if (view.getId() == R.id.iv_close) {
            finish();
        } else if (view.getId() == R.id.layout_root) {
            finish();
        }
        // 如果是分享
        if (handleShareClick(view)) return;
        // Movie launches with shareType 0 share from shareContent directly: WeChat friend as a
        // link card, QQ as an image, Qzone as a video, More as a copied URL. WeChat moments and
        // Sina always use the dialog, and every platform branch then calls markSharePending.
        if (view.getId() == R.id.iv_wechat) {
            if (shareType == 0) {
                // 直接分享
                ShareUrlHelper.getInstance(ActivityShare.this).shareLinkCard(this.shareContent);
            } else {
                shareViaDialog(this, movieId, ShareWay.WECHAT_FRIEND);
            }
            markSharePending();
        }
        if (view.getId() == R.id.iv_wechat_circle) {
            shareViaDialog(this, movieId, ShareWay.WECHAT);
            markSharePending();
        }
        if (view.getId() == R.id.iv_qq) {
            if (shareType == 0) {
                // 直接分享
                ShareUrlHelper.getInstance(ActivityShare.this).shareImage(this.shareContent);
            } else {
                shareViaDialog(this, movieId, ShareWay.QQ);
            }
            markSharePending();
        }
        if (view.getId() == R.id.iv_qzone) {
            if (shareType == 0) {
                // 直接分享
                ShareUrlHelper.getInstance(ActivityShare.this).shareVideo(this.shareContent);
            } else {
                shareViaDialog(this, movieId, ShareWay.QQ_ZONE);
            }
            markSharePending();
        }
        if (view.getId() == R.id.iv_sina) {
            shareViaDialog(this, movieId, ShareWay.SINE);
            markSharePending();
        }
        if (view.getId() == R.id.iv_more) {
            if (shareType == 0) {
                // 直接分享
                ShareUrlHelper.getInstance(ActivityShare.this).copyUrl(this.shareContent);
            } else {
                shareViaDialog(this, movieId, ShareWay.MORE);
            }
            markSharePending();
        }
        // Always opens the dialog with the WECHAT target, whatever shareType is.
        if (view.getId() == R.id.iv_qrcode) {
            markSharePending();
            shareViaDialog(this, movieId, ShareWay.WECHAT);
        }
        // Sets no pending flag; the page closes from copyToClipboard once the URL is delivered.
        if (view.getId() == R.id.iv_link) {
            ShareUrlHelper.getInstance(this)
                    .fetchShareUrl(this.shareContent, url -> copyToClipboard(url));
        }
    }

    /**
     * 分享后回到本页时，根据保存的状态决定是否关闭页面
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Example: tapping QQ with shareType 1 sets awaitingQrcode and shouldFinishOnResume; on
        // return sharePending takes DialogQrcode.consumeShareFlag() and the page finishes.
        if (shouldFinishOnResume) {
            // 通过对话框分享时，取对话框记录的分享结果
            if (awaitingQrcode) {
                sharePending = DialogQrcode.consumeShareFlag();
            }
            // 点击了分享，监听到了onResume
            // 应该关闭本页面
            finish();
        }
        // Cleared on every resume, so a later resume finishes only after a fresh share click.
        shouldFinishOnResume = false;
    }

    /**
     * Looks up the panel's views once in initPage; lineLayout is found but gets no listener.
     */
    static class ShareViewHolder {
        ImageView wechatView, wechatCircleView;
        ImageView qqView, qzoneView;
        ImageView closeView;
        ImageView sinaView, qrcodeView;
        ImageView linkView, moreView;
        LinearLayout lineLayout;
        RelativeLayout rootLayout;

        ShareViewHolder(Activity activity) {
            this.closeView = activity.findViewById(R.id.iv_close);
            this.wechatView = activity.findViewById(R.id.iv_wechat);
            this.wechatCircleView = activity.findViewById(R.id.iv_wechat_circle);
            this.qqView = activity.findViewById(R.id.iv_qq);
            this.qzoneView = activity.findViewById(R.id.iv_qzone);
            this.sinaView = activity.findViewById(R.id.iv_sina);
            this.lineLayout = activity.findViewById(R.id.layout_line_1);
            this.qrcodeView = activity.findViewById(R.id.iv_qrcode);
            this.linkView = activity.findViewById(R.id.iv_link);
            this.moreView = activity.findViewById(R.id.iv_more);
            this.rootLayout = activity.findViewById(R.id.layout_root);
        }
    }
}
