package com.galvivo.views.popmenu

import android.view.View

abstract class PopMenuAdapter<T> {
    var items: List<T>? = null

    abstract fun bindItemView(itemView: View, item: T, position: Int)
    open fun onItemSelected(itemView: View, item: T, position: Int) {}
    abstract fun createItemView(): View
    /**
     * A null list counts as zero items.
     */
    val itemCount: Int
        get() = if (items != null) items!!.size else 0

    private var popMenu: PopMenuView<T>? = null

    /**
     * Rebuilds the rows of the menu this adapter is attached to from items.
     */
    fun onDataChanged() {
        popMenu?.populateItems()
    }

    fun attach(popMenu: PopMenuView<T>?) {
        this.popMenu = popMenu
    }
}
