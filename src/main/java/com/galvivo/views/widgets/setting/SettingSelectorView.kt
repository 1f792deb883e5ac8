/*
 * A settings row that opens a SettingSelectorDialog on click and stores the chosen entries in
 * SharedPreferences as one comma-joined string under the helper's key. The constructor parses
 * attributes, fetches preferences, hooks the click, and fills in the title, description and
 * summary. showDialog gives the dialog the current value split on commas and registers this view
 * as its listener. onSelected checks count limits for multi-select, saves the joined string, and
 * then rebuilds the summary from the entry labels.
 */
package com.galvivo.views.widgets.setting

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.common.AppContext
import com.dytiantang.one.R
import com.galvivo.views.widgets.ToastHelper
import com.galvivo.views.widgets.setting.dialog.SettingSelectorDialog
import setting.SettingAttributeHelper

open class SettingSelectorView @Throws(Exception::class) constructor(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs), SettingSelectorDialog.SelectionListener {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    var view: View? = LayoutInflater.from(context).inflate(R.layout.view_setting_selector, this)
    var helper = SettingAttributeHelper()
    private var dialog: SettingSelectorDialog? = null
    private var preferences: SharedPreferences? = null

    init {
        helper.parseAttrs(context, attrs)
        preferences = getSharedPreferences()
        setOnClickListener {
            showDialog()
        }
        findCachedView<TextView>(R.id.tv_title)?.text = helper.getTitle()
        findCachedView<TextView>(R.id.tv_des)?.text = helper.getDes()
        if (TextUtils.isEmpty(helper.getDes())) {
            findCachedView<TextView>(R.id.tv_des)?.visibility = View.GONE
        } else {
            findCachedView<TextView>(R.id.tv_des)?.visibility = View.VISIBLE
        }
        updateSummary()
    }

    // looks a child view up by id once and keeps it in viewCache
    open fun <T : View> findCachedView(resId: Int): T? {
        var view = viewCache[resId]

        if (view == null) {
            view = findViewById(resId)

            if (view != null) viewCache[resId] = view
        }

        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    /**
     * Maps each comma-separated stored value to its label from getEntries; for example "a,b" with
     * a→Alpha and b→Beta shows "Alpha,Beta".
     */
    private fun updateSummary() {
        getPreferenceValue()?.run {
            var typeStr = ""
            toString().split(",")?.forEach {
                typeStr += helper.getEntries()?.get(it) + ","
            }
            // Drops the comma appended after the last label.
            typeStr = typeStr.removeSuffix(",")

            findCachedView<TextView>(R.id.tv_value)?.run {
                // Text longer than 16 chars is cut to its first 16 plus an ellipsis.
                if (typeStr.length > 16) {
                    typeStr = "${typeStr.substring(0, 16)}…"
                }
                text = typeStr
            }
        }
    }

    open fun isKeyIgnored(key: String): Boolean {
        return false
    }

    override fun onSelected(selected: Array<String>?) {
        val isMultiSelect = helper.isMultiSelect()

        if (isMultiSelect) {
            val maxSize = helper.getMaxValue()?.toInt() ?: 1000

            // No max, or a max of 0, allows up to 1000 picks.
            val realSize = if (maxSize == 0) 1000 else maxSize

            var selectSize = selected?.size ?: 0
            // Too few picks or too many shows a toast and returns without saving or refreshing.
            // The min defaults to 1 and a null array counts as 0. Single select skips both checks.
            if (selectSize < (helper.getMinValue()?.toInt() ?: 1)) {
                ToastHelper.getInstance().showToast(context.getString(R.string.setting_select_min_tips, helper.getMinValue()?.toInt() ?: 1))
                return
            }
            if (selectSize > realSize) {
                ToastHelper.getInstance().showToast(context.getString(R.string.setting_select_max_tips, helper.getMaxValue()?.toInt() ?: 1000))
                return
            }
        }

        if (!isKeyIgnored(helper.getKey())) {
            val sb = StringBuilder()
            // Joins the picks with commas, so [a, b] becomes "a,b", and a null array stores an
            // empty string.
            selected?.forEachIndexed { index, s ->
                sb.append(s)
                if (index < selected.size - 1) {
                    sb.append(",")
                }
            }
            preferences?.run {
                edit()?.run {
                    putString(helper.getKey(), sb.toString())?.run {
                        commit()
                    }
                }
            }
        }
        // Runs even when the key is ignored, and then shows the stored value unchanged.
        updateSummary()
    }

    open fun getPreferenceDefaultValue(): Any? {
        return helper.getDefaultValue()
    }

    open fun getPreferenceDes(): String? {
        return helper.getDes()
    }

    open fun getPreferenceKey(): String = helper.getKey()

    open fun getPreferenceTitle(): String? {
        return helper.getTitle()
    }

    open fun getPreferenceValue(): Any? {
        // getString returns the helper default when the key is absent. The part after ?: gives
        // that same default as a string only when preferences is null.
        return preferences?.run {
            getString(helper.getKey(), helper.getDefaultValue())
        } ?: getPreferenceDefaultValue()?.toString()
    }

    open fun getSharedPreferences(): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())

    fun setDefaultValue(defaultValue: Any?) {
        helper.setDefaultValue(defaultValue?.toString())
        updateSummary()
    }

    fun showDialog() {
        val dialog = SettingSelectorDialog()
        dialog.setMultiSelect(helper.isMultiSelect())
        dialog.setTitle(helper.getDialogTitle())
        // Spaces are stripped before splitting; a null stored value and null default are read
        // as an empty string.
        dialog.setSelectedValues(((getPreferenceValue() as String?) ?: "").replace(" ", "").split(",").toTypedArray())
        dialog.setItems(helper.getEntries())
        // This view receives the result in onSelected.
        dialog.setListener(this)
        dialog.showDialog(context)
        // Each call builds a new dialog and replaces the kept reference.
        this.dialog = dialog
    }
}
