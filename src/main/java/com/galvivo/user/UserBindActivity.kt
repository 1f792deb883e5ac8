/*
 * Shows the password binding screen: a title bar with a back button, and a content area that hosts
 * UserBindFragment. initPage looks up the fragment and views and stores them in nullable fields.
 * onInitData then paints them with colours from SkinManager. The content area gets a two-colour
 * gradient when the skin enables one and a flat colour otherwise. Activity results are passed on
 * to the hosted fragment, and the back button closes the screen.
 */
package com.galvivo.user


import com.dytiantang.one.R
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvivo.base.BaseActivity
import app.common.AppContext
import app.skin2.SkinManager

/**
 * 绑定密码页面
 */
class UserBindActivity : BaseActivity(), View.OnClickListener {

    private var backButton: ImageView? = null
    private var titleText: TextView? = null
    private var bindFragment: UserBindFragment? = null
    private var rootView: View? = null
    private var contentLayout: LinearLayout? = null

    override fun initPage(savedInstanceState: Bundle?) {
        // The fragment is found in the layout by id. The cast is nullable, so a missing fragment
        // leaves bindFragment null and later forwarding is skipped.
        bindFragment = supportFragmentManager.findFragmentById(R.id.bindFragment) as UserBindFragment?
        backButton = findViewById(R.id.backButton)
        rootView = findViewById(R.id.rootLayout)
        backButton?.setOnClickListener(this)
        titleText = findViewById(R.id.titleText)
        titleText?.setText(R.string.bindTitle)
        contentLayout = findViewById(R.id.contentLayout)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activityUserBind
    }

    override fun onInitData() {
        super.onInitData()
        // Every styling call goes through ?., so any view not found in initPage is left unstyled.
        rootView?.setBackgroundColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.titleBarColor))
        backButton?.drawable?.setColorFilter(
            SkinManager.getInstance().getColor(
                AppContext.getContext(),
                R.color.titleTextColor
            ), PorterDuff.Mode.SRC_IN
        )
        titleText?.setTextColor(SkinManager.getInstance().getColor(AppContext.getContext(), R.color.titleTextColor))
        contentLayout?.let { layout ->
            if (SkinManager.getInstance().isGradientEnabled(R.id.gradientEnabledKey)) {
                val colors = IntArray(2)
                // fall back to the default start color when the skin cannot provide one
                kotlin.runCatching {
                    colors[0] = SkinManager.getInstance().getColor(AppContext.getApp(), R.color.gradientStartColor)
                }.onFailure {
                    colors[0] = AppContext.getColor2(R.color.gradientStartFallback)
                }
                val color = SkinManager.getInstance().getColor(AppContext.getApp(), R.color.gradientEndColor)
                if (color != Color.WHITE) {
                    colors[1] = color
                } else {
                    colors[1] = Color.WHITE
                }
                // Colour order follows the orientation, with colors[0] where the gradient starts,
                // for example the left edge when the skin asks for left_to_right.
                val drawable = GradientDrawable(
                    getOrientation(
                        R.id.gradientOrientationKey
                    ), colors
                )
                layout.setBackground(drawable)
            } else {
                layout.setBackgroundColor(
                    SkinManager.getInstance().getColor(
                        AppContext.getApp(),
                        R.color.contentBackgroundColor
                    )
                )
            }
        }
    }

    fun getOrientation(orientationId: Int): GradientDrawable.Orientation {
        // The skin returns a direction string for the given key. Any value not listed, including
        // null, gives TOP_BOTTOM, so top_to_bottom and an unknown code draw the same way.
        val directionCode: String? = SkinManager.getInstance().getGradientDirection(orientationId)
        var orientation: GradientDrawable.Orientation?
        when (directionCode) {
            "left_to_right" -> orientation = GradientDrawable.Orientation.LEFT_RIGHT
            "top_to_bottom" -> orientation = GradientDrawable.Orientation.TOP_BOTTOM
            "right_to_left" -> orientation = GradientDrawable.Orientation.RIGHT_LEFT
            "bottom_to_top" -> orientation = GradientDrawable.Orientation.BOTTOM_TOP
            else -> orientation = GradientDrawable.Orientation.TOP_BOTTOM
        }
        return orientation
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards each result to the hosted fragment after the base class handles it, and does
        // nothing if the fragment was not found.
        bindFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.backButton) {
            finish()
        }
    }

    companion object Starter {
        /**
         * 启动页面
         */
        fun start(context: Context) {
            // Starts the screen with a bare Intent that carries no extras, so the page takes no
            // input from the caller.
            context.startActivity(
                Intent(context, UserBindActivity::class.java)
            )
        }
    }
}
