/*
 * Shows a titled on/off switch bound to one boolean in the app's default shared preferences.
 * During construction the helper reads the XML attributes and fills in the title and description.
 * The switch starts at the attribute default, and then refreshSwitchState replaces that with the
 * stored value. Each toggle goes through onInput, which commits the new boolean unless
 * isKeyExcluded rejects the key, and then re-reads the preference so the switch shows what is
 * stored.
 */
package com.galvivo.views.widgets.setting

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.common.AppContext
import com.dytiantang.one.R
import com.galvivo.views.widgets.setting.dialog.SettingInputDialog
import setting.SettingAttributeHelper

open class SettingSwitchView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    SettingInputDialog.InputListener {
    private val viewCache = mutableMapOf<Int, View>()
    private fun getCachedView(viewId: Int): View? {
        // Uses a non-local return, so a view that isn't found is not cached and is looked up again
        // on the next call.
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }

    var view: View = LayoutInflater.from(context).inflate(R.layout.view_setting_switch, this)
    var mSettingAttributeHelper: SettingAttributeHelper = SettingAttributeHelper()
    private var preferences: SharedPreferences? = null
    private var checked: Boolean = false

    // The listener is not kept; reading it always gives null.
    var mOnSwitchStatusListener: OnSwitchStatusListener?
        get() = null
        set(value) {}

    init {
        mSettingAttributeHelper.initAttributes(context, attrs)
        // getSharedPreferences is open and is called here during construction, so an override runs
        // before the subclass's own properties are initialized.
        preferences = getSharedPreferences()

        (getCachedView(R.id.tv_title) as TextView?)?.text = mSettingAttributeHelper.getTitle()
        (getCachedView(R.id.tv_des) as TextView?)?.text = mSettingAttributeHelper.getDescription()

        if (TextUtils.isEmpty(mSettingAttributeHelper.getDescription())) {
            (getCachedView(R.id.tv_des) as TextView?)?.visibility = View.GONE
        } else {
            (getCachedView(R.id.tv_des) as TextView?)?.visibility = View.VISIBLE
        }

        (getCachedView(R.id.switch_button) as Switch?)?.isChecked =
            mSettingAttributeHelper.getDefaultValue()?.toBoolean() ?: false
        (getCachedView(R.id.switch_button) as Switch?)?.setOnCheckedChangeListener { button, switched ->
            onSwitchCheckedChanged(this@SettingSwitchView, button, switched)
        }
        // The listener is already attached here, so if the stored value differs from the default
        // this fires onInput, which commits the same value back.
        refreshSwitchState()
        checked = (getCachedView(R.id.switch_button) as Switch?)?.isChecked ?: false
    }

    private fun onSwitchCheckedChanged(switchView: SettingSwitchView, button: CompoundButton, v: Boolean) {
        button.isChecked = v
        switchView.onInput(v.toString())
    }

    private fun refreshSwitchState() {
        val value = getBooleanPreferenceValue()
        (getCachedView(R.id.switch_button) as Switch?)?.isChecked = value == true
    }

    override fun onInput(value: String) {
        // For an excluded key nothing is written, so the refresh below moves the switch back to
        // the stored value; that change fires the listener once more, which ends without a further
        // change.
        if (!isKeyExcluded(mSettingAttributeHelper.getKey()))
            preferences?.edit()?.putBoolean(mSettingAttributeHelper.getKey(), value.toBoolean())?.commit()
        refreshSwitchState()
    }

    interface OnSwitchStatusListener

    open fun isKeyExcluded(key: String): Boolean {
        return false
    }

    /**
     * Only updates the field; the switch and the stored preference are left as they are.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    open fun getPreferenceDes(): String? = mSettingAttributeHelper.getDescription()

    open fun getPreferenceKey(): String = mSettingAttributeHelper.getKey()

    open fun getPreferenceTitle(): String? = mSettingAttributeHelper.getTitle()

    open fun getPreferenceDefaultValue(): Any? = mSettingAttributeHelper.getDefaultValue()

    open fun getPreferenceValue(): Any? = getBooleanPreferenceValue()

    /**
     * Returns null only when preferences is null; the fallback is true only when the default text
     * equals "true" ignoring case, so a default of "1" reads as false.
     */
    open fun getBooleanPreferenceValue(): Boolean? =
        preferences?.getBoolean(
            mSettingAttributeHelper.getKey(),
            mSettingAttributeHelper.getDefaultValue()?.toBoolean() ?: false
        )

    open fun getSharedPreferences(): SharedPreferences = run {
        PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
    }
}
