/*
 * Splash base activity that prepares a transparent full-screen window and then places a subclass
 * layout inside a shared container. onCreate sets up the window before super.onCreate and installs
 * activity_base_splash. inflateContent then adds the getLayoutId view to splash_container, and
 * after that onSetup runs. Views are looked up through findCachedView, which remembers successful
 * findViewById results.
 */
package com.galvivo.base


import com.dytiantang.one.R
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.base.ActivityStack
import app.common.AppContext
import device.DeviceUtils

/**
 * 引导页和默认显示页面的基类。
 * 首先把StatusBar和NavigationBar设为透明。参考[setupWindow]
 * 如果当前的Application是[BaseApplication]，然后会调用setPermissionGranted(true)。
 * 这两个静默的操作，和实际的显示页面无关。
 */
abstract class BaseSplashActivity : BaseLifecycleActivity() {
    private var app: BaseApplication? = null
    val viewCache = mutableMapOf<Int, View>()
    private var defaultOrientation = SCREEN_ORIENTATION_PORTRAIT

    protected abstract fun getLayoutId(): Int

    protected abstract fun onSetup()

    /**
     * Inflation must come first so that onSetup can find the subclass views.
     */
    private fun setupLayout() {
        inflateContent()
        onSetup()
    }

    /**
     * 把getLayoutId()的界面添加到缺省界面的全屏容器中
     */
    private fun inflateContent() {
        // Inflated without a parent, so the root's own layout params are dropped and MATCH_PARENT
        // in both directions is applied instead. If the container is missing, the content is
        // silently not added.
        val contentLayout =
            LayoutInflater.from(this).inflate(getLayoutId(), null)
        val keyboardLayout = findCachedView(R.id.splash_container) as FrameLayout?
        if (keyboardLayout != null) {
            keyboardLayout.addView(
                contentLayout,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    fun findCachedView(id: Int): View? {
        // Only hits are cached, so a missing id is searched again on each call, and a cached view
        // is returned even if it was later removed from the hierarchy.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * context must be an Activity, or the final cast throws.
     */
    fun setupWindow(context: Context) {
        val window = window
        window.clearFlags(201326592)
        window.decorView.systemUiVisibility = 9984
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Phones are locked to portrait, while pads keep whatever orientation is otherwise set.
        if (!DeviceUtils.isPad()) {
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
        ActivityStack.register(this)
        setupWindow(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_splash)
        // Both branches run setupLayout; only a BaseApplication also records the permission flag.
        if (AppContext.getApplication() is BaseApplication) {
            this.app = AppContext.getApplication() as BaseApplication
            this.app?.setPermissionGranted(true)
            setupLayout()
        }else{
            setupLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.unregister(this)
    }
}
