/*
 * Base for ad views that want activity lifecycle hooks and a one-time size notification. While the
 * view is attached to a window, it subscribes to its hosting activity in one of two ways: as a
 * Lifecycle observer when the host is FragmentActivity-based, or through per-activity lifecycle
 * callbacks on a plain Activity from API 29. Detaching undoes the same subscription. Subclasses
 * override the empty hooks, which either route calls. Separately, onSizeChanged reports the first
 * non-empty size through onSizeReady.
 */
package com.galvivo.adv.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galvivo.base.BaseLayout

abstract class AdvBaseView : BaseLayout, LifecycleObserver {
    /**
     * Set once the first non-empty size has been seen and never reset, so onSizeReady fires at
     * most once per instance.
     */
    private var sizeInitialized: Boolean = false
    val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {

    }

    open fun onSizeReady(width: Int, height: Int) {

    }

    /**
     * A Lifecycle observer added late is brought up to the current state, so the create, start and
     * resume hooks still run. The API 29 callback path does not replay events that happened
     * earlier. A context that is not an Activity, such as a wrapper, subscribes nothing, and then
     * no hook is ever called.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val context: Context? = context
        if (context != null) {
            if (context is AppCompatActivity) {
                context.getLifecycle().addObserver(this)
            } else if (context is androidx.fragment.app.FragmentActivity) {
                context.getLifecycle().addObserver(
                    this
                )
            } else if (context is Activity && Build.VERSION.SDK_INT >= 29) {
                context.registerActivityLifecycleCallbacks(activityCallbacks)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val context: Context? = context
        if (context != null) {
            if (context is AppCompatActivity) {
                context.getLifecycle().removeObserver(this)
            } else if (context is androidx.fragment.app.FragmentActivity) {
                context.getLifecycle().removeObserver(
                    this
                )
            } else if (context is Activity && Build.VERSION.SDK_INT >= 29) {
                context.unregisterActivityLifecycleCallbacks(activityCallbacks)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fires when either side turns positive. For example, a size of 0x0 followed by 300x0
        // calls onSizeReady(300, 0), and a later 300x250 is not reported.
        if (w > 0 || h > 0) {
            if (!sizeInitialized) {
                onSizeReady(w, h)
            }
            sizeInitialized = true
        }
    }

    /**
     * Registered on the host activity only, so each callback is that activity's own event. Saving
     * instance state has no matching hook and is ignored.
     */
    private val activityCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                onCreate()
            }

            override fun onActivityStarted(activity: Activity) {
                onStart()
            }

            override fun onActivityResumed(activity: Activity) {
                onResume()
            }

            override fun onActivityPaused(activity: Activity) {
                onPause()
            }

            override fun onActivityStopped(activity: Activity) {
                onStop()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                onDestroy()
            }
        }
}
