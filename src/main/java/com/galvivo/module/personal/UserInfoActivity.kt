/*
 * Fills the profile page from UserProvider, then asks the server for the avatar configuration. The
 * configuration is cached under "app.config.userAvatar", and its enable flag decides whether the
 * more-avatars arrow is shown and where the avatar frame sits. openAvatarSelector reads that cache
 * first and fetches again, with open set to true, only when the cache is empty. onInitData
 * recolours the views from SkinManager, using the fields that initPage assigns. The activity
 * registers with EventBus in initPage and unregisters in onDestroy, and an IntHolder with value 4
 * refreshes the nickname and the avatar.
 */
package com.galvivo.module.personal

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dytiantang.one.R
import com.galvivo.base.BaseActivity
import com.galvivo.request.net.data.BaseResp
import com.galvivo.request.net.data.ConfigAvatar
import com.galvivo.user.UserProvider
import com.galvivo.views.widgets.RoundFrameLayout
import com.galvivo.views.widgets.TextDrawableView
import app.common.AppContext
import app.common.ImageLoader
import app.common.ResourceUtils
import app.device2.CacheManager
import holder.IntHolder
import launcher.ActivityLauncher
import app.network.BaseSubscriber
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.skin2.SkinManager

/**
 * Profile page that shows the avatar, nickname and username, and opens the account sheet or the
 * nickname editor.
 */
class UserInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * These fields are null until initPage assigns them, which is why every use goes through a
     * safe call.
     */
    private var thumbView: ImageView? = null
    private var usernameView: TextView? = null
    private var nicknameView: TextDrawableView? = null
    private var userInfoLayout: RelativeLayout? = null
    private var infoLayout: LinearLayout? = null
    private var backButton: ImageView? = null
    private var divider: View? = null
    private var titleView: TextView? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            ActivityLauncher.start(context, Intent(context, UserInfoActivity::class.java))
        }
    }

    override fun initPage(bundle: Bundle?) {
        // This registration is paired with the unregister in onDestroy, so the subscriber stops
        // receiving events once the page is gone.
        EventBus.getDefault().register(this)
        backButton = findViewById(R.id.image_back)
        divider = findViewById(R.id.tv_line)
        backButton?.setOnClickListener(this)
        findViewById<View>(R.id.ll_avatar)?.setOnClickListener(this)
        thumbView = findViewById(R.id.iv_thumb)
        infoLayout = findViewById(R.id.info_layout)
        titleView = findViewById(R.id.tv_title)
        titleView?.setText(R.string.my_info)
        usernameView = findViewById(R.id.tv_username)
        userInfoLayout = findViewById(R.id.user_info_layout)
        nicknameView = findViewById(R.id.tv_nickname)
        nicknameView?.setOnClickListener(this)
        // The avatar comes from the user detail, while the nickname and username come from the
        // user. Either object may be null, and then the layout's own defaults stay on screen.
        UserProvider.getInstance().getUserDetail()?.let {
            ImageLoader.loadAvatar(thumbView, it.avatar)
        }

        UserProvider.getInstance().getUser()?.let { user ->
            nicknameView?.setText(user.nickname)
            usernameView?.setText(user.username)
        }
        // Passing false only refreshes the cache and the layout; the selector is not opened on
        // page load.
        loadAvatarList(false)
    }

    /**
     * The response arrives asynchronously, so the views are looked up again inside the callback
     * rather than held in fields.
     */
    private fun loadAvatarList(open: Boolean) {
        UserProvider.getInstance().requestAvatarList(object : BaseSubscriber<String>() {
            override fun handleThrowable(e: Throwable): Boolean {
                return super.handleThrowable(e)
            }

            @Throws(Throwable::class)
            override fun onData(json: String?) {
                // A response that is not a success is ignored: nothing is cached and the layout is
                // left unchanged.
                val resp = BaseResp(json)
                if (resp.isSuccess()) {
                    val avatar = resp.getData(ConfigAvatar::class.java)
                    // openAvatarSelector reads this same key, so a successful load here saves it a
                    // network call later.
                    CacheManager.getInstance().put(avatar, "app.config.userAvatar")
                    findViewById<ImageView>(com.dytiantang.one.R.id.iv_avatar_more)?.visibility = if (avatar.isEnable()) View.VISIBLE else View.GONE
                    val avatarFrame = findViewById<RoundFrameLayout>(com.dytiantang.one.R.id.fl_avatar)
                    // Make room for the selector entry when avatar selection is enabled
                    avatarFrame?.layoutParams.let {
                        // The cast requires the frame's parent to be a RelativeLayout.
                        val params = it as RelativeLayout.LayoutParams
                        if (avatar.isEnable()) {
                            // When avatars are enabled, the frame stops hugging the right edge and
                            // sits to the left of v_more_avatar, leaving room for the arrow.
                            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                            params.addRule(RelativeLayout.LEFT_OF, R.id.v_more_avatar)
                        } else {
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                        }
                    }
                    // open is true only on the path from openAvatarSelector when the cache was
                    // empty, so a page load never starts the selector.
                    if (open && avatar.isEnable()) {
                        AvatarSelectorActivity.start(this@UserInfoActivity, avatar)
                    }
                }
            }

        })
    }

    private fun openAvatarSelector() {
        // On a cache hit no request is made, and the cached configuration is used as it was last
        // stored.
        var avatar = CacheManager.getInstance().get(ConfigAvatar::class.java, "app.config.userAvatar")
        if (avatar == null) {
            loadAvatarList(true)
            return
        }
        // A cached configuration with avatars disabled does nothing on this path.
        if (avatar.isEnable()) {
            AvatarSelectorActivity.start(this, avatar)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_info
    }

    override fun onInitData() {
        super.onInitData()
        // The username, the nickname and the nickname's drawable all take the same skin sub-text
        // colour.
        usernameView?.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_sub_text_color))
        nicknameView?.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_sub_text_color))
        nicknameView?.setDrawableColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_sub_text_color))
        infoLayout?.background = ResourceUtils.getDrawable(R.color.skin_default_card_bg_color)
        // SRC_IN keeps the arrow icon's shape and paints its visible pixels in the skin colour.
        findViewById<ImageView>(com.dytiantang.one.R.id.iv_avatar_more)?.drawable?.apply {
            setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_sub_text_color), PorterDuff.Mode.SRC_IN)
        }
        backButton?.drawable?.apply {
            setColorFilter(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color), PorterDuff.Mode.SRC_IN)
        }
        divider?.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(),
                R.color.skin_default_page_title_divider_bg_color))
        titleView?.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(),
                R.color.skin_default_maintitle_text_color))

        userInfoLayout?.let { layout ->
            ResourceUtils.setGradientBackground(layout, R.id.skin_default_page_bg_gradient_switch,
                    R.color.skin_default_page_bg_color,
                    R.id.skin_default_page_bg_gradient_direction,
                    R.color.skin_default_page_bg_gradient_start,
                    R.color.skin_default_page_bg_gradient_end)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_back -> finish()
            // the account sheet: a preset (its own list), an uploaded picture or the nickname
            R.id.ll_avatar -> startActivity(Intent(this, ActivityAccountManager::class.java))
            R.id.tv_nickname -> ActivityMiniEditor.start(this, 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this call the page gets no more IntHolder events, so the handler below never
        // touches views of a destroyed page.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: IntHolder) {
        // Only value 4 is handled and every other value is ignored. The handler returns early when
        // UserProvider has no user info.
        when (event.value) {
            4 -> {
                val userInfo = UserProvider.getInstance().getUserInfo() ?: return
                userInfo.user?.nickname?.let {
                    nicknameView?.text = it
                }
                userInfo.userDetail?.apply {
                    // A refreshed avatar is shown with CENTER_INSIDE, whereas the first load in
                    // initPage keeps the scale type set in the layout.
                    thumbView?.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                    ImageLoader.loadAvatar(thumbView, avatar)
                }
            }
        }
    }
}
