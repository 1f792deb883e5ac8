/*
 * Shows a share card after daily sign-in. It picks one random entry from the stored sign config
 * and fills the title, description, cover image, date with weekday and a QR code of the share URL.
 * The user can then save the captured card to the gallery and open the share screen. The QR bitmap
 * is built on a worker thread and sent to the main thread through DailySignHandler as a message
 * with what -1, which handleMessage puts on the QR image view. initPage must create the handler
 * before loadQrCode starts, and permission results reach the pending save only through
 * onRequestPermissionsResult.
 */
package com.galvivo.views;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.galvivo.base.BaseActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.request.net.data.ConfigSignModel;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.widgets.RoundFrameLayout;
import com.galvivo.views.widgets.TextDrawableView;
import com.galvivo.views.widgets.ToastHelper;
import com.dytiantang.one.R;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import app.common.AppContext;
import app.common.ImageLoader;
import app.common.ShareUrlHelper;

import filter.ClientInfo;

import permission.PermissionCallback;
import permission.PermissionChecker;

import qrcode.QrEncoder;

import thread.ThreadManager;

import utils.BitmapUtils;
import utils.ListUtils;
import util.NumberFormatUtils;

/**
 * 签到后分享的页面
 */
public class DialogDailySignShare extends BaseActivity implements View.OnClickListener {

  /**
   * Holds the child views looked up once; it is created first in initPage, so every other method
   * assumes it is set.
   */
  private DailySignViews views;
  /**
   * Created in initPage on the main thread, so QR results posted from the worker thread are
   * handled there.
   */
  private DailySignHandler handler;

  private ConfigSignModel signConfig;
  /**
   * One entry is chosen at random each time the page opens; its texts, image, button text and
   * button URL drive the whole card.
   */
  private ConfigSignModel.CldListBean selectedCld;
  /**
   * Share URL that the QR encodes; it must be set before loadQrCode runs.
   */
  private String shareContent;
  /**
   * Width and height in pixels passed to the QR encoder.
   */
  private int qrSize = 210;

  private PermissionChecker permissionHelper;


  /**
   * 生成二维码图片，交给主线程显示
   */
  private void loadQrBitmap(final String url) {
    // The short URL passed back is ignored; the QR always encodes the full url. The fetch starts on
    // the main thread (it may show a loading dialog); the bitmap is made on a worker thread to keep
    // the main thread free, so it goes through the handler.
    ShareUrlHelper.getInstance(getBaseContext()).fetchShareUrl(url, new ShareUrlHelper.UrlCallback() {
      @Override
      public void onResult(String shortUrl) {
        ThreadManager.getInstance().submit(() -> {
          Bitmap bitmap = QrEncoder.encode(url, 0, 0xFF4A4A4A, qrSize, qrSize);
          Message message = new Message();
          message.what = -1;
          message.obj = bitmap;
          handler.sendMessage(message);
        });
      }
    });
  }

  /**
   * Wraps the captured file in a FileProvider content URI for the media scanner broadcast; it
   * returns null when the file is absent, which leaves the broadcast intent without data.
   */
  private Uri toContentUri(String path) {
    File file = new File(path);
    if (!file.exists()) {
      return null;
    }
    return FileProvider.getUriForFile(AppContext.context,
        "com.dytiantang.one.fileprovider", file);
  }

  /**
   * 当前日期加星期
   */
  private String getDateWithWeekday() {
    // Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1, so it maps to index 0, and Wednesday
    // (4) maps to index 3.
    String[] day = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    Calendar currentTime = Calendar.getInstance();
    return NumberFormatUtils.formatDate(new Date().getTime()) + " " + day[
        currentTime.get(Calendar.DAY_OF_WEEK) - 1];
  }

  private void loadQrCode() {
    loadQrBitmap(shareContent);
  }

  /**
   * 截图保存到图库后打开分享页
   */
  private void saveImageAndShare() {
    // The permission is requested on every tap, and all saving happens in onGranted, which runs
    // only once the result is dispatched from onRequestPermissionsResult.
    permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new PermissionCallback() {
          @Override
          public void onGranted() {
            try {
              // The button is disabled with a busy label while capture and gallery insert run, and
              // it gets the entry's button text back after the share screen is started.
              views.shareView.setEnabled(false);
              views.shareView.setText("正在分享中…");
              // Captures contentLayout, the card area, to an image file; both the gallery insert
              // and the share screen use its path.
              String path = BitmapUtils.captureView(views.contentLayout);
              // 保存到系统图库
              MediaStore.Images.Media.insertImage(
                  getContentResolver(),
                  path,
                  getString(R.string.app_name),
                  getString(R.string.app_name));
              // 发送更新图库的广播。
              sendBroadcast(
                  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toContentUri(path)));
              ToastHelper
                  .showTextToast("保存成功！");
              ActivityShare.startWithImage(getBaseContext(), path);
              views.shareView.setEnabled(true);
              views.shareView.setText(selectedCld.getCldBtnText());
            } catch (Throwable e) {
              e.printStackTrace();
              ToastHelper
                  .showTextToast("保存失败！");
            }
          }

          @Override
          public void onDenied(List<String> permissions) {
            ToastHelper
                .showTextToast("获取保存权限失败！");
          }
        });
  }

  /**
   * Only what -1, the QR bitmap, is acted on; other messages are ignored.
   */
  private void handleMessage(Message msg) {
    if (msg.what == -1) {
      views.qrImageView.setImageBitmap((Bitmap) msg.obj);
    }
  }

  @Override
  protected void initPage(Bundle savedInstanceState) {
    views = new DailySignViews(this);
    views.thumbView.setOnClickListener(this);
    views.closeView.setOnClickListener(this);
    views.shareView.setOnClickListener(this);

    permissionHelper = new PermissionChecker(DialogDailySignShare.this);
    ConfigSignModel configSignModel = ConfigSignModel.read();
    signConfig = configSignModel;
    // With no stored config or an empty entry list there is nothing to show, so the page closes
    // before any view is filled or the handler is made.
    if (configSignModel == null || ListUtils.isEmpty(configSignModel.getCldList())) {
      finish();
      return;
    }
    // nextInt(size) gives an index from 0 to size minus one, so with three entries any of 0, 1 or
    // 2 can be shown.
    selectedCld = signConfig.getCldList().get(new Random().nextInt(signConfig.getCldList().size()));
    views.titleView.setText(selectedCld.getCldTitle());
    views.mainDesView.setText(selectedCld.getCldDes());
    views.dateView.setText(getDateWithWeekday());

    ImageLoader.loadRoundedCover(views.thumbView, selectedCld.getCldUrl());
    // Builds the share URL with -1 as its id argument; the QR encodes this full URL.
    shareContent = DramaUtils.buildShareUrl(-1);
    // Must exist before loadQrCode, because the worker thread posts its bitmap to it.
    handler = new DailySignHandler(this);
    loadQrCode();
    views.qrTextView.setText("长按或扫描\n下载" + getString(R.string.app_name));
    views.bottomView.setText("分享来自" + getString(R.string.app_name) + "APP");
    views.shareView.setText(selectedCld.getCldBtnText());
  }

  @Override
  protected int getContentLayoutId() {
    return com.dytiantang.one.R.layout.dialog_daily_sign_share;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (permissionHelper != null) {
      // Forwards the result so the pending save gets its onGranted or onDenied call.
      permissionHelper.dispatchResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onClick(View v) {
    // The share button saves and shares, and the close icon closes. The only other registered
    // view, the thumbnail, opens the entry's button URL when one is set.
    if (v.getId() == com.dytiantang.one.R.id.tv_bottom_share) {
      saveImageAndShare();
    } else if (v.getId() == com.dytiantang.one.R.id.iv_close) {
      finish();
    } else {
      if (!TextUtils.isEmpty(selectedCld.getCldBtnUrl())) {
        ClientInfo.openUrl(this, selectedCld.getCldBtnUrl());
      }
    }
  }

  /**
   * UI组件
   */
  static class DailySignViews {

    TextDrawableView titleView;
    TextView dateView;
    ImageView thumbView;
    RoundFrameLayout coverLayout;
    TextView mainDesView;
    ImageView qrImageView;
    TextView qrTextView;
    RelativeLayout mainLayout;
    TextView bottomView;
    RelativeLayout contentLayout;
    ImageView closeView;
    TextView shareView;


    /**
     * Looks up every child view once from the content layout; an id missing from
     * dialog_daily_sign_share leaves its field null.
     */
    DailySignViews(BaseActivity activity) {
      titleView = activity.findViewById(com.dytiantang.one.R.id.tv_title);
      dateView = activity.findViewById(com.dytiantang.one.R.id.tv_date);
      thumbView = activity.findViewById(com.dytiantang.one.R.id.iv_thumb);
      coverLayout = activity.findViewById(com.dytiantang.one.R.id.layout_cover);
      mainDesView = activity.findViewById(com.dytiantang.one.R.id.tv_main_des);
      qrImageView = activity.findViewById(com.dytiantang.one.R.id.iv_main_qr);
      qrTextView = activity.findViewById(com.dytiantang.one.R.id.tv_qr);
      mainLayout = activity.findViewById(com.dytiantang.one.R.id.layout_main);
      bottomView = activity.findViewById(com.dytiantang.one.R.id.tv_bottom);
      contentLayout = activity.findViewById(com.dytiantang.one.R.id.layout_content);
      closeView = activity.findViewById(com.dytiantang.one.R.id.iv_close);
      shareView = activity.findViewById(com.dytiantang.one.R.id.tv_bottom_share);
    }
  }

  public static class DailySignHandler extends Handler {

    /**
     * Weak so a pending QR message does not keep a closed page alive; once the reference is
     * cleared, the message is dropped.
     */
    public WeakReference<DialogDailySignShare> activityRef;

    public DailySignHandler(DialogDailySignShare activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      if (activityRef != null && activityRef.get() != null) {
        activityRef.get().handleMessage(msg);
      }
    }
  }

}
