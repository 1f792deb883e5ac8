/*
 * Dialog summarizing an app record (name, version, developer, icon) fetched from ComplianceCache
 * by id when the dialog is built, with actions to open the detail screen, open the privacy policy
 * screen, give up, or download. onCreate dismisses at once when no record exists; otherwise it
 * sets up the window, copies fallbackId into appId, binds views and reports the show event. appId
 * is shared by every report. dismiss is overridden so each way of closing the dialog also finishes
 * the host activity passed in.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.ss.android.downloadlib.guide.install.ClipImageView;

import app.ad.download.TrackingInfo;

import app.base2.AppContextProvider;

import app.helper.AppLinkUtils;

import app.download.util.AppDownloadUtils;

public class AppInfoDialog extends Dialog {

  private final long infoId;
  private final TrackingInfo appInfo;
  /**
   * Host activity: used to launch the detail and privacy screens, and finished whenever the dialog
   * is dismissed.
   */
  private Activity activity;
  /**
   * Stays 0 until onCreate copies appInfo.fallbackId; every report uses this value.
   */
  private long appId;

  private TextView nameView;
  private TextView versionView;
  private TextView developerView;
  private TextView detailButton;
  private TextView privacyButton;
  private TextView giveUpButton;
  private ClipImageView iconView;
  private LinearLayout downloadButton;

  public AppInfoDialog(@NonNull Activity activity, long infoId) {
    super(activity);
    this.activity = activity;
    this.infoId = infoId;
    // A null result is not handled here; onCreate checks for it.
    appInfo = ComplianceCache.getInstance().get(infoId);
  }

  private void bindViews() {
    nameView = findViewById(R.id.OooOo00);
    versionView = findViewById(R.id.OooOo0O);
    developerView = findViewById(R.id.OooOOoo);
    detailButton = findViewById(R.id.OooOOo);
    privacyButton = findViewById(R.id.OooOo0);
    giveUpButton = findViewById(R.id.OooOo);
    iconView = findViewById(R.id.OooO0O0);
    downloadButton = findViewById(R.id.OooO0o);

    // A missing name or version shows "--", and a missing source shows placeholder text; labels
    // are prepended to version and developer.
    nameView.setText(AppLinkUtils.nonNullOrDefault(appInfo.appName, "--"));
    versionView.setText("版本号：" + AppLinkUtils.nonNullOrDefault(appInfo.version, "--"));
    developerView.setText("开发者：" + AppLinkUtils.nonNullOrDefault(appInfo.source, "应用信息正在完善中"));

    // 8 dp corner radius converted to pixels; the gray background shows until the icon arrives.
    iconView.setRoundRadius(AppLinkUtils.dipToPx(AppContextProvider.getContext(), 8.0f));
    iconView.setBackgroundColor(Color.parseColor("#EBEBEB"));
    // The icon loads asynchronously by infoId; a null bitmap leaves the gray placeholder and
    // reports error code 8 with appId.
    ImageLoader.getInstance().loadImage(infoId, new ImageLoader.BitmapCallback() {
      @Override
      public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
          iconView.setImageBitmap(bitmap);
        } else {
          ComplianceEvents.reportError(8, appId);  // load icon error
        }
      }
    });

    detailButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The click is recorded against the host activity before the detail screen opens; the
        // dialog stays open.
        ClientInfo.getInstance().recordClick(activity);
        AppDetailInfoActivity.start(activity, infoId);
        ComplianceEvents.reportDialogClick("lp_app_dialog_click_detail", appId);
      }
    });

    privacyButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ClientInfo.getInstance().recordClick(activity);
        AppPrivacyPolicyActivity.start(activity, infoId);
        ComplianceEvents.reportDialogClick("lp_app_dialog_click_privacy", appId);
      }
    });

    giveUpButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismissing first also finishes the host activity; the report follows.
        dismiss();
        ComplianceEvents.reportDialogClick("lp_app_dialog_click_giveup", appId);
      }
    });

    downloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Report, start the download, then dismiss, which finishes the host activity.
        ComplianceEvents.reportDialogClick("lp_app_dialog_click_download", appId);
        ClientInfo.getInstance().startDownload(appId);
        dismiss();
      }
    });
  }

  @Override
  public void dismiss() {
    // Runs for give-up, download, the missing-record path and cancel, since Dialog.cancel ends in
    // dismiss, so the host activity is finished in every case.
    super.dismiss();
    AppDownloadUtils.finishActivitySafely(activity);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no record, the dialog dismisses before setContentView, so bindViews never reads a null
    // appInfo.
    if (appInfo == null) {
      dismiss();
      return;
    }

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.OooO0o0);
    Window window = getWindow();
    if (window != null) {
      window.setBackgroundDrawableResource(R.drawable.OooO00o);
    }
    // Back and outside taps cancel, which fires the cancel listener below and then dismiss.
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    // Must be set before bindViews and the show report so both carry the right id.
    appId = appInfo.fallbackId;
    bindViews();

    ComplianceEvents.reportEvent("lp_app_dialog_show", appId);
    setOnCancelListener(new OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        ComplianceEvents.reportDialogClick("lp_app_dialog_cancel", appId);
      }
    });
  }
}
