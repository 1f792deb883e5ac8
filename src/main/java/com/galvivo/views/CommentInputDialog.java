/*
 * Shows a full-screen bottom dialog for typing a comment (mode 0), a danmu (mode 1) or a reply to
 * a comment (mode 2), and sends the text when the send button is tapped. The two static show
 * methods check login and the per-mode enable flag. They then build the dialog and call its
 * setters before show(). setReplyComment must run before setInputMode, because mode 2 reads the
 * reply's username for the hint. onClick runs checkInput, sends the text through DramaApi or the
 * danmu plugin, and dismisses the dialog only if nothing threw.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dytiantang.one.R;
import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.request.net.data.CommentConfig;
import com.galvivo.request.net.data.DramaCommentBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.DramaApi;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.ToastHelper;

import java.util.ArrayList;

import app.common.ResultCallback;
import app.common.SpTools;
import app.common.AppContext;
import app.common.UserNavigation;
import app.config.ConfigManager;
import app.holder.BooleanHolder;
import app.di.PluginManager;
import graphics.ClientInfo;
import app.filter.AppInfoUtils;

import app.skin2.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class CommentInputDialog extends Dialog implements View.OnClickListener {

    private View dialogView;
    /**
     * 0 is comment, 1 is danmu and 2 is reply. Any other value passes isModeEnabled, sets no hint
     * and sends nothing on click, but the click still dismisses the dialog.
     */
    private int inputMode;

    private ViewHolder viewHolder;

    /**
     * Stays "" until setPresetText replaces it, so TextUtils.isEmpty skips filling the edit text
     * by default.
     */
    private String presetText = "";
    /**
     * Filled by checkInput only after the rate check passes, then read by the send paths and by
     * the success callback in sendComment.
     */
    private String content;
    /**
     * Needed in mode 2, both for the hint in setInputMode and for the movie id, key and comment id
     * that onClick submits.
     */
    private DramaCommentBean replyComment;
    private ResultCallback commentCallback;
    /**
     * Supplies drama id, title, playback time and episode to every send path; showCommentDialog
     * sets it only when the context is a PlayDetailActvity.
     */
    private DramaVideosBean videoBean;
    private String movieName;
    /**
     * Key under which the last send time in epoch millis is stored through SpTools. The key is the
     * same for every instance and mode, so a danmu sent just before a comment counts against the
     * comment's interval.
     */
    private String sendTimeKey = "send_last_time";
    /**
     * Minimum gap between sends, in seconds; checkInput multiplies it by 1000 to compare with
     * millis.
     */
    private int sendIntervalSeconds;
    /**
     * Color item currently marked selected; its obj_data tag holds the color string sent with a
     * danmu.
     */
    private View selectedColorView;

    public CommentInputDialog(@NonNull Context context) {
        // Uses the BottomInputStyle theme by default.
        this(context, R.style.BottomInputStyle);

    }

    public CommentInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        // Views are built in the constructor so that the static show methods can call setters that
        // touch viewHolder before show().
        initViews();
    }

    private void initViews() {
        sendIntervalSeconds = CommentConfig.read().getDanmuInterval();
        // A configured interval of 0 is treated as unset and replaced by a 5-second default.
        if (sendIntervalSeconds == 0) sendIntervalSeconds = 5;
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.comment_input_dialog, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 (API 30) the window stops fitting its decor to system windows, so
            // the content can extend behind system bars.
            getWindow().setDecorFitsSystemWindows(false);
        }
        setContentView(dialogView);
        // The window fills the screen; the root layout gets a click listener, and onClick
        // dismisses the dialog on any tap that reaches it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Resizes the layout for the soft keyboard and asks for the keyboard to be visible when
        // the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        viewHolder = new ViewHolder(dialogView);
        viewHolder.rootLayout.setOnClickListener(this);
        viewHolder.sendButton.setOnClickListener(this);
        // Focus and keyboard are requested 200 ms later through the edit text's queue, not
        // synchronously while the dialog is still being built and not yet shown.
        viewHolder.editText.postDelayed(() -> {
            focusInput();
        }, 200);
        // 设置发送按钮背景颜色色值
        Drawable tintDrawable = ClientInfo.tintDrawable(viewHolder.sendText.getBackground(), SkinManager.getInstance()
                .getSkinColor(AppContext.getContext(), R.color.skin_detail_main_btn_color));
        // The send label's existing background is tinted with the current skin's main button
        // color, so it follows skin changes made before construction.
        viewHolder.sendText.setBackground(tintDrawable);
    }

    /**
     * Rereads CommentConfig on each call. Mode 1 follows the danmu flag, modes 0 and 2 follow the
     * comment flag, and any other mode is allowed.
     */
    private static boolean isModeEnabled(int mode) {
        if (mode == 1) {
            return CommentConfig.read().enableDanmu();
        }
        if (mode == 0 || mode == 2) {
            return CommentConfig.read().enableComment();
        }
        return true;
    }

    /**
     * 文本校验
     */
    private void checkInput() throws Exception {
        // The rate check runs before any content check, and the timestamp is saved as soon as it
        // passes. An empty or too-short attempt therefore still starts a new interval. Example
        // with 5 s: last send at 10000 ms, now 13000 ms, gives 3000 < 5000, so it throws.
        long sendTime = SpTools.getInstance().getLong(sendTimeKey, 0);
        long timeInterval = System.currentTimeMillis() - sendTime;
        if (timeInterval < sendIntervalSeconds * 1000) {
            throw new Exception("您发送频率过快，请稍后再试！");
        }
        SpTools.getInstance().putLong(sendTimeKey, System.currentTimeMillis());
        // Every mode needs at least 2 characters. Mode 0 allows up to 100 and mode 1 up to 20;
        // mode 2 has no upper limit here. Each message becomes the toast text in onClick.
        content = viewHolder.editText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            throw new Exception("输入不能为空");

        }
        if (content.length() < 2) {
            throw new Exception("不能小于两个字符");
        }
        if (inputMode == 0 && content.length() > 100) {
            throw new Exception("输入不能大于100个字符");
        }

        if (inputMode == 1 && content.length() > 20) {
            throw new Exception("输入不能大于20个字符");
        }

    }

    /**
     * Returns a new StateListDrawable on each call, so each color item gets its own state.
     * Selected items get a 4 px stroke in the skin focus color. Unselected items get a transparent
     * fill with an f8f8f8 stroke, both with a 4 px corner radius.
     */
    private Drawable createColorSelectorDrawable() {
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setStroke(4, SkinManager.getInstance().getSkinColor(AppContext.getContext(), R.color.skin_detail_focous_text_color));
        selectedDrawable.setCornerRadius(4);

        GradientDrawable unSelectedDrawable = new GradientDrawable();
        unSelectedDrawable.setColor(AppContext.getColor2(R.color.transparent));
        unSelectedDrawable.setCornerRadius(4);
        unSelectedDrawable.setStroke(4, AppContext.getColor2(R.color.color_f8f8f8));

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable); // 选中状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unSelectedDrawable);  // 未选中状态


        return stateListDrawable;

    }

    private void setupColorList() {
        // Reads the danmu color list from app config. With no config or an empty list the method
        // returns early and leaves the color row's visibility and children unchanged.
        DanmuNetConfig config = ConfigManager.getInstance().getObject("app.config.danmu", DanmuNetConfig.class, null);
        if (config == null) return;

        ArrayList<String> colors = config.getColorList();
        if (colors == null || colors.isEmpty()) return;
        viewHolder.colorList.setVisibility(View.VISIBLE);
        // Clears earlier items so a second call does not duplicate the row.
        viewHolder.colorList.removeAllViews();
        int index = 0;
        for (String colorValue : colors) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_danmu_text_color_view, viewHolder.colorList, false);

            View colorView = itemView.findViewById(R.id.v_color);
            View colorBgView = itemView.findViewById(R.id.v_color_bg);
            // The raw config string is stored as the tag and read back in onClick as the danmu
            // color, even if parsing it for display fails.
            itemView.setTag(R.id.obj_data, colorValue);
            // Only the first item starts selected and becomes selectedColorView.
            itemView.setSelected(index == 0);
            colorBgView.setBackground(createColorSelectorDrawable());
            if (index == 0) {
                selectedColorView = itemView;
            }
            // Color.parseColor throws IllegalArgumentException for an unknown string. The
            // exception is only printed, so that swatch keeps its layout background but stays
            // selectable.
            try {
                colorView.setBackgroundColor(Color.parseColor(colorValue));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 颜色选中事件
            itemView.setOnClickListener(v -> {
                selectColor(v);
            });
            viewHolder.colorList.addView(itemView);
            index++;
        }

    }

    /**
     * 改变选中的选择颜色
     */
    private void selectColor(View colorView) {
        // Keeps a single selection: the old item is cleared before the tapped one is marked and
        // stored.
        if (selectedColorView != null) {
            selectedColorView.setSelected(false);
        }
        colorView.setSelected(true);
        selectedColorView = colorView;

    }

    private void focusInput() {
        viewHolder.editText.requestFocus();
        AppInfoUtils.showKeyboard(viewHolder.editText);
    }

    /**
     * 发送评论
     */
    private void sendComment(int movieId, String movieKey, int commentId, long movieCurTime, String movieName, int movieCurSeason) {
        // Logs the values, then submits. A failure toasts the throwable's message. A success
        // toasts the server's text, or a fixed message if the text is empty, then calls
        // commentCallback with code 0 and the content field. The reply arrives after onClick has
        // already dismissed the dialog.
        Log.d("CommentInputDialog", "movieTime=" + movieCurTime);
        Log.d("CommentInputDialog", "movieName=" + movieName);
        Log.d("CommentInputDialog", "movieEpisode=" + movieCurSeason);
        Log.d("CommentInputDialog", "commentContent=" + content);
        DramaApi.getInstance().submitComment(movieId, movieKey, commentId, content, movieCurTime, movieName, movieCurSeason,
                new RequestCallback<String>() {
                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        ToastHelper.showTextToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        if (!TextUtils.isEmpty(s)) {
                            ToastHelper.showTextToast(s);
                        } else {
                            ToastHelper.showTextToast("发送成功！");
                        }
                        if (commentCallback != null) {
                            commentCallback.onResult(0, content);
                        }

                    }
                });
    }

    private void setReplyComment(DramaCommentBean commentBean) {
        this.replyComment = commentBean;
    }

    private void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    private void setPresetText(String text) {
        this.presetText = text;

        // A null or empty preset leaves the edit text as it is; otherwise the text is set and the
        // cursor moves to its end.
        if (TextUtils.isEmpty(this.presetText)) return;
        viewHolder.editText.setText(this.presetText);
        viewHolder.editText.setSelection(this.presetText.length());// 光标定位到最后

    }

    private void setVideoBean(DramaVideosBean videosBean) {
        this.videoBean = videosBean;
    }

    /**
     * Mode 1 also builds the color row from config. Mode 2 dereferences replyComment and its user,
     * so both must be set before this call.
     */
    private void setInputMode(int mode) {
        this.inputMode = mode;
        if (this.inputMode == 0) {
            this.viewHolder.editText.setHint("请输入评论~");
        }
        if (this.inputMode == 1) {
            this.viewHolder.editText.setHint("请输入弹幕~");
            setupColorList();
        }
        if (this.inputMode == 2) {
            this.viewHolder.editText.setHint("回复：" + replyComment.getUser()
                    .getUsername());
        }
    }

    /**
     * Login is checked before the enable flag; either failure shows a toast and creates no dialog.
     * The setters run in an order that matters: the reply comment comes before the mode (for the
     * mode 2 hint) and the mode before the preset text.
     */
    public static void showCommentDialog(Context context, int mode,
                                         DramaCommentBean commentBean,
                                         String presetText,
                                         String movieName,
                                         ResultCallback callback) {
        if (!UserProvider.getInstance().isLogin()) {
            ToastHelper.showTextToast("登录后再操作吧");
            UserNavigation.startLogin(context);
            return;
        }
        if (!isModeEnabled(mode)) {
            Toast.makeText(context, R.string.disable_comment, Toast.LENGTH_SHORT).show();
            return;
        }
        CommentInputDialog dialog = new CommentInputDialog(context);
        dialog.setReplyComment(commentBean);
        // Outside PlayDetailActvity no video bean is set, and videoBean stays null.
        if (context instanceof PlayDetailActvity) {
            dialog.setVideoBean(((PlayDetailActvity) context).getCurrentVideoBean());
        }
        dialog.setInputMode(mode);
        dialog.setCommentCallback(callback);
        dialog.setPresetText(presetText);
        dialog.setMovieName(movieName);
        dialog.show();
    }

    /**
     * Takes the video bean directly and sets no reply comment and no preset text.
     */
    public static void showDramaInputDialog(Context context, int mode,
                                            DramaVideosBean videosBean, String movieName,
                                            ResultCallback callback) {
        if (!UserProvider.getInstance().isLogin()) {
            ToastHelper.showTextToast("登录后再操作吧");
            UserNavigation.startLogin(context);
            return;
        }
        if (!isModeEnabled(mode)) {
            Toast.makeText(context, R.string.disable_comment, Toast.LENGTH_SHORT).show();
            return;
        }
        CommentInputDialog dialog = new CommentInputDialog(context);
        dialog.setVideoBean(videosBean);
        dialog.setInputMode(mode);
        dialog.setCommentCallback(callback);
        dialog.setMovieName(movieName);
        dialog.show();
    }


    public void setCommentCallback(ResultCallback callback) {
        this.commentCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void show() {
        super.show();
        // In danmu mode, posts BooleanHolder(false) on the default EventBus after the dialog is
        // shown; dismiss posts true. Subscribers can pair the two events as open and close.
        if (inputMode == 1) {
            // 打开输入框
            EventBus.getDefault().post(new BooleanHolder(false));
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the edit text is still attached, before super.dismiss
        // removes the window.
        AppInfoUtils.hideKeyboard(viewHolder.editText);
        super.dismiss();
        if (inputMode == 1) {
            // 关闭输入框
            EventBus.getDefault().post(new BooleanHolder(true));
        }
    }

    @Override
    public void onClick(View v) {
        // Any exception from validation or sending is caught and its message toasted; the dialog
        // then stays open so the user can edit and retry.
        if (v.getId() == R.id.fl_btn_send) {
            try {
                checkInput();
                // Mode 0 submits with comment id 0 and playback time plus 1. Mode 2 submits with
                // the reply's movie id, movie key and comment id and the playback time as is. Mode
                // 1 goes to the danmu plugin found through PluginManager.
                if (inputMode == 0) {
                    // 发送评论
                    sendComment(videoBean.getDramaId(), videoBean.getTitle(), 0,
                            videoBean.getCurTime() + 1, movieName, videoBean.getEpisode());

                } else if (inputMode == 1) {
                    // 发送弹幕
                    IDanmuManagerProvider danmuManagerProvider = (IDanmuManagerProvider) PluginManager
                            .getInstance().findPlugin(IDanmuManagerProvider.class);
                    // Texts over 30 characters are cut to 30 plus an ellipsis character.
                    if (content.length() > 30) {
                        content = content.substring(0, 30) + "…";
                    }
                    // A danmu is sent only when the playback time is above 0. Otherwise nothing is
                    // sent, but the dialog still dismisses below. Without a selected item or a
                    // String tag, the color defaults to #ffffff.
                    if (videoBean.getCurTime() > 0) {
                        // 弹幕颜色取色，从选中项的 tag 中取出颜色值
                        String colorValue = "#ffffff";
                        if (selectedColorView != null) {
                            Object colorObj = selectedColorView.getTag(R.id.obj_data);
                            if (colorObj instanceof String) {
                                colorValue = (String) colorObj;
                            }
                        }
                        // The danmu is stamped one unit after the current playback time, as the
                        // comment path also does.
                        danmuManagerProvider.send(content, videoBean.getCurTime() + 1, colorValue);
                    }
                } else if (inputMode == 2) {
                    // 发送回复
                    sendComment(replyComment.getMovieId(), replyComment.getMovieKey(), replyComment.getId(),
                            videoBean.getCurTime(), movieName, videoBean.getEpisode());
                }
                // Reached only when checkInput and the send path did not throw.
                dismiss();
            } catch (Exception e) {
                ToastHelper.showTextToast(e.getMessage());
            }
        }
        // Separate check for the root layout; its id differs from the send button's, so a single
        // click takes one branch.
        if (v.getId() == R.id.layout_root) {
            dismiss();
        }
    }


    /**
     * Looks up the dialog's views once from the inflated layout so the rest of the class reads
     * them as fields.
     */
    static class ViewHolder {
        EditText editText;

        TextView sendText;

        FrameLayout sendButton;

        LinearLayout colorList;

        LinearLayout inputLayout;

        RelativeLayout rootLayout;

        ViewHolder(View rootView) {
            editText = rootView.findViewById(R.id.edit_content);
            sendText = rootView.findViewById(R.id.tv_btn_send);
            sendButton = rootView.findViewById(R.id.fl_btn_send);
            colorList = rootView.findViewById(R.id.ll_colors);
            inputLayout = rootView.findViewById(R.id.comment_input_layout);
            rootLayout = rootView.findViewById(R.id.layout_root);

        }
    }
}
