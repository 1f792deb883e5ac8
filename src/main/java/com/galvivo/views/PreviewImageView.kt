/*
 * Shows one image full screen over an activity, and the companion tracks at most one preview at a
 * time. show removes any attached preview at once, adds a new one to the given host or the
 * activity's content view, fades it in and loads the image. Tapping the close button or the image
 * calls dismiss, which fades the preview out and then detaches it.
 */
package com.galvivo.views

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.dytiantang.one.R
import com.galvivo.base.BaseLayout
import com.galvivo.views.widgets.preview_image.ImageViewTouch

import app.anim.AnimUtils
import app.common.ImageLoader

class PreviewImageView (context: Context) : BaseLayout(context) {
    override fun onViewInflated(view: View?) {
        findViewById<ImageView?>(com.dytiantang.one.R.id.iv_close)?.setOnClickListener(::dismissOnClick)
        findViewById<ImageViewTouch?>(com.dytiantang.one.R.id.iv_image)?.setOnClickListener(::dismissOnTouch)
    }

    private fun showImage(url: String?) {
        // The layout must contain iv_image, and a transparent placeholder shows while the image
        // loads.
        ImageLoader.loadWithPlaceholder(findViewById<ImageViewTouch>(com.dytiantang.one.R.id.iv_image)!!, url, R.color.transparent)
    }

    override fun getLayoutId(): Int = R.layout.preview_image_view

    companion object PreviewImageHelper {
        private var instance: PreviewImageView? = null

        private fun dismissOnTouch(view: View) {
            dismiss()
        }

        private fun dismissOnClick(view: View) {
            dismiss()
        }

        fun dismiss() {
            instance?.let {
                // A preview that is no longer attached is left alone.
                if (it.parent == null) return@let null
                it.let { view ->
                    AnimUtils.fadeOut(view, object : AnimUtils.AnimCallback() {
                        override fun onEnd(v: View?) {
                            (view.parent as ViewGroup?)?.removeView(view)
                            // The field is cleared only if no newer preview replaced it during the
                            // fade. If show runs mid-fade, the old view is removed at once and
                            // instance points to the new one, so this check keeps the new one.
                            if (instance === view) instance = null
                        }
                    })
                }
            }
        }

        fun isShowing(): Boolean {
            return instance?.parent != null
        }

        fun show(activity: Activity, url: String?, host:ViewGroup?) {
            instance?.let {
                if (it.parent == null) return@let null
                it.let { view ->
                    (view.parent as ViewGroup?)?.removeView(view)
                    instance = null
                }
            }

            instance = PreviewImageView(activity)
            val dest = host ?: activity.findViewById<ViewGroup>(android.R.id.content)
            dest?.addView(instance)

            AnimUtils.fadeIn(instance, null)
            instance?.let { it.showImage(url) }
        }
    }
}
