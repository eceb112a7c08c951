/*
 * A barcode-scan screen that runs in one of two modes, chosen by a Boolean argument: creating a QC
 * ticket or starting a QC. The host activity must implement the listener interface, which onAttach
 * checks, and it receives every outcome. A scan arrives as Enter on the edit box and is trimmed
 * and copied into the display TextView, which later serves as the barcode source for the create
 * and cancel logic. In do-QC mode a scan goes straight to the listener; in create mode it only
 * enables the create button.
 */
package com.dortavik.zoomqc.createqc

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dortavik.zoomqc.R
import com.dortavik.zoomqc.utils.Utility

class CreateQcFragment : Fragment() {

    /**
     * Set from the arguments in onActivityCreated, then read by the key handler, the create click
     * and onResume.
     */
    var doQc = false // to depict whether page opened to create qc ticket or to do qc

    /**
     * Assigned in onAttach; reading it before attachment throws because it is lateinit.
     */
    lateinit var createQcFragmentInteractionListener: CreateQcFragmentInteractionListener

    interface CreateQcFragmentInteractionListener {
        fun onCancelPressed()
        fun createQcTicket(barcode: String)
        fun fetchQcCnDetailsAndGoToDoQC(barcode: String)
        fun setActivityTitle(title: String)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Arguments must exist and hold EXTRA_DO_QC as a Boolean, otherwise the !! or the cast
        // throws.
        val arguments = this.arguments!!
        doQc = arguments.get(EXTRA_DO_QC) as Boolean

        if (doQc) {
            requireView().findViewById<TextView>(R.id.tv_scan_text).setText(R.string.scan_box)
            requireView().findViewById<Button>(R.id.btn_create).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_scan_text).setText(R.string.scan_cn)
            requireView().findViewById<Button>(R.id.btn_create).visibility = View.VISIBLE
        }
        // The create button stays disabled until a non-empty scan is confirmed.
        enableCreateTicketButton(false)
        requireView().findViewById<EditText>(R.id.barcode_scan_edit_text_box).requestFocus()
        requireView().findViewById<EditText>(R.id.barcode_scan_edit_text_box).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    val cn: EditText = requireView().findViewById(R.id.barcode_scan_edit_text_box)
                    // Only ACTION_DOWN is handled, so one Enter press is acted on once and not
                    // again on key-up; an empty box falls through unconsumed.
                    if ((cn.text.toString()).isNotEmpty() && event.action == KeyEvent.ACTION_DOWN) {
                        val display: TextView = requireView().findViewById(R.id.tv_display_barcode)
                        // Surrounding spaces are dropped, so "  CN123 " is shown and sent as
                        // "CN123".
                        display.text = cn.text.toString().trim()
                        if (doQc) {
                            createQcFragmentInteractionListener.fetchQcCnDetailsAndGoToDoQC(display.text.toString().trim())
                            return true
                        }
                        enableCreateTicketButton(true)
                        return true
                    }
                }
                // Returning false lets other keys, and Enter on an empty box, reach normal
                // handling.
                return false
            }
        })

        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener { onCancelButtonClick() }
        requireView().findViewById<Button>(R.id.btn_create).setOnClickListener { onCreateButtonClick() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_qc_ticket, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CreateQcFragmentInteractionListener) {
            createQcFragmentInteractionListener = context
        } else
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
    }

    /**
     * Cancel works in two steps: with a barcode shown it clears the screen, and with nothing shown
     * it asks the host to leave.
     */
    fun onCancelButtonClick() {
        val display = requireView().findViewById<TextView>(R.id.tv_display_barcode)
        if (TextUtils.isEmpty(display.text)) {
            createQcFragmentInteractionListener.onCancelPressed()
        } else {
            display.text = ""
            requireView().findViewById<EditText>(R.id.barcode_scan_edit_text_box).setText("")
            enableCreateTicketButton(false)
        }
    }

    /**
     * The enabled state and the background drawable always change together; context!! requires the
     * fragment to be attached.
     */
    fun enableCreateTicketButton(enable: Boolean) {
        if (enable) {
            requireView().findViewById<Button>(R.id.btn_create).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_create).background = ContextCompat.getDrawable(context!!, R.drawable.button_filled_orange)
        } else {
            requireView().findViewById<Button>(R.id.btn_create).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_create).background = ContextCompat.getDrawable(context!!, R.drawable.rectangle_rounded_grey_drawable)
        }
    }

    /**
     * Reads the display view, not the edit box, so only text confirmed with Enter is sent.
     */
    fun onCreateButtonClick() {
        if (doQc) {
            createQcFragmentInteractionListener.fetchQcCnDetailsAndGoToDoQC(requireView().findViewById<TextView>(R.id.tv_display_barcode).text.toString().trim())
            return
        }
        createQcFragmentInteractionListener.createQcTicket(requireView().findViewById<TextView>(R.id.tv_display_barcode).text.toString().trim())
    }

    /**
     * Sets the title on every resume, so it is restored when the user returns to this screen.
     */
    override fun onResume() {
        super.onResume()
        if (doQc) {
            createQcFragmentInteractionListener.setActivityTitle(getString(R.string.do_qc))
        } else
            createQcFragmentInteractionListener.setActivityTitle(getString(R.string.create_qc_ticket))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Utility.hideKeyboard(requireView().findViewById(R.id.tv_scan_text), context!!)
    }

    /**
     * Performs the same reset as the clearing branch of cancel, without notifying the host.
     */
    fun clearBarcode(){
        requireView().findViewById<EditText>(R.id.barcode_scan_edit_text_box).setText(null)
        requireView().findViewById<TextView>(R.id.tv_display_barcode).text = null
        enableCreateTicketButton(false)
    }

    companion object {
        const val EXTRA_DO_QC = "EXTRA_DO_QC"
    }

}
