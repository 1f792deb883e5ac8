/*
 * Shows one live room: a video player above a chat view that a plugin supplies, plus a comment
 * input bar. The activity starts from either a room id or a full room object passed in the intent.
 * initExtra uses the object when present and otherwise fetches the room by id. Both paths end in
 * bindRoomData, which starts playback, configures the chat view and registers the danmu handler
 * for the room. bindRoomData uses the provider and view that getContentView stores, so those
 * fields must be set before any room data is bound.
 */
package com.galvivo.module.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.di.PluginManager;
import app.chat2.InputDialog;
import app.filter.DensityUtils;

import com.dytiantang.one.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.player.BasePlayerActivity;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.request.net.data.RespRoomWrapper;
import com.galvivo.request.utils.ApiRepository;
import com.galvivo.request.utils.RequestCallback;
import com.galvivo.views.ChatRoomInputView;
import com.galvivo.views.StatefulLayout;

import chat.ChatView;
import chat.RoomInfo;

import launcher.ActivityLauncher;

public class ActivityLive extends BasePlayerActivity implements View.OnClickListener {
    private IChatProvider chatProvider;
    private ChatRoomInputView inputView;
    private ChatView chatView;
    private LivePlayerListener playerListener;
    /**
     * Created with the activity and registered as the room's chat observer once data is bound; the
     * same instance serves every retry.
     */
    private DanmuMessageHandler chatListener = new DanmuMessageHandler();
    private RespRoomWrapper.DataBean roomData;
    /**
     * Room id taken from the intent, -1 when absent, and replaced by the id of any room object
     * passed in the intent.
     */
    private int roomId;
    private LiveViews viewHolder;

    /**
     * Looks up the four layout views once, so it must be built after the content layout is in
     * place; findViewById returns null for views not yet inflated.
     */
    static class LiveViews {
        StatefulLayout stateLayout;
        FrameLayout holderLayout;
        FrameLayout playerHolder;
        FrameLayout rootLayout;

        LiveViews(Activity activity) {
            holderLayout = activity.findViewById(R.id.layout_holder);
            playerHolder = activity.findViewById(R.id.layout_player_holder);
            stateLayout = activity.findViewById(R.id.layout_state);
            rootLayout = activity.findViewById(R.id.layout_root);
        }
    }

    /**
     * Opens the activity with only an id, so initExtra fetches the room details before anything
     * plays.
     */
    public static void startWithRoomId(Context context, int rid) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomId", rid);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Passes the room object as a Serializable extra, which lets initExtra bind it at once without
     * a network request.
     */
    public static void startWithRoomData(Context context, RespRoomWrapper.DataBean bean) {
        Intent intent = new Intent(context, ActivityLive.class);
        intent.putExtra("roomData", bean);
        ActivityLauncher.startActivity(context, intent);
    }

    private void loadRoomInfo() {
        // Requests data for the room id with a plain RequestCallback, so no code in this class
        // acts on the result.
        ApiRepository.getInstance().fetchCodeString(roomId, new RequestCallback<>());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void initWindow(Context context) {
        Window window = getWindow();
        // Drops the translucent flags and asks for layout behind the status and navigation bars.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the transparent bar colours below take
        // effect, so content draws edge to edge under both bars.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    @Override
    protected View getContentView() {
        // Finds the chat plugin and lets it build the chat view; the cast assumes findPlugin
        // returns an IChatProvider for that interface.
        chatProvider = (IChatProvider) PluginManager.getInstance()
                .findPlugin(IChatProvider.class);
        chatView = chatProvider.createChatView(this);
        return chatView.getChatView();
    }

    @Override
    protected int getStatusBarHeight() {
        // Derives the height from the screen width: a 1080-pixel-wide screen gives 1080 × 0.557 =
        // 601.56, which is truncated to 601.
        return (int) (DensityUtils.getScreenWidth(this) * 0.557f);
    }

    @Override
    protected int getPlayerHeight() {
        return 3;
    }

    @Override
    protected void initExtra() {
        viewHolder = new LiveViews(this);
        // getIntExtra falls back to -1 when the extra is missing; a room object in the intent
        // overrides this value below.
        roomId = getIntent().getIntExtra("roomId", -1);
        roomData = (RespRoomWrapper.DataBean) getIntent().getSerializableExtra("roomData");
        layers.contentLayer.setBackgroundColor(Color.WHITE);
        playerListener = new LivePlayerListener(this);
        // Progress stays visible until bindRoomData switches the state layout to its content.
        viewHolder.stateLayout.showProgress();
        inputView = findViewById(R.id.player_input_view);
        inputView.setOnClickListener(this);
        // Room data from the intent wins, and its id replaces roomId so that the comment dialog
        // and the chat use the same room.
        if (roomData != null) {
            roomId = roomData.getId();
            bindRoomData();
        } else {
            loadRoomData();
        }
    }

    public void loadRoomData() {
        RequestCallback<RespRoomWrapper.DataBean> callback = new RequestCallback<RespRoomWrapper.DataBean>() {
            @Override
            public void onSuccess(RespRoomWrapper.DataBean data) {
                super.onSuccess(data);
                roomData = data;
                bindRoomData();
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                super.onFailure(t);
                // Only installs a retry action; tapping retry calls loadRoomData again, which
                // builds a fresh callback for the new request.
                viewHolder.stateLayout.setRetryListener(this::retryLoad);
            }

            private void retryLoad(View v) {
                loadRoomData();
            }
        };
        ApiRepository.getInstance().getRoomDetail(roomId, callback);
    }

    private void bindRoomData() {
        // Counts as watching a live room every time data is bound, including after a successful
        // retry.
        TaskHelper.getInstance().completeTask(TaskHelper.TaskType.WATCH_LIVE);
        viewHolder.stateLayout.showContent();
        // Playback uses only the room's first URL field.
        playerView.playUrlAsync(roomData.getUrl1());

        RoomInfo config = new RoomInfo();
        config.setImageBg(roomData.getImgBg());
        config.setUserIcon(roomData.getUicon());
        config.setDescription(roomData.getDes());
        config.setName(roomData.getName());
        config.setStatus(roomData.getStatus());
        chatProvider.configChatView(chatView, config);
        // The chat status and the observer registration both use the id from the room data, not
        // the value read from the intent.
        chatView.setStatus(roomData.getId());
        chatProvider.registerObserver(roomData.getId(), chatListener);
        playerView.setOnControllerListener(playerListener);
        playerView.setOnPlayerStatusListener(playerListener);
        loadRoomInfo();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait and updates the controller's record of the
        // orientation; only in portrait does it leave the activity.
        if (playerView != null && playerView.getController().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerView.getController().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_input_view) {
            InputDialog.showCommentDialog(this, roomId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current resources configuration rather than newConfig; the input bar shows in
        // landscape and is removed from layout in portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            inputView.setVisibility(View.VISIBLE);
        } else {
            inputView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the chat view after the base class has finished its own teardown.
        chatView.clearChat();
    }
}
