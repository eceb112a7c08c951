/*
 * Shows a "what's new" dialog once per app version code. show() reads the last code stored in
 * default shared preferences and compares it with the installed code. When they differ, it shows
 * the dialog and stores the installed code. On first run the stored default is 0, so the dialog
 * appears unless the lookup also returns 0.
 */
package com.dortavik.zoomapp.utils

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.view.LayoutInflater
import com.dortavik.zoomapp.R

class WhatsNewDialog(private val context: Context) {

    companion object {
        const val WHATS_NEW_LAST_SHOWN = "whats_new_last_shown"
    }

    fun show() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        val lastVersionCode = sharedPreferences.getInt(WHATS_NEW_LAST_SHOWN, 0)
        if (lastVersionCode != getAppVersionCode()) {
            showDialog()
            val editor = sharedPreferences.edit();
            editor.putInt(WHATS_NEW_LAST_SHOWN, getAppVersionCode());
            // commit writes synchronously, and the code is stored as soon as the dialog is shown,
            // so it counts as seen even if the user never taps Ok.
            editor.commit();
        }

    }


    /**
     * Falls back to 0 if the package is not found, which then matches a missing stored value.
     */
    private fun getAppVersionCode(): Int {
        var version = 0
        try {
            version = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return version
    }

    private fun showDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_whatsnew_dialog, null)
        AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.whats_new))
                .setView(view)
                .setPositiveButton(context.getString(R.string.ok)) { dialogInterface, i -> dialogInterface.dismiss() }
                .setOnCancelListener { dialogInterface -> dialogInterface.dismiss() }
                .create()
                .show()

    }
}
