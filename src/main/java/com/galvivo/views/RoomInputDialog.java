/*
 * Bottom input dialog for a chat room that shows either the soft keyboard or a four-column emoji
 * grid, and sends typed text or a tapped emoji. The static open helpers check login first, then
 * build, configure and show a dialog. Text goes through sendMessage: send type 0 or 2 posts to
 * RoomSocketManager, and type 1 sends a danmu through a plugin. Text and emoji sends share one
 * rate limit: the time of the last send is kept in SpTools under one key and checked against an
 * interval from CommentConfig before each send. After a text send the callback gets the type and
 * content, and the dialog dismisses and hides the keyboard.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dytiantang.one.R;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import app.room.InputValidator;
import app.room.RoomSocketManager;

import app.common.ResultCallback;
import app.common.SpTools;
import app.common.UserNavigation;

import app.filter.AppInfoUtils;

import app.di.PluginManager;
import thread.MainHandler;

public class RoomInputDialog extends Dialog implements View.OnClickListener {
    private boolean emojiVisible;
    private View rootView;
    private ResultCallback callback;
    private String content;
    /**
     * Chooses the route in sendMessage: 0 and 2 post to the room socket, 1 sends a danmu, and any
     * other value sends nothing but still runs the callback and dismisses.
     */
    private int sendType;
    private InputViewHolder views;
    /**
     * Read only in the danmu route; its R.id.obj_data tag, when it is a String, becomes the danmu
     * color.
     */
    private View targetView;
    /**
     * Read only in the danmu route, for the current playback time.
     */
    private DramaVideosBean video;
    private String defaultText = "";
    private HorizontalRecyclerViewAdapter emojiAdapter;
    /**
     * Minimum number of seconds between two sends, shared by text and emoji.
     */
    private int sendIntervalSec;
    /**
     * The last send time is stored under this key in SpTools, so the rate limit carries over to
     * later dialog instances.
     */
    private String lastSendTimeKey = "send_last_time";
    private boolean pendingEmojiShow = false;

    public RoomInputDialog(@NonNull Context context) {
        this(context, R.style.BottomInputStyle);
    }

    /**
     * Expects content to be already filled by validateSend. It stamps the send time again before
     * handing the text to the socket manager.
     */
    private void sendComment() {
        SpTools.getInstance().putLong(lastSendTimeKey, System.currentTimeMillis());
        RoomSocketManager.getInstance().sendTextMessage(getContext(), content);
    }

    public RoomInputDialog(@NonNull Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void setupEmojiGrid() {
        emojiAdapter = new HorizontalRecyclerViewAdapter();

        // The adapter gets its own copy of the emoji resource ids, so changes to this list do not
        // affect the grid.
        ArrayList<Integer> lists = new ArrayList<>(RoomSocketManager.getInstance().getEmojiResIds());
        emojiAdapter.setItems(lists);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        views.chatRecycler.setLayoutManager(layoutManager);
        views.chatRecycler.setAdapter(emojiAdapter);
    }


    /**
     * Example with a 5-second interval: the limit is 5000 ms, so a last send 3200 ms ago gives
     * 3200 < 5000 and shows the rate-limit toast. With no stored time the default 0 makes the
     * elapsed time huge, and the check passes.
     */
    private boolean validateSend() {

        long lastTime = SpTools.getInstance().getLong(lastSendTimeKey, 0);
        long interval = System.currentTimeMillis() - lastTime;
        if (interval < sendIntervalSec * 1000) {
            ToastHelper.showTextToast("您发送频率过快，请稍后再试！");
            return false;
        }
        // Captured here and read later by every send route and by the callback.
        content = views.editText.getText().toString();
        // The text passes only if InputValidator accepts it. The rate limit is checked first, so a
        // too-early send is rejected without reading the field.
        return InputValidator.getInstance().isValidText(content);
    }


    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        sendIntervalSec = CommentConfig.read().getDanmuInterval();
        // A configured interval of 0 falls back to 5 seconds, so sends always have some spacing.
        if (sendIntervalSec == 0) {
            sendIntervalSec = 5;
        }
        View root = LayoutInflater.from(getContext()).inflate(R.layout.room_input_dialog, null);
        rootView = root;
        // setDecorFitsSystemWindows exists only from API 30 (R), so older versions keep the
        // default window insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
        }
        setContentView(root);
        // A full-screen window lets layout_root receive taps outside the input area, and onClick
        // dismisses on those taps.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        views = new InputViewHolder(root);
        views.rootLayout.setOnClickListener(this);
        views.sendButton.setOnClickListener(this);

        // Focus and keyboard are requested after a short delay so that the view is attached to the
        // window when they are requested.
        views.editText.postDelayed(this::focusInput, 150);
        views.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                }
                // Returning false leaves the IME's default handling of the action in place after
                // sendMessage runs.
                return false;
            }
        });

        if (emojiVisible) {
            views.chatRecycler.setVisibility(View.VISIBLE);
        }
        setupEmojiGrid();
    }


    /**
     * Takes focus and raises the keyboard only when the emoji grid is not the active input.
     */
    private void focusInput() {
        if (!emojiVisible) {
            views.editText.requestFocus();
            AppInfoUtils.showKeyboard(views.editText);
        }
    }

    /**
     * Uses the same time check as validateSend but skips text validation, then stamps the time and
     * sends the given string as an emoji message.
     */
    private void sendEmoji(String emoji) {
        long lastTime = SpTools.getInstance().getLong(lastSendTimeKey, 0);
        long interval = System.currentTimeMillis() - lastTime;
        if (interval < sendIntervalSec * 1000) {
            ToastHelper.getInstance().showSafe("您发送频率过快，请稍后再试！");
            return;
        }
        SpTools.getInstance().putLong(lastSendTimeKey, System.currentTimeMillis());
        RoomSocketManager.getInstance().sendEmojiMessage(getContext(), emoji);
    }

    private void sendMessage() {
        try {
            if (!validateSend()) {
                return;
            }
            // Stamped before routing, so a failure further down still counts toward the rate
            // limit.
            SpTools.getInstance().putLong(lastSendTimeKey, System.currentTimeMillis());
            if (sendType == 0) {
                //发送评论
                sendComment();
            } else if (sendType == 1) {
                final IDanmuManagerProvider send = (IDanmuManagerProvider) PluginManager.getInstance().findPlugin(IDanmuManagerProvider.class);
                // Danmu text is capped: a 35-character input becomes its first 30 characters plus
                // "…", which is 31 in total.
                if (content.length() > 30) {
                    content = content.substring(0, 30) + "…";
                }
                // Nothing is sent at playback time 0. Otherwise the danmu is placed one unit after
                // the current time.
                if (video.getCurTime() > 0) {
                    // White is the default color when there is no target view or its tag is not a
                    // String.
                    String obj = "#ffffff";
                    if (targetView != null) {
                        Object tag = targetView.getTag(R.id.obj_data);
                        if (tag instanceof String) {
                            obj = (String) tag;
                        }
                    }
                    send.send(content, video.getCurTime() + 1, obj);
                }
            } else if (sendType == 2) {
                sendComment();
            }
            // Runs for every send type that passed validation, using the possibly truncated
            // content.
            if (callback != null) {
                callback.onResult(sendType, content);
            }
            dismiss();
        } catch (Exception e) {
            ToastHelper.showTextToast(e.getMessage());
        }
    }

    private void setEmojiVisible(boolean emojiVisible) {
        this.emojiVisible = emojiVisible;
        if (emojiVisible) {
            views.chatRecycler.setVisibility(View.VISIBLE);
        } else {
            views.chatRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void setSendType(int type) {

    }

    /**
     * A user who is not logged in gets a toast and the login screen instead of a dialog.
     */
    public static void open(Context context, int type, ResultCallback callback) {
        if (!UserProvider.getInstance().isLogin()) {
            ToastHelper.showTextToast("登录后再操作吧");
            UserNavigation.startLogin(context);
            return;
        }
        Log.e("RoomInputDialog", Log.getStackTraceString(new Throwable()));
        RoomInputDialog inputDialog = new RoomInputDialog(context);
        inputDialog.setSendType(type);
        inputDialog.setCallback(callback);
        inputDialog.show();
    }

    /**
     * Same login gate and setup as open, plus the emoji-visible flag.
     */
    public static void openWithEmoji(Context context, int type, ResultCallback callback) {
        if (!UserProvider.getInstance().isLogin()) {
            ToastHelper.showTextToast("登录后再操作吧");
            UserNavigation.startLogin(context);
            return;
        }
        Log.e("RoomInputDialog", Log.getStackTraceString(new Throwable()));
        RoomInputDialog inputDialog = new RoomInputDialog(context);
        inputDialog.setSendType(type);
        inputDialog.setEmojiVisible(true);
        inputDialog.setCallback(callback);
        inputDialog.show();
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }


    @Override
    public void dismiss() {
        Log.e("RoomInputDialog", "dismiss");
        // The keyboard is hidden before the window goes away, for every dismiss path including
        // emoji taps and sends.
        AppInfoUtils.hideKeyboard(views.editText);
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        // The send-area button switches input mode: a visible grid is hidden and the keyboard
        // raised, otherwise the keyboard is hidden and the grid shown.
        if (v.getId() == R.id.fl_btn_send) {
            //点击键盘切换事件
            if (views.chatRecycler.getVisibility() == View.VISIBLE) {
                emojiVisible = false;
                views.chatRecycler.setVisibility(View.GONE);
                views.editText.requestFocus();
                AppInfoUtils.showKeyboard(views.editText);
            } else {
                AppInfoUtils.hideKeyboard(views.editText);
                // The grid appears 200 ms after the hide request, which gives the keyboard time to
                // retract before the grid takes its place.
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        views.chatRecycler.setVisibility(View.VISIBLE);
                    }
                }, 200);
            }
        }
        // Taps on the full-screen root, outside the input controls, close the dialog.
        if (v.getId() == R.id.layout_root) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the dialog's child views once by id from the inflated layout. Fields whose id is
     * missing from the layout stay null.
     */
    static class InputViewHolder {
        EditText editText;
        ImageView sendIcon;
        FrameLayout sendButton;
        LinearLayout colorsLayout;
        RecyclerView chatRecycler;
        LinearLayout commentLayout;
        RelativeLayout rootLayout;

        InputViewHolder(View rootView) {
            editText = rootView.findViewById(R.id.edit_content);
            sendIcon = rootView.findViewById(R.id.tv_btn_send);
            sendButton = rootView.findViewById(R.id.fl_btn_send);
            colorsLayout = rootView.findViewById(R.id.ll_colors);
            chatRecycler = rootView.findViewById(R.id.recycler_view_chat);
            commentLayout = rootView.findViewById(R.id.comment_input_layout);
            rootLayout = rootView.findViewById(R.id.layout_root);
        }
    }

    /**
     * Grid adapter over emoji drawable ids. Tapping a cell sends that emoji and dismisses the
     * dialog.
     */
    public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter<HorizontalRecyclerViewAdapter.ViewHolder> {

        private List<Integer> items = new ArrayList<>();

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.record_emoji_horizontal, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The drawable id only sets the image; the message sent below is the cell position.
            int id = items.get(position);
            holder.thumb.setImageResource(id);
            holder.thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is sent as text, so the fourth cell sends "3". The time check
                    // in sendEmoji may reject it, but the dialog dismisses anyway.
                    sendEmoji(position + "");
                    dismiss();
                }
            });
        }

        /**
         * Replaces the contents of the adapter's own list rather than keeping the caller's list,
         * and then redraws every cell.
         */
        public void setItems(List<Integer> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView thumb;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.iv_thumb);
            }
        }
    }

}
