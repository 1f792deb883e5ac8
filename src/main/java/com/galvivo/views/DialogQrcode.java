/*
 * Shows a QR share card for a drama or for the app, driven by a named share config, a drama id and
 * a share way passed in the launch intent. initPage reads the config, builds the share URL, fills
 * the intro and, for a real drama id, fetches the cover and name. It then asks ShareUrlHelper for
 * a URL; onCoverDownloaded sends it to a worker thread, where createQrBitmap encodes or loads a
 * cached bitmap that QrcodeHandler brings back to the main thread. Tapping share captures and
 * dispatches the card, and a long press saves it to the gallery.
 */
package com.galvivo.views;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.galvivo.base.BaseActivity;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.personal.ActivityShare.ShareWay;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.request.net.data.ConfigShareSetting;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.AnalyticsReporter;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.widgets.CustomRoundImageView;
import com.galvivo.views.widgets.ToastHelper;
import com.dytiantang.one.R;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.config.ConfigManager;

import app.common.AppContext;
import app.common.ImageLoader;
import app.common.ShareUrlHelper;

import crypto.HashUtils;

import permission.PermissionCallback;
import permission.PermissionChecker;

import qrcode.QrEncoder;

import thread.ThreadManager;

import launcher.ActivityLauncher;
import utils.BitmapUtils;

/**
 * 二维码分享页面
 */
public class DialogQrcode extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

  /**
   * Static so it outlives the page; only a share-button tap sets it true, and it is cleared on
   * page open, on every click and by consumeShareFlag.
   */
  private static boolean shareClicked;
  private QrcodeViews views;
  private String shareContent = "";
  /**
   * -1 means no drama: the cover name is hidden, no drama is fetched and the share URL is built
   * for -1.
   */
  private int movieId = -1;
  private int qrSize = 210;
  public QrcodeHandler mainHandler;
  /**
   * Share title; it stays null until the drama fetch succeeds and is never set when movieId is -1.
   */
  private String shareText;
  private ActivityShare.ShareWay shareWay;

  /**
   * Key of the ConfigShareSetting to read; a missing key or config closes the page.
   */
  private String shareConfigName;

  private PermissionChecker permissionHelper;

  private void loadQrCode(final String url) {
    // Unlike the daily sign card, the QR here encodes the URL returned by the helper, not the one
    // passed in.
    ShareUrlHelper.getInstance(this).fetchShareUrl(url, shortUrl -> onCoverDownloaded(shortUrl));
  }

  /**
   * 读取并清除分享点击标记
   */
  public static boolean consumeShareFlag() {
    // Read-then-clear, so a second call right after returns false until the share button is tapped
    // again.
    boolean value = shareClicked;
    shareClicked = false;
    return value;
  }

  private Uri toContentUri(String path) {
    File file = new File(path);
    if (!file.exists()) {
      return null;
    }
    return FileProvider
        .getUriForFile(
            AppContext.context,
            "com.dytiantang.one.fileprovider",
            file);
  }

  /**
   * 生成二维码图片，已有缓存时直接读取
   */
  private void createQrBitmap(String url) {
    // The cache name is a hash of the URL, so the same URL reuses its file across openings while a
    // different URL gets a new name.
    String name = HashUtils.hash(url) + ".png";
    File cacheFile = new File(getExternalCacheDir(), name);
    Bitmap bitmap;
    // On a cache miss the bitmap is encoded fresh and handed to saveBitmap under the same name; on
    // a hit it is loaded from the cache path.
    if (!cacheFile.exists()) {
      bitmap = QrEncoder.encode(url, 0, 0xFF4A4A4A, qrSize, qrSize);
      BitmapUtils.saveBitmap(bitmap, name);
    } else {
      bitmap = BitmapUtils.loadBitmap(cacheFile.getPath());
    }

    // This runs on a worker thread, so the bitmap reaches the view only through mainHandler as a
    // what -1 message.
    Message message = new Message();
    message.what = -1;
    message.obj = bitmap;
    mainHandler.sendMessage(message);
  }

  /**
   * Only what -1, the QR bitmap, is acted on.
   */
  private void handleMessage(Message msg) {
    if (msg.what == -1) {
      views.qrView.setImageBitmap((Bitmap) msg.obj);
    }
  }

  /**
   * 按分享方式分享本地图片
   *
   * @param shareWay 分享方式
   * @param title    分享文案
   * @param path     本地图片路径
   */
  public static void shareImage(ShareWay shareWay, String title, String path) {
    // The share task completion and the analytics event are recorded before the dispatch, for
    // every share way.
    TaskHelper.getInstance().completeTask(TaskHelper.TaskType.SHARE);
    AnalyticsReporter
        .INSTANCE.reportShare("分享图片", shareWay.name);
    // Each of the six share ways calls a different ShareUrlHelper method on the file at path;
    // shareWay must not be null, since shareWay.name and switching on a null enum both throw
    // NullPointerException.
    switch (shareWay) {
      case QQ: {
        ShareUrlHelper.getInstance(AppContext.getContext()).removeFile(new File(path));
      }
      break;
      case WECHAT: {
        ShareUrlHelper.getInstance(AppContext.getContext()).shareFileAttachment(title, new File(path));
      }
      break;
      case WECHAT_FRIEND: {
        ShareUrlHelper.getInstance(AppContext.getContext()).openFile(new File(path));
      }
      break;
      case QQ_ZONE:
        ShareUrlHelper.getInstance(AppContext.getContext()).shareTitled(title, path);
        break;
      case SINE:
        ShareUrlHelper.getInstance(AppContext.getContext()).shareFileByUrl(title, new File(path));
        break;
      case MORE:
        ShareUrlHelper.getInstance(AppContext.getContext()).exportFile(new File(path));
        break;
    }
  }

  /**
   * Puts drama id, share way and config name as extras that initPage reads back; the share way
   * travels as a Serializable.
   */
  public static void start(Activity context, int movieId, ShareWay way, String shareConfigName) {
    Intent intent = new Intent(context, DialogQrcode.class);
    intent.putExtra("movieId", movieId);
    intent.putExtra("shareWay", way);
    intent.putExtra("shareConfigName", shareConfigName);
    ActivityLauncher.startActivity(context, intent);
  }

  private void updateCoverVisibility() {
    // The cover name line is shown only for a real drama id.
    views.coverNameView.setVisibility(movieId != -1 ? View.VISIBLE : View.GONE);
  }

  private void onCoverDownloaded(String url) {
    // Moves the cache lookup and QR encoding off the main thread.
    ThreadManager.getInstance().submit(() -> createQrBitmap(url));
  }

  /**
   * 截图保存到系统图库
   */
  private void saveQrToGallery() {
    try {
      // Captures mainLayout, the whole card, to a file whose path feeds both the gallery insert
      // and the scan broadcast.
      String path = BitmapUtils.captureView(views.mainLayout);
      // 保存到系统图库
      MediaStore.Images.Media.insertImage(
          getContentResolver(),
          path,
          getString(R.string.app_name),
          getString(R.string.app_name));
      // 发送更新图库的广播。
      sendBroadcast(
          new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toContentUri(path)));
      ToastHelper.showTextToast("保存成功！");
    } catch (Throwable e) {
      e.printStackTrace();
      ToastHelper.showTextToast("保存失败！");
    }
  }

  @Override
  protected void initPage(Bundle savedInstanceState) {
    views = new QrcodeViews(this);
    views.closeView.setOnClickListener(this);
    views.shareButton.setOnClickListener(this);
    views.qrLayout.setBackgroundDrawable(new BorderDrawable());
    views.mainLayout.setOnLongClickListener(this);
    mainHandler = new QrcodeHandler(this);
    permissionHelper = new PermissionChecker(this);
    // Without an intent the defaults stay: movieId -1, a null share way and a null config name,
    // which then closes the page.
    if (getIntent() != null) {
      movieId = getIntent().getIntExtra("movieId", -1);
      shareWay = (ShareWay) getIntent().getSerializableExtra("shareWay");
      shareConfigName = getIntent().getStringExtra("shareConfigName");
    }
    updateCoverVisibility();
    // Cleared on every open, so a share flag from an earlier card does not carry over.
    shareClicked = false;
    if (TextUtils.isEmpty(shareConfigName)) {
      Toast.makeText(this, "分享配置获取失败", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    ConfigShareSetting share = ConfigManager
        .getInstance()
        .getObject(shareConfigName, ConfigShareSetting.class, null);
    if (share == null) {
      Toast.makeText(this, "分享配置获取失败", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }

    String imgText = share.getImgText();
    if (!TextUtils.isEmpty(imgText)) {
      // Turns each backslash-n pair in the config text into a real line break.
      imgText = imgText.replace("\\n", "\n");
    }

    // Only this config name shows the config image as the cover; for drama shares the cover comes
    // from the fetch below.
    if ("config.share.setting.me".equals(shareConfigName)) {
      ImageLoader.loadRoundedCover(views.coverView, share.getImg());
    }
    shareContent = share.getShareContent();

    // Empty configured content falls back to the share URL built for movieId; otherwise its
    // placeholders are filled in.
    if (TextUtils.isEmpty(shareContent)) {
      shareContent = DramaUtils.buildShareUrl(movieId);
    } else {
      shareContent = DramaUtils.fillPlaceholders(shareContent);
    }

    // Without configured image text, the intro shows the HTML template formatted with the app
    // name.
    views.introView
        .setText(
            TextUtils.isEmpty(imgText) ? Html.fromHtml(String
                .format(getResources().getString(com.dytiantang.one.R.string.share_qr_content),
                    getResources().getString(R.string.app_name))) : imgText);
    if (movieId != -1) {
      // Only a real drama id triggers the fetch; on success it sets the share title and fills the
      // cover image and name after the page is already shown.
      DramaApi.getInstance().fetchDramaBean(movieId, new RequestCallback<DramaBean>() {
        @Override
        public void onSuccess(DramaBean bean) {
          super.onSuccess(bean);
          shareText = DramaUtils.getShareTitle(shareContent, bean.getName(), shareConfigName);
          ImageLoader.loadRoundedCover(views.coverView, bean.getCoverImage().getThumbnailPath());
          String content = getResources().getString(com.dytiantang.one.R.string.share_qr_content_msg);
          views.coverNameView.setText(Html.fromHtml(String.format(content, bean.getName())));
        }
      });
    }
    // Starts the QR chain with the final share URL, so shareContent must be resolved above first.
    loadQrCode(shareContent);
  }

  @Override
  protected int getContentLayoutId() {
    return com.dytiantang.one.R.layout.qrcode_dialog;
  }

  /**
   * 描述：activity结束时动画
   *
   * @return void
   * @method finish
   */
  @Override
  public void finish() {
    // The transition is set right after finishing so the page leaves with the bottom animations.
    super.finish();
    overridePendingTransition(com.dytiantang.one.R.anim.bottom_enter, com.dytiantang.one.R.anim.bottom_exit);
  }

  @Override
  public void onClick(View v) {
    // Cleared on every click, so the flag is true only after a share tap.
    shareClicked = false;
    if (v.getId() == com.dytiantang.one.R.id.iv_close) {
      finish();
    }
    // A separate if, not else: the close and share ids are checked one after the other.
    if (v.getId() == com.dytiantang.one.R.id.btn_share) {
      shareClicked = true;
      // Captures the card on the main thread and shares the file with the current shareText and
      // shareWay.
      String path = BitmapUtils.captureView(views.mainLayout);
      shareImage(shareWay, shareText, path);
    }
  }


  /**
   * 长按保存图片，Android 10 以下先申请存储权限
   */
  @Override
  public boolean onLongClick(View v) {
    // From Android 10 on the save runs directly; below that, WRITE_EXTERNAL_STORAGE is requested
    // first and the save runs only in onGranted.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
      saveQrToGallery();
    } else {
      permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
          new PermissionCallback() {
            @Override
            public void onGranted() {
              saveQrToGallery();
            }

            @Override
            public void onDenied(List<String> permissions) {
              ToastHelper.showTextToast("获取保存权限失败！");
            }
          });
    }
    // Returning true consumes the long press so no click follows it.
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Hands the result to the checker so the long-press save waiting on it gets onGranted or
    // onDenied.
    if (permissionHelper != null) {
      permissionHelper.dispatchResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * UI组件
   */
  static class QrcodeViews {

    TextView tipsView;
    CustomRoundImageView coverView;
    RelativeLayout coverLayout;
    TextView coverNameView;
    View lineView;
    ImageView qrView;
    FrameLayout qrLayout;
    TextView introView;
    LinearLayout introLayout;
    View maskView;
    ImageView closeView;
    RelativeLayout mainLayout;
    Button shareButton;
    TextView urlView;

    /**
     * Looks up every child view once; an id missing from qrcode_dialog leaves its field null.
     */
    QrcodeViews(Activity activity) {
      tipsView = activity.findViewById(com.dytiantang.one.R.id.tv_tips);
      coverView = activity.findViewById(com.dytiantang.one.R.id.iv_cover);
      coverLayout = activity.findViewById(com.dytiantang.one.R.id.layout_cover);
      coverNameView = activity.findViewById(com.dytiantang.one.R.id.tv_cover_name);
      lineView = activity.findViewById(com.dytiantang.one.R.id.view_line);
      qrView = activity.findViewById(com.dytiantang.one.R.id.iv_qrcode);
      qrLayout = activity.findViewById(com.dytiantang.one.R.id.layout_qrcode);
      introView = activity.findViewById(com.dytiantang.one.R.id.tv_intro);
      introLayout = activity.findViewById(com.dytiantang.one.R.id.layout_intro);
      maskView = activity.findViewById(com.dytiantang.one.R.id.view_mask);
      closeView = activity.findViewById(com.dytiantang.one.R.id.iv_close);
      mainLayout = activity.findViewById(com.dytiantang.one.R.id.layout_main);
      shareButton = activity.findViewById(com.dytiantang.one.R.id.btn_share);
      urlView = activity.findViewById(com.dytiantang.one.R.id.tv_url);
    }
  }

  public static class QrcodeHandler extends Handler {

    /**
     * Weak so a queued QR message does not hold a finished page; once the reference is cleared,
     * the message is dropped.
     */
    public WeakReference<DialogQrcode> activityRef;

    public QrcodeHandler(DialogQrcode activity) {
      // The no-argument constructor binds to the looper of the creating thread, which is the main
      // thread here because initPage creates it.
      super();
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
