/*
 * Drives a room's socket connection through the CIM push client and encodes each room action as a
 * SentBody keyed by its action name. connect registers a static listener that logs connection
 * state and reposts incoming messages on EventBus, then opens the socket to the host and port of
 * the configured URL. bindClient and the chat, join, exit, dissolve and video-control senders then
 * send requests that carry the room id from UserManager and identity fields from UserProvider.
 * Every value is put as a string. The shared instance holds the video id and URL that the
 * video-control senders read.
 */
package app.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dytiantang.one.R;
import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.CIMListenerManager;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.SentBody;
import app.log2.Logger;
import com.galvivo.user.UserProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.network.DefaultUrls;

import filter.ClientInfo;

import util.TimeFormatter2;

import roomevents.ChatMessageEvent;

import player.screen.UserManager;

import adlog.AdLog;

import org.greenrobot.eventbus.EventBus;

import app.event.MessageEvent;

public class RoomSocketManager {


    /**
     * Volatile, together with the class lock in getInstance, so every thread sees the single fully
     * built instance.
     */
    private static volatile RoomSocketManager instance;


    /**
     * Sixteen emoji image ids in a fixed order; getEmojiResIds returns this same list, so a change
     * made by one caller is seen by all.
     */
    List<Integer> emojiResIds = new ArrayList<>(Arrays.asList(

            R.mipmap.ic_emoji_a,
            R.mipmap.ic_emoji_b,
            R.mipmap.ic_emoji_c,
            R.mipmap.ic_emoji_d,
            R.mipmap.ic_emoji_e,

            R.mipmap.ic_emoji_f,
            R.mipmap.ic_emoji_g,
            R.mipmap.ic_emoji_h,
            R.mipmap.ic_emoji_i,
            R.mipmap.ic_emoji_j,

            R.mipmap.ic_emoji_k,
            R.mipmap.ic_emoji_l,
            R.mipmap.ic_emoji_m,
            R.mipmap.ic_emoji_n,
            R.mipmap.ic_emoji_o,

            R.mipmap.ic_emoji_p
    ));

    /**
     * Public fields read by sendVideoNum and sendPlaySource; both start empty, and an empty
     * videoId is sent as-is in video_control bodies.
     */
    public String videoUrl = "";
    public String videoId = "";

    /**
     * Start at -1 and false, then hold the last values passed to sendPlayStatus.
     */
    private long progress = -1L;
    private boolean isPlaying;

    private RoomSocketManager() {

    }


    public static RoomSocketManager getInstance() {
        synchronized (RoomSocketManager.class) {
            if (instance == null) {
                instance = new RoomSocketManager();
            }
        }
        return instance;
    }

    // Logs the connection state changes of the socket
    private static final CIMEventListener socketListener = new CIMEventAdapter() {
        @Override
        public void onConnectFailed() {
            super.onConnectFailed();
            Logger.log("RoomSocketManager", "onConnectFailed");
        }

        @Override
        public void onConnectFinished(boolean isAutoBind) {
            super.onConnectFinished(isAutoBind);
            Logger.log("RoomSocketManager", "onConnectFinished" + " hasAutoBind=" + isAutoBind);
        }

        @Override
        public void onConnectionClosed() {
            super.onConnectionClosed();
            Logger.log("RoomSocketManager", "onConnectionClosed ");
        }

        // Room messages reach the chat panel and the player as a sticky MessageEvent, so a page
        // that registers a moment later still gets the last one.
        @Override
        public void onMessageReceived(Message message) {
            super.onMessageReceived(message);
            EventBus.getDefault().postSticky(new MessageEvent(message));
        }
    };

    private void logEvent(String message) {
        AdLog.log("RoomSocketManager", message);
    }

    private void sendBody(Context context, SentBody body) {
        CIMPushManager.sendRequest(context, body);
    }


    /**
     * Registers directly with the CIM manager; pass the same object to removeMessageListener to
     * unregister it.
     */
    public void addMessageListener(CIMEventListener listener) {
        CIMListenerManager.registerMessageListener(listener);
    }

    public void connect(Context application) {
        try {

            Logger.log("RoomSocketManager","建立 socket 连接" );
            // A malformed socket URL is rethrown as an unchecked exception, so connect fails
            // loudly and setLoggerEnable is not reached.
            final URL socketUrl = new URL(DefaultUrls.socketUrl);

            // The listener is registered before connecting so that the connect callbacks are
            // logged.
            CIMListenerManager.registerMessageListener(socketListener);
            // java.net.URL returns -1 from getPort when the URL names no port, e.g. host:9000
            // gives 9000, while a URL without a port gives -1.
            CIMPushManager.connect(application, socketUrl.getHost(), socketUrl.getPort());

        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        CIMPushManager.setLoggerEnable(application, true);
    }

    public void destroy(Context application) {
        CIMPushManager.destroy(application);
    }


    public List<Integer> getEmojiResIds() {
        return emojiResIds;
    }

    public void bindClient(Context context) {
        Logger.log("RoomSocketManager", "initWebsocket roomId=" + UserManager.getInstance().roomId);

        // client_bind always carries roomId, deviceId, userHeadImg, deviceName, channel,
        // appVersion, osVersion and language; uid, userName and roomPwd are added only when known.
        final SentBody body = new SentBody();
        body.setKey("client_bind");
        body.put("roomId", UserManager.getInstance().roomId);
        if (UserProvider.getInstance().getUser() != null) {
            body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        }

        body.put("deviceId", ClientInfo.getDeviceId(context));
        // The else branch reads getUserName from getUser only when a user is logged in; with no
        // user the userName field is left out.
        if( UserProvider.getInstance().getUser()!= null &&  !TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickName())){
            body.put("userName", UserProvider.getInstance().getUser().getNickName());
        }else if (UserProvider.getInstance().getUser() != null) {
            body.put("userName", UserProvider.getInstance().getUser().getUserName());
        }

        if( UserProvider.getInstance().getUserDetail() != null && !TextUtils.isEmpty(UserProvider.getInstance().getUserDetail().getHeadImg())){
            body.put("userHeadImg",UserProvider.getInstance().getUserDetail().getHeadImg());
        }else {
            // With no user detail or an empty avatar, the four-letter text "null" is sent rather
            // than leaving the field out.
            body.put("userHeadImg", "null");
        }

        body.put("deviceName", "ANDROID");
        // roomPwd is left out entirely when no password is set, rather than sent empty.
        if(!TextUtils.isEmpty(UserManager.getInstance().roomPassword)) {
            body.put("roomPwd", UserManager.getInstance().roomPassword);
        }

        body.put("channel", ClientInfo.getChannel());
        body.put("appVersion", String.valueOf(ClientInfo.getAppVersionCode(context)));

        body.put("osVersion", ClientInfo.getOsVersion(context));
        body.put("language", ClientInfo.getLanguage(context));

        CIMPushManager.sendRequest(context, body);
    }


    public void resume(Context context) {

        // Resumes only when the client reports no connection, so a call made while connected does
        // nothing.
        if (!CIMPushManager.isConnected(context)) {
            CIMPushManager.resume(context);
        }

    }


    public void removeSocketListener() {
        CIMListenerManager.removeMessageListener(socketListener);
    }

    public void removeMessageListener(CIMEventListener listener) {
        CIMListenerManager.removeMessageListener(listener);
    }

    public void sendUserExit(Context context) {

        SentBody removeUserBody = new SentBody();
        removeUserBody.setKey("user_exit");
        // Expects a logged-in user, because getUser() is dereferenced without a check;
        // onlineNumber is a fixed string.
        removeUserBody.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        removeUserBody.put("roomId", UserManager.getInstance().roomId);
        removeUserBody.put("onlineNumber", "2");
        logEvent("removeUserBody: " + removeUserBody);
        CIMPushManager.sendRequest(context, removeUserBody);

    }

    public void sendTextMessage(Context context, String message) {


        final SentBody body = new SentBody();
        body.setKey("chat_room_message");
        // Needs getUser() and getUserDetail() to be non-null, since both are read without checks;
        // the nickname is used when set, otherwise the user name.
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", UserManager.getInstance().roomId);

        body.put("headimg", UserProvider.getInstance().getUserDetail().getHeadImg());
        if(!TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickName())) {
            body.put("username", UserProvider.getInstance().getUser().getNickName());
        }else{
            body.put("username", UserProvider.getInstance().getUser().getUserName());
        }


        // 普通聊天
        body.put("format", "0");
        // The message is sent unchanged, because length checks such as InputValidator.isValidText
        // are not applied here.
        body.put("content", message);
        sendBody(context, body);

        // The local ChatMessageEvent is posted only if the client reports a connection after
        // sending, and it is not sticky, so only current subscribers receive it.
        if (CIMPushManager.isConnected(context)) {
            EventBus.getDefault().post(new ChatMessageEvent(body));
        }
    }

    //聊天室发送表情消息
    public void sendEmojiMessage(Context context, String message) {

        final SentBody body = new SentBody();
        body.setKey("chat_room_message");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", UserManager.getInstance().roomId);
        body.put("headimg", UserProvider.getInstance().getUserDetail().getHeadImg());
        if(!TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickName())) {
            body.put("username", UserProvider.getInstance().getUser().getNickName());
        }else{
            body.put("username", UserProvider.getInstance().getUser().getUserName());
        }
        // 表情聊天
        body.put("format", "1");
        // Same body as sendTextMessage except format "1", with the given emoji message string as
        // content.
        body.put("content", message);
        sendBody(context, body);

        if (CIMPushManager.isConnected(context)) {
            EventBus.getDefault().post(new ChatMessageEvent(body));
        }

    }

    //聊天室发送解散
    public void sendDissolve(Context context) {

        final SentBody body = new SentBody();
        // The dissolve request carries only uid and roomId.
        body.setKey("dissolve");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", UserManager.getInstance().roomId);
        sendBody(context, body);

    }

    public void sendNewcomer(Context context) {


        SentBody addUserBody = new SentBody();
        // Uses getUserName only, unlike the chat senders, which prefer the nickname, and sends an
        // empty avatar as the text "null".
        addUserBody.setKey("newcomer");
        addUserBody.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        addUserBody.put("roomId", UserManager.getInstance().roomId);
        addUserBody.put("userName", UserProvider.getInstance().getUser().getUserName());
        if (TextUtils.isEmpty(UserProvider.getInstance().getUserDetail().getHeadImg())) {
            addUserBody.put("userHeadImg", "null");
        } else {
            addUserBody.put("userHeadImg", UserProvider.getInstance().getUserDetail().getHeadImg());
        }
        addUserBody.put("onlineNumber", String.valueOf(1));
        logEvent("sendUserBody: " + addUserBody);
        CIMPushManager.sendRequest(context, addUserBody);
    }


    /**
     * Builds the fields shared by every video_control request; String.valueOf turns a null videoId
     * into the text "null", and the empty default stays empty.
     */
    private SentBody buildVideoControlBody(String videoId, long videoProgress) {
        SentBody body = new SentBody();
        body.setKey("video_control");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getId()));
        body.put("roomId", UserManager.getInstance().roomId);
        body.put("videoId", String.valueOf(videoId));

        // Stamped with wall-clock milliseconds when the body is built, not when the playback event
        // happened.
        long videoAdjustTime = System.currentTimeMillis();
        body.put("videoAdjustTime", String.valueOf(videoAdjustTime));
        body.put("videoProgress", String.valueOf(videoProgress));
        Log.d("lxcaa","buildVideoControlBody uid=" + UserProvider.getInstance().getUser().getId()
                + " roomId=" +UserManager.getInstance().roomId
                + " videoId=" + videoId
                + " videoAdjustTime=" + videoAdjustTime
                + " videoProgress=" + videoProgress);
        return body;
    }


    //播放器播放状态回调
    public void sendPlayStatus(Context context, int videoId, long playProgress,
                               boolean isPlaying, boolean isSeek) {

        // Example: playing without a seek gives pause "0" and updateProgress "0", while paused
        // after a seek gives "1" and "1".
        String pause = isPlaying ? "0" : "1";
        String isUpdate = isSeek ? "1" : "0";
        this.progress = playProgress;
        this.isPlaying = isPlaying;
        // Progress is multiplied by 1000 only for the log, e.g. 90 becomes 90000; the body carries
        // the raw playProgress.
        Logger.log("RoomSocketManager", "sendPlayStatusBody---" + " isPlay=" + "0".equals(pause) + " progress=" + TimeFormatter2.format((int) (1000 * playProgress)));
        SentBody body = buildVideoControlBody(String.valueOf(videoId), playProgress);
        body.put("pause", pause);
        body.put("updateProgress", isUpdate);
        sendBody(context, body);
    }

    public void sendVideoNum(Context context, int videoNum) {

        Logger.log("RoomSocketManager", "sentVideoBody---" + videoUrl + "----" + videoNum);
        // Sends the stored videoId with progress 0; a negative videoNum leaves the key out, so -1
        // omits it while 0 is sent.
        SentBody sentVideoBody = buildVideoControlBody(videoId, 0L);

        if (videoNum >= 0) {
            sentVideoBody.put("videoNum", String.valueOf(videoNum));
        }
        logEvent("sentPlaySourceBody: " + sentVideoBody);
        CIMPushManager.sendRequest(context, sentVideoBody);
    }

    public void sendPlaySource(Context context, String videoUrl, int videoNum) {
        // The log shows the field this.videoUrl, while playSource comes from the argument; the
        // field is not updated here, and an empty argument omits playSource.
        Logger.log("RoomSocketManager", "sentVideoBody---" + this.videoUrl + "----" + videoNum);
        SentBody sentPlaySourceBody = buildVideoControlBody(videoId, 0L);
        if (videoNum >= 0) {
            sentPlaySourceBody.put("videoNum", String.valueOf(videoNum));
        }
        if(!TextUtils.isEmpty(videoUrl)) {
            sentPlaySourceBody.put("playSource", videoUrl);
        }
        logEvent("sentPlaySourceBody: " + sentPlaySourceBody);
        CIMPushManager.sendRequest(context, sentPlaySourceBody);
    }

}
