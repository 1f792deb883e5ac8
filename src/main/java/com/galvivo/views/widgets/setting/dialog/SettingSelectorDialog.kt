/*
 * Shows a dialog that lists key/label pairs as tappable rows and reports the keys of the chosen
 * rows to a SelectionListener on confirm. Each entry of items becomes an ItemView inside
 * layout_items. The only record of the current choice is each row's own selected state. Rows read
 * multiSelect and selectedValues back through their dialog reference, so in single-select mode a
 * tap clears every row before selecting one. onViewCreated replays the stored fields, which lets
 * callers configure the dialog before it is shown.
 */
package com.galvivo.views.widgets.setting.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dytiantang.one.R
class SettingSelectorDialog : DialogFragment() {

    var viewCache = mutableMapOf<Int, View?>()
    private var listener: SelectionListener? = null
    private var multiSelect = false
    /**
     * Holds the keys, not the labels, of rows to preselect. These are applied only when setItems
     * binds rows, so changing this field alone does not update rows already shown.
     */
    private var selectedValues: Array<String>? = null
    private var title: String? = null
    /**
     * Maps each key to its display label. For example, {"a" to "Alpha", "b" to "Beta"} gives two
     * rows labelled Alpha and Beta.
     */
    private var items: Map<String, String>? = null

    // Finds a view in the fragment's root view and caches it by id.
    fun <T> findCachedView(@IdRes id: Int): T? {
        var cache = viewCache[id]
        if (null == cache) {
            cache = view?.findViewById(id)
            if (null != cache) {
                viewCache[id] = cache
            }
        }
        return cache as? T?
    }

    fun clearViews() {
        viewCache.clear()
    }

    val isMultiSelect: Boolean
        get() = multiSelect

    fun setMultiSelect(multi: Boolean) {
        multiSelect = multi
    }

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    fun setTitle(title: String?) {
        this.title = title
        findCachedView<TextView>(R.id.tv_title)?.text = title
    }

    fun setSelectedValues(selectedValues: Array<String>?) {
        this.selectedValues = selectedValues
    }

    fun setItems(items: Map<String, String>?) {
        // A null map keeps the previous items, so replaying a never-set field in onViewCreated
        // adds no rows.
        if (items == null) return
        this.items = items
        findCachedView<LinearLayout>(R.id.layout_items)?.let {
            it.removeAllViews()
            val context = it.context
            this.items?.entries?.forEach { item ->
                ItemView(context).apply {
                    // The dialog must be set before bind, because bind reads its selectedValues to
                    // decide whether to preselect the row.
                    dialog = this@SettingSelectorDialog
                    findCachedView<LinearLayout>(R.id.layout_items)?.addView(this)
                    bind(item)
                }
            }

        }
    }

    fun showDialog(context: Context?) {
        if (context is FragmentActivity) {
            show(context.supportFragmentManager.beginTransaction(), "setting selector dialog")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.dialog_setting_selector, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(this.title)
        setSelectedValues(this.selectedValues)
        setItems(this.items)
        findCachedView<TextView>(R.id.tv_cancel)?.let {
            it.setOnClickListener(::onCancelClick)
        }
        findCachedView<TextView>(R.id.tv_confirm)?.let {
            it.setOnClickListener(::onConfirmClick)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }


    private fun onCancelClick(v: View?) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(v: View?) {
        // The listener receives the keys of the selected rows. This can be an empty array but is
        // never null from this call.
        dismissAllowingStateLoss()
        listener?.onSelected(getSelectedItems())
    }

    // Collects the keys of all selected item rows.
    private fun getSelectedItems(): Array<String> {
        val list = arrayListOf<String>()
        val linearLayoutCompat = findCachedView<LinearLayout>(R.id.layout_items)
        linearLayoutCompat?.run {
            // Keys come out in child order, which follows the map's iteration order. With
            // selectedValues ["b"] and no taps the result is ["b"]. With nothing selected, or with
            // no layout, the result is empty.
            for (index in 0 until (childCount)) {
                if (getChildAt(index).isSelected)
                    list.add((getChildAt(index) as ItemView).itemData!!.key)
            }
        }
        return list.toTypedArray()
    }

    private fun clearSelection() {
        findCachedView<LinearLayout>(R.id.layout_items)?.let {
            for (index in 0 until it.childCount) {
                it.getChildAt(index).isSelected = false
            }
        }
    }

    class ItemView(context: Context) : FrameLayout(context) {

        var itemView: View = LayoutInflater.from(context).inflate(R.layout.item_setting_selector, this)
        var tvValue: TextView? = findViewById(R.id.tv_value)
        var ivSelector: ImageView? = findViewById(R.id.iv_selector)

        init {
            setOnClickListener(::onItemClick)
        }

        var dialog: SettingSelectorDialog? = null
        var itemData: Map.Entry<String, String>? = null


        // Toggles in multi-select mode, otherwise keeps this row as the only selection.
        private fun onItemClick(v: View?) {
            if (dialog?.isMultiSelect == true) {
                isSelected = !isSelected
            } else {
                dialog?.clearSelection()
                isSelected = true
            }
        }

        fun bind(data: Map.Entry<String, String>) {
            itemData = data
            tvValue?.text = data.value
            // The row starts unselected when the dialog or its selectedValues is null.
            isSelected = dialog?.selectedValues?.contains(data.key) == true
        }

        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)
            // getSelectedItems reads the row's own state; the icon only receives a copy of it.
            ivSelector?.isSelected = selected
        }
    }

    interface SelectionListener {
        fun onSelected(values: Array<String>?)
    }
}
