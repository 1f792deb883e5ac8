/*
 * Shows a list of replies to the user's comments as cards. BaseListActivity loads the page from
 * getRequestUrl and passes the JSON to parseItems, which turns it into card items. CardViewFactory
 * then renders those items. initView binds the title bar and state layout, and onInitData colors
 * them from the current skin. Every view field is nullable, so the skin calls are skipped for any
 * view the layout lacks.
 */
package com.galvivo.module.personal

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dytiantang.one.R
import com.google.gson.reflect.TypeToken
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.CardView2
import com.galvivo.base.BaseListActivity
import com.galvivo.feature.skin.widget.SkinStatefulLayout
import com.galvivo.request.net.data.BaseResp
import com.galvivo.request.net.data.CommentReplyInfo
import app.common.AppContext
import app.common.ResourceUtils
import app.home.ui.CardViewFactory
import launcher.ActivityLauncher
import app.skin2.SkinManager

class CommentReplyListActivity : BaseListActivity(), View.OnClickListener {
    private var titleView: TextView? = null
    private var backButton: ImageView? = null
    private var stateLayout: SkinStatefulLayout? = null
    private var titleDivider: View? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_comment_reply_list
    }

    override fun initView() {
        backButton = findViewById(R.id.image_back)
        backButton?.setOnClickListener(this)
        titleView = findViewById(R.id.tv_title)
        titleDivider = findViewById(R.id.tv_line)
        stateLayout = findViewById(R.id.layout_state)

        titleView?.setText(R.string.item_title_common)
    }

    /**
     * Any parse error is swallowed by runCatching, and the items collected before it are returned.
     * A response whose data fails to parse gives an empty list; one that parses with two replies
     * gives two cards.
     */
    override fun parseItems(json: String?): List<CardItemData> {
        val list = mutableListOf<CardItemData>()
        runCatching {
            val infos: ArrayList<CommentReplyInfo> = BaseResp(json).getData<ArrayList<CommentReplyInfo>>(CommentReplyTypeToken().type)
            for (info in infos) {
                // 61 is the card type for comment replies
                list.add(CardItemData(61, info))
            }
        }
        return list
    }

    override fun onInitData() {
        super.onInitData()

        // SRC_IN tints the back icon with the skin's title color while keeping the icon's shape.
        backButton?.drawable?.setColorFilter(
                SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color),
                PorterDuff.Mode.SRC_IN
        )
        titleView?.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_maintitle_text_color))
        titleDivider?.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.skin_default_page_title_divider_bg_color))

        stateLayout?.let {
            // The page background is a solid color or a gradient, depending on the skin's switch,
            // direction and start and end colors.
            ResourceUtils.applyPageBackground(
                    it,
                    R.id.skin_default_page_bg_gradient_switch, R.color.skin_default_page_bg_color,
                    R.id.skin_default_page_bg_gradient_direction,
                    R.color.skin_default_page_bg_gradient_start,
                    R.color.skin_default_page_bg_gradient_end
            )
        }
    }


    override fun getRequestUrl(): String {
        return "/api/ex/v3/message/comment/replyList"
    }

    override fun getCardFactory(): CardFactory<*, out CardView2<*>> {
        return CardViewFactory.getInstance()
    }

    /**
     * Only the back button is handled; a click on any other view is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_back -> finish()
            else -> {

            }
        }
    }

    /**
     * A named subclass keeps the full ArrayList<CommentReplyInfo> type at runtime, so Gson can
     * build CommentReplyInfo elements despite generic erasure.
     */
    private class CommentReplyTypeToken: TypeToken<ArrayList<CommentReplyInfo>>()
    companion object {
        /**
         * Opens the screen through ActivityLauncher with an explicit intent that carries no
         * extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, CommentReplyListActivity::class.java)
            ActivityLauncher.launch(context, intent)
        }
    }
}
