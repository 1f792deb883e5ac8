/*
 * A settings row that shows a title, an optional description and a NumberOptView, and keeps the
 * number in SharedPreferences under the key from SettingAttributeHelper. The constructor parses
 * the XML attributes first, because the title, description, bounds, key and default all come from
 * the helper. It then wires the value listener and finally loads the stored value into the picker.
 * Subclasses can override the preference source, the ignored-key check and the getters.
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
import com.galvivo.views.widgets.NumberOptView
import setting.SettingAttributeHelper

open class SettingNumberView @Throws(Exception::class) constructor(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Inflated in its property initializer, which runs before init, so the children already exist
     * when init looks them up.
     */
    var view: View? = LayoutInflater.from(context).inflate(R.layout.view_setting_number, this)

    var mSettingAttributeHelper = SettingAttributeHelper()
    private var preferences: SharedPreferences? = null

    init {
        mSettingAttributeHelper.parseAttrs(context, attrs)
        preferences = getSharedPreferences()
        findCachedView<TextView>(R.id.tv_title)?.text = mSettingAttributeHelper.getTitle()
        findCachedView<TextView>(R.id.tv_des)?.text = mSettingAttributeHelper.getDes()
        // A null or empty description hides tv_des.
        if (TextUtils.isEmpty(mSettingAttributeHelper.getDes())) {
            findCachedView<TextView>(R.id.tv_des)?.visibility = View.GONE
        } else {
            findCachedView<TextView>(R.id.tv_des)?.visibility = View.VISIBLE
        }
        findCachedView<NumberOptView>(R.id.number_opt_view)?.apply {
            // Missing bounds leave the picker open down to Int.MIN_VALUE and up to Int.MAX_VALUE.
            minValue = mSettingAttributeHelper.getMinValue()?.toInt() ?: Int.MIN_VALUE
        }
        findCachedView<NumberOptView>(R.id.number_opt_view)?.apply {
            maxValue = mSettingAttributeHelper.getMaxValue()?.toInt() ?: Int.MAX_VALUE
        }
        findCachedView<NumberOptView>(R.id.number_opt_view)?.apply {
            onValueChangedListener = object : NumberOptView.OnValueChangedListener {
                override fun onValueChanged(selected: Int) {
                    // Every change is saved at once with a synchronous commit, unless a subclass
                    // ignores this key.
                    if (!isKeyIgnored(mSettingAttributeHelper.getKey())) {
                        preferences?.run {
                            edit()?.run {
                                putInt(mSettingAttributeHelper.getKey(), selected)?.run {
                                    commit()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after the bounds and listener are set, and pushes the stored value into the picker.
        refreshValue()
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

    open fun isKeyIgnored(key: String): Boolean {
        return false
    }

    open fun getPreferenceDefaultValue(): Any? {
        return mSettingAttributeHelper.getDefaultValue()
    }

    open fun getPreferenceDes(): String? {
        return mSettingAttributeHelper.getDes()
    }

    open fun getPreferenceKey(): String = mSettingAttributeHelper.getKey()

    open fun getPreferenceTitle(): String? {
        return mSettingAttributeHelper.getTitle()
    }

    open fun getPreferenceValue(): Any? {
        // getInt falls back to the default parsed as an int, or to 0 when there is no default; for
        // example, no stored value and default "5" give 5. The part after ?: runs only when
        // preferences is null.
        return preferences?.run {
            getInt(mSettingAttributeHelper.getKey(), mSettingAttributeHelper.getDefaultValue()?.toInt() ?: 0)
        } ?: getPreferenceDefaultValue() as Int
    }

    private fun refreshValue() {
        getPreferenceValue()?.run {
            findCachedView<NumberOptView>(R.id.number_opt_view)?.setValue(this as Int)
        }
    }

    open fun getSharedPreferences(): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())

    /**
     * The default is kept as a string. The picker shows it only while no value is stored under the
     * key.
     */
    fun setDefaultValue(defaultValue: Any?) {
        mSettingAttributeHelper.setDefaultValue(defaultValue?.toString())
        refreshValue()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabled rows are drawn at 30% opacity, and the picker is passed the same enabled flag
        // for editing.
        alpha = if (enabled) 1.0f else 0.3f
        findCachedView<NumberOptView>(R.id.number_opt_view)!!.setEditEnable(enabled)
    }
}
