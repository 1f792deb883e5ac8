/*
 * Combines an editable number field with minus and plus buttons and keeps the integer in number
 * between minValue and maxValue. Init inflates the layout, reads the XML attributes, then wires
 * the buttons and the field's focus and text listeners. Every change to number goes through its
 * setter, which notifies onValueChangedListener and dims any button that sits on a limit. Button
 * clicks step by stepSize through decrement and increment, typed text arrives through the text
 * watcher, and setValue sets the value from code. Views are fetched through findView, which caches
 * them by id.
 */
package com.galvivo.views.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import util.TimeFormatter2

class NumberOptView(context: Context?, set: AttributeSet?) : RelativeLayout(context, set), View.OnClickListener {
    /**
     * Only lookups that found a view are stored, keyed by view id.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Holds the text colour last applied by setEditEnable; the enabled branch resets it to this
     * starting value.
     */
    var targetColor = -16777216
    var maxValue: Int = Int.MAX_VALUE
    /**
     * Both limits are inclusive, as isInRange shows; the defaults leave the range effectively
     * unbounded.
     */
    var minValue: Int = Int.MIN_VALUE

    /**
     * The setter itself does no range check: increment, decrement, setValue and the text watcher
     * check before assigning, but readAttributes does not. The listener fires on every assignment,
     * even when the value is unchanged.
     */
    var number = 0
        set(value) {
            field = value
            // The listener runs before the button states are updated.
            onValueChangedListener?.onValueChanged(value)
            // Dim and disable the buttons once the value sits on a range limit
            if (field == minValue) {
                findView(com.dytiantang.one.R.id.iv_minus)?.alpha = 0.4f
                findView(com.dytiantang.one.R.id.iv_minus)?.isEnabled = false
            } else {
                findView(com.dytiantang.one.R.id.iv_minus)?.alpha = 1.0f
                findView(com.dytiantang.one.R.id.iv_minus)?.isEnabled = true
            }
            // When minValue equals maxValue, both buttons end up dimmed and disabled.
            if (field == maxValue) {
                findView(com.dytiantang.one.R.id.iv_add)?.alpha = 0.4f
                findView(com.dytiantang.one.R.id.iv_add)?.isEnabled = false
                return
            }
            findView(com.dytiantang.one.R.id.iv_add)?.alpha = 1.0f
            findView(com.dytiantang.one.R.id.iv_add)?.isEnabled = true
        }
    var view: View
    var stepSize = 1
    /**
     * Read only by updateControlsVisibility: 2 hides the buttons and dividers, 1 shows them, and
     * any other value leaves the inflated layout as it is.
     */
    var numberType = 0
    var numberUnit: String = ""
    var inputEnable: Boolean = true

    var onValueChangedListener: OnValueChangedListener? = null

    init {
        // Inflating with this widget as the root attaches the layout to it, so view refers to this
        // widget itself.
        view = LayoutInflater.from(context).inflate(
            com.dytiantang.one.R.layout.number_opt_view, this
        )
        // readAttributes runs before the text watcher is attached, so its updateDisplay call fills
        // the field without feeding back into number.
        readAttributes(set)
        updateControlsVisibility()
        findView(com.dytiantang.one.R.id.iv_minus)?.setOnClickListener(this)
        findView(com.dytiantang.one.R.id.iv_add)?.setOnClickListener(this)
        // Leaving the field discards anything the watcher rejected. For example, with max 10,
        // typing 15 shows the error colour and leaves number unchanged; on focus loss the field
        // shows the old number again in the normal colour.
        findView(com.dytiantang.one.R.id.et_number)?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                findView(com.dytiantang.one.R.id.et_number)?.let {
                    (it as EditText).setText(number.toString())
                }
                findView(com.dytiantang.one.R.id.et_number)?.let {
                    (it as EditText).setTextColor(-16777216)
                }
            }
        }
        findView(com.dytiantang.one.R.id.et_number)?.let {
            (it as EditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    val text = charSequence?.toString() ?: return
                    // Text that TimeFormatter2.isNumber rejects is ignored, with no change to the
                    // colour or to number.
                    if (!TimeFormatter2.isNumber(text)) {
                        return
                    }
                    val value = text.toInt()
                    // An out-of-range value is still accepted when it equals number, so
                    // re-entering the current text never shows the error colour.
                    if (!isInRange(value) && number != value) {
                        findView(com.dytiantang.one.R.id.et_number)?.let {
                            (it as EditText).setTextColor(-65536)
                        }
                        return
                    }
                    findView(com.dytiantang.one.R.id.et_number)?.let {
                        (it as EditText).setTextColor(-16777216)
                    }
                    // setText calls from increment, decrement, setValue, updateDisplay and the
                    // focus handler also land here, assign the same value again, and so call the
                    // listener a second time.
                    number = value
                }
            })
        }
    }

    interface OnValueChangedListener {
        fun onValueChanged(value: Int)
    }

    fun updateDisplay() {
        findView(com.dytiantang.one.R.id.tv_unit)?.let {
            (it as TextView).text = numberUnit
        }
        findView(com.dytiantang.one.R.id.et_number)?.let {
            (it as EditText).setText(number.toString())
        }
        // Re-applying inputEnable also resets the text colour, which clears any error colour.
        setEditEnable(inputEnable)
    }

    fun setEditEnable(enable: Boolean) {
        findView(com.dytiantang.one.R.id.et_number)?.let {
            (it as EditText).isEnabled = enable
        }

        // Both branches set the same background; only the text colour and targetColor differ.
        if (enable) {
            targetColor = -16777216
            findView(com.dytiantang.one.R.id.et_number)?.let {
                (it as EditText).setTextColor(targetColor)
            }
            findView(com.dytiantang.one.R.id.et_number)?.let {
                (it as EditText).setBackgroundColor(getColorRes(com.dytiantang.one.R.color.input_background))
            }
            return
        }
        targetColor = getColorRes(com.dytiantang.one.R.color.input_disabled_text)
        findView(com.dytiantang.one.R.id.et_number)?.let {
            (it as EditText).setTextColor(targetColor)
        }
        findView(com.dytiantang.one.R.id.et_number)?.let {
            (it as EditText).setBackgroundColor(getColorRes(com.dytiantang.one.R.color.input_background))
        }
    }

    /**
     * Init calls this once after the attributes are read; changing numberType in code afterwards
     * needs another call before the layout follows.
     */
    fun updateControlsVisibility() {
        when (numberType) {
            2 -> {
                findView(com.dytiantang.one.R.id.divider_left)?.visibility = View.GONE
                findView(com.dytiantang.one.R.id.divider_right)?.visibility = View.GONE
                findView(com.dytiantang.one.R.id.iv_minus)?.visibility = View.GONE
                findView(com.dytiantang.one.R.id.iv_add)?.visibility = View.GONE
            }
            1 -> {
                findView(com.dytiantang.one.R.id.divider_left)?.visibility = View.VISIBLE
                findView(com.dytiantang.one.R.id.divider_right)?.visibility = View.VISIBLE
                findView(com.dytiantang.one.R.id.iv_minus)?.visibility = View.VISIBLE
                findView(com.dytiantang.one.R.id.iv_add)?.visibility = View.VISIBLE
            }
        }
    }

    fun readAttributes(set: AttributeSet?) {
        if (set != null) {
            context.obtainStyledAttributes(set, com.dytiantang.one.R.styleable.NumberOptView).let {
                // Attributes are applied in index order. The number setter compares against
                // whatever limits are set at that moment, and the value read from XML is not
                // range-checked.
                for (i in 0 until it.indexCount) {
                    val attr = it.getIndex(i)
                    when (attr) {
                        com.dytiantang.one.R.styleable.NumberOptView_maxValue -> {
                            maxValue = it.getInt(attr, Int.MAX_VALUE)
                        }
                        com.dytiantang.one.R.styleable.NumberOptView_minValue -> {
                            minValue = it.getInt(attr, 0)
                        }
                        com.dytiantang.one.R.styleable.NumberOptView_number -> {
                            number = it.getInt(attr, 1)
                        }
                        com.dytiantang.one.R.styleable.NumberOptView_inputEnable -> {
                            inputEnable = it.getBoolean(attr, true)
                        }
                        com.dytiantang.one.R.styleable.NumberOptView_stepSize -> {
                            stepSize = it.getInt(attr, 1)
                        }
                        com.dytiantang.one.R.styleable.NumberOptView_numberType -> {
                            numberType = it.getInt(attr, 1)
                        }
                        com.dytiantang.one.R.styleable.NumberOptView_numberUnit -> {
                            it.getString(attr).let {
                                if (it == null) {
                                    ""
                                } else {
                                    it
                                }
                            }.let {
                                numberUnit = it
                            }
                        }
                    }
                }
                it.recycle()
            }
        }
        // Runs even when there is no attribute set, so the field and unit label always reflect the
        // current fields.
        updateDisplay()
    }

    /**
     * With min 0 and max 10, the values 0 and 10 pass, while -1 and 11 fail.
     */
    private fun isInRange(value: Int): Boolean {
        return when {
            value > maxValue -> false
            value < minValue -> false
            else -> true
        }
    }

    fun decrement() {
        // The whole step must fit: with min 0, step 5 and number 3, the candidate -2 fails and
        // number stays 3 rather than going down to 0.
        if (!isInRange(number - stepSize)) {
            return
        }
        number -= stepSize
        findView(com.dytiantang.one.R.id.et_number)?.let {
            (it as EditText).setText(number.toString())
        }
    }

    fun findView(i: Int): View? {
        // Misses are not cached, so an id that is not found is looked up again on every call.
        return viewCache[i] ?: findViewById<View>(i)?.also {
            viewCache[i] = it
        }
    }

    fun increment() {
        // With max 10, step 3 and number 9, the candidate 12 fails and number stays 9.
        if (!isInRange(number + stepSize)) {
            return
        }
        number += stepSize
        findView(com.dytiantang.one.R.id.et_number)?.let {
            (it as EditText).setText(number.toString())
        }
    }

    override fun onClick(view: View?) {
        // Any other id falls through to the empty branch.
        when (view?.id) {
            com.dytiantang.one.R.id.iv_minus -> {
                decrement()
            }
            com.dytiantang.one.R.id.iv_add -> {
                increment()
            }
            else -> {

            }
        }
    }

    fun setUnitText(str: String?) {
        // A null string leaves the stored unit and the label unchanged.
        str?.let {
            numberUnit = it
            findView(com.dytiantang.one.R.id.tv_unit)?.let {
                (it as TextView).text = numberUnit
            }
        }
    }

    fun setValue(value: Int) {
        // Out-of-range values are dropped silently, whereas typed text that is out of range is
        // shown in the error colour.
        if (!isInRange(value)) {
            return
        }
        number = value
        findView(com.dytiantang.one.R.id.et_number)?.let { editText ->
            (editText as EditText).setText(number.toString())
        }
    }

    private fun getColorRes(id: Int): Int {
        return context.resources.getColor(id)
    }
}
