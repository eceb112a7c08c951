/*
 * A dialog that asks for an email or mobile number and a password, then starts a login through
 * PaLoginPresenter. The host context must implement PaLoginDialogInteractionListener, and that
 * same object is the presenter's view. onAttach runs before onCreate, so the listener is already
 * set when the presenter is built. newInstance stores an optional name and email. initLayout uses
 * them to show a message and prefill the email field. On submit, the input is checked, the button
 * is disabled and loginAsPa is called. enableSubmitButton turns the button back on.
 */
package com.dortavik.zoomapp.switchuser.pa

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.Utility
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApisImpl

class PaLoginDialogFragment : DialogFragment() {

    /**
     * Set in onAttach and cleared in onDetach; the submit path dereferences it with !!.
     */
    var paLoginDialogInteractionListener: PaLoginDialogInteractionListener? = null
    private lateinit var presenter: PaLoginContract.UserActionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the listener fails here with a ClassCastException,
            // before any presenter exists.
            paLoginDialogInteractionListener = context as PaLoginDialogInteractionListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SwitchUserDialogInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is cast to PaLoginContract.View, which its interface extends, so login
        // results go straight to the host.
        presenter = PaLoginPresenter(paLoginDialogInteractionListener as PaLoginContract.View, ZoomBackendApisImpl.getInstance())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pa_login_dialog_fragment, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(context!!, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth)
        // Only a touch outside the dialog is blocked from closing it; other ways of cancelling are
        // not changed here.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLayout()
    }

    override fun onDetach() {
        super.onDetach()
        paLoginDialogInteractionListener = null
    }

    /**
     * Undoes the disabling done in onSubmitClick; nothing in this class calls it, so the host must
     * call it after a login attempt ends.
     */
    fun enableSubmitButton(){
        requireView().findViewById<Button>(R.id.submitButton).isEnabled = true
    }

    private fun initLayout() {
        if (arguments != null) {
            val bundle = requireArguments()
            // TextUtils.isEmpty treats a null name and an empty name alike, so either one hides
            // the message.
            if(!TextUtils.isEmpty(bundle.getString(NAME))){
                requireView().findViewById<TextView>(R.id.loginInfoMessage).text = HtmlCompat
                    .fromHtml(getString(R.string.login_info_message, bundle.getString(NAME)), HtmlCompat.FROM_HTML_MODE_LEGACY)
                requireView().findViewById<TextView>(R.id.loginInfoMessage).visibility = View.VISIBLE
            }else{
                requireView().findViewById<TextView>(R.id.loginInfoMessage).visibility = View.GONE
            }

            // With a prefilled email, focus goes to the password field; otherwise it goes to the
            // email field.
            if(!TextUtils.isEmpty(bundle.getString(EMAIL))){
                requireView().findViewById<TextInputEditText>(R.id.emailOrMobileView).setText(bundle.getString(EMAIL))
                requireView().findViewById<TextInputEditText>(R.id.passwordView).requestFocus()
            }else{
                requireView().findViewById<TextInputEditText>(R.id.emailOrMobileView).requestFocus()
            }
        }
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open for the focused field as soon as the dialog is laid out.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        requireView().findViewById<Button>(R.id.submitButton).setOnClickListener { onSubmitClick() }
    }

    private fun onSubmitClick() {
        val context = context!!
        Utility.hideKeyboard(
            context,
            requireView().findViewById(R.id.emailOrMobileView)
        )
        // With no network, only a toast is shown, and neither validation nor the presenter runs.
        if (Utility.isNetworkAvailable(context)) {
            if (validateData()) {
                paLoginDialogInteractionListener!!.hideSnackbar()
                paLoginDialogInteractionListener!!.showProgressIndicator()
                // Disabled before the call so repeated taps cannot start parallel logins.
                requireView().findViewById<Button>(R.id.submitButton).isEnabled = false

                presenter.loginAsPa(
                    requireView().findViewById<TextInputEditText>(R.id.emailOrMobileView).text!!.trim().toString(),
                    requireView().findViewById<TextInputEditText>(R.id.passwordView).text.toString()
                )
            }
        } else {
            Toast.makeText(context, resources.getString(R.string.network_not_available), Toast.LENGTH_SHORT).show()
        }
    }

    private fun validateData(): Boolean {
        var isValid = true
        val emailOrPhone = if (!TextUtils.isEmpty(requireView().findViewById<TextInputEditText>(R.id.emailOrMobileView).text)) {
            requireView().findViewById<TextInputEditText>(R.id.emailOrMobileView).text!!.trim().toString()
        } else {
            isValid = false
            ""
        }
        if (emailOrPhone.isNotEmpty()) {
            // a leading digit means a mobile number, otherwise an email
            val c = emailOrPhone[0]
            val startsWithDigit = '0' <= c && c <= '9'
            if (!startsWithDigit && !Utility.emailValidator(emailOrPhone) || startsWithDigit && !Utility.mobileValidator(emailOrPhone)) {
                isValid = false
            }
        } else {
            isValid = false
        }
        if (!isValid) {
            requireView().findViewById<TextInputEditText>(R.id.emailOrMobileView).error = resources.getString(R.string.invalid_email_or_mobile)
            requireView().findViewById<TextInputEditText>(R.id.emailOrMobileView).requestFocus()
        } else {
            // The password is checked only once the identifier is valid, so at most one field
            // shows an error at a time. A password of "abc" fails and "abcd" passes.
            if (requireView().findViewById<TextInputEditText>(R.id.passwordView).text == null || requireView().findViewById<TextInputEditText>(R.id.passwordView).text.toString().length < 4) {
                requireView().findViewById<TextInputEditText>(R.id.passwordView).error = resources.getString(R.string.invalid_password)
                requireView().findViewById<TextInputEditText>(R.id.passwordView).requestFocus()
                isValid = false
            }
        }
        return isValid
    }

    /**
     * Adds no members of its own. The hideSnackbar and showProgressIndicator calls in
     * onSubmitClick come from PaLoginContract.View.
     */
    interface PaLoginDialogInteractionListener : PaLoginContract.View

    companion object {
        private const val NAME = "USER_NAME"
        private const val EMAIL = "EMAIL"
        /**
         * Either argument may be null; initLayout treats null and empty as the same.
         */
        fun newInstance(userName: String?, email: String?): PaLoginDialogFragment {
            val bundle = Bundle()
            bundle.putString(NAME, userName)
            bundle.putString(EMAIL, email)
            val fragment = PaLoginDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
