package com.galvivo.module.personal

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.dytiantang.one.R
import com.galvivo.base.BaseActivity
import com.galvivo.request.net.data.UnreadMsgInfo
import com.galvivo.request.utils.RequestCallback
import com.galvivo.request.utils.ShopApi
import com.galvivo.user.UserProvider
import com.galvivo.views.widgets.TextDrawableView

import holder.IntHolder
import app.common.AppContext
import app.common.ResourceUtils
import app.common.UserNavigation
import device.DeviceInfo
import app.event.UnreadEvent
import launcher.ActivityLauncher
import app.skin2.SkinManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageCenterActivity : BaseActivity(), View.OnClickListener {
    private var commentDotView: TextView? = null
    private var backButton: ImageView? = null
    private var feedbackDotView: TextView? = null
    private var markAllReadView: TextView? = null
    private var commentMsgView: TextDrawableView? = null
    private var feedbackMsgView: TextDrawableView? = null
    private var contentLayout: RelativeLayout? = null
    private var titleView: TextView? = null
    private var rootLayout: RelativeLayout? = null
    private var needsRefresh = false

    private fun markAllMessagesRead() {
        if (!DeviceInfo.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.error_net_disable, Toast.LENGTH_SHORT).show()
        } else {
            ShopApi.getInstance().markAllMessagesRead(object : RequestCallback<String>() {
                override fun onSuccess(response: String) {
                    super.onSuccess(response)
                    try {
                        this@MessageCenterActivity.runOnUiThread {
                            applyUnreadInfo(null)
                        }
                        EventBus.getDefault()
                            .post(IntHolder(7))
                    } catch (e: Throwable) {
                        // Failures are ignored.
                    }
                }
            })
        }
    }

    private fun applyUnreadInfo(info: UnreadMsgInfo?) {
        Log.d("MessageCenterActivity", "updateRedDotStatus ... ")
        if (info != null) {
            if (info.getCommentUnreadCount() > 0) {
                this.commentDotView?.setText(info.getCommentUnreadCount().toString())
                this.commentDotView?.setVisibility(View.VISIBLE)
            } else {
                this.commentDotView?.setVisibility(View.GONE)
            }
            if (info.getFeedbackUnreadCount() > 0) {
                this.feedbackDotView?.setText(info.getFeedbackUnreadCount().toString())
                this.feedbackDotView?.setVisibility(View.VISIBLE)
            } else {
                this.feedbackDotView?.setVisibility(View.GONE)
            }
            this.markAllReadView?.setAlpha(if (info.hasNewMsg()) 1.0f else 0.3f)
            return
        }
        this.feedbackDotView?.setVisibility(View.GONE)
        this.commentDotView?.setVisibility(View.GONE)
        this.markAllReadView?.setAlpha(0.3f)
    }

    override fun initPage(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        this.backButton = findViewById<ImageView>(R.id.image_back)
        val imageView = this.backButton
        imageView?.setOnClickListener(this)
        this.titleView = findViewById<TextView>(R.id.tv_title)
        val textView = this.titleView
        textView?.setText(R.string.message_center)
        this.commentMsgView = findViewById<TextDrawableView>(R.id.tv_comment_msg)
        this.commentMsgView?.setOnClickListener(this)
        this.feedbackMsgView = findViewById<TextDrawableView>(R.id.tv_feedback_msg)
        this.feedbackMsgView?.setOnClickListener(this)
        this.contentLayout = findViewById<RelativeLayout>(R.id.message_content_layout)
        this.rootLayout = findViewById<RelativeLayout>(R.id.message_center_layout)
        this.feedbackDotView = findViewById<TextView>(R.id.v_dot_feedback_msg)
        this.commentDotView = findViewById<TextView>(R.id.v_dot_common_msg)
        this.markAllReadView = findViewById<TextView>(R.id.tv_title_more)
        this.markAllReadView?.setVisibility(View.VISIBLE)
        this.markAllReadView?.setText(R.string.all_read)
        this.markAllReadView?.setTextColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(),
                R.color.skin_default_focous_text_color
            )
        )
        // Only reacts while the view is fully opaque, i.e. there are unread messages.
        this.markAllReadView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.alpha == 1.0f) {
                    markAllMessagesRead()
                }
            }
        })
        this.needsRefresh = true
        applyUnreadInfo(
            ActivityLauncher.getExtra(intent, "data", UnreadMsgInfo::class.java)
        )
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_message_center
    }

    override fun onInitData() {
        super.onInitData()
        if (this.contentLayout != null) {
            this.contentLayout!!.background = ResourceUtils.getColorDrawable(R.color.skin_default_card_bg_color)
        }
        if (this.backButton != null) {
            val drawable = this.backButton!!.drawable
            drawable?.setColorFilter(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(),
                    R.color.skin_default_maintitle_text_color
                ), PorterDuff.Mode.SRC_IN
            )
        }
        if (this.titleView != null) {
            this.titleView!!.setTextColor(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(),
                    R.color.skin_default_maintitle_text_color
                )
            )
        }
        if (this.commentMsgView != null) {
            this.commentMsgView!!.setTextColor(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(),
                    R.color.skin_default_main_text_color
                )
            )
            this.commentMsgView!!.setDrawableColor(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(),
                    R.color.skin_default_sub_text_color
                )
            )
        }
        if (this.feedbackMsgView != null) {
            this.feedbackMsgView!!.setTextColor(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(),
                    R.color.skin_default_main_text_color
                )
            )
            this.feedbackMsgView!!.setDrawableColor(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(),
                    R.color.skin_default_sub_text_color
                )
            )
        }
        if (this.rootLayout != null) {
            ResourceUtils.setGradientBackground(
                this.rootLayout!!,
                R.id.skin_default_page_bg_gradient_switch,
                R.color.skin_default_page_bg_color,
                R.id.skin_default_page_bg_gradient_direction,
                R.color.skin_default_page_bg_gradient_start,
                R.color.skin_default_page_bg_gradient_end
            )
        }
    }

    override fun onClick(view: View?) {
        val i = view?.id
        if (i != R.id.image_back) {
            when (i) {
                R.id.tv_comment_msg -> {
                    if (UserProvider.getInstance().isLogin) {
                        this.needsRefresh = true
                        CommentReplyListActivity.start(this)
                        return
                    }
                    UserNavigation.startLoginIfNeeded(
                        this, getResources().getString(
                            R.string.login
                        )
                    )
                    return
                }
                R.id.tv_feedback_msg -> {
                    this.needsRefresh = true
                    FeedbackReplyListActivity.launch(this)
                    return
                }
                else -> return
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (this.needsRefresh) {
            this.needsRefresh = false
            EventBus.getDefault().post(IntHolder(6))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadMsgEvent(unreadEvent: UnreadEvent?) {
        applyUnreadInfo(unreadEvent?.getUnreadInfo())
    }

    companion object {
        fun launch(context: Context, data: UnreadMsgInfo?) {
            val intent = Intent(context, MessageCenterActivity::class.java)
            intent.putExtra("data", data)
            ActivityLauncher.startActivity(context, intent)
        }
    }

}
