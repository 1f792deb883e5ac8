/*
 * Lists the media files of a torrent, or of a finished download's folder, as rows in a dialog and
 * plays the one tapped. show builds the dialog, fills it with loadFiles and counts the video rows:
 * exactly one plays at once without the dialog, no rows gives a toast, and anything else shows the
 * list. Each ItemHolder row plays either a torrent entry through a provider task's play url or a
 * local file path. The result goes to an OnPlayListener when one is set, or else to
 * HorizontalPlayerActivity. loadFiles stores the torrent path and the folder path in fields that
 * the rows read when they are played.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.views.widgets.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.ThunderPlayHandler;
import app.di.PluginManager;
import app.model.MediaDetail;
import app.model.ResultInfo;

public class TorrentSelectorDialog extends Dialog implements View.OnClickListener {
    private IThunderProvider provider;
    private View rootView;
    public Views views;
    /**
     * Torrent file whose task and play url are used by the torrent rows.
     */
    private String torrentPath;
    /**
     * Holds the save folder path passed to loadFiles; folder rows play only when it is non-empty.
     */
    private String torrentName;

    /**
     * Holds one entry per row, in the order the rows were added to contentLayout.
     */
    private List<ItemHolder> items;
    private OnPlayListener onPlayListener;

    public TorrentSelectorDialog(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }


    public TorrentSelectorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }


    /**
     * isHttp: the task is done and its folder holds the files; otherwise the torrent lists them.
     */
    private List<ItemHolder> loadFiles(boolean isHttp, String torrentPath, String savePath) {
        // Clears the old rows and their views first, so a repeated call replaces the list instead
        // of appending to it.
        items.clear();
        this.torrentPath = torrentPath;
        this.torrentName = savePath;
        views.contentLayout.removeAllViews();
        if (!isHttp) {
            // The torrent's media files, each played by its index in the torrent.
            for (ResultInfo info : provider.getTorrentInfo(torrentPath)) {
                if (provider.isMediaFile(info.message)) {
                    ItemHolder holder = new ItemHolder();
                    holder.bind(info);
                    items.add(holder);
                    views.contentLayout.addView(holder.itemView);
                }
            }
        } else {
            List<String> list = new ArrayList<>();
            File file = new File(savePath);
            // A missing folder yields an empty list and so no rows.
            if (file.exists()) {
                list = listMediaFiles(file);
            }

            for (int i = 0; i < list.size(); i++) {
                File newFile = new File(list.get(i));
                ItemHolder holder = new ItemHolder();
                holder.bind(newFile.getName(), newFile.getPath());
                items.add(holder);
                views.contentLayout.addView(holder.itemView);
            }
        }
        return items;
    }


    /**
     * Counts the rows whose path ThunderPlayHandler treats as video. Torrent rows store their file
     * name as the path, so the same check covers both kinds.
     */
    private int countPlayable() {
        if (items == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            if (ThunderPlayHandler.isVideoFile(items.get(i).path)) {
                count++;
            }
        }
        return count;
    }


    /**
     * Walks the folder tree depth first and returns the paths of the files the provider calls
     * media, putting each subfolder's files where that subfolder stands.
     */
    private List<String> listMediaFiles(File curDir) {
        List<String> result = new ArrayList<>();
        // list() returns null for an unreadable directory or a non-directory; that gives an empty
        // result.
        String[] files = curDir.list();
        if (files == null) {
            return result;
        }
        for (int j = 0; j < files.length; j++) {
            File item = new File(curDir.getPath() + "/" + files[j]);
            if (item.isDirectory()) {
                result.addAll(listMediaFiles(item));
            } else {
                if (item.exists() && provider.isMediaFile(item.getName())) {
                    result.add(item.getPath());
                }
            }
        }
        return result;
    }


    protected void init() {
        provider = (IThunderProvider) PluginManager.getInstance().findPlugin(IThunderProvider.class);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.player_selector_dialog, null);
        setContentView(rootView);

        views = new Views(rootView);
        views.cancelButton.setOnClickListener(this);
        items = new ArrayList<>();
    }

    public void setListener(OnPlayListener listener) {
        onPlayListener = listener;
    }

    /**
     * Every click routed here, the cancel click included, closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_btn_cancel) {
            dismiss();
        }
        dismiss();
    }


    private void playFile(String playPath, String name) {
        if (onPlayListener != null) {
            onPlayListener.onPlay(playPath, name);
        } else {
            HorizontalPlayerActivity.launch(getContext(), playPath, name);
        }
    }


    public interface OnPlayListener {
        void onPlay(String playPath, String name);
    }


    public static class Views {
        TextView titleView;
        LinearLayout contentLayout;
        TextView cancelButton;

        Views(View view) {
            titleView = view.findViewById(R.id.tv_title);
            contentLayout = view.findViewById(R.id.layout_content);
            cancelButton = view.findViewById(R.id.tv_btn_cancel);
        }
    }


    /**
     * A single row, bound either to a ResultInfo from the torrent or to a local file name and
     * path.
     */
    public class ItemHolder implements View.OnClickListener {
        public View itemView;
        private String name;
        private String path;
        private TextView nameView;
        private ResultInfo resultInfo;


        public ItemHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_player_selector_item, null);
            nameView = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void bind(String name, String path) {
            nameView.setText(name);
            this.name = name;
            this.path = path;
        }

        public void bind(ResultInfo info) {
            // The name and the path both take the entry's message text, while its code is kept for
            // getTorrentPlayUrl.
            bind(info.message, info.message);
            resultInfo = info;
        }

        /**
         * Returns false only when a torrent row is refused. In that case the dialog is shown, or
         * stays open, with a toast, so a direct play from show falls back to the list.
         */
        public boolean play() {
            if (resultInfo != null) {
                String torrentPath = TorrentSelectorDialog.this.torrentPath;
                MediaDetail detail = provider.startTask(torrentPath);
                // No detail, status 0 or 3, or an end time below
                // ThunderPlayHandler.minDownloadSize each count as not ready to play.
                if (detail == null || detail.getStatus() == 0 || detail.getStatus() == 3 || detail.getEndTime() < ThunderPlayHandler.minDownloadSize) {
                    show();

                    ToastHelper.showTextToast("下载量还不够播放，建议加入下载再看吧！");
                    return false;
                }
                String playPath = provider.getTorrentPlayUrl(torrentPath, resultInfo.code);
                playFile(playPath, resultInfo.message);
            } else {
                // A folder row plays only when a folder path was stored, and it returns true
                // either way, so its click closes the dialog.
                if (!TextUtils.isEmpty(torrentName)) {
                    playFile(path, name);
                }
            }
            return true;
        }

        @Override
        public void onClick(View view) {
            // The dialog closes only when play reports success.
            if (play()) {
                dismiss();
            }
        }
    }

    public static void show(Context context, boolean isTask, String torrentPath, String saveName) {
        show(context, isTask, torrentPath, saveName, null);
    }

    public static void show(Context context, boolean isTask, String torrentPath, String saveName, OnPlayListener listener) {
        TorrentSelectorDialog dialog = new TorrentSelectorDialog(context);
        dialog.setListener(listener);
        List<ItemHolder> items = dialog.loadFiles(isTask, torrentPath, saveName);
        // Example: with rows sub.srt and ep1.mp4, where only the mp4 counts as video, count is 1
        // and ep1.mp4 plays directly. With two video rows, or with rows that include no video, the
        // list is shown instead.
        int count = dialog.countPlayable();
        // With exactly one playable file, that file starts without showing the dialog;
        // the playable one is looked up in the list, wherever it stands.
        if (count == 1) {
            ItemHolder holder = items.get(0);
            for (ItemHolder item : items) {
                if (ThunderPlayHandler.isVideoFile(item.path)) {
                    holder = item;
                    break;
                }
            }
            holder.play();
            return;
        }
        // Reached only when count is not 1; an empty list means neither the torrent nor the folder
        // gave any media rows.
        if (items.isEmpty()) {
            ToastHelper.showTextToast("未检测到视频文件");
            return;
        }
        dialog.show();
    }
}
