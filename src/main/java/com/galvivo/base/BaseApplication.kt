/*
 * Application base that sets up process-wide services once per process and reacts to update events
 * from EventBus. attachBaseContext prepares AppContext and MultiDex first. onCreate then publishes
 * the instance and runs init2, which starts the database, registers for events, reads the process
 * name and calls the subclass hooks. Update events are handled on the main thread: they either
 * open an UpdateDialog or go to a subclass handler, and every event is then passed to a lazily
 * built download notification.
 */
package com.galvivo.base


import com.dytiantang.one.R
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.text.TextUtils
import androidx.multidex.MultiDex
import com.galvivo.engineer.EngineerConfig
import com.galvivo.engineer.LoggerView
import com.galvivo.nativec.BaseNativeJNI
import com.galvivo.net.resp.VersionInfoResp
import com.galvivo.update.UpdateDialog
import com.raizlabs.android.dbflow.config.FlowManager
import java.io.File
import java.io.IOException
import app.base.StringProcessor
import app.network.ChannelProvider
import app.common.AppContext
import app.common.DownloadNotification
import app.common.SpTools
import app.update.EventMessage
import app.update.LocalVersionInfo
import app.log2.Logger
import helpers.ProcessUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseApplication : Application(), ChannelProvider, StringProcessor {
    private var processName: String? = null
    private var initialized = false
    private var notifier: DownloadNotification? = null

    companion object {
        /**
         * Set in onCreate, so getInstance returns null before the application has been created.
         */
        private var instance: StringProcessor? = null

        fun getInstance(): StringProcessor? {
            return instance
        }
    }

    /**
     * Built on first use and then reused. The texts come from string resources, and the content
     * intent comes from createPendingIntent, which is null unless a subclass overrides it.
     */
    private fun getNotifier(): DownloadNotification? {
        if (notifier == null) {
            notifier = DownloadNotification.create(1002)
            notifier?.setTitle(AppContext.context.getString(R.string.notification_title))
            notifier?.setText(AppContext.context.getString(R.string.notification_text))
            notifier?.setSubText(AppContext.context.getString(R.string.notification_sub_text))
            notifier?.setChannelName(AppContext.context.getString(R.string.notification_channel_name))
            notifier?.setContentIntent(createPendingIntent())
            notifier?.buildNotification()
        }
        return notifier
    }

    protected open fun createPendingIntent(): PendingIntent? {
        return null
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppContext.init(this)
        AppContext.setAppName("pandapp")
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        BaseNativeJNI.getInstance().method03()
        init2()
    }

    /**
     * The initialized flag turns repeat calls into no-ops, which also stops EventBus from being
     * asked to register this object twice. onProcessName runs in every process, while
     * onMainProcessStart and the logger overlay run only in the process whose name equals the
     * package name.
     */
    fun init2() {
        if (initialized) {
            return
        }
        initialized = true
        FlowManager.init(this)
        EventBus.getDefault().register(this)
        processName = ProcessUtils.getProcessName(this)
        Logger.i("正在启动进程**********$processName**********")
        onProcessName(processName)
        if (TextUtils.equals(processName, packageName)) {
            onMainProcessStart()
        }
        initLogger()
        BaseNativeJNI.getInstance().method03()
    }

    open fun onMainProcessStart(){

    }

    private fun initLogger() {
        if (TextUtils.equals(processName, packageName)) {
            var engineerConfig = EngineerConfig.getInstance();
            if (engineerConfig.enabled
                && engineerConfig.loggerActive
            ) {
                LoggerView.getInstance()?.show(null)
            }
        }
    }

    abstract fun onProcessName(processName: String?)

    open fun shouldUpdate(mServerData: VersionInfoResp): Boolean {
        return true
    }

    /**
     * Returning true tells onUpdateEvent that the subclass has handled the event, so no
     * UpdateDialog is shown.
     */
    protected open fun handleUpdateEvent(eventType: Int, resp: VersionInfoResp?): Boolean {
        return false
    }

    /**
     * 更新
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: EventMessage) {
        Logger.debug(event)
        if (event.what == 5 || event.what == 4) {
            // For these two codes obj must be a VersionInfoResp, or the cast throws.
            if (!handleUpdateEvent(event.what, event.obj as VersionInfoResp)) {
                UpdateDialog.show(applicationContext, event.what, event.obj as VersionInfoResp)
            }
        }
        if (event.what == 5) {
            // The chmod runs as a separate process that is not waited for, and an IOException is
            // only printed. obj is then replaced with the APK path string, so the notifier
            // receives the path instead of the response.
            val cmd = arrayOf("chmod", "644", File(LocalVersionInfo.getApkPath()).path)
            val builder = ProcessBuilder(*cmd)
            try {
                builder.start()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            event.obj = LocalVersionInfo.getApkPath()
        }
        getNotifier()!!.handleEvent(event)
    }

    fun setPermissionGranted(granted: Boolean) {
        SpTools.getInstance().putBoolean("app.global.permission.grant", granted)
    }

}
