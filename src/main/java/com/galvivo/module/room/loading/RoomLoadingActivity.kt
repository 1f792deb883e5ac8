/*
 * A loading screen that enters a room only once the room socket connection is up. initPage
 * registers this activity with RoomSocketManager and starts the connection, and the first onResume
 * runs handleIntent. handleIntent opens RoomDetailActvity at once if CIMPushManager reports a
 * connection; otherwise it stores the ids and password in fields. onConnectFinished later reads
 * those fields and opens the room. An intent carrying a "title" extra first fetches room detail
 * and a video before joining. openRoomDetail detaches from the socket manager and finishes this
 * screen before the next one starts.
 */
package com.galvivo.module.room.loading

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.common.DramaParser
import app.common.WeakHandler
import app.common.WeakSubscriber
import filter.ClientInfo
import app.obroto.ObroToRequest
import app.network.HttpUtils
import app.network.RxTransformers
import app.room.RoomSocketManager
import app.store.VideoRecordHelper
import com.base.model.proto.ApiResultProto
import com.dytiantang.one.R
import com.farsunset.cim.sdk.android.CIMEventListener
import com.farsunset.cim.sdk.android.CIMPushManager
import com.farsunset.cim.sdk.android.model.ReplyBody
import com.farsunset.cim.sdk.android.model.SentBody
import com.galvivo.base.BaseActivity
import app.log2.Logger
import com.galvivo.module.room.detail.RoomDetailActvity
import launcher.ActivityLauncher
import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscription

class RoomLoadingActivity : BaseActivity(), View.OnClickListener, WeakHandler.MessageListener, CIMEventListener {
    /**
     * What handleMessage does for each WeakHandler message: progressMessageId rewrites statusText
     * with the current progress, and retryMessageId does nothing.
     */
    private val progressMessageId: Int = 1000
    private val retryMessageId: Int = 1001
    private val presenter: WeakHandler = WeakHandler(this)

    /**
     * Passed to RoomDetailActvity; handleIntent sets it false for a plain join and true when the
     * intent has a title.
     */
    private var autoEnter = true
    /**
     * These three fields hold a join that is waiting for the connection. An empty roomId tells
     * onConnectFinished that nothing is waiting.
     */
    private var videoId: String? = ""
    private var roomId: String? = ""
    private var password: String? = ""
    private var progress: Int = 0
    private var statusText: TextView? = null
    /**
     * Makes handleIntent run on the first onResume only, not each time the screen returns to the
     * foreground.
     */
    private var intentHandled = false

    private lateinit var  appRoomName:TextView



    /**
     * Opens the waiting room when the connection reports back, whatever the success flag says. If
     * the connection finishes before handleIntent stores anything, roomId is still "" and nothing
     * opens here; handleIntent's own isConnected check covers that order.
     */
    override fun onConnectFinished(success: Boolean) {
        Logger.d("RoomSocketManager", "onConnectFinished ... mRoomId=$roomId")
        if (!TextUtils.isEmpty(roomId)) {
            openRoomDetail(videoId, roomId, password, autoEnter)
        }
    }

    override fun onConnectFailed() {

    }

    override fun onConnectionClosed() {

    }

    override fun onMessageReceived(message: com.farsunset.cim.sdk.android.model.Message?) {

    }

    override fun onSendFinished(body: SentBody?) {

    }

    override fun onReplyReceived(body: ReplyBody?) {

    }

    override fun onNetworkChanged(info: NetworkInfo?) {

    }

    override fun getEventDispatchOrder(): Int {
        return 0
    }




    override fun onClick(v: View?) {
    }


    /**
     * Detaches from the socket manager and closes this screen before launching the detail screen.
     * Both ids arrive as strings, e.g. "42" built from a Long extra.
     */
    private fun openRoomDetail(videoId: String?, roomId: String?, password: String?, autoEnter: Boolean) {
        RoomSocketManager.getInstance().removeMessageListener(this)
        finish()
        RoomDetailActvity.launchFromStrings(this, videoId, roomId, autoEnter, password)
    }

    companion object {
        /**
         * Writes the extras that handleIntent reads. With no "title" extra, handleIntent takes the
         * plain join path.
         */
        fun launchRoom(context: Context, videoId: Long?, roomId: Long?, password: String?) {
            val intent = Intent(context, RoomLoadingActivity::class.java)
            intent.putExtra("roomid", roomId)
            intent.putExtra("videoId", videoId)
            intent.putExtra("pwd", password)
            ActivityLauncher.start(context, intent)
        }


        /**
         * 快速开播的入口
         */
        fun launchRoomWithTitle(context: Context, title: String, des: String, roomId: Long, path: String, userId: Long, pwd: String) {
            val intent = Intent(context, RoomLoadingActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("des", des)
            intent.putExtra("roomid", roomId)
            intent.putExtra("them_path", path)
            intent.putExtra("userid", userId)
            intent.putExtra("pwd", pwd)
            ActivityLauncher.start(context, intent)
        }

    }

    /**
     * The listener is added before connect so that the connection's completion reaches
     * onConnectFinished.
     */
    override fun initPage(savedInstanceState: Bundle?) {
        window.statusBarColor = resources.getColor(R.color.transparent)
        appRoomName = findViewById<TextView>(R.id.room_app_name)!!
        // Lets the layout draw behind the status and navigation bars.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.navigationBarColor = Color.WHITE
        RoomSocketManager.getInstance().addMessageListener(this)
        RoomSocketManager.getInstance().connect(this)
    }

    private fun handleIntent(intent: Intent) {
        // A missing extra reads as 0, so the stored roomId becomes "0". That string is not empty,
        // so onConnectFinished would still open a room.
        val id = intent.getLongExtra("roomid", 0);
        val videoId = intent.getLongExtra("videoId", 0);
        val password: String? = intent.getStringExtra("pwd")
        val typeFace = Typeface.createFromAsset(assets, "fonts/zhenyangb.ttf")
        appRoomName.typeface = typeFace
        appRoomName.text = ClientInfo.getAppName(this)
        // Whether a "title" extra is present picks the path. Without one, the room is joined
        // directly, with autoEnter false.
        if (!intent.hasExtra("title")) {
            autoEnter = false
            // The socket may already be connected, and its finish callback may have run before any
            // roomId was stored, so this path opens the room directly.
            if (CIMPushManager.isConnected(baseContext)) {
                Logger.d("RoomSocketManager", "连接成功，进入房间")
                openRoomDetail(videoId.toString(), id.toString(), password, autoEnter)
            } else {
                Logger.d("RoomSocketManager", "还没连接成功，赋值参数进行等待")
                // Stored for onConnectFinished to use once the connection finishes.
                this.roomId = id.toString()
                this.videoId = videoId.toString()
                this.password = password
            }
        } else {
            autoEnter = true
            val title = intent.getStringExtra("title")
            val des = intent.getStringExtra("des")
            // The detail request is keyed by "id", which holds the room id as a string.
            val map: MutableMap<String, String> = HashMap()
            map["id"] = id.toString()
            ObroToRequest.getInstance().getDetail(map).compose(RxTransformers.apiResultTransformer()).subscribe(object : WeakSubscriber<ApiResultProto.ApiResult>() {
                // Called back after the room video is fetched; on failure nothing opens, otherwise
                // the room opens now or waits for the connection like the plain join.
                fun enterCreatedRoom(activity: RoomLoadingActivity, password: String?, success: Boolean, videoId: String?, roomId: String?) {
                    if (!success)
                        return
                    Logger.d("RoomSocketManager", "createRoom success")
                    if (CIMPushManager.isConnected(activity.baseContext)) {
                        activity.openRoomDetail(videoId, roomId, password, activity.autoEnter)
                    } else {
                        activity.roomId = roomId;
                        activity.videoId = videoId
                        activity.password = password
                    }
                }


                override fun handleThrowable(e: Throwable): Boolean {
                    e.printStackTrace()
                    return super.handleThrowable(e)
                }

                override fun onSuccess(result: ApiResultProto.ApiResult?) {
                    if (result != null) {
                        val activity = this@RoomLoadingActivity
                        // Copies the handleIntent locals into the callback: title, description,
                        // room id and password go to fetchChatRoomVideo.
                        val title = title
                        val des = des;
                        val rid = id;
                        val password = password
                        // A response that is not a success code ends here quietly, so the screen
                        // stays open.
                        if (!HttpUtils.isSuccessCode(result.code.toInt()))
                            return
                        // Expects parseable data with at least one video; the first video's source
                        // and the cover thumbnail are used.
                        val dramaBean = DramaParser.parseDrama(result.data)!!
                        // The callback's Boolean and two strings are passed on, in that order, as
                        // success, videoId and roomId to enterCreatedRoom.
                        VideoRecordHelper.fetchChatRoomVideo(activity, title, des, rid, dramaBean.coverImage.thumbnailPath,
                                dramaBean.videos[0].source, password) { b, s, s2 ->
                            enterCreatedRoom(activity, password, b, s, s2)
                        }
                    }
                }

                override fun onSubscribe(s: Subscription) {
                    super.onSubscribe(s)

                }
            })

        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_loading_room
    }


    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            progressMessageId -> {
                if (statusText != null) {
                    // Fills the progress value into the download string resource.
                    statusText!!.text = resources.getString(R.string._task_on_download, progress)
                }
            }
            retryMessageId -> {
            }
        }
    }


    /**
     * Removing the listener here also covers a screen that closes without going through
     * openRoomDetail.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        RoomSocketManager.getInstance().removeMessageListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The intent is handled here rather than in initPage, after the listener and connection
        // have been set up.
        if (!intentHandled) {
            intentHandled = true
            handleIntent(getIntent())
        }
    }
}
