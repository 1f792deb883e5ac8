/*
 * Shows a titled row whose read-only text field displays one value from the app's default shared
 * preferences, and edits it through a SettingInputDialog opened by a click. The input type from
 * the XML attributes decides how the value is stored: number classes go in as Int or Float after
 * multiplying by the scale, and anything else goes in as a String. onInput writes the dialog's
 * text, and getPreferenceValue reads it back with the matching type, divides it by the scale and
 * returns it as text. As a result, both the field and the dialog show the unscaled value.
 */
package com.galvivo.views.widgets.setting

import android.content.Context
import android.content.SharedPreferences
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.common.AppContext
import com.dytiantang.one.R
import com.galvivo.views.widgets.setting.dialog.SettingInputDialog
import setting.SettingAttributeHelper

open class SettingTextView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    SettingInputDialog.InputListener {
    private val viewCache = mutableMapOf<Int, View>()
    private fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }

    var view: View = LayoutInflater.from(context).inflate(R.layout.view_setting_text, this)
    private var dialog: SettingInputDialog? = null
    var mSettingAttributeHelper: SettingAttributeHelper = SettingAttributeHelper()
    private var preferences: SharedPreferences? = null

    init {
        mSettingAttributeHelper.initAttributes(context, attrs)
        preferences = getSharedPreferences()

        setOnClickListener {
            onViewClicked(this@SettingTextView, it)
        }

        (getCachedView(R.id.tv_title) as TextView?)?.text = mSettingAttributeHelper.getTitle()
        (getCachedView(R.id.tv_des) as TextView?)?.text = mSettingAttributeHelper.getDescription()

        if (TextUtils.isEmpty(mSettingAttributeHelper.getDescription())) {
            (getCachedView(R.id.tv_des) as TextView?)?.visibility = View.GONE
        } else {
            (getCachedView(R.id.tv_des) as TextView?)?.visibility = View.VISIBLE
        }
        (getCachedView(R.id.edit_value) as EditText?)?.isEnabled = false;
        (getCachedView(R.id.edit_value) as EditText?)?.inputType = mSettingAttributeHelper.getInputType()
        (getCachedView(R.id.edit_value) as EditText?)?.requestFocus()
        // Must come after the input type is set, because getPreferenceValue picks its getter from
        // the field's input type.
        refreshEditText()
    }

    private fun refreshEditText() {
        // A null value leaves whatever text the field already shows.
        getPreferenceValue()?.let {
            (getCachedView(R.id.edit_value) as EditText?)?.setText(it.toString())
        }
    }

    private fun onViewClicked(settingTextView: SettingTextView, view: View) {
        settingTextView.showInputDialog()
    }

    override fun setEnabled(enable: Boolean) {
        super.setEnabled(enable)
        // Dims the whole row to 30% opacity while disabled.
        this.alpha = if (enable) 1f else 0.3f
    }

    // Stored numbers are the shown values multiplied by the scale.
    private fun multiplyByScale(value: Any): String {
        // With a scale of 100, an Int 5 becomes 500; Int results are truncated toward zero after
        // the float multiply, and any other type is only converted to text.
        var result = value
        if (result is Int) {
            result = (result.toFloat() * mSettingAttributeHelper.getScale()).toInt()
        } else if (result is Float) {
            result *= mSettingAttributeHelper.getScale()
        }
        return result.toString()
    }

    private fun divideByScale(value: Any): String {
        var result = value
        // With a scale of 3, a stored Int 10 reads back as 3, so Int values that are not multiples
        // of the scale lose the remainder.
        if (result is Int) {
            result = (result.toFloat() / mSettingAttributeHelper.getScale()).toInt()
        } else if (result is Float) {
            result /= mSettingAttributeHelper.getScale()
        }
        return result.toString()
    }

    override fun onInput(value: String) {
        // The else below belongs to the inner if, so an excluded key skips both the numeric and
        // the string write, while refreshEditText still runs.
        if (!isKeyExcluded(mSettingAttributeHelper.getKey()))
            if ((getCachedView(R.id.edit_value) as EditText).inputType and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_NUMBER) {
                // The flags are compared as a whole; signed together with decimal takes the float
                // branch.
                when ((getCachedView(R.id.edit_value) as EditText).inputType and InputType.TYPE_MASK_FLAGS) {
                    // value.toInt() throws NumberFormatException for text such as "1.5" or an
                    // empty string, so the dialog's input type must keep the text a whole number;
                    // the else branch has the same rule.
                    InputType.TYPE_NUMBER_FLAG_SIGNED -> {
                        preferences?.edit()
                            ?.putInt(mSettingAttributeHelper.getKey(), multiplyByScale(value.toInt()).toInt())
                            ?.commit()
                    }

                    InputType.TYPE_NUMBER_FLAG_DECIMAL, InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED -> {
                        // With a scale of 10, input "1.5" is stored as the Float 15.0 and shown
                        // again as "1.5".
                        preferences?.edit()
                            ?.putFloat(mSettingAttributeHelper.getKey(), multiplyByScale(value.toFloat()).toFloat())
                            ?.commit()
                    }

                    else -> {
                        // Covers number inputs with no flags or with other flag mixes, stored as
                        // Int like the signed case.
                        preferences?.edit()
                            ?.putInt(mSettingAttributeHelper.getKey(), multiplyByScale(value.toInt()).toInt())
                            ?.commit()
                    }
                }
            } else {
                preferences?.edit()?.putString(mSettingAttributeHelper.getKey(), value)?.commit()
            }
        refreshEditText()
    }

    fun getEditText(): EditText {
        // Throws if the layout has no edit_value view, since the cast is to a non-null type.
        return (getCachedView(R.id.edit_value) as EditText)
    }

    open fun isKeyExcluded(key: String): Boolean {
        return false
    }

    fun showInputDialog() {
        // A new dialog is built on each call and replaces the stored reference; it is pre-filled
        // with the unscaled text from getPreferenceValue.
        dialog = SettingInputDialog().apply {
            setMessage(mSettingAttributeHelper.getDialogMessage())
            setTitle(mSettingAttributeHelper.getDialogTitle())
            setValue(getPreferenceValue())
            setInputType(mSettingAttributeHelper.getInputType())
            setListener(this@SettingTextView)
            showDialog(this@SettingTextView.context)
        }
    }

    open fun getPreferenceDes(): String? = mSettingAttributeHelper.getDescription()

    open fun getPreferenceKey(): String = mSettingAttributeHelper.getKey()

    open fun getPreferenceTitle(): String? = mSettingAttributeHelper.getTitle()

    open fun getPreferenceDefaultValue(): Any? = mSettingAttributeHelper.getDefaultValue()

    fun setDefaultValue(value: Any?) {
        // Only changes what is shown when nothing is stored under the key, since a stored value
        // takes precedence in getPreferenceValue.
        mSettingAttributeHelper.setDefaultValue(value?.toString())
        refreshEditText()
    }

    open fun getPreferenceValue(): Any? {
        var value: Any? = null
        // Reading with the wrong getter would throw ClassCastException, so these branches mirror
        // the ones onInput uses to write.
        value = when ((getCachedView(R.id.edit_value) as EditText).inputType and InputType.TYPE_MASK_CLASS) {
            InputType.TYPE_CLASS_NUMBER -> {
                when ((getCachedView(R.id.edit_value) as EditText).inputType and InputType.TYPE_MASK_FLAGS) {
                    InputType.TYPE_NUMBER_FLAG_SIGNED -> {
                        preferences?.getInt(
                            mSettingAttributeHelper.getKey(),
                            mSettingAttributeHelper.getDefaultValue()?.toInt() ?: 0
                        )
                    }

                    InputType.TYPE_NUMBER_FLAG_DECIMAL -> {
                        preferences?.getFloat(
                            mSettingAttributeHelper.getKey(),
                            mSettingAttributeHelper.getDefaultValue()?.toFloat() ?: 0.0f
                        )
                    }

                    InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED -> {
                        // Values saved earlier for this type may still be stored as ints.
                        preferences?.all?.get(mSettingAttributeHelper.getKey()) as? Int
                            ?: preferences?.getFloat(
                                mSettingAttributeHelper.getKey(),
                                mSettingAttributeHelper.getDefaultValue()?.toFloat() ?: 0.0f
                            )
                    }

                    else -> {
                        preferences?.getInt(
                            mSettingAttributeHelper.getKey(),
                            mSettingAttributeHelper.getDefaultValue()?.toInt() ?: 0
                        )
                    }
                }
            }

            else -> preferences?.getString(
                mSettingAttributeHelper.getKey(),
                mSettingAttributeHelper.getDefaultValue()
            )
        }
        // Reached when preferences is null, or when the string branch finds no stored value and no
        // default; an override of getPreferenceDefaultValue can supply a value here.
        if (value == null) {
            value = getPreferenceDefaultValue()
        }
        value?.let {
            // The result is always text: an Int 500 with a scale of 100 becomes "5", and a String
            // passes through unchanged.
            value = divideByScale(it)
        }
        return value
    }

    open fun getSharedPreferences(): SharedPreferences {
        val sharedPreferences = run {
            PreferenceManager.getDefaultSharedPreferences(AppContext.getContext())
        }
        return sharedPreferences
    }
}
