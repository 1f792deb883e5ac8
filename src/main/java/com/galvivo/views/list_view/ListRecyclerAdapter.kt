/*
 * Maps a list of (view type, data) pairs onto RecyclerView rows. getItemViewType reads each pair's
 * first value, and onBindViewHolder passes its second value to the row's bindItemData. While items
 * is null, the count is 0 and rows stay unbound. If setDragEnabled(true) was called before a
 * holder is created, that holder listens for long clicks and starts a drag through the given
 * ItemTouchHelper.
 */
package com.galvivo.views.list_view

import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.marker.Marker

class ListRecyclerAdapter(itemTouchHelper: ItemTouchHelper) :
    RecyclerView.Adapter<ListRecyclerAdapter.DragViewHolder>() {


    private var dragEnabled = false
    private var items: List<Pair<Int, Any>>? = null
    private fun createItemView(viewType: Int): AbsListItemView {
        // No item view is registered for any view type, so this always fails.
        val itemView: AbsListItemView? = null
        return itemView!!
    }

    fun getItems(): List<Pair<Int, Any>>? {
        return items
    }

    val itemTouchHelper: ItemTouchHelper

    fun setItemDecoration(itemDecoration: Marker?) {

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragViewHolder {
        val itemView = createItemView(viewType)
        val viewHolder = DragViewHolder(itemView)
        // Drag is checked only when a holder is created, so holders made before setDragEnabled
        // keep their earlier behavior.
        if (dragEnabled) {
            viewHolder.itemView.setOnLongClickListener(viewHolder)
        }
        return viewHolder
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // A null list gives view type 0.
        return items?.get(position)?.first ?: 0
    }

    inner class DragViewHolder
        (val item: AbsListItemView) : RecyclerView.ViewHolder(item), View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            itemTouchHelper.startDrag(this)
            // Returning true consumes the long click, so no other long-click handling runs after
            // the drag starts.
            return true
        }

    }

    override fun onBindViewHolder(holder: DragViewHolder, position: Int) {
        val list = items
        // A holder is left with its previous data while items is null.
        if (list != null) {
            holder.item.bindItemData(list[position].second)
        }
    }

    init {
        this.itemTouchHelper = itemTouchHelper
    }
}
