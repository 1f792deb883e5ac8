/*
 * Runs an engineer/debug screen that shows the current EngineerConfig and runtime values, lets the
 * user edit device identity fields, toggle stored flags, reset or clear the cache directory, open
 * player and p2p helpers, launch installed plugins, clear app data, and copy values to the
 * clipboard. onCreate loads the shared config, wires every view to this activity's callbacks,
 * fills the views and builds the plugin rows. Clicks are dispatched by view id in onClick, which
 * then rebinds all displayed values; switch changes go through toggleToOn and toggleToOff, which
 * write the config and save it. State shared across these paths is the config object and the
 * one-shot editFieldsBound flag.
 */
package com.galvivo.engineer

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ActivityStack
import app.common.AppContext
import app.common.AppGlobals
import app.common.StoragePaths
import app.config2.ConfigMap
import app.device2.DeviceChecker
import app.di.PluginManager
import app.filter.AppInfoUtils
import app.filter.DensityUtils
import app.filter.ScreenDimens
import app.holder.FlagHolder
import app.http.HttpConfig
import json.JsonHelper
import app.log2.Logger
import app.network.CacheManager
import app.plugin.PluginRoute
import app.url.FileUtils
import com.galvivo.base.CommonFragmentActivity
import com.dytiantang.one.R
import com.galvivo.plugin.provider.IP2pProvider
import com.galvivo.plugin.provider.IPlayerProvider
import com.galvivo.plugin.provider.IRepluginProvider
import com.galvivo.plugin.provider.IUserProvider
import com.galvivo.views.BaseDialog
import com.galvivo.views.widgets.SwitchView
import com.galvivo.views.widgets.ToastHelper
import org.greenrobot.eventbus.EventBus
import thread.MainHandler
import java.io.File

/**
 * 工程师模式
 */
class EngineerActivity : Activity(), View.OnClickListener, SwitchView.OnStateChangedListener, View.OnLongClickListener {
    /**
     * Pixels in one dp, from DensityUtils.toPx(this, 1) in onCreate; plugin rows are 38 of these
     * high, e.g. density 3 gives 114 px rows. Until onCreate sets it, it stays 1.
     */
    private var density = 1
    /**
     * Becomes true once, at the end of the second guarded block in bindConfigValues, and nothing
     * resets it, so the edit fields are refilled from config only in a new activity instance.
     */
    private var editFieldsBound = false
    /**
     * Assigned in onCreate before the first bind; any read earlier throws
     * UninitializedPropertyAccessException. The factory-default branch replaces it with the object
     * returned by EngineerConfig.resetInstance().
     */
    private lateinit var config: EngineerConfig

    /**
     * Must run after setContentView, because each findViewById result is forced with !! and a view
     * id missing from the layout throws NullPointerException. All buttons share one onClick that
     * tells them apart by id.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(R.id.btn_mainParseP2pUrl)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.img_clearAllConfig)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_restoreCacheDir)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_restoreFactoryDefault)!!.setOnClickListener(this)


        findViewById<TextView>(R.id.btn_clearCacheDir)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_mainParsePlayUrl)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_mainNetworkHelp)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_restoreCacheDir)!!.setOnClickListener(this)

        findViewById<TextView>(R.id.btn_mainBrowsePlayer)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_checkBroadInfo7)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_playerBroadInfo7)!!.setOnClickListener(this)

        findViewById<TextView>(R.id.btn_expandBaseUrl)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_expandToken)!!.setOnClickListener(this)

        findViewById<TextView>(R.id.btn_expandConfig)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_expandLoginUser)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_check_userCache)!!.setOnClickListener(this)

        // Switches report through SwitchView.OnStateChangedListener, so their changes arrive in
        // toggleToOn and toggleToOff instead of onClick.
        findViewById<SwitchView>(R.id.view_switchToCrashLog)!!.setOnStateChangedListener(this)
        findViewById<SwitchView>(R.id.view_switchToHttpLog)!!.setOnStateChangedListener(this)
        findViewById<SwitchView>(R.id.view_switchToPlayLog)!!.setOnStateChangedListener(this)
        findViewById<SwitchView>(R.id.view_switchToCacheAlways)!!.setOnStateChangedListener(this)
        findViewById<SwitchView>(R.id.view_switchToCacheCrashToAlways)!!.setOnStateChangedListener(this)

        findViewById<TextView>(R.id.btn_deviceQR)!!.setOnClickListener(this)
    }

    /**
     * Passes a completion callback to CacheManager.clearAppData; the Long it receives is forwarded
     * to onClearFinished along with this activity.
     */
    private fun clearCacheInBackground() {
        val activity = this
        CacheManager.clearAppData(baseContext, { onClearFinished(activity, it) })
    }

    /**
     * Null until onCreate looks it up, and stays null when no IRepluginProvider is registered;
     * loadPluginList then returns before creating any plugin buttons, so the !! in
     * launchPluginFromButton is reached only when the lookup succeeded.
     */
    private var repluginProvider: IRepluginProvider? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Opens this screen with an explicit intent and no extras.
            context.startActivity(Intent(context, EngineerActivity::class.java))
        }

        /**
         * Receives the dialog's button result; only a true result shows the toast and starts
         * clearing. The dialog is dismissed in both cases.
         */
        private fun onClearConfirmed(activity: EngineerActivity, dialog: BaseDialog, confirmed: Boolean) {
            if (confirmed) {
                ToastHelper.showTextToast("正在后台清理")
                activity.clearCacheInBackground()
            }
            dialog.dismiss()
        }

        /**
         * After CacheManager reports completion it also deletes the download directory
         * recursively, shows a toast, and posts exitApp one second later on the main handler, so
         * the toast is visible before the process ends.
         */
        private fun onClearFinished(activity: EngineerActivity, result: Long) {
            FileUtils.deleteRecursively(File(StoragePaths.getDownloadDir()))
            ToastHelper.showTextToast("清理成功,即将退出！")
            MainHandler.getInstance().postDelayed({ exitApp(activity) }, 1000)
        }

        /**
         * Reads the PluginRoute stored in the button tag by loadPluginList and opens its fragment
         * through CommonFragmentActivity with the route key and fragment, passing null arguments.
         * A tag of another type throws ClassCastException.
         */
        private fun openPluginView(activity: EngineerActivity, view: View) {
            val pluginItem = view.tag as PluginRoute
            CommonFragmentActivity.startPluginFragment<androidx.fragment.app.Fragment>(activity, pluginItem.key, pluginItem.fragment, null)
        }

        /**
         * Uses the same tagged PluginRoute but starts the plugin's activity by key and action
         * through the replugin provider.
         */
        private fun launchPluginFromButton(activity: EngineerActivity, view: View) {
            val route = view.tag as PluginRoute
            activity.repluginProvider!!.safeStartActivity(activity, route.key, route.action, null)
        }

        /**
         * Finishes this activity, then every activity ActivityStack tracks, then ends the process
         * with status 0; nothing after System.exit runs.
         */
        private fun exitApp(activity: EngineerActivity) {
            activity.finish()
            ActivityStack.finishAll()
            System.exit(0)
        }
    }


    /**
     * Sets the theme-state label and the QR button text from Preconditions.isDebugMode. Called
     * from onResume and after the QR button is handled.
     */
    private fun refreshDebugState() {
        if (!Preconditions.isDebugMode) {
            findViewById<TextView>(R.id.tv_showThemeState)!!.text = "主题调试：未开启调试"
            findViewById<TextView>(R.id.btn_deviceQR)!!.text = "扫码调试"
        } else {
            findViewById<TextView>(R.id.tv_showThemeState)!!.text = "主题调试：已打开"
            findViewById<TextView>(R.id.btn_deviceQR)!!.text = "关闭调试"
        }
    }

    /**
     * Called once from onCreate. The container is emptied before the null check, so a null list
     * leaves it empty rather than stale.
     */
    private fun loadPluginList() {
        if (repluginProvider == null) {
            return
        }
        val list = repluginProvider!!.getPluginList()
        findViewById<LinearLayout>(R.id.ll_pluginList)!!.removeAllViews()
        if (null == list) {
            return
        }
        // Each plugin gets one horizontal row: a wide button labelled with its key and versionCode
        // that launches it, and a narrow button that opens its view. Both carry the same
        // PluginRoute as tag.
        for (i in 0 until list.size) {
            val con = LinearLayout(this)
            con.orientation = LinearLayout.HORIZONTAL
            val btn = Button(this)
            btn.tag = list[i]
            btn.text = list[i].key + " " + list[i].versionCode
            btn.setOnClickListener {
                launchPluginFromButton(this, it)
            }

            val addView = Button(this)
            addView.tag = list[i]
            addView.text = "打开插件View"
            addView.setOnClickListener {
                openPluginView(this, it)
            }
            // -2 and -1 are WRAP_CONTENT and MATCH_PARENT; weights 3 and 1 split the row's
            // leftover width 3:1, e.g. 400 px spare gives 300 px and 100 px.
            con.addView(btn, LinearLayout.LayoutParams(-2, -1).apply {
                weight = 3f
            })
            con.addView(addView, LinearLayout.LayoutParams(-2, -1).apply {
                weight = 1f
            })
            // Rows fill the container width and are density * 38 px high, e.g. 76 px when density
            // is 2.
            findViewById<LinearLayout>(R.id.ll_pluginList)!!.addView(con, LinearLayout.LayoutParams(-1, density * 38))
        }
    }

    /**
     * Pushes the current config and runtime values into the views. It runs again after every
     * click; the edit fields are filled only on the first bind so typed text is kept.
     */
    private fun bindConfigValues() {

        // Rebuilt on every bind from the package version name and code plus AppGlobals.channel.
        findViewById<TextView>(R.id.tv_gloableVersion)!!.text = "版本信息：V" + AppInfoUtils.getVersionName(this) + " code:" + AppInfoUtils.getAppVersionCode(this) + " channel:" + AppGlobals.channel
        // Device fields come from config only on the first bind; later binds leave whatever the
        // user typed.
        if (!editFieldsBound) {
            findViewById<EditText>(R.id.et_deviceName)!!.setText(config.deviceModel)
            findViewById<EditText>(R.id.et_deviceCompany)!!.setText(config.deviceBrand)
            findViewById<EditText>(R.id.et_appVersion)!!.setText(config.appVersion)
            findViewById<EditText>(R.id.et_deviceSystemVersion)!!.setText(config.osVersion)
        }

        // Switch states are reset from config on each bind: crash log shows logToFile, http log
        // shows loggerActive, cache-always shows persistLogs, play log shows autoStart.
        findViewById<SwitchView>(R.id.view_switchToCrashLog)!!.setOpened(config.logToFile)
        findViewById<SwitchView>(R.id.view_switchToHttpLog)!!.setOpened(config.loggerActive)
        findViewById<SwitchView>(R.id.view_switchToCacheAlways)!!.setOpened(config.persistLogs)
        findViewById<SwitchView>(R.id.view_switchToPlayLog)!!.setOpened(config.autoStart)


        // The label adds a prefix, but the long-click handler copies config.cacheDir itself,
        // without that prefix.
        findViewById<TextView>(R.id.edit_cacheDir)!!.text = "UUID: ${config.cacheDir}"
        findViewById<TextView>(R.id.edit_cacheDir)!!.setOnLongClickListener(this)
        // Sets the default play URL, then sets the flag here, after both guarded blocks, so both
        // are skipped on every later bind.
        if (!editFieldsBound) {
            findViewById<EditText>(R.id.et_playUrl)!!.setText("http://torrents.example:99/uploads/test.torrent")
            editFieldsBound = true
        }
        findViewById<JsonRenderView>(R.id.tv_showCache)!!.render()
        //http api
        findViewById<TextView>(R.id.tv_baseUrl)!!.text = JsonHelper.getInstance().format(HttpConfig.getInstance().baseUrl)
        // Base URL, access token and the config map are each formatted through JsonHelper before
        // display.
        findViewById<TextView>(R.id.tv_baseUrl2)!!.text = JsonHelper.getInstance().format(HttpConfig.getInstance().accessToken)
        findViewById<TextView>(R.id.tv_baseUrl2)!!.setOnLongClickListener(this)
        findViewById<TextView>(R.id.tv_baseUrl3)!!.text = JsonHelper.getInstance().format(ConfigMap.getConfigMap())
        findViewById<TextView>(R.id.tv_mainConfig)!!.setOnLongClickListener(this)
        findViewById<TextView>(R.id.tv_baseUrl3)!!.setOnLongClickListener(this)

        // The non-null cast requires an IUserProvider to be registered; if findPlugin returns null
        // this throws on the first bind in onCreate.
        val userProvider = PluginManager.getInstance().findPlugin(IUserProvider::class.java) as IUserProvider
        // When logged in, the user JSON is shown and can be copied by long press; otherwise a dash
        // is shown.
        if (userProvider.isLogin) {
            findViewById<TextView>(R.id.tv_userCache)!!.text = userProvider.userInfoJson
            findViewById<TextView>(R.id.tv_userCache)!!.setOnLongClickListener(this)
        } else {
            findViewById<TextView>(R.id.tv_userCache)!!.text = "-"
        }

        // Focus is cleared from the four edit fields after each rebind.
        findViewById<EditText>(R.id.et_deviceName)!!.clearFocus()
        findViewById<EditText>(R.id.et_deviceCompany)!!.clearFocus()
        findViewById<EditText>(R.id.et_appVersion)!!.clearFocus()
        findViewById<EditText>(R.id.et_deviceSystemVersion)!!.clearFocus()
        findViewById<TextView>(R.id.tv_logFileDir)!!.text = "日志文件路径: ${Logger.getLogDir()}"
    }

    /**
     * Branches are independent if blocks matched by id. After the matched branch, control falls
     * through to bindConfigValues at the end, including after finish(), except where an empty play
     * URL returns early.
     */
    override fun onClick(v: View) {
        // Writes the four trimmed edit fields into config and closes the screen; this branch does
        // not save, so onDestroy's config.save() stores them. The trim predicate drops spaces and
        // control characters at both ends, e.g. "  ABC-1\n" becomes "ABC-1".
        if (v.id == R.id.img_clearAllConfig) {
            val deviceName = findViewById<EditText>(R.id.et_deviceName)!!.text.toString().trim { it <= ' ' }
            config.deviceModel = deviceName
            val deviceCompany = findViewById<EditText>(R.id.et_deviceCompany)!!.text.toString().trim { it <= ' ' }
            config.deviceBrand = deviceCompany
            val appVersion = findViewById<EditText>(R.id.et_appVersion)!!.text.toString().trim { it <= ' ' }
            config.appVersion = appVersion
            val osVersion = findViewById<EditText>(R.id.et_deviceSystemVersion)!!.text.toString().trim { it <= ' ' }
            config.osVersion = osVersion
            finish()
        }

        // Swaps in a freshly reset config and turns Logger off before closing; onDestroy then
        // saves the reset values.
        if (v.id == R.id.btn_restoreFactoryDefault) {
            config = EngineerConfig.resetInstance()
            Logger.setEnabled(false)
            finish()
        }

        // Clears the device cache, resolves the cache directory again and saves at once, so the
        // new value survives without waiting for onDestroy.
        if (v.id == R.id.btn_clearCacheDir) {
            DeviceChecker.clearDeviceCache()
            config.cacheDir = DeviceChecker.resolveCacheDir(AppContext.context)
            config.save()
        }

        // DeviceChecker.testDir is set to null before the default directory is resolved, and the
        // result is saved immediately.
        if (v.id == R.id.btn_restoreCacheDir) {
            DeviceChecker.testDir = null
            config.cacheDir = DeviceChecker.resolveDefaultCacheDir(AppContext.context)
            config.save()
        }

        // The nullable cast turns a missing player plugin into a toast. An empty URL after
        // trimming shows a toast and returns, skipping the final rebind.
        if (v.id == R.id.btn_mainBrowsePlayer) {
            val parsePlayProvider = PluginManager.getInstance().findPlugin(IPlayerProvider::class.java) as IPlayerProvider?
            if (null != parsePlayProvider) {
                val playUrl = findViewById<EditText>(R.id.et_playUrl)!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(playUrl)) {
                    ToastHelper.showTextToast("播放地址不能为空！")
                    return
                }
                parsePlayProvider.startActivity(this, playUrl)
            } else {
                ToastHelper.showTextToast("播放器组件未注册")
            }
        }

        // Opens the p2p provider's help URL, or shows a toast when no IP2pProvider is registered.
        if (v.id == R.id.btn_mainNetworkHelp) {
            val parseP2pProvider = PluginManager.getInstance().findPlugin(IP2pProvider::class.java) as IP2pProvider?
            if(null == parseP2pProvider){
                ToastHelper.showTextToast("p2p组件未注册")
            }else{
                AppInfoUtils.openUrl(this, parseP2pProvider.helpUrl)
            }

        }

        // Only the p2p provider is required here. The player lookup uses a nullable cast, so a
        // missing player plugin is tolerated.
        if (v.id == R.id.btn_mainParsePlayUrl) {
            val parseP2pProvider = PluginManager.getInstance().findPlugin(IP2pProvider::class.java) as IP2pProvider?
            val parsePlayProvider = PluginManager.getInstance().findPlugin(IPlayerProvider::class.java) as IPlayerProvider?
            if (null != parseP2pProvider) {
                val playUrl = findViewById<EditText>(R.id.et_playUrl)!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(playUrl)) {
                    ToastHelper.showTextToast("播放地址不能为空！")
                    return
                }
                // The typed URL is converted by the p2p provider's getPlayUrl, and the converted
                // URL is what gets opened.
                AppInfoUtils.openUrl(this, parseP2pProvider.getPlayUrl(playUrl))
            } else {
                ToastHelper.showTextToast("播放器或p2p组件未注册")
            }
        }

        if (v.id == R.id.btn_checkBroadInfo7) {
            // deliberately throws to test crash handling
            val aa: String? = null
            aa!!.contains("null")
        }

        // Builds the confirmation dialog. The button listener is attached after show(), and its
        // boolean result goes to onClearConfirmed, which leads to clearCacheInBackground,
        // onClearFinished and finally exitApp.
        if (v.id == R.id.btn_playerBroadInfo7) {
            val dialog = BaseDialog(this)
            dialog.setTitleText("清理提示")
            dialog.setMessage("清除数据后app将被重置！")
            dialog.setPositiveText("确认清理")

            dialog.show()
            val activity = this
            dialog.setOnButtonClickListener { onClearConfirmed(activity, dialog, it) }
        }

        // Each expand button flips its selected state; selected limits the target text to three
        // lines, unselected removes the limit. onCreate preselects this button, so its first click
        // removes the limit.
        if (v.id == R.id.btn_expandBaseUrl) {
            findViewById<TextView>(R.id.btn_expandBaseUrl)!!.isSelected = !findViewById<TextView>(R.id.btn_expandBaseUrl)!!.isSelected
            findViewById<TextView>(R.id.btn_expandBaseUrl)!!.text = if (findViewById<TextView>(R.id.btn_expandBaseUrl)!!.isSelected) "展开" else "收起"
            if (findViewById<TextView>(R.id.btn_expandBaseUrl)!!.isSelected) {
                findViewById<TextView>(R.id.tv_baseUrl)!!.maxLines = 3
            } else {
                findViewById<TextView>(R.id.tv_baseUrl)!!.maxLines = Int.MAX_VALUE
            }
        }
        // This button is not preselected in onCreate, so its first click selects it and limits
        // tv_baseUrl2 to three lines.
        if (v.id == R.id.btn_expandToken) {
            findViewById<TextView>(R.id.btn_expandToken)!!.isSelected = !findViewById<TextView>(R.id.btn_expandToken)!!.isSelected
            findViewById<TextView>(R.id.btn_expandToken)!!.text = if (findViewById<TextView>(R.id.btn_expandToken)!!.isSelected) "展开" else "收起"
            if (findViewById<TextView>(R.id.btn_expandToken)!!.isSelected) {
                findViewById<TextView>(R.id.tv_baseUrl2)!!.maxLines = 3
            } else {
                findViewById<TextView>(R.id.tv_baseUrl2)!!.maxLines = Int.MAX_VALUE
            }
        }
        if (v.id == R.id.btn_expandConfig) {
            findViewById<TextView>(R.id.btn_expandConfig)!!.isSelected = !findViewById<TextView>(R.id.btn_expandConfig)!!.isSelected
            findViewById<TextView>(R.id.btn_expandConfig)!!.text = if (findViewById<TextView>(R.id.btn_expandConfig)!!.isSelected) "展开" else "收起"
            if (findViewById<TextView>(R.id.btn_expandConfig)!!.isSelected) {
                findViewById<TextView>(R.id.tv_baseUrl3)!!.maxLines = 3
            } else {
                findViewById<TextView>(R.id.tv_baseUrl3)!!.maxLines = Int.MAX_VALUE
            }
        }
        if (v.id == R.id.btn_expandLoginUser) {
            findViewById<TextView>(R.id.btn_expandLoginUser)!!.isSelected = !findViewById<TextView>(R.id.btn_expandLoginUser)!!.isSelected
            findViewById<TextView>(R.id.btn_expandLoginUser)!!.text = if (findViewById<TextView>(R.id.btn_expandLoginUser)!!.isSelected) "展开" else "收起"
            if (findViewById<TextView>(R.id.btn_expandLoginUser)!!.isSelected) {
                findViewById<TextView>(R.id.tv_userCache)!!.maxLines = 3
            } else {
                findViewById<TextView>(R.id.tv_userCache)!!.maxLines = Int.MAX_VALUE
            }
        }
        // Controls the line limit of the rendered cache view tv_showCache, using the same
        // selected-means-three-lines rule.
        if (v.id == R.id.btn_check_userCache) {
            findViewById<TextView>(R.id.btn_check_userCache)!!.isSelected = !findViewById<TextView>(R.id.btn_check_userCache)!!.isSelected
            findViewById<TextView>(R.id.btn_check_userCache)!!.text = if (!findViewById<TextView>(R.id.btn_check_userCache)!!.isSelected) "收起" else "展开"
            if (findViewById<TextView>(R.id.btn_check_userCache)!!.isSelected) {
                findViewById<JsonRenderView>(R.id.tv_showCache)!!.maxLines = 3
            } else {
                findViewById<JsonRenderView>(R.id.tv_showCache)!!.maxLines = Int.MAX_VALUE
            }
        }
        // Turning debug off calls Preconditions directly; turning it on only posts
        // FlagHolder(true) to the default EventBus. refreshDebugState runs right after either
        // call, so the labels show isDebugMode as it is at that moment.
        if (v.id == R.id.btn_deviceQR) {
            if (Preconditions.isDebugMode) {
                Preconditions.disableDebugMode()
            } else {
                EventBus.getDefault().post(FlagHolder(true))
            }
            refreshDebugState()
        }
        // Runs after every branch so the displayed values reflect any change just made.
        bindConfigValues()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Measured first because loadPluginList, called at the end of onCreate, uses it for row
        // heights.
        density = DensityUtils.toPx(this, 1)

        setContentView(R.layout.activity_engineer)
        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById<View>(R.id.statusBarView)!!.setPadding(0, ScreenDimens.getStatusBarHeight(AppContext.getContext()), 0, 0)
        // Must come before bindConfigValues, which reads the lateinit config.
        config = EngineerConfig.getInstance()
        // Four of the five expand buttons start selected; the token button does not.
        findViewById<TextView>(R.id.btn_expandBaseUrl)!!.isSelected = true
        findViewById<TextView>(R.id.btn_expandConfig)!!.isSelected = true
        findViewById<TextView>(R.id.btn_expandLoginUser)!!.isSelected = true
        findViewById<TextView>(R.id.btn_check_userCache)!!.isSelected = true
        bindClickListeners()
        bindConfigValues()
        AppInfoUtils.disableAutoFocus(findViewById<EditText>(R.id.et_deviceName))
        // Nullable lookup, done before loadPluginList, which returns early when the result is
        // null.
        repluginProvider = PluginManager.getInstance().findPlugin(IRepluginProvider::class.java) as IRepluginProvider?
        loadPluginList()
    }

    /**
     * Clears the flag for the matching switch and flips that switch's shown state with
     * setOpened(!isOpened()). Turning the http switch off also dismisses LoggerView.
     */
    override fun toggleToOff(v: View) {
        if (v.id == R.id.view_switchToCrashLog) {
            config.logToFile = false;
            findViewById<SwitchView>(R.id.view_switchToCrashLog)!!.setOpened(!findViewById<SwitchView>(R.id.view_switchToCrashLog)!!.isOpened())
        }
        if (v.id == R.id.view_switchToHttpLog) {
            config.loggerActive = false;
            findViewById<SwitchView>(R.id.view_switchToHttpLog)!!.setOpened(!findViewById<SwitchView>(R.id.view_switchToHttpLog)!!.isOpened())
            LoggerView.dismiss()
        }
        if (v.id == R.id.view_switchToCacheAlways) {
            config.persistLogs = false;
            findViewById<SwitchView>(R.id.view_switchToCacheAlways)!!.setOpened(!findViewById<SwitchView>(R.id.view_switchToCacheAlways)!!.isOpened())
        }
        if (v.id == R.id.view_switchToPlayLog) {
            config.autoStart = false;
            findViewById<SwitchView>(R.id.view_switchToPlayLog)!!.setOpened(!findViewById<SwitchView>(R.id.view_switchToPlayLog)!!.isOpened())
        }
        // Runs on every off callback, whichever branch matched.
        config.save()
    }

    /**
     * Sets the flag for the matching switch; the http branch marks its switch opened and, when a
     * LoggerView instance exists, tries to show it.
     */
    override fun toggleToOn(v: View) {
        if (v.id == R.id.view_switchToCrashLog) {
            config.logToFile = true;
            findViewById<SwitchView>(R.id.view_switchToCrashLog)!!.setOpened(!findViewById<SwitchView>(R.id.view_switchToCrashLog)!!.isOpened())
        }
        if (v.id == R.id.view_switchToHttpLog) {
            config.loggerActive = true;
            findViewById<SwitchView>(R.id.view_switchToHttpLog)!!.setOpened(true)
            // When getInstance returns null, loggerActive stays true and is saved without any
            // window being shown.
            val logWindow = LoggerView.getInstance()
            if (null != logWindow) {
                // If show returns false, the flag and switch are set back to false and the method
                // returns before save; the in-memory false is written later by onDestroy.
                if (!logWindow.show(this)) {
                    config.loggerActive = false;
                    findViewById<SwitchView>(R.id.view_switchToHttpLog)!!.setOpened(false)
                    return
                }
            }
        }
        if (v.id == R.id.view_switchToCacheAlways) {
            config.persistLogs = true;
            findViewById<SwitchView>(R.id.view_switchToCacheAlways)!!.setOpened(!findViewById<SwitchView>(R.id.view_switchToCacheAlways)!!.isOpened())
        }
        if (v.id == R.id.view_switchToPlayLog) {
            config.autoStart = true;
            findViewById<SwitchView>(R.id.view_switchToPlayLog)!!.setOpened(!findViewById<SwitchView>(R.id.view_switchToPlayLog)!!.isOpened())
        }
        // Runs on every on callback, except after the http rollback above.
        config.save()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Persists in-memory changes, including those from the branches that call finish() without
        // saving.
        config.save()
    }


    /**
     * Copies text to the clipboard by view id. tv_mainConfig copies the text of tv_showCache
     * rather than its own. Returning false reports the long press as not handled.
     */
    override fun onLongClick(v: View): Boolean {
        if (v.id == R.id.tv_userCache) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(findViewById<TextView>(R.id.tv_userCache)!!.text.toString())
            ToastHelper.showTextToast("已复制到剪贴板")
        }
        if (v.id == R.id.tv_baseUrl) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(findViewById<TextView>(R.id.tv_baseUrl)!!.text.toString())
            ToastHelper.showTextToast("已复制到剪贴板")
        }
        if (v.id == R.id.tv_baseUrl3) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(findViewById<TextView>(R.id.tv_baseUrl3)!!.text.toString())
            ToastHelper.showTextToast("已复制到剪贴板")
        }
        if (v.id == R.id.edit_cacheDir) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(config.cacheDir)
            ToastHelper.showTextToast("已复制到剪贴板")
        }
        if (v.id == R.id.tv_mainConfig) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(findViewById<JsonRenderView>(R.id.tv_showCache)!!.text.toString())
            ToastHelper.showTextToast("已复制全部到剪贴板")
        }
        if (v.id == R.id.tv_baseUrl2) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setText(findViewById<TextView>(R.id.tv_baseUrl2)!!.text.toString())
            ToastHelper.showTextToast("已复制全部到剪贴板")
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Debug labels are recomputed on every resume, in addition to after the QR button click.
        refreshDebugState()
    }
}
