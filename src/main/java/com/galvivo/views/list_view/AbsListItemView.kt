/*
 * Base for list row views. bindItemData stores the item and then calls the subclass's
 * onBindItemData hook. onItemShown and onItemHidden are empty hooks that subclasses may override.
 */
package com.galvivo.views.list_view

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

abstract class AbsListItemView(context: Context) : RelativeLayout(context) {
    @JvmField
    var viewCache: MutableMap<Int, View?> = LinkedHashMap()
    var itemData: Any? = null

    fun getOnItemEventListener(): ItemEventListener? {
        return null
    }

    // The listener is not kept; item events are not dispatched.
    fun setOnItemEventListener(l: ItemEventListener?) {
    }

    interface ItemEventListener {
    }

    fun bindItemData(data: Any?) {
        // Stored before the hook runs, so onBindItemData can already read itemData.
        itemData = data
        onBindItemData(data)
    }

    protected abstract fun onBindItemData(data: Any?)
    open fun onItemShown() {}
    open fun onItemHidden() {}
}
