/*
 * Stores one boolean in a private preferences file: whether the total-weight input dialog has been
 * shown.
 */
package com.dortavik.zoomqc.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class PreferenceHelper(private val context: Context) {
  val errorCorrectionPreferences: SharedPreferences
    get() = context.getSharedPreferences(ERROR_CORRECTION_PREF, Context.MODE_PRIVATE)

  /**
   * The KTX edit helper applies the change by default, so memory updates at once and a read right
   * after sees the new value.
   */
  fun setTotalWeightInputDialogShown(dialogShown: Boolean) = errorCorrectionPreferences.edit {
    putBoolean(TOTAL_WEIGHT_INPUT_DIALOG_SHOWN, dialogShown)
  }

  /**
   * Returns false when the flag was never written.
   */
  fun isTotalWeightInputDialogShown() =
    errorCorrectionPreferences.getBoolean(TOTAL_WEIGHT_INPUT_DIALOG_SHOWN, false)

  companion object {
    private const val ERROR_CORRECTION_PREF = "error_correction_pref"
    private const val TOTAL_WEIGHT_INPUT_DIALOG_SHOWN =
      "total_weight_input_dialog_shown"
  }
}
