/*
 * Offers a dialog for entering a download link, which can also pop up on its own when the
 * clipboard holds one. checkClipboard posts readClipboard to the UI thread, and an accepted link
 * is put into a new dialog through showWithUrl and then wiped from the clipboard. Both buttons
 * first check the trimmed text with DramaUtils.checkUrlFormat. Only when it passes do they close
 * the dialog and call confirmDownload, which hands the link to DownloadHelper.openVideo at once on
 * Wi-Fi or after a confirmation dialog otherwise. The views must exist before setUrl or the
 * visibility setters run, and the constructors build them.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.request.utils.CacheKeys;
import com.galvivo.request.utils.DramaUtils;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.widgets.ToastHelper;

import app.common.DownloadHelper;

import app.url.FileUtils;

import device.DeviceInfo;

public class ThunderAddDialog extends Dialog implements View.OnClickListener {

    /**
     * Filled by initViews during construction, so the setters and onClick can use it directly.
     */
    public ViewHolder views;
    private String fileName;
    private String fileExtension;
    private View rootView;


    /**
     * Uses the base_dialog style and goes through the two-argument constructor, so initViews runs
     * here too.
     */
    public ThunderAddDialog(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }


    public static class ViewHolder {
        public TextView titleView;
        public EditText editContent;
        public TextView cancelButton;
        public View linesView;
        public TextView submitButton;
        public LinearLayout boxLayout;
        public ImageView closeButton;

        ViewHolder(View view) {
            titleView = view.findViewById(R.id.tv_title);
            editContent = view.findViewById(R.id.edit_content);
            cancelButton = view.findViewById(R.id.tv_btn_cancel);
            linesView = view.findViewById(R.id.view_lines);
            submitButton = view.findViewById(R.id.tv_btn_submit);
            boxLayout = view.findViewById(R.id.layout_box);
            closeButton = view.findViewById(R.id.iv_close);
        }
    }


    /**
     * Does nothing for a null activity or when CacheKeys.clipboardCheckEnabled is off; otherwise
     * the read is posted to the UI thread, where the dialog is created and shown.
     */
    public static void checkClipboard(Activity activity) {
        if (activity == null) return;
        if (!CacheKeys.clipboardCheckEnabled) return;
        activity.runOnUiThread(() -> readClipboard(activity));
    }


    /**
     * Creates, fills and shows the dialog, then returns it so the caller can still set the name or
     * toggle the buttons.
     */
    public static ThunderAddDialog showWithUrl(Activity activity, String url) {
        ThunderAddDialog dialog = new ThunderAddDialog(activity);
        dialog.setUrl(url);
        dialog.show();
        return dialog;
    }


    public static ThunderAddDialog show(Activity activity) {
        ThunderAddDialog dialog = new ThunderAddDialog(activity);
        dialog.show();
        return dialog;
    }


    private static void readClipboard(Activity activity) {
        try {
            // Gives the content view focus before reading, since recent Android versions hand
            // clipboard data only to the app that has focus.
            activity.findViewById(android.R.id.content).requestFocus();

            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            if (!clipboard.hasPrimaryClip()) {
                return;
            }
            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return;
            }
            // Only the first item of the clip is looked at; any further items are ignored.
            ClipData.Item item = clip.getItemAt(0);
            if (item == null) {
                return;
            }
            String url = item.getText().toString();
            if (url != null && isDownloadUrl(url)) {
                ThunderAddDialog.showWithUrl(activity, url);
                // Replaces the clip with an empty plain-text one so the same link does not open
                // the dialog again on the next check.
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }


    private static boolean isDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return url.startsWith("http://") || url.startsWith("https://") || url.contains(".torrent") ||
                url.startsWith("ed2k://") || url.startsWith("magnet:?") ||
                url.startsWith("ftp://") || url.startsWith("cvod://");
    }


    public ThunderAddDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }


    /**
     * Inflates the layout, builds the ViewHolder and routes the close, cancel and submit clicks to
     * onClick.
     */
    protected void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.thunder_add_dialog, null);
        setContentView(rootView);
        views = new ViewHolder(rootView);
        views.cancelButton.setOnClickListener(this);
        views.submitButton.setOnClickListener(this);
        views.closeButton.setOnClickListener(this);
    }


    public void setUrl(String url) {
        views.editContent.setText(url);
    }


    /**
     * Name the download is saved under; empty means the name is taken from the url.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * Extension of the linked file (e.g. ".mp4"), kept with the name.
     */
    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }


    /**
     * Toggles the submit button; hiding it also hides the divider, while showing it leaves the
     * divider as it was.
     */
    public void setLinkVisible(boolean visible) {
        views.linesView.setVisibility(visible ? views.linesView.getVisibility() : View.GONE);
        views.submitButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Toggles the cancel button, following the same divider rule as setLinkVisible.
     */
    public void setSubmitVisible(boolean visible) {
        views.linesView.setVisibility(visible ? views.linesView.getVisibility() : View.GONE);
        views.cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View view) {
        // Close only dismisses the dialog, without checking the text.
        if (view.getId() == R.id.iv_close) {
            dismiss();
            return;
        }
        String url = views.editContent.getText().toString().trim();
        // checkUrlFormat returns a message to show when the link is rejected, or null when it is
        // accepted; on rejection the dialog stays open so the text can be edited.
        String check = DramaUtils.checkUrlFormat(url);
        if (check != null) {
            ToastHelper.showTextToast(check);
            return;
        }
        dismiss();
        // Cancel passes isPlay false and submit passes true, and confirmDownload forwards that
        // flag to DownloadHelper.openVideo.
        if (view.getId() == R.id.tv_btn_cancel) {
            confirmDownload(false, url);
        }
        if (view.getId() == R.id.tv_btn_submit) {
            confirmDownload(true, url);
        }
    }

    private void confirmDownload(boolean isPlay, String url) {
        // On Wi-Fi the link opens right away. Otherwise a BaseDialog asks first, and only a
        // confirm opens the link, while either answer closes that dialog.
        if (DeviceInfo.isWifiConnected(getContext())) {
            DownloadHelper.openVideo(getContext(), isPlay, url, TextUtils.isEmpty(fileName) ? FileUtils.getFileName(url) : fileName);
        } else {
            final BaseDialog dialog = new BaseDialog(getContext());
            dialog.setTitle("下载播放提示");
            dialog.setMessage("您现在处于非wifi环境，确定下载或播放？");
            dialog.setOnButtonClickListener(confirm -> {
                if (confirm) {
                    DownloadHelper.openVideo(getContext(), isPlay, url, TextUtils.isEmpty(fileName) ? FileUtils.getFileName(url) : fileName);
                }
                dialog.dismiss();
            });
            dialog.show();
        }
    }

}
