package com.dortavik.zoomqc.utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import kotlin.math.roundToInt

/**
 * Small UI helpers for the QC screens: hiding the soft keyboard, dp to px, a message dialog.
 */
object Utility {

    /**
     * Hides the soft keyboard shown for view's window. A null view does nothing.
     */
    fun hideKeyboard(view: View?, context: Context) {
        if (view == null) return
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Converts dp to whole pixels for the context's screen density.
     */
    fun dpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).roundToInt()

    /**
     * Shows a dialog with the message and an OK button that closes it.
     */
    fun showAlertDialog(context: Context, message: CharSequence) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
