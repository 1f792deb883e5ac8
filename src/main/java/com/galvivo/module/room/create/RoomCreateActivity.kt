/*
 * Runs the screen where a user sets up a watch room: they pick a drama, type a title, a
 * description and an optional password, then start the room. initPage wires the views and
 * listeners and calls readIntentDrama, which binds a drama passed in the launching intent or else
 * reveals a selection hint. A drama picked later through the search screen comes back in
 * onActivityResult and goes through the same bindDrama. createRoom checks its inputs in order,
 * closes this screen and hands all the values to RoomLoadingActivity. The lateinit views must be
 * assigned before bindDrama runs, because it writes to them.
 */
package com.galvivo.module.room.create

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dytiantang.one.R
import com.galvivo.base.BaseActivity
import com.dytiantang.one.R as BirdR
import app.log2.Logger
import com.galvivo.module.room.loading.RoomLoadingActivity
import com.galvivo.module.search.ActivitySearch
import com.galvivo.request.net.data.DramaBean
import com.galvivo.request.net.data.DramaVideosBean
import com.galvivo.user.UserProvider
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.ToastHelper
import app.common.AppContext
import app.common.ImageLoader
import app.common.ResourceUtils
import app.common.UserNavigation
import app.common.WeakHandler
import app.room.InputValidator
import launcher.ActivityLauncher
import app.skin2.SkinManager
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class RoomCreateActivity : BaseActivity(), View.OnClickListener, WeakHandler.MessageListener {

    private lateinit var coverImageView: ImageView
    private var drama: DramaBean? = null
    /**
     * Filled only by findViewCached, keyed by view id. Only views that were found are stored, so
     * an id with no view is looked up again on every call.
     */
    val viewCache = mutableMapOf<Int, View>()
    private val progressWhat = 1000
    private val finishedWhat = 1001
    private var statusView: TextView? = null
    private val helper = WeakHandler(this)

    override fun getContentLayoutId(): Int {
        return R.layout.activity_create_room
    }

    /**
     * Formatted into the status text by handleMessage.
     */
    private var downloadCount = 0
    private var createRoom: TextView? = null
    private var createRoomLayout: LinearLayout? = null
    private lateinit var titleInput: EditText
    private lateinit var descInput: EditText
    private lateinit var titleView: TextView
    private var imageBack: ImageView? = null
    private lateinit var episodeView: TextView
    private lateinit var countView: TextView
    private lateinit var pwdInput: EditText

    /**
     * 通过缓存获取 View
     */
    fun findViewCached(id: Int): View? {
        // Checks the map first and calls findViewById only on a miss, so each view is looked up
        // once.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onInitData() {
        super.onInitData()
        // SRC_IN keeps the back icon's shape but replaces its colour with the skin title colour.
        // The safe calls skip views that have not been assigned.
        imageBack?.let { imageBackView ->
            imageBackView.drawable?.let {
                it.setColorFilter(
                    SkinManager.getInstance().getColor(
                        AppContext.context, R.color.skin_default_maintitle_text_color
                    ), PorterDuff.Mode.SRC_IN
                )
            }
        }
        createRoom?.background = ResourceUtils.getDefaultBackground()
        createRoomLayout?.let {
            // Paints the page background from skin values: a gradient switch, a direction, a plain
            // colour and the gradient's start and end colours.
            ResourceUtils.setGradientBackground(
                it,
                R.id.skin_default_page_bg_gradient_switch,
                R.color.skin_default_page_bg_color,
                R.id.skin_default_page_bg_gradient_direction,
                R.color.skin_default_page_bg_gradient_start,
                R.color.skin_default_page_bg_gradient_end
            )
        }
    }

    override fun initPage(bundle: Bundle?) {

        // 设置点击监听器
        findViewById<View>(R.id.tv_select)!!.setOnClickListener(this)
        createRoom = findViewById<TextView>(R.id.tv_create_room)
        createRoom?.setOnClickListener(this)
        findViewById<View>(R.id.iv_delete)!!.setOnClickListener(this)
        findViewById<View>(R.id.iv_show)!!.setOnClickListener(this)
        findViewById<View>(R.id.iv_hide)!!.setOnClickListener(this)

        // 获取所有 View 引用
        coverImageView = findViewById<ImageView>(R.id.iv_cover)!!
        createRoomLayout = findViewById<LinearLayout>(R.id.create_room_layout)
        imageBack = findViewById<ImageView>(R.id.image_back)
        titleView = findViewById<TextView>(R.id.tv_name)!!
        episodeView = findViewById<TextView>(R.id.tv_episode)!!
        titleInput = findViewById<EditText>(R.id.et_title)!!
        descInput = findViewById<EditText>(R.id.et_content)!!
        pwdInput = findViewById<EditText>(R.id.et_pwd)!!
        countView = findViewById<TextView>(R.id.tv_count)!!

        // 设置软键盘
        pwdInput.imeOptions = EditorInfo.IME_ACTION_NEXT
        // The password is plain text input. Whether it shows as dots depends only on the
        // transformationMethod that onClick swaps.
        pwdInput.inputType = InputType.TYPE_CLASS_TEXT

        // 设置软键盘动作监听
        pwdInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                createRoom()
                return@setOnEditorActionListener true
            }
            false
        }
        // 调用 readIntentDrama，它内部会调用 bindDrama
        readIntentDrama(intent)

        // 设置监听器，使用已经初始化的 View
        titleInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        titleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            // Mirrors the title into the preview line, and hides the preview while the title is
            // empty.
            override fun afterTextChanged(editable: Editable) {
                if (!TextUtils.isEmpty(this@RoomCreateActivity.titleInput.text.toString())) {
                    this@RoomCreateActivity.titleView.visibility = View.VISIBLE
                    this@RoomCreateActivity.titleView.text =
                        "房间名：" + this@RoomCreateActivity.titleInput.text
                } else {
                    this@RoomCreateActivity.titleView.visibility = View.GONE
                }
            }
        })
        descInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Shows the description length, for example 12 characters gives "12/300". Nothing
                // here caps the text at 300.
                this@RoomCreateActivity.countView.text =
                    "" + this@RoomCreateActivity.descInput.text.toString().length + "/300"
            }
        })

        val window = window
        val decorView = window.decorView
        // Lets the layout extend behind the status and navigation bars, and keeps insets stable
        // when they change.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.navigationBarColor = Color.WHITE
    }

    /**
     * Loads the rounded cover and fills the title with the drama name only when the current title
     * is blank after trimming. This way a title the user has typed survives picking another drama.
     */
    private fun bindDrama(bean: DramaBean) {
        ImageLoader.loadRoundedCover(coverImageView, bean.coverImage.thumbnailPath)
        if (titleInput.text.trim().isEmpty()) {
            titleInput.setText(bean.name)
        }
        Logger.d("doInitData", "----" + bean)

        // 检查视频列表是否为空，避免下标越界
        if (bean.videos != null && bean.videos.size > 0) {
            episodeView.text =
                "【" + bean.name + "】 第" + (bean.videos[0] as DramaVideosBean).episode + "集"
        } else {
            episodeView.text = "【" + bean.name + "】 第 1 集"
        }
        titleView.text = "房间名：" + titleInput.text.trim()
        titleView.visibility = View.VISIBLE
        // Stored last; createRoom refuses to continue while this is null.
        this.drama = bean
    }

    /**
     * The checks run in order: login, drama, title, then password. The first one that fails
     * returns early.
     */
    private fun createRoom() {
        val userInfoBean = UserProvider.getInstance().userInfo
        if (!UserProvider.getInstance().isLogin) {
            UserNavigation.startLoginIfNeeded(this, AppContext.getString(R.string.login))
            return
        }
        if (this.drama == null) {
            ToastHelper.showTextToast("请选择视频")
            return
        }
        // The title is tested untrimmed, so a title made only of spaces passes.
        if (TextUtils.isEmpty(titleInput.text.toString())) {
            ToastHelper.showTextToast("请填写房间标题")
            return
        }
        if (!TextUtils.isEmpty(pwdInput.text.toString())) {
            val pwd: String = pwdInput.text.toString()
            // An invalid password returns without showing a toast from this method.
            if (!InputValidator.getInstance().isValidPassword(pwd)) {
                return
            }
        }
        // Closes this screen before launching the loading screen. The drama id is passed as a
        // Long. With no password, the password is passed as an empty string.
        finish()
        RoomLoadingActivity.launchRoomWithTitle(
            this,
            titleInput.text.toString(),
            descInput.text.toString(),
            drama!!.id.toLong(),
            drama!!.coverImage.thumbnailPath,
            userInfoBean.user.id,
            pwdInput.text.toString()
        )
    }

    override fun handleMessage(message: Message?) {
        // Only progressWhat updates the status text; every other message code is ignored.
        if (message?.what == progressWhat) {
            statusView?.text =
                resources.getString(R.string._task_on_download, downloadCount)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // iv_show reveals the password and iv_hide masks it again; iv_delete clears only the
            // title.
            R.id.tv_create_room -> createRoom()
            R.id.tv_select -> openSearch()
            R.id.iv_delete -> titleInput.setText("")
            R.id.iv_show -> pwdInput.transformationMethod =
                HideReturnsTransformationMethod.getInstance()

            R.id.iv_hide -> pwdInput.transformationMethod =
                PasswordTransformationMethod.getInstance()
        }
    }

    private fun openSearch() {
        val intent = Intent(this, ActivitySearch::class.java)
        intent.putExtra("from", "from")
        // The request code is matched in onActivityResult to pick out the search screen's reply.
        startActivityForResult(intent, searchRequest)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked: any reply with data carrying a "data" extra is bound.
        if (requestCode == searchRequest && data != null) {
            val bean: Serializable? = data.extras?.getSerializable("data")
            if (bean != null) {
                // The extra is cast straight to DramaBean before binding.
                val dramaBean = bean as DramaBean
                bindDrama(dramaBean)
            }
        }
    }

    private val searchRequest = 1001

    private fun readIntentDrama(intent: Intent?) {
        // When the intent has no DramaBean under "data", the selection hint is shown instead. If
        // the hint view is missing, nothing happens.
        val extra: Serializable? = intent?.getSerializableExtra("data")
        if (extra is DramaBean) {
            val bean: DramaBean = extra

            bindDrama(bean)
        } else {
            val select = findViewCached(BirdR.id.tv_select_hint) as TextDrawableView? ?: return
            select.visibility = View.VISIBLE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
    }

    companion object Launcher {
        /**
         * Builds an intent with no extras, so readIntentDrama shows the selection hint.
         */
        fun start(context: Context) {
            val starter = Intent(context, RoomCreateActivity::class.java)
            ActivityLauncher.start(context, starter)
        }
    }
}
