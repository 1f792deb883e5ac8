/*
 * Shows a dialog with a text field and two labels, and hands the entered text to an InputListener
 * when the user confirms. Each setter stores its value in a field and also writes it to the view
 * if that view has already been found. onViewCreated replays the stored fields, so setters can be
 * called before or after showDialog. Views are looked up once and kept in viewCache until
 * onDestroyView clears it, so a later view instance is looked up again.
 */
package com.galvivo.views.widgets.setting.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dytiantang.one.R
class SettingInputDialog : DialogFragment() {

    /**
     * Maps view ids to found views. Only successful lookups are stored, so a lookup that fails
     * before the view exists is tried again on the next call.
     */
    var viewCache = mutableMapOf<Int, View?>()
    private var listener: InputListener? = null
    private var value: Any? = null
    private var inputType: Int? = null
    private var title: String? = null
    private var message: String? = null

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

    fun setTitle(title: String?) {
        this.title = title
        findCachedView<TextView>(R.id.tv_label)?.text = title
    }

    fun setInputType(inputType: Int?) {
        // A null argument keeps the earlier input type. When onViewCreated replays a never-set
        // null, the layout's own input type stays in place.
        if (null == inputType) return
        this.inputType = inputType
        findCachedView<EditText>(R.id.et_input)?.inputType = inputType
    }

    fun setMessage(message: String?) {
        this.message = message
        findCachedView<TextView>(R.id.tv_title)?.text = message
    }

    fun setValue(value: Any?) {
        this.value = value
        // Any value is shown through toString, so 42 appears as "42". The listener still gets the
        // text back as a String.
        findCachedView<EditText>(R.id.et_input)?.setText(value?.toString())
    }

    fun showDialog(context: Context?) {
        if (context is FragmentActivity) {
            show(context.supportFragmentManager.beginTransaction(), "setting input dialog")
        }
    }

    fun setListener(listener: InputListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater.inflate(R.layout.dialog_setting_input, container)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMessage(this.message)
        setTitle(this.title)
        setInputType(this.inputType)
        setValue(this.value)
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
        dismissAllowingStateLoss()
        // The text is read from the cached EditText after dismissal is requested. If no listener
        // is set, the click only closes the dialog.
        listener?.onInput(findCachedView<EditText>(R.id.et_input)!!.text.toString())
    }

    interface InputListener {
        fun onInput(value: String)
    }


}
