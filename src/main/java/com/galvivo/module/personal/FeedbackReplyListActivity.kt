package com.galvivo.module.personal

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dytiantang.one.R
import com.google.gson.reflect.TypeToken
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.CardView2
import com.galvivo.base.BaseListActivity
import com.galvivo.feature.skin.widget.SkinStatefulLayout
import com.galvivo.request.net.data.BaseResp
import com.galvivo.request.net.data.FeedbackReplyInfo
import com.galvivo.request.utils.ApiRepository
import com.galvivo.request.utils.RequestCallback

import holder.IntHolder
import app.common.AppContext
import app.common.ResourceUtils
import device.DeviceInfo
import app.home.ui.CardViewFactory
import launcher.ActivityLauncher
import app.skin2.SkinManager
import org.greenrobot.eventbus.EventBus

class FeedbackReplyListActivity : BaseListActivity(), View.OnClickListener {
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == 0 && listHelper != null && listHelper.adapter != null
                && !listHelper.adapter.items.isEmpty()
            ) {
                markRepliesRead(getVisibleUnreadIds())
            }
        }
    }
    private var backButton: ImageView? = null
    private var root: SkinStatefulLayout? = null
    private var title: TextView? = null
    private var topLine: View? = null

    class FeedbackReplyTypeToken : TypeToken<java.util.ArrayList<FeedbackReplyInfo?>?>() {
    }

    // Collects the ids of the unread replies currently visible, separated by commas.
    private fun getVisibleUnreadIds(): String {
        val layoutManager = listHelper.recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager
            var lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            val itemIds = StringBuilder()
            val items = listHelper.adapter.items
            if (lastVisibleItemPosition >= items.size) {
                lastVisibleItemPosition = items.size - 1
            }
            // Before the first layout (or with no rows) there is no visible row: -1.
            if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition <= lastVisibleItemPosition) {
                var i = firstVisibleItemPosition
                while (true) {
                    val data = items[i].data as FeedbackReplyInfo
                    if (!data.isRead) {
                        itemIds.append(data.id)
                        if (i != lastVisibleItemPosition) {
                            itemIds.append(",")
                        }
                    }
                    if (i == lastVisibleItemPosition) {
                        break
                    }
                    i++
                }
            }
            val ids = itemIds.toString()
            Log.d(
                "FeedbackReplyListActivity",
                "ids=$itemIds"
            )
            return ids
        }
        return ""
    }

    private fun markRepliesRead(itemIds: String?) {
        if (!DeviceInfo.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.error_net_disable, Toast.LENGTH_SHORT).show()
        } else {
            ApiRepository.getInstance().markMessageRead(
                itemIds ?: "",
                FeedbackReplyResultCallback()
            )
        }
    }

    override fun loadNextPage() {
        this.backButton = findViewById<ImageView>(R.id.image_back)
        this.backButton?.setOnClickListener(this)
        this.title = findViewById<TextView>(R.id.tv_title)
        this.topLine = findViewById(R.id.tv_line)
        this.root = findViewById<SkinStatefulLayout>(R.id.layout_state)
        this.title?.setText(R.string.item_title_feedback)
        this.viewHolder.recyclerView.addOnScrollListener(this.scrollListener)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_comment_reply_list
    }

    override fun parseItems(json: String?): MutableList<CardItemData> {
        val items: MutableList<CardItemData> = java.util.ArrayList<CardItemData>()
        try {
            val list = BaseResp(json).getData<ArrayList<FeedbackReplyInfo>>(
                FeedbackReplyTypeToken().type
            )
            for (model in list) {
                items.add(CardItemData(62, model))
            }
        } catch (e: Throwable) {
            // Parse failures are ignored; items read so far are kept.
        }
        return items
    }

    override fun onInitData() {
        super.onInitData()
        if (this.backButton != null) {
            val drawable = backButton!!.drawable
            drawable?.setColorFilter(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(),
                    R.color.skin_default_maintitle_text_color
                ), PorterDuff.Mode.SRC_IN
            )
        }
        if (this.title != null) {
            this.title!!.setTextColor(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(),
                    R.color.skin_default_maintitle_text_color
                )
            )
        }
        if (this.topLine != null) {
            this.topLine!!.setBackgroundColor(
                SkinManager.getInstance().getColor(
                    AppContext.getContext(),
                    R.color.skin_default_page_title_divider_bg_color
                )
            )
        }
        if (this.root != null) {
            ResourceUtils.setGradientBackground(
                this.root!!,
                R.id.skin_default_page_bg_gradient_switch,
                R.color.skin_default_page_bg_color,
                R.id.skin_default_page_bg_gradient_direction,
                R.color.skin_default_page_bg_gradient_start,
                R.color.skin_default_page_bg_gradient_end
            )
        }
    }

    override fun getCardFactory(): CardFactory<*, out CardView2<*>?> {
        return CardViewFactory.getInstance()
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.image_back) {
            finish()
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // The loaded rows are laid out after this returns; which ones are visible is known then.
        listHelper.recyclerView.post { markRepliesRead(getVisibleUnreadIds()) }
    }

    override fun onPause() {
        super.onPause()
        if (this.isFinishing && this.viewHolder.recyclerView != null) {
            Log.d("FeedbackReplyListActivity", "remove On ScrollListener ... ")
            this.viewHolder.recyclerView.removeOnScrollListener(this.scrollListener)
        }
    }

    override fun getRequestUrl(): String {
        return "/api/ex/v3/message/getReplyList"
    }

    private class FeedbackReplyResultCallback : RequestCallback<String>() {
        override fun onSuccess(response: String) {
            super.onSuccess(response)
            try {
                val data = BaseResp(response)
                if (data.isSuccess) {
                    val data2: Boolean? = data.getData(
                        Boolean::class.java
                    )
                    if (data2 == true) {
                        EventBus.getDefault().post(IntHolder(7))
                    }
                }
            } catch (e: Throwable) {
                // Failures are ignored.
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            ActivityLauncher.startActivity(context, Intent(context, FeedbackReplyListActivity::class.java))
        }
    }

}
