/*
 * Shows a button-less progress dialog while ThunderPlayHandler parses a link, then acts on the
 * result through the provider plugin taken from PluginManager. startDownload stops and starts the
 * link as a provider task and opens FragmentThunder. playOnline either opens TorrentSelectorDialog
 * to pick a file or launches the player with the local url. Every callback in both methods
 * dismisses this dialog, so it lasts for one parse.
 */
package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.views.BaseDialog;
import com.galvivo.views.widgets.ToastHelper;

import app.common.ThunderPlayHandler;
import app.di.PluginManager;
import app.model.MediaDetail;

import app.url.FileUtils;

public class ThunderTaskDialog extends BaseDialog implements BaseDialog.ButtonClickListener {
    private IThunderProvider provider;

    public ThunderTaskDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onButtonClick(boolean confirm) {
        dismiss();
    }

    @Override
    protected void initViews() {
        // The provider is looked up before the base views are built, and every later callback uses
        // it.
        provider = (IThunderProvider) PluginManager.getInstance().findPlugin(IThunderProvider.class);
        super.initViews();
        setTitle("下载提示");
        setMessage("正在获取下载信息…");
        setOnButtonClickListener(this);
        // Hiding the content and the buttons leaves only the title and the "fetching download
        // info" message.
        viewHolder.contentView.setVisibility(View.GONE);
        viewHolder.buttonLayout.setVisibility(View.GONE);
    }

    public void startDownload(String url, String torrentPath, String referer, String savePath, String name) {
        ThunderPlayHandler.create().parseUrl(true, url, new ThunderPlayHandler.ParseCallback() {
            @Override
            public void onParseFailed(String url, String msg) {
                super.onParseFailed(url, msg);
                dismiss();
                ToastHelper.showTextToast("下载种子出错！");
            }

            @Override
            public boolean onParseSuccessWithResult(String url) {
                // A failed prepareTorrent only shows a toast; the task is still started below.
                if (!ThunderPlayHandler.prepareTorrent(url)) {
                    ToastHelper.showTextToast("未检测到媒体文件！");
                }
                // Any task already running for this link is stopped before it is started again
                // with the values below.
                provider.stopTask(url);
                String taskReferer = referer;
                // When the referer is empty or is itself a magnet link, it is replaced by the
                // result of fetchTorrentInfo, which is the parsed url.
                if (TextUtils.isEmpty(referer) || referer.startsWith("magnet:?")) {
                    String torrentName = fetchTorrentInfo(url);
                    if (!TextUtils.isEmpty(torrentName)) {
                        taskReferer = torrentName;
                    }
                }
                provider.startTask(url, torrentPath, taskReferer, savePath, name);
                FragmentThunder.launch(getContext());
                dismiss();
                return true;
            }

            @Override
            public void onParseSuccess(String url) {
                super.onParseSuccess(url);
                dismiss();
                provider.startTask(url, torrentPath, referer, savePath, name);
                FragmentThunder.launch(getContext());
            }
        });
    }


    /**
     * Asks the provider for the torrent's info, does not keep it, and returns url unchanged.
     */
    private String fetchTorrentInfo(String url) {
        provider.getTorrentInfo(url);
        return url;
    }


    public ThunderTaskDialog showDialog() {
        show();
        return this;
    }


    public void playOnline(String url) {
        ThunderPlayHandler.create().parseUrl(false, url, new ThunderPlayHandler.ParseCallback() {
            // Kept in the callback so that onParseSuccess can name the file after the url passed
            // to onParseSuccessWithResult.
            private String fullPath;

            @Override
            public boolean onParseSuccessWithResult(String url) {
                fullPath = url;
                String torrentPath = provider.getDownloadSavePath(url);
                MediaDetail detail = provider.queryTask(url);
                // Status 2 makes the selector list files from the provider's save folder; any
                // other status lists them from the torrent.
                TorrentSelectorDialog.show(getContext(), detail.getStatus() == 2, this.fullPath, torrentPath);
                dismiss();
                return true;
            }

            @Override
            public void onParseSuccess(String localUrl) {
                super.onParseSuccess(localUrl);
                dismiss();
                HorizontalPlayerActivity.launch(getContext(), localUrl, FileUtils.getFileName(fullPath));
            }

            @Override
            public void onParseFailed(String url, String msg) {
                super.onParseFailed(url, msg);
                dismiss();
            }
        });
    }
}
