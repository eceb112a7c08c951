/*
 * Provides a decimal number input made of an integer field and a fraction field split by a decimal
 * point view, with an optional label and error text, all inflated from one layout. initView
 * applies XML attributes for style, digit lengths and hints, then setListeners wires both fields.
 * Each text change sends the combined value to the ValueChangeListener. Focus moves forward once a
 * preferred digit count is typed, and delete at the start of the fraction field moves it back.
 * `value` joins the two fields into a Double on read and splits a Double across them on write, so
 * writes run the same watchers as typing.
 */
package com.dortavik.zoomqc.customviews

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.ButterKnife

import com.dortavik.zoomqc.R
import kotlinx.android.synthetic.main.layout_decimal_number.view.*

class DecimalNumberView : FrameLayout {
    // Stored as well as attached to the fraction field so its watcher can call it directly with
    // IME_ACTION_NEXT once enough fraction digits are typed.
    private var editorActionListener: TextView.OnEditorActionListener? = null
    // Shared by both watchers and overwritten by whichever field changed last; true only when that
    // edit made the text shorter.
    private var isDeleting: Boolean = false
    private var listener: ValueChangeListener? = null
    // When true, onBackKeyPressedInFractionEditText never hides the decimal point.
    private var shouldKeepDecimalPointVisible: Boolean = false
    // Integer digit count that moves focus to the fraction field. Without XML attributes it stays
    // 0, so any edit of the integer field that doesn't shorten it moves focus.
    private var preferredIntegerLength: Int = 0
    private var preferredFractionLength: Int = 0

    var value: Double?
        get() {
            // Null only when both fields are empty; one empty field is filled with DEFAULT_VALUE
            // instead.
            if (TextUtils.isEmpty(integerEditText.text) && TextUtils.isEmpty(fractionEditText.text)) {
                return null
            }
            // An empty part is treated as "00"
            val value =
                (if (TextUtils.isEmpty(integerEditText.text)) DEFAULT_VALUE else integerEditText.text.toString()) + "." + if (TextUtils.isEmpty(
                        fractionEditText.text
                    )
                ) DEFAULT_VALUE else fractionEditText.text.toString()
            // For example, integer "7" with an empty fraction gives "7.00", which is 7.0. An empty
            // integer with fraction "5" gives "00.5", which is 0.5. Text that fails to parse
            // yields null rather than an exception.
            return try {
                java.lang.Double.valueOf(value)
            } catch (e: NumberFormatException) {
                null
            }

        }
        set(value) {
            // For example, 12.5 becomes "12.5", which sets "12" and "5". setText runs each field's
            // InputFilters, so digits beyond the max length are cut. Null clears both fields.
            val parts = value?.toString().orEmpty().split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
            if (parts.size == 2) {
                // Each setText fires that field's watchers. The listener first sees the new
                // integer with the old fraction, then the final value, and focus or the editor
                // action may fire as if the user typed.
                integerEditText.setText(parts[0])
                fractionEditText.setText(parts[1])
            } else if (parts.size == 1) {
                // A Double's string holds a point unless it is NaN or an infinity, so only those
                // reach this branch.
                integerEditText.setText(parts[0])
                fractionEditText.setText(null)
            } else {
                // Null becomes "", which splits to one empty string that dropLastWhile removes,
                // leaving zero parts.
                integerEditText.setText(null)
                fractionEditText.setText(null)
            }
        }


    // Every constructor ends in initView; the attribute-less one skips all styling and length
    // settings.
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(attrs)
    }

    // TYPE_CLASS_NUMBER without flags accepts digits only, so neither field can take a sign or a
    // point. setListeners runs last whether or not attributes were given.
    fun initView(attributeSet: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.layout_decimal_number, this)
        ButterKnife.bind(this)
        integerEditText.inputType = InputType.TYPE_CLASS_NUMBER
        fractionEditText.inputType = InputType.TYPE_CLASS_NUMBER

        if (attributeSet != null) {
            // The typed array must be recycled, which happens after the last read below.
            val attributes = context.theme.obtainStyledAttributes(
                attributeSet, R.styleable.DecimalNumberView,
                0, 0
            )

            setLabel(attributes.getString(R.styleable.DecimalNumberView_label))
            setLabelTextColor(
                attributes.getColor(
                    R.styleable.DecimalNumberView_labelTextColor,
                    ContextCompat.getColor(context, R.color.label)
                )
            )
            // Size attributes are read as dimension resource ids and turned into pixels by
            // getDimension in the setter.
            setLabelTextSize(
                attributes.getResourceId(
                    R.styleable.DecimalNumberView_labelTextSize,
                    R.dimen.text_small
                )
            )
            val numberTextColor = attributes.getColor(
                R.styleable.DecimalNumberView_numberTextColor,
                ContextCompat.getColor(context, R.color.value)
            )
            val numberTextSize = attributes.getResourceId(
                R.styleable.DecimalNumberView_numberTextSize,
                R.dimen.text_medium
            )
            setNumberTextColor(numberTextColor)
            setNumberTextSize(numberTextSize)

            // The decimal point falls back to the number's color and size
            var decimalPointColor =
                attributes.getColor(R.styleable.DecimalNumberView_decimalPointColor, -1)
            // -1 stands for an unset attribute, so the point takes the number's color.
            decimalPointColor = if (decimalPointColor != -1) decimalPointColor else numberTextColor
            setDecimalPointColor(decimalPointColor)
            var decimalPointSize =
                attributes.getResourceId(R.styleable.DecimalNumberView_decimalPointSize, -1)
            decimalPointSize = if (decimalPointSize != -1) decimalPointSize else numberTextSize
            setDecimalPointSize(decimalPointSize)

            setKeepDecimalPointVisible(
                attributes.getBoolean(R.styleable.DecimalNumberView_keepDecimalPointVisible, false)
            )

            // Defaults give integers a preferred 2 and max 3 digits, and fractions a preferred 1
            // and max 2. If a preferred length exceeds its max, the automatic advance can never
            // trigger.
            setPreferredIntegerLength(
                attributes.getInt(R.styleable.DecimalNumberView_preferredIntegerLength, 2)
            )
            setIntegerMaxLength(attributes.getInt(R.styleable.DecimalNumberView_integerMaxLength, 3))
            setPreferredFractionLength(
                attributes.getInt(R.styleable.DecimalNumberView_preferredFractionLength, 1)
            )
            setFractionMaxLength(attributes.getInt(R.styleable.DecimalNumberView_fractionMaxLength, 2))

            setIntegerHint(attributes.getString(R.styleable.DecimalNumberView_integerHint))
            setFractionHint(attributes.getString(R.styleable.DecimalNumberView_fractionHint))
            setHintColor(
                attributes.getColor(
                    R.styleable.DecimalNumberView_hintColor,
                    ContextCompat.getColor(context, R.color.hint)
                )
            )

            setErrorText(attributes.getString(R.styleable.DecimalNumberView_errorText))
            setErrorTextColor(
                attributes.getColor(
                    R.styleable.DecimalNumberView_errorTextColor,
                    ContextCompat.getColor(context, R.color.red)
                )
            )
            setErrorTextSize(
                attributes.getResourceId(
                    R.styleable.DecimalNumberView_errorTextSize,
                    R.dimen.text_medium
                )
            )

            attributes.recycle()
        }
        setListeners()
    }

    fun setLabel(label: String?) {
        if (!TextUtils.isEmpty(label)) {
            labelTextView.text = label
            labelTextView.visibility = View.VISIBLE
        } else {
            labelTextView.visibility = View.GONE
        }
    }

    fun setLabelTextColor(color: Int) = labelTextView.setTextColor(color)

    fun setLabelTextSize(sizeResource: Int) = labelTextView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        resources.getDimension(sizeResource)
    )

    fun setNumberTextColor(color: Int) {
        integerEditText.setTextColor(color)
        fractionEditText.setTextColor(color)
    }

    fun setNumberTextSize(sizeResource: Int) {
        integerEditText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(sizeResource)
        )
        fractionEditText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(sizeResource)
        )
    }

    fun setDecimalPointColor(color: Int) = decimalPoint.setTextColor(color)

    fun setDecimalPointSize(sizeResource: Int) = decimalPoint.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        resources.getDimension(sizeResource)
    )

    fun setKeepDecimalPointVisible(shouldKeepDecimalPointVisible: Boolean) {
        this.shouldKeepDecimalPointVisible = shouldKeepDecimalPointVisible
        if (shouldKeepDecimalPointVisible) {
            decimalPoint.visibility = View.VISIBLE
        }
    }

    fun setPreferredIntegerLength(preferredIntegerLength: Int) {
        this.preferredIntegerLength = preferredIntegerLength
    }

    // Replaces the field's whole filter array; -1 falls back to MAXIMUM_INTEGER_LENGTH, which is
    // 3.
    fun setIntegerMaxLength(length: Int) {
        val filters = arrayOf<InputFilter>(
            if (length != -1) InputFilter.LengthFilter(length) else InputFilter.LengthFilter(
                MAXIMUM_INTEGER_LENGTH
            )
        )
        integerEditText.filters = filters
    }

    fun setPreferredFractionLength(preferredFractionLength: Int) {
        this.preferredFractionLength = preferredFractionLength
    }

    // Same rule as the integer field, with -1 falling back to MAXIMUM_FRACTION_LENGTH, which is 2.
    fun setFractionMaxLength(length: Int) {
        val filters = arrayOf<InputFilter>(
            if (length != -1) InputFilter.LengthFilter(length) else InputFilter.LengthFilter(
                MAXIMUM_FRACTION_LENGTH
            )
        )
        fractionEditText.filters = filters
    }

    fun setIntegerHint(hint: String?) = integerEditText.setHint(hint)

    fun setFractionHint(hint: String?) = fractionEditText.setHint(hint)

    fun setHintColor(color: Int) {
        integerEditText.setHintTextColor(color)
        fractionEditText.setHintTextColor(color)
    }

    // Only sets the text; showError and hideError control whether it is visible.
    fun setErrorText(text: String?) = errorTextView.setText(text)

    fun setErrorTextColor(textColor: Int) = errorTextView.setTextColor(textColor)

    fun setErrorTextSize(textSize: Int) = errorTextView.setTextSize(
        TypedValue.COMPLEX_UNIT_PX,
        resources.getDimension(textSize)
    )

    fun showError() {
        errorTextView.visibility = View.VISIBLE
    }

    fun hideError() {
        errorTextView.visibility = View.GONE
    }

    // Only the fraction field gets IME options, since the move from the integer field is driven by
    // its watcher.
    fun setImeOptions(imeOptions: Int) {
        fractionEditText.imeOptions = imeOptions
    }

    fun setEditorActionListener(editorActionListener: TextView.OnEditorActionListener) {
        this.editorActionListener = editorActionListener
        fractionEditText.setOnEditorActionListener(editorActionListener)
    }

    fun setValueChangeListener(listener: ValueChangeListener) {
        this.listener = listener
    }

    // Skips setText on fields that are already empty, so their watchers and the listener don't
    // fire for them.
    fun clear() {
        if (!TextUtils.isEmpty(integerEditText.text)) {
            integerEditText.setText(null)
        }
        if (!TextUtils.isEmpty(fractionEditText.text)) {
            fractionEditText.setText(null)
        }
        hideError()
    }

    fun setListeners() {
        integerEditText.addTextChangedListener(object : TextWatcher {
            // Length before each edit, compared in afterTextChanged to tell deletion from typing.
            internal var previousLength = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousLength = s.length
            }

            // Fires on every change, including programmatic setText, with the value of both fields
            // combined.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (listener != null) {
                    listener!!.onValueChanged(value)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // A replacement that keeps the same length counts as not deleting.
                isDeleting = previousLength > s.length
                // Jump to the fraction part once enough integer digits were typed
                if (!isDeleting && s.length >= preferredIntegerLength) {
                    // With preferredIntegerLength 2, typing "1" stays here and typing "12" moves
                    // focus to the fraction field.
                    integerEditText.clearFocus()
                    fractionEditText.requestFocus()
                }
            }
        })

        fractionEditText.addTextChangedListener(object : TextWatcher {
            internal var previousLength = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousLength = s.length
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (listener != null) {
                    listener!!.onValueChanged(value)
                }
            }

            override fun afterTextChanged(s: Editable) {
                isDeleting = previousLength > s.length
                // With preferredFractionLength 1, the first fraction digit triggers the listener
                // as if Next were pressed, whatever the IME options are. KeyEvent(0, 0) is a
                // key-down event with an unknown key code.
                if (!isDeleting && s.length >= preferredFractionLength) {
                    if (editorActionListener != null) {
                        editorActionListener!!.onEditorAction(
                            fractionEditText,
                            EditorInfo.IME_ACTION_NEXT,
                            KeyEvent(0, 0)
                        )
                    }
                }
            }
        })

        // Runs for every DEL key event the field receives, with no check of the event's action.
        // Returning false lets the field still handle the deletion itself.
        fractionEditText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                onBackKeyPressedInFractionEditText()
            }
            false
        }
    }

    // Deleting at the start of the fraction part moves the cursor back to the end of the integer part
    fun onBackKeyPressedInFractionEditText() {
        // Acts only with the cursor at position 0, which includes an empty fraction field.
        // INVISIBLE keeps the point's space in the layout.
        if (fractionEditText.selectionStart == 0) {
            if (TextUtils.isEmpty(fractionEditText.text) && !shouldKeepDecimalPointVisible) {
                decimalPoint.visibility = View.INVISIBLE
            }
            fractionEditText.clearFocus()
            integerEditText.requestFocus()
            // Puts the cursor after the last integer digit so the next delete removes it.
            if (integerEditText.text != null && integerEditText.text!!.length > 0) {
                integerEditText.setSelection(integerEditText.text!!.length)
            }
        }
    }

    companion object {

        /**
         * Fallback lengths used when -1 is passed to setIntegerMaxLength or setFractionMaxLength.
         */
        private val MAXIMUM_INTEGER_LENGTH = 3
        private val MAXIMUM_FRACTION_LENGTH = 2
        /**
         * Stands in for an empty field when the getter builds the number string.
         */
        private val DEFAULT_VALUE = "00"
    }

    // Declared as a fun interface so callers can pass a lambda.
    fun interface ValueChangeListener {
        fun onValueChanged(value: Double?)
    }
}
