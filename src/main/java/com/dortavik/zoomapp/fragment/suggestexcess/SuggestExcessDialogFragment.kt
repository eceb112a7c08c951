/*
 * Shows a dialog that asks the user whether a box should be recorded as excess, and the user
 * cannot cancel it. The box comes from the fragment arguments set by getInstance, and the task
 * details come from shared preferences. The yes and no buttons call the presenter, which reports
 * back through the SuggestExcessContract.View methods below to toggle the buttons and progress bar
 * and to announce results. After a confirmation succeeds, the host, which must implement
 * SuggestExcessDialogInterface, receives the returned record and the dialog closes. A user whose
 * email matches the task's oaScanner gets a toast naming the task's pa instead of a server call.
 */
package com.dortavik.zoomapp.fragment.suggestexcess

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.fragment.app.DialogFragment

import com.dortavik.zoomapp.PreferenceManager.getTaskDetailsFromSharedPref
import com.dortavik.zoomapp.PreferenceManager.getUserEmail
import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.enums.DEPSType
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetStatus
import com.dortavik.zoomapp.model.BoxDTO
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl
import com.dortavik.zoomapp.utils.DialogUtils.showCancellableDialogBoxWithMessage

import kotlinx.android.synthetic.main.dialog_suggest_excess.*

class SuggestExcessDialogFragment: DialogFragment(), SuggestExcessContract.View {

    // Created in onCreate, so it is already set by the time the button listeners from
    // onViewCreated can run.
    private var presenter: SuggestExcessContract.UserActionListener? = null
    private var boxDTO: BoxDTO? = null
    private var taskDetailsDTO: TaskDetailsDTO? = null
    private var suggestExcessDialogInterface: SuggestExcessDialogInterface? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host context must implement SuggestExcessDialogInterface. A failed cast is
            // rethrown with a message naming the context, so a wrong host fails on attach rather
            // than later.
            suggestExcessDialogInterface = context as SuggestExcessDialogInterface
        } catch (e: ClassCastException) {
            throw ClassCastException(String.format("%s must implement SuggestExcessDialogInterface", context))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment as its view, so every presenter callback comes back
        // into the override methods below.
        presenter = SuggestExcessPresenter(this, ZoomWmsApisImpl.getInstance())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context!!, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth)
        // Setting isCancelable to false blocks the back button, and
        // setCanceledOnTouchOutside(false) blocks outside taps. The dialog closes only through
        // dismissAllowingStateLoss calls in this class.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        // A transparent window background means only the inflated layout's own drawing is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        return inflater.inflate(R.layout.dialog_suggest_excess, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloaded each time the view is created. The click handlers and isOaUser dereference it
        // and its id without checks.
        taskDetailsDTO = getTaskDetailsFromSharedPref()
        // Without a serialized box in the arguments, the dialog closes at once and no button
        // listeners are attached.
        if (arguments == null || arguments!!.getSerializable(BOX_DTO) == null) {
            dismissAllowingStateLoss()
        }
        else {
            boxDTO = arguments!!.getSerializable(BOX_DTO) as BoxDTO
            // The status is compared with the SHORTAGE name ignoring case, so a status of
            // "shortage" or "Shortage" takes the shortage message, which is formatted with the
            // box's cnote and currentLocationCode.
            if(SfAssetStatus.SHORTAGE.name.equals(boxDTO!!.status, true))
                message.text = getString(R.string.open_shortage_message, boxDTO!!.cnote, boxDTO!!.currentLocationCode)
            else
                message.text = getString(R.string.manual_movement_message)
            yes.setOnClickListener{ onConfirmExcess(boxDTO!!) }
            no.setOnClickListener{ onDenyExcess(boxDTO!!) }
        }
    }

    @Suppress("DEPRECATION")
    private fun onConfirmExcess(boxDTO: BoxDTO) {
        if(isOaUser()) {
            showToastToCallPa()
            return
        }
        // Builds a one-element list holding a single EXCESS record with the box barcode and task
        // id. The presenter sends this list only after the server has accepted the YES answer.
        val depsRecordDetailDTOList: ArrayList<DEPSRecordTaskDetailDTO> = ArrayList()
        val depsRecordDetailDTO = DEPSRecordTaskDetailDTO()
        depsRecordDetailDTO.depsType = DEPSType.EXCESS
        depsRecordDetailDTO.barcode = boxDTO.barCode.toString()
        depsRecordDetailDTO.taskId = taskDetailsDTO!!.id
        depsRecordDetailDTOList.add(depsRecordDetailDTO)
        presenter!!.saveConfirmationAndReportDeps(taskDetailsDTO!!.id, boxDTO.barCode.toString(), depsRecordDetailDTOList)
    }

    @Suppress("DEPRECATION")
    private fun onDenyExcess(boxDTO: BoxDTO) {
        if(isOaUser()) {
            showToastToCallPa()
            return
        }
        // The dialog is not dismissed here. It closes in onDepsDenialActionSaved once the server
        // returns true.
        presenter!!.saveDepsDeniedAction(taskDetailsDTO!!.id, boxDTO.barCode.toString())
    }

    private fun isOaUser(): Boolean {
        // True only when the task has an oaScanner and its email equals the logged-in user's
        // email, ignoring case. With no oaScanner, both buttons go to the presenter.
        return taskDetailsDTO!!.oaScanner != null && getUserEmail().equals(taskDetailsDTO!!.oaScanner!!.email, true)
    }

    @Suppress("DEPRECATION")
    private fun showToastToCallPa() {
        // The string resource is filled with the pa name and then parsed as legacy HTML, so markup
        // in the resource is rendered in the toast.
        Toast.makeText(activity,
            HtmlCompat.fromHtml(getString(R.string.message_call_pa, taskDetailsDTO!!.pa!!.name), FROM_HTML_MODE_LEGACY),
            Toast.LENGTH_LONG).show()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so a late success callback does not reach a detached host; onReportDepsSuccess
        // checks for null before using it.
        suggestExcessDialogInterface = null
    }

    override fun onDepsActionFailed() {
        // Called when the server answers false. The presenter re-enables the buttons, so the user
        // can try again.
        makeToast(R.string.error_excess_user_action)
    }

    override fun onDepsDenialActionSaved() {
        dismissAllowingStateLoss()
    }

    override fun onReportDepsSuccess(depsRecordTaskDetailDTOS: List<DEPSRecordTaskDetailDTO>) {
        // Shows a separate cancellable message box and passes the first returned record to the
        // host, so it relies on the list having at least one element. It then closes this dialog.
        showCancellableDialogBoxWithMessage(requireContext(),
            getString(R.string.deps_placement_message), null, true, getString(R.string.ok), null)
        if(suggestExcessDialogInterface != null) suggestExcessDialogInterface!!.updateExcessDEPS(depsRecordTaskDetailDTOS.get(0))
        dismissAllowingStateLoss()
    }

    // The buttons are hidden while a request is in flight, so a second answer cannot be submitted
    // until the presenter calls enableActions.
    override fun disableActions() {
        no.visibility = View.GONE
        yes.visibility = View.GONE
    }

    override fun enableActions() {
        no.visibility = View.VISIBLE
        yes.visibility = View.VISIBLE
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun makeToast(message: String) {
        // Messages that arrive while the fragment is not visible are dropped rather than shown.
        if(isVisible) Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun makeToast(resId: Int) {
        if(isVisible) Toast.makeText(activity, getString(resId), Toast.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Argument key shared by getInstance, which writes the box, and onViewCreated, which reads
         * it back.
         */
        const val BOX_DTO = "BOX_DTO"

        @JvmStatic
        fun getInstance(boxDTO: BoxDTO): SuggestExcessDialogFragment {
            val dialogFragment = SuggestExcessDialogFragment()
            val args = Bundle()
            // The box is stored as a Serializable, so onViewCreated casts it back to BoxDTO.
            args.putSerializable(BOX_DTO, boxDTO)
            dialogFragment.arguments = args
            return dialogFragment
        }
    }

    interface SuggestExcessDialogInterface {
        /**
         * Receives the first record returned by the report call after a confirmed excess.
         */
        fun updateExcessDEPS(updatedExcessDEPS: DEPSRecordTaskDetailDTO)
    }
}
