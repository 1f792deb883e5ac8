/*
 * Inflates a guide layout into this RelativeLayout and serves it through Dialog2. setText and
 * setConfirmText fill two TextViews, and setType shows or hides the confirm view. A tap on that
 * view calls the listener given to setICallbackListener, passing null. Child views are looked up
 * through findCachedView.
 */
package com.galvivo.views.widgets.guide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.guide.Dialog2
import com.dytiantang.one.R
class GuideViewImpl(context: Context) : RelativeLayout(context), Dialog2, View.OnClickListener {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    var mView: View? = null

    private var listener: Dialog2.Listener? = null

    init {
        this.mView = LayoutInflater.from(context).inflate(R.layout.view_guide, this)
        // Clicks before a listener is set are dropped, because listener is still null.
        findCachedView<TextView>(R.id.tv_confirm)?.setOnClickListener(this)
    }

    // looks a child view up by id once and keeps it in viewCache
    fun <T : View> findCachedView(resId: Int): T? {
        var view = viewCache[resId]

        if (view == null) {
            view = findViewById(resId)

            // A missing id is not stored, so each later call looks it up again.
            if (view != null) viewCache[resId] = view
        }

        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    override fun onClick(v: View?) {
        listener?.onConfirm(null)
    }

    override fun setType(type: Int) {
        // Type 0 hides the confirm view, and any other value shows it.
        if (type == 0) {
            findCachedView<TextView>(R.id.tv_confirm)?.visibility = View.GONE
        } else {
            findCachedView<TextView>(R.id.tv_confirm)?.visibility = View.VISIBLE
        }
    }

    override fun setICallbackListener(listener: Dialog2.Listener?) {
        this.listener = listener
    }

    override fun setText(text: CharSequence?) {
        findCachedView<TextView>(R.id.tv_text)?.text = text
    }

    override fun setConfirmText(text: CharSequence?) {
        findCachedView<TextView>(R.id.tv_confirm)?.text = text
    }
}
