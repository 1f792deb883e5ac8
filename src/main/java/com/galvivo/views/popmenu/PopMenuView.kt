/*
 * Popup window that inflates its layout, finds the menu container and fills it with one row per
 * adapter item. setAdapter links adapter and window both ways, so the adapter's onDataChanged can
 * call populateItems. Each row click reports its item to onItemSelected and then closes the
 * window.
 */
package com.galvivo.views.popmenu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.dytiantang.one.R
open class PopMenuView<T>(context: Context) : PopupWindow(context) {
    private var container: ViewGroup? = null
    open val layoutResId: Int
        get() = R.layout.layout_pop_menu
    private var adapter: PopMenuAdapter<T>? = null
    fun populateItems() {
        // Old rows are cleared first, so repeated calls rebuild the rows instead of appending to
        // them.
        container?.removeAllViews()
        val adapter = adapter ?: return
        val itemCount = adapter.itemCount
        for (i in 0 until itemCount) {
            val itemView = adapter.createItemView()
            adapter.bindItemView(itemView, adapter.items!![i], i)
            // The click handler reads items again at click time, not at bind time.
            itemView.setOnClickListener { v ->
                adapter.onItemSelected(
                    v,
                    adapter.items!![i],
                    i
                )
                dismiss()
            }
            val itemLayoutParams = createItemLayoutParams()
            // Subclasses may supply layout params through createItemLayoutParams; null keeps
            // addView's defaults.
            if (itemLayoutParams != null) {
                container?.addView(itemView, itemLayoutParams)
            } else {
                container?.addView(itemView)
            }
        }
    }

    open fun createItemLayoutParams(): LinearLayout.LayoutParams? {
        return null
    }

    fun setAdapter(adapter: PopMenuAdapter<T>) {
        this.adapter = adapter
        adapter.attach(this)
    }

    fun setContentBackground(background: Drawable) {
        container?.background = background
    }

    init {
        val view: View = View.inflate(context, layoutResId, null)
        contentView = view
        container = contentView.findViewById(R.id.menu_container)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = false
        isFocusable = true
        isTouchable = true
    }
}
