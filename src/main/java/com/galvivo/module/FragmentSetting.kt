/*
 * Builds the settings screen. onViewReady looks up the views, wires clicks and switch listeners,
 * sets the logout and screen-lock visibility, and writes the version text. applySkinColors tints
 * the screen from SkinManager, both on view ready and on every resume. The logout, clear-cache and
 * screen-lock dialogs each pass their boolean result to a handler that dismisses the dialog and
 * acts. Cache clearing runs on a ThreadManager worker and posts its completion toast back to the
 * main thread. Views looked up by id are kept in viewCache until onDestroyView. EventBus
 * registration lasts from onViewReady to onDestroy, and during that time a true FlagHolder event
 * opens ScanActivity.
 */
package com.galvivo.module

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.dytiantang.one.R
import com.galvivo.base.BaseFragment
import com.galvivo.base.CommonFragmentActivity
import com.dytiantang.one.R.id as BirdId
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.engineer.EngineerHelper
import com.galvivo.user.UserLoginActivity
import com.galvivo.module.personal.ScanActivity
import com.galvivo.user.UserBindActivity
import com.galvivo.user.UserProvider
import com.galvivo.views.BaseDialog
import com.galvivo.views.widgets.SwitchView
import com.galvivo.views.widgets.ToastHelper
import app.config.ConfigManager
import app.equity.EquityManager
import app.network.CacheManager
import app.holder.FlagHolder
import app.common.AppContext
import app.common.ResourceUtils
import app.common.StoragePaths
import app.common.UserNavigation
import app.device2.PrefsStore
import thread.MainHandler
import thread.ThreadManager
import app.url.FileUtils
import app.filter.AppInfoUtils
import screen.ScreenLocks
import app.skin2.SkinManager
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is its own click listener, and onClick picks the action from the clicked view's id.
 */
class FragmentSetting : BaseFragment(), View.OnClickListener {
    /**
     * These view fields are filled in onViewReady and read by applySkinColors. They stay null
     * until then, so the safe calls there do nothing if applySkinColors runs earlier.
     */
    private var settingLayout: RelativeLayout? = null
    private var commonTitle: RelativeLayout? = null
    private var accountIcon: ImageView? = null
    private var loginIcon: ImageView? = null
    private var findIcon: ImageView? = null
    private var screenLockIcon: ImageView? = null
    private var clearIcon: ImageView? = null
    private var titleText: TextView? = null
    private var backIcon: ImageView? = null
    private var lineView: View? = null

    /**
     * Maps a view id to the view found under the fragment's root. findViewCached fills it lazily,
     * and onDestroyView empties it so a recreated view is never answered with views from the old
     * hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // Opens this fragment inside CommonFragmentActivity with no arguments, passing the
            // possibly null context through unchanged.
            CommonFragmentActivity.startFragmentWithArgs(context, FragmentSetting::class.java, null)
        }
    }

    /**
     * 注销确认弹窗
     */
    private fun showLogoutDialog(setting: FragmentSetting, view: View) {
        // The fragment must still be attached here, because context!! throws once it is detached.
        val context = setting.context!!
        val baseDialog = BaseDialog(context)
        baseDialog.show()
        baseDialog.setTitle(setting.getString(R.string.tip))
        baseDialog.setMessage(setting.getString(R.string.tip_is_logout))
        baseDialog.setPositiveText(setting.getString(R.string.pref_confirm))
        baseDialog.setNegativeText(setting.getString(R.string.pref_cancel))

        // The dialog's boolean is passed on unchanged, and onLogoutConfirmed acts only when it is
        // true.
        baseDialog.setOnButtonClickListener({ confirm ->
        onLogoutConfirmed(baseDialog, setting, confirm)
    })
    }
    private fun onLogoutConfirmed(
        dialog: BaseDialog,
        setting: FragmentSetting,
        confirm: Boolean
    ) {
        // The dialog is dismissed before the check, so both confirm and cancel close it.
        dialog.dismiss() // 统一关闭弹窗

        if (!confirm) {
            return // 取消操作，直接返回
        }

        // 清除本地信息
        EquityManager.getInstance().clear()

        // 触发注销
        UserProvider.getInstance().logout()

        // 隐藏注销按钮
        val viewById = setting.findViewCached<TextView>(BirdId.tv_logout)
        // The logout entry is hidden at once. Apart from this line, onViewReady is the only place
        // that sets its visibility.
        viewById?.visibility = View.GONE
    }

    /**
     * The dialog's boolean becomes the lock flag as is: true enables the lock and false disables
     * it.
     */
    private fun onScreenLockConfirmed(dialog: BaseDialog, confirm: Boolean) {
        dialog.dismiss()
        ScreenLocks.setLockEnabled(confirm)
    }

    private fun onClearConfirmed(
        setting: FragmentSetting,
        dialog: BaseDialog,
        confirm: Boolean
    ) {
        // On confirm, a toast appears at once and the deletion is handed to a worker thread. The
        // dialog is dismissed in either case, so the UI thread never waits on file deletion.
        if (confirm) {
            Toast.makeText(setting.context, "正在后台清理", Toast.LENGTH_SHORT).show()
            ThreadManager.getInstance().submit {
                clearCacheFiles(setting)
            }
        }
        dialog.dismiss()
    }

    /**
     * Runs on the worker thread. It clears the network cache, removes all Aria download tasks, and
     * then calls FileUtils.deleteDir with false on each of four storage directories, in that
     * order.
     */
    private fun clearCacheFiles(setting: FragmentSetting) {
        CacheManager.clearCache(null)
        AriaDownloadHandler.getInstance().deleteAll() // Aria 全部删除
        FileUtils.deleteDir(File(StoragePaths.getDownloadDir()), false)
        FileUtils.deleteDir(File(StoragePaths.getTorrentFilesDir()), false)
        FileUtils.deleteDir(File(StoragePaths.getTorrentDir()), false)
        FileUtils.deleteDir(File(StoragePaths.getBtDir()), false)

        // Toasts must be shown from the main thread, so the completion message goes through
        // MainHandler instead of being shown on the worker.
        MainHandler.getInstance().runOrPost { onClearFinished(setting) }
    }

    private fun onClearFinished(setting: FragmentSetting) {
        // If the fragment detached while the cleanup ran, the application context is used instead,
        // so the toast still appears.
        Toast.makeText(setting.context ?: AppContext.getContext(), "清理成功！", Toast.LENGTH_SHORT).show()
    }


    /**
     * 皮肤处理
     */
    private fun applySkinColors() {
        // Every color is read fresh from SkinManager, so calling this again after a skin change
        // retints the divider, title and all icons. The icons are tinted with SRC_IN color filters
        // on their current drawables.
        lineView?.setBackgroundColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_page_title_divider_bg_color
            )
        )
        titleText?.setTextColor(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_maintitle_text_color
            )
        )
        backIcon?.getDrawable()?.setColorFilter(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_maintitle_text_color
            ), PorterDuff.Mode.SRC_IN
        )

        accountIcon?.getDrawable()?.setColorFilter(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_sub_text_color
            ), PorterDuff.Mode.SRC_IN
        )
        loginIcon?.getDrawable()?.setColorFilter(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_sub_text_color
            ), PorterDuff.Mode.SRC_IN
        )
        findIcon?.getDrawable()?.setColorFilter(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_sub_text_color
            ), PorterDuff.Mode.SRC_IN
        )
        screenLockIcon?.getDrawable()?.setColorFilter(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_sub_text_color
            ), PorterDuff.Mode.SRC_IN
        )
        clearIcon?.getDrawable()?.setColorFilter(
            SkinManager.getInstance().getColor(
                AppContext.getContext(), R.color.skin_default_sub_text_color
            ), PorterDuff.Mode.SRC_IN
        )
        settingLayout?.let {
            // The page background is built by ResourceUtils from a gradient switch id, a flat
            // color, a direction id, and start and end colors.
            ResourceUtils.applyGradientBackground(
                it,
                R.id.skin_default_page_bg_gradient_switch,
                R.color.skin_default_page_bg_color,
                R.id.skin_default_page_bg_gradient_direction,
                R.color.skin_default_page_bg_gradient_start,
                R.color.skin_default_page_bg_gradient_end
            )
        }
    }

    /**
     * Reapplies the skin on every resume, so a skin changed elsewhere shows when the user returns
     * to this screen.
     */
    override fun onResume2() {
        super.onResume2()
        applySkinColors()
    }


    /**
     * 获取布局ID
     */
    override fun getLayoutId2(): Int = R.layout.fragment_setting

    /**
     * 视图准备就绪
     */
    override fun onViewReady() {
        // The isRegistered guard stops a repeated onViewReady from registering twice, since
        // registration is released only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // These fields use the view property directly instead of findViewCached, so every
        // onViewReady looks them up again.
        titleText = view?.findViewById<TextView>(R.id.tv_title)
        titleText?.setText(R.string.app_settings)

        backIcon = view?.findViewById<ImageView>(R.id.image_back)
        lineView = view?.findViewById<View>(R.id.tv_line)
        backIcon?.setOnClickListener(this)

        settingLayout = view?.findViewById<RelativeLayout>(R.id.setting_layout)
        commonTitle = view?.findViewById<RelativeLayout>(R.id.common_title)
        accountIcon = view?.findViewById<ImageView>(R.id.image_account)
        loginIcon = view?.findViewById<ImageView>(R.id.image_login)
        findIcon = view?.findViewById<ImageView>(R.id.image_find)
        screenLockIcon = view?.findViewById<ImageView>(R.id.image_screen_lock)
        clearIcon = view?.findViewById<ImageView>(R.id.image_clear)

        // The account, login and clear rows send their clicks to onClick.
        findViewCached<View>(BirdId.layout_account)
            ?.setOnClickListener(this)
        findViewCached<View>(BirdId.layout_login)?.setOnClickListener(this)
        findViewCached<View>(BirdId.layout_clear)?.setOnClickListener(this)
        findViewCached<View>(BirdId.layout_login)?.setOnClickListener(this)

        val youngSwitch =
            findViewCached<SwitchView>(BirdId.id_young_new_mode)
        if (youngSwitch != null) {
            // The switch reflects the int stored under sp_key_young_mode. Only 1 opens it, and a
            // missing key reads as 0, which leaves it closed.
            val young: Int = PrefsStore.getInstance().getInt("sp_key_young_mode", 0)
            youngSwitch.setOpened(young == 1)
        }

        findViewCached<SwitchView>(BirdId.id_young_new_mode)
            ?.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
                // Each toggle sets the switch explicitly, shows a toast and stores 1 or 0 under
                // the same key, so the next onViewReady restores that state.
                override fun toggleToOn(view: View?) {
                    findViewCached<SwitchView>(BirdId.id_young_new_mode)
                        ?.setOpened(true)
                    ToastHelper.getInstance().showSafe("青少年模式已打开")
                    PrefsStore.getInstance()
                        .putInt("sp_key_young_mode", 1)
                }

                override fun toggleToOff(view: View?) {
                    findViewCached<SwitchView>(BirdId.id_young_new_mode)
                        ?.setOpened(false)
                    ToastHelper.getInstance().showSafe("青少年模式已关闭")
                    PrefsStore.getInstance()
                        .putInt("sp_key_young_mode", 0)
                }
            })

        val logout = findViewCached<TextView>(BirdId.tv_logout)
        // The logout entry is visible, and has a click listener, only while a user is logged in.
        val isLogin = UserProvider.getInstance().isLogin
        logout?.visibility = if (isLogin) View.VISIBLE else View.GONE
        if (isLogin) {
            logout?.setOnClickListener({ view ->
                showLogoutDialog(this, view)
            })
        }

        findViewCached<View>(BirdId.layout_screen_lock)?.setOnClickListener(this)

        val versionView =
            findViewCached<TextView>(BirdId.tv_version)
        // The version text is V followed by the version name; for example, 1.2.3 gives V1.2.3.
        versionView?.text = "V" + AppInfoUtils.getVersionName(requireContext())

        val layoutScreenLock = findViewCached<View>(BirdId.layout_screen_lock)

        // The screen-lock row shows only when the config boolean config.app.screenlock is true. A
        // missing value defaults to false, which hides the row.
        layoutScreenLock?.visibility =
            if (ConfigManager.getInstance().getBoolean(
                    "config.app.screenlock",
                    false
                )
            ) View.VISIBLE else View.GONE
        val tvVer = findViewCached<TextView>(BirdId.tv_version)

        // tvVer!! requires the layout to contain tv_version, and EngineerHelper is attached to
        // that view.
        EngineerHelper.attach(tvVer!!)
        // Applied here, after all the tinted fields are assigned, so the first draw already uses
        // the skin colors.
        applySkinColors()
    }

    /**
     * 清除视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 带缓存的 findViewById
     */
    fun <T : View> findViewCached(id: Int): T? {
        // getOrPut stores only a view that was actually found. When the lookup fails, the
        // non-local return yields null without caching anything, so a later call tries again. The
        // cast to T is unchecked, so the caller must ask for the view's real class.
        return viewCache.getOrPut(id) {
            view?.findViewById<View?>(id) ?: return null
        } as T
    }

    override fun onClick(view: View?) {
        // The back icon finishes the host activity; every other id opens a screen or a dialog.
        val id = view!!.id
        if (id == R.id.image_back) {
            if (activity != null) {
                activity!!.finish()
            }
        } else {
            if (id == R.id.layout_account) {
                // A logged-in user goes to account binding. Otherwise UserNavigation receives the
                // login string and starts the login flow.
                if (UserProvider.getInstance().isLogin) {
                    UserBindActivity.start(requireContext())
                } else {
                    UserNavigation.startLoginIfNeeded(activity, getStringCompat(R.string.login))
                }
            } else if (id == R.id.layout_clear) {
                showClearCacheDialog()
            } else if (id == R.id.layout_login) {
                // The switch-account row always opens the login screen, whatever the login state.
                UserLoginActivity.start(context, getString(R.string.switch_account))
            } else if (id == R.id.layout_screen_lock) {
                val context = requireContext()
                val baseDialog = BaseDialog(context)
                baseDialog.show()
                baseDialog.setTitle("锁屏设置")
                baseDialog.setMessage("如果锁屏没有出来，不要着急呦，先检查下是否允许锁屏权限")
                baseDialog.setPositiveText("开启")
                baseDialog.setNegativeText("关闭")
                // The screen-lock dialog's result goes straight to onScreenLockConfirmed.
                baseDialog.setOnButtonClickListener({ boole ->
                    onScreenLockConfirmed(baseDialog, boole)
                })


            }
        }
    }

    /**
     * Needs an attached activity (activity!!). Unlike the other dialogs, this one sets its texts
     * before show and sets no negative text, while the listener is set after show.
     */
    private fun showClearCacheDialog() {
        val context: FragmentActivity = activity!!
        val baseDialog = BaseDialog(context)

        baseDialog.setTitle("温馨提示")
        baseDialog.setMessage("清除缓存后，所有正在下载和完成下载的视频和记录都会被删除，你确定要清除吗？")
        baseDialog.setPositiveText("确认清理")

        baseDialog.show()
        baseDialog.setOnButtonClickListener({ boole ->
            onClearConfirmed(this, baseDialog, boole)
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy pairs with registering in onViewReady; a new view
        // registers only when not already subscribed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers this on the main thread between onViewReady and onDestroy. Only a
     * FlagHolder whose value is true opens ScanActivity; false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setThemeDebugEvent(event: FlagHolder) {
        if (event.value) {
            startActivity(Intent(context, ScanActivity::class.java))
        }
    }

    /**
     * Drops the cached views along with the old view, so the next lookups search the new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
