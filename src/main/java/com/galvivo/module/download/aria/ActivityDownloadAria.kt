/*
 * Shows the download task list handled by AriaDownloadHandler, opened either with an optional
 * DramaBean or with a url that is added as a new task. bindDrama looks up the FragmentDownloadHost
 * once and passes it the bean, and the host's pagers hold the CardItemData items. An edit toggle
 * slides a bottom drawer and switches the host into edit mode, where select-all and delete act on
 * pager items. The page registers with EventBus in initPage and unregisters in onDestroy; a
 * PositionEvent toggles edit mode and a ReloadEvent is posted after each added url.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.common.AppContext
import app.common.ResourceUtils
import app.event.PositionEvent
import app.event.ReloadEvent

import com.arialyy.aria.core.download.DownloadEntity
import com.dytiantang.one.R
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adv.views.AdvDialog
import com.galvivo.base.BaseActivity
import com.dytiantang.one.R as BirdR
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.BaseDialog
import com.galvivo.views.LayoutStorageInfo
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.ToastHelper
import com.galvivo.views.widgets.drawer.DrawerView

import drawer.ViewCallback
import dialog.ThunderAddDialog

import app.url.FileUtils
import launcher.ActivityLauncher
import app.skin2.SkinManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityDownloadAria : BaseActivity(), View.OnClickListener {

    /**
     * Url taken from the latest intent; set in initPage and replaced in onNewIntent.
     */
    private var pendingUrl: String? = null
    /**
     * Resolved by bindDrama and cached; every use is null-safe, so calls before it is found do
     * nothing.
     */
    private var host: FragmentDownloadHost? = null

    companion object {
        /**
         * The bean goes in as the "data" extra; bindDrama treats a missing or non-DramaBean extra
         * as no drama.
         */
        fun start(context: Context, bean: DramaBean? = null) {
            val intent = Intent(context, ActivityDownloadAria::class.java)
            intent.putExtra("data", bean)
            ActivityLauncher.startActivity(context, intent)
        }

        /**
         * The url goes in as the "url" extra, which initPage or onNewIntent turns into a download
         * task.
         */
        fun startWithUrl(context: Context, url: String) {
            val intent = Intent(context, ActivityDownloadAria::class.java)
            intent.putExtra("url", url)
            ActivityLauncher.startActivity(context, intent)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_download_aria
    }

    override fun initPage(bundle: Bundle?) {
        // Must be paired with the unregister in onDestroy; onEditEvent is the subscriber this
        // enables.
        EventBus.getDefault().register(this)
        findViewById<LinearLayout>(BirdR.id.layout_back)?.setOnClickListener(this)
        findViewById<TextDrawableView>(BirdR.id.iv_start)?.setOnClickListener(this)
        findViewById<TextDrawableView>(BirdR.id.iv_add)?.setOnClickListener(this)
        findViewById<TextDrawableView>(BirdR.id.iv_edit)?.setOnClickListener(this)

        findViewById<TextView>(BirdR.id.tv_btn_all)?.setOnClickListener(this)
        findViewById<TextView>(BirdR.id.tv_btn_delete)?.setOnClickListener(this)

        // An interstitial ad dialog is shown on each creation, keyed by an integer resource.
        AdvDialog.showDialog(this, AppContext.getInteger(R.integer.ad_interstitial_download))

        // A recreated page (bundle set) already added its url as a task.
        pendingUrl = if (bundle == null) intent?.getStringExtra("url") else null
        pendingUrl?.let {
            // When FileUtils gives an empty name, a fixed placeholder name is used instead, so the
            // task always has a name.
            val name = FileUtils.getFileName(it).let { name -> if (TextUtils.isEmpty(name)) "未知文件" else name }
            AriaDownloadHandler.getInstance().addTask(it, name, "")
            // Posted after the task is added so subscribers can reload and include it.
            EventBus.getDefault().post(ReloadEvent())
        }

        // Runs for every creation, with or without a url.
        bindDrama(intent)
    }

    override fun onInitData() {
        super.onInitData()
        // Skin colors and backgrounds are applied here, after initPage has wired the views.
        findViewById<TextView>(BirdR.id.tv_btn_delete)?.background = ResourceUtils.getPrimaryButtonBackground()
        findViewById<TextView>(BirdR.id.tv_btn_all)?.background = ResourceUtils.getSecondaryButtonBackground()

        findViewById<DrawerView>(BirdR.id.drawer_view)?.let {
            ResourceUtils.applyBackgroundColor(
                it, SkinManager.getInstance().getColor(
                    AppContext.getContext(), R.color.skin_default_bottom_float_bg_color
                )
            )
        }

        //页面背景渐变色
        findViewById<RelativeLayout>(BirdR.id.content_layout)?.let {
            ResourceUtils.applyGradientBackground(
                it,
                R.id.skin_default_page_bg_gradient_switch,
                R.color.skin_default_page_bg_color,
                R.id.skin_default_page_bg_gradient_direction,
                R.color.skin_default_page_bg_gradient_start,
                R.color.skin_default_page_bg_gradient_end
            )
        }

        //标题icon
        findViewById<ImageView>(BirdR.id.iv_back)?.drawable?.setColorFilter(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_maintitle_text_color
            ), PorterDuff.Mode.SRC_IN
        )

        findViewById<TextDrawableView>(BirdR.id.iv_add)?.setDrawableColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_subtitle_text_color
            )
        )
        findViewById<TextDrawableView>(BirdR.id.iv_edit)?.setDrawableColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_subtitle_text_color
            )
        )
        findViewById<TextDrawableView>(BirdR.id.iv_start)?.setDrawableColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_subtitle_text_color
            )
        )

        //文本颜色
        findViewById<TextView>(BirdR.id.iv_start)?.setTextColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_subtitle_text_color
            )
        )
        findViewById<TextView>(BirdR.id.iv_edit)?.setTextColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_subtitle_text_color
            )
        )
        findViewById<TextView>(BirdR.id.iv_add)?.setTextColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_subtitle_text_color
            )
        )
    }

    /**
     * Passed to the drawer's slideUp and slideDown; onAttach adjusts the storage margin only
     * outside edit mode and onBind only inside it, reading the edit button's selected state as the
     * flag.
     */
    private var selectionListener: ViewCallback = object : ViewCallback() {
        override fun onAttach(v: View?) {
            if (!findViewById<TextDrawableView>(BirdR.id.iv_edit)!!.isSelected) updateStorageLayoutMargin()
        }

        override fun onBind(v: View?) {
            if (findViewById<TextDrawableView>(BirdR.id.iv_edit)!!.isSelected) updateStorageLayoutMargin()
        }
    }

    /**
     * The base margin is favorite_margin_bottom minus storage_layout_hight minus ten lineWidthPx;
     * edit mode takes off another ten lineWidthPx, otherwise the margin is reset to 0. With 120px,
     * 40px and lineWidthPx 2: 120 - 40 - 20 = 60, then 60 - 20 = 40 in edit mode.
     */
    fun updateStorageLayoutMargin() {
        val layoutParams = findViewById<LayoutStorageInfo>(BirdR.id.layout_storage_info)!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin = (resources.getDimension(R.dimen.favorite_margin_bottom) - resources.getDimension(R.dimen.storage_layout_hight) - lineWidthPx * 10).toInt()
        if (findViewById<TextDrawableView>(BirdR.id.iv_edit)!!.isSelected) {
            layoutParams.bottomMargin -= lineWidthPx * 10
        } else {
            layoutParams.bottomMargin = 0
        }
        findViewById<LayoutStorageInfo>(BirdR.id.layout_storage_info)!!.layoutParams = layoutParams
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_back -> {
                finish()
            }

            R.id.iv_start -> {
                // All tasks start only when the listener gets true; the dialog is dismissed either
                // way.
                BaseDialog(this).apply {
                    setTitle("下载提示")
                    setMessage("开始全部下载任务?")
                    setOnButtonClickListener { state ->
                        if (state) {
                            AriaDownloadHandler.getInstance().startAllTasks()
                        }
                        dismiss()
                    }
                    show()
                }
            }

            R.id.iv_add -> {
                ThunderAddDialog.show(this)
            }

            R.id.iv_edit -> {
                // The edit button's selected state is the single edit-mode flag, so a click flips
                // it.
                setEditMode(!findViewById<TextDrawableView>(BirdR.id.iv_edit)!!.isSelected)
            }

            R.id.tv_btn_all -> {
                // The select-all button's selected state is the flag copied onto every item of
                // every pager in the host, not only the visible one.
                findViewById<TextView>(BirdR.id.tv_btn_all)!!.isSelected = !findViewById<TextView>(BirdR.id.tv_btn_all)!!.isSelected
                host?.fragmentInfos?.forEach { info ->
                    val pager = info as FragmentDownloadPager
                    pager.items?.let { list ->
                        for (i in 0 until list.size) {
                            (list[i] as CardItemData).isSelected = findViewById<TextView>(BirdR.id.tv_btn_all)!!.isSelected
                        }
                        pager.refreshList()
                    }
                }
                // The label follows the flag just set.
                findViewById<TextView>(BirdR.id.tv_btn_all)!!.text = if (findViewById<TextView>(BirdR.id.tv_btn_all)!!.isSelected) "全不选" else "全选"
            }

            R.id.tv_btn_delete -> {
                // Only the current pager is checked for a selected item; with none, a toast is
                // shown and no dialog opens.
                val pager = host?.currentFragmentInfo as FragmentDownloadPager?
                val target = pager?.items?.firstOrNull { (it ).isSelected } ?: null
                if (target == null) {
                    ToastHelper.getInstance().showToast("至少选中一项！")
                    return
                }

                showDeleteConfirm()
            }
        }
    }

    private fun showDeleteConfirm() {
        // No dialog is shown when there is no host or no current pager.
        val pager = host?.currentFragmentInfo ?: return
        BaseDialog(this).apply {
            setTitle("删除提示")
            setMessage("确认删除选中项?")
            setOnButtonClickListener { state ->
                if (state) {
                    // Any exception while deleting, such as a failed cast or null items, is caught
                    // and dropped, and the dialog still dismisses.
                    runCatching {
                        (pager as FragmentDownloadPager).items!!.let { list ->
                            val iterator = list.iterator()
                            // An iterator is used so items can be removed during the walk; only
                            // selected items whose data is a DownloadEntity are deleted from Aria
                            // by id and removed, and other selected items stay.
                            while (iterator.hasNext()) {
                                val cardData = iterator.next()
                                if ((cardData).isSelected) {
                                    if (cardData?.data is DownloadEntity) {
                                        AriaDownloadHandler.getInstance().deleteTask((((cardData.data)) as DownloadEntity).id)
                                        iterator.remove()
                                    }
                                }
                            }
                            // When nothing is left, or one item is left whose data is not a
                            // DownloadEntity, the list is emptied and select-all is reset.
                            // Example: [non-entity, selected entity] leaves [non-entity], size 1,
                            // so it is cleared.
                            if (list.size == 0 || list.size == 1 && !((list[0] as CardItemData).data is DownloadEntity)) {
                                list.clear()
                                this@ActivityDownloadAria.findViewById<TextView>(BirdR.id.tv_btn_all)!!.isSelected = false
                                this@ActivityDownloadAria.findViewById<TextView>(BirdR.id.tv_btn_all)!!.text = "全选"
                            }
                        }
                        // Redraws the pager after removal, inside the same runCatching.
                        pager.refreshList()
                    }
                }
                dismiss()
            }
            show()
        }
    }

    private fun bindDrama(intent: Intent?) {
        // With a DramaBean its name becomes the title and start-all is hidden; without one
        // start-all is shown.
        val data = intent?.getSerializableExtra("data")
        val bean: DramaBean? = if (data is DramaBean) data else null
        if (bean != null) {
            findViewById<TextView>(BirdR.id.tv_title)?.text = bean.name
            findViewById<TextDrawableView>(BirdR.id.iv_start)?.visibility = View.GONE
        } else {
            findViewById<TextDrawableView>(BirdR.id.iv_start)?.visibility = View.VISIBLE
        }

        // The host fragment is looked up by id only once and then reused.
        if (host == null) {
            host = supportFragmentManager.findFragmentById(R.id.fragment_download_host) as FragmentDownloadHost?
        }

        // The bean, possibly null, is passed on every call, so a new intent can switch the host to
        // another drama or to none.
        host?.updateDrama(bean)
    }

    private fun setEditMode(isEdit: Boolean) {
        // Button state, drawer position and host edit mode are set from the same flag in this
        // order, so they stay in step.
        findViewById<TextDrawableView>(BirdR.id.iv_edit)!!.isSelected = isEdit
        findViewById<TextDrawableView>(BirdR.id.iv_edit)!!.text = if (isEdit) "完成" else "编辑"
        if (findViewById<TextDrawableView>(BirdR.id.iv_edit)!!.isSelected) {
            findViewById<DrawerView>(BirdR.id.drawer_view)?.slideUp(selectionListener)
        } else {
            findViewById<DrawerView>(BirdR.id.drawer_view)?.slideDown(selectionListener)
        }

        // Passes the same flag to the host fragment so the lists enter or leave edit mode.
        host?.setEditMode(findViewById<TextDrawableView>(BirdR.id.iv_edit)!!.isSelected)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, as it touches views; each event flips edit mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEvent(e: PositionEvent) {
        setEditMode(!findViewById<TextDrawableView>(BirdR.id.iv_edit)!!.isSelected)
    }

    /**
     * Unlike initPage there is no bundle check here, so every url on a new intent becomes a task.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A url extra on a new intent is added as a task, as one passed at creation is in initPage.
        pendingUrl = intent?.getStringExtra("url")
        pendingUrl?.let {
            val name = FileUtils.getFileName(it).let { name -> if (TextUtils.isEmpty(name)) "未知文件" else name }
            AriaDownloadHandler.getInstance().addTask(it, name, "")
            EventBus.getDefault().post(ReloadEvent())
        }
        // Reuses the cached host and rebinds it to the new intent's drama extra.
        bindDrama(intent)
    }

}
