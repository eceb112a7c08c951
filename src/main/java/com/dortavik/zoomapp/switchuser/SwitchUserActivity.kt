/*
 * Base activity for switching the signed-in account between a PA and an OA through a single
 * switch_user view. onStart builds a fresh SwitchUserPresenter, then labels the view, shows or
 * hides it and wires its click. A click with a task in progress first runs the subclass's sync and
 * then either logs in the task's OA or, if that OA is already signed in, asks the PA for
 * credentials. Without a task, it starts SelectOaActivity or shows the PA dialog, depending on
 * role. Both login paths save credentials to the LOGIN preferences and fetch session info through
 * the presenter; onUserSessionInformationLoaded then stores it, relabels the view and calls the
 * subclass's onSwitchUserComplete.
 */
package com.dortavik.zoomapp.switchuser

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dortavik.zoomapp.PreferenceManager
import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.Utility
import com.dortavik.zoomapp.activity.ZoomActivity
import com.dortavik.zoomapp.model.Language
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSODTO
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSOUserDTO
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApisImpl
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl
import com.dortavik.zoomapp.switchuser.oa.SelectOaActivity
import com.dortavik.zoomapp.switchuser.pa.PaLoginDialogFragment

/**
 * The activity is both the presenter's view and the PA dialog's listener, so every login result
 * comes back to the overrides below.
 */
abstract class SwitchUserActivity : ZoomActivity(), SwitchUserContract.View, PaLoginDialogFragment.PaLoginDialogInteractionListener {
    /**
     * Assigned in onStart, so it must not be used before the activity has started; each restart
     * replaces it with a new presenter.
     */
    lateinit var switchUserPresenter: SwitchUserContract.UserActionListener

    abstract val analyticsScreenName: String

    /**
     * Non-null means a task is in progress; its oaScanner decides whether the view is shown and
     * which OA gets logged in.
     */
    abstract val taskDetailsDTO: TaskDetailsDTO?

    override fun onStart() {
        super.onStart()

        val zoomWmsApi = ZoomWmsApisImpl.getInstance()
        val zoomBackendApi = ZoomBackendApisImpl.getInstance()

        // The presenter is rebuilt from the shared API singletons on every start.
        switchUserPresenter = SwitchUserPresenter(this, zoomWmsApi, zoomBackendApi)
        // Runs after the presenter exists because the click handler wired here ends up calling
        // into it.
        setSwitchUserView()
    }

    private fun setSwitchUserView() {
        // A layout without switch_user gets no label, visibility change or click handler.
        val switchUserView = findViewById<View>(R.id.switch_user)
        switchUserView?.let {
            setSwitchUserLabel(it)
            setSwitchUserViewVisibility(it)
            it.setOnClickListener { onSwitchUserClick() }
        }
    }

    private fun setSwitchUserLabel(view: View?) {
        view?.let {
            // Holders of ROLE_SCAN_APP_SWITCH_USER get a green "switch to OA" label, matching
            // switchUser, which starts OA selection for them; everyone else gets an orange "switch
            // to PA" label.
            if (Utility.isRolePresent("ROLE_SCAN_APP_SWITCH_USER")) {
                (it as TextView).setText(R.string.switch_to_oa)
                it.background = ContextCompat.getDrawable(this, R.drawable.rounded_rectangle_green_filled)
            } else {
                (it as TextView).setText(R.string.switch_to_pa)
                it.background = ContextCompat.getDrawable(this, R.drawable.rounded_rectangle_orange_filled)
            }
        }
    }

    private fun setSwitchUserViewVisibility(view: View) {
        // No task means visible; a task with an OA scanner means visible; a task without one means
        // gone.
        if (isTaskInProgress()) {
            if (isOaAssignedForTask()) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        } else {
            view.visibility = View.VISIBLE
        }
    }

    private fun isTaskInProgress(): Boolean {
        return taskDetailsDTO != null
    }

    private fun isOaAssignedForTask(): Boolean {
        return if (taskDetailsDTO != null) {
            taskDetailsDTO!!.oaScanner != null
        } else false
    }

    private fun onSwitchUserClick() {
        if (isTaskInProgress()) {
            // Data is synced before the account changes; the lambda reads taskDetailsDTO when the
            // sync completes, not at click time.
            syncDataAndDoSomething(Runnable { switchUserForTask(taskDetailsDTO!!) })
        } else {
            switchUser()
        }
    }

    /**
     * The switch only continues if the subclass runs onSyncComplete after syncing.
     */
    abstract fun syncDataAndDoSomething(onSyncComplete: Runnable)

    /**
     * logs in the OA assigned to the task
     * if that OA is already logged in, asks the PA to log in again with his credentials
     * via [com.dortavik.zoomapp.switchuser.pa.PaLoginDialogFragment]
     * @param taskDetailsDTO
     */
    private fun switchUserForTask(taskDetailsDTO: TaskDetailsDTO) {
        val oaScanner = taskDetailsDTO.oaScanner
        // A task without an OA scanner does nothing here, and the view is hidden for such tasks.
        oaScanner?.let {
            val newOaUserName = it.email
            // If the stored email matches the task's OA email, ignoring letter case, that OA is
            // already signed in, so the switch goes back to the PA instead.
            if (PreferenceManager.getUserEmail().equals(newOaUserName, ignoreCase = true)) {
                showPaLoginDialog()
                sendAnalyticsEvent("Switch_to_PA", analyticsScreenName, taskDetailsDTO.getId())
            } else {
                loginAsOa(newOaUserName)
                sendAnalyticsEvent("Switch_to_OA", analyticsScreenName, taskDetailsDTO.getId())
            }
        }
    }

    fun loginAsOa(oaEmail: String) {
        // The current token authorizes the server-side switch to the named OA; the result arrives
        // in onOaLoginSuccessful.
        val paToken = Utility.getToken(this)
        switchUserPresenter.loginAsOa(paToken, oaEmail)
    }

    private fun showPaLoginDialog() {
        // The dialog is prefilled from the subordinate-login preferences and tagged with the
        // class's simple name so dismissPaLoginDialog and onPaLoginFailure can find it.
        val paLoginDialogFragment = PaLoginDialogFragment.newInstance(PreferenceManager.getKeySubordinateLoginByName(),
                PreferenceManager.getKeySubordinateLoginByEmail())
        paLoginDialogFragment.show(supportFragmentManager,
                PaLoginDialogFragment::class.java.simpleName)
    }

    private fun switchUser() {
        if (Utility.isRolePresent("ROLE_SCAN_APP_SWITCH_USER")) {
            SelectOaActivity.start(this)
            // 0L is sent as the id because this path has no task.
            sendAnalyticsEvent("Switch_to_OA", analyticsScreenName, 0L)
        } else {
            showPaLoginDialog()
            sendAnalyticsEvent("Switch_to_PA", analyticsScreenName, 0L)
        }
    }

    override fun onPaLoginSuccessful(email: String, password: String, ssoDto: SSODTO) {
        val authToken = ssoDto.access_token
        // The session counts from the SSO response are stored with the new PA credentials.
        saveLoginInformation(email, authToken,
                ssoDto.noOfActiveSessions, ssoDto.noOfActiveSessionsForApp)
        // Closes the dialog before the session-info request; that request reports through
        // onUserSessionInformationLoaded.
        dismissPaLoginDialog()
        switchUserPresenter.getUserSessionInfo(ssoDto.access_token, ssoDto.noOfActiveSessions,
                ssoDto.noOfActiveSessionsForApp)
    }

    /**
     * commit() writes synchronously, so the values are stored before this method returns; the
     * suppression covers using commit rather than apply.
     */
    @SuppressLint("ApplySharedPref")
    private fun saveLoginInformation(userEmail: String, authToken: String,
                                     noOfActiveSessions: Int, noOfActiveSessionsForApp: Int) {
        // Putting a null password removes any stored password for the new user.
        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                .putString("email", userEmail)
                .putString("password", null)
                .putString("access_token", authToken)
                .putInt("no_of_active_sessions", noOfActiveSessions)
                .putInt("no_of_active_sessions_for_app", noOfActiveSessionsForApp)
                .putBoolean("logged_in", true)
                .commit()
    }

    private fun dismissPaLoginDialog() {
        val fragment = supportFragmentManager.findFragmentByTag(PaLoginDialogFragment::class.java.simpleName)
        // If the dialog is already gone, the lookup returns null and nothing happens.
        if (fragment != null) {
            (fragment as PaLoginDialogFragment).dismissAllowingStateLoss()
        }
    }

    /**
     * On failure, the dialog stays open and its submit button is re-enabled so the PA can try
     * again.
     */
    override fun onPaLoginFailure() {
        val fragment = supportFragmentManager.findFragmentByTag(PaLoginDialogFragment::class.java.simpleName)
        if (fragment != null) {
            (fragment as PaLoginDialogFragment).enableSubmitButton()
        }
    }

    override fun onOaLoginSuccessful(oaEmail: String, oaAuthToken: String) {
        // An OA login carries no session counts, so zeros are stored and sent on.
        saveLoginInformation(oaEmail, oaAuthToken, 0, 0)
        switchUserPresenter.getUserSessionInfo(oaAuthToken, 0, 0)
    }

    override fun onUserSessionInformationLoaded(ssoUserDTO: SSOUserDTO) {
        // Final step of both login paths: persist the session, set the analytics user, relabel the
        // view for the new role set, then hand control to the subclass.
        PreferenceManager.saveUserSessionInformation(ssoUserDTO)
        setUserIdForAnalytics(ssoUserDTO.userId)
        // findViewById may return null here; setSwitchUserLabel then does nothing.
        setSwitchUserLabel(findViewById(R.id.switch_user))
        onSwitchUserComplete()
    }

    private fun setUserIdForAnalytics(userId: Long?) {
        // A null user id leaves the analytics user id unchanged.
        if (userId == null) {
            return
        }
        setUserIdInFirebaseAnalytics(userId)
    }

    abstract fun onSwitchUserComplete()

    override fun getSnackBarAnchorView(): View {
        return findViewById(R.id.parent_layout)
    }

    /**
     * Gets the token.
     *
     * @return the token.
     */
    override fun getTokenOnly(): String {
        return Utility.getTokenOnly(this)
    }

    /**
     * Gets the imei address, or "0l" when it is unavailable.
     *
     * @return the imeiAddress.
     */
    override fun getImeiAddress(): String {
        var imeiAddress: String? = Utility.getIMEInumber(this)
        // Utility may return null; a fixed string is used instead so the result stays non-null.
        if (imeiAddress == null) {
            imeiAddress = "0l"
        }
        return imeiAddress
    }

    /**
     * Gets the fcm token from preference.
     *
     * @return the fcmToken.
     */
    override fun getFcmToken(): String {
        // Reads the key exactly as spelled; a missing value gives "" and the elvis covers a null
        // stored value.
        val token = PreferenceManager.getInstance()
                .type(PreferenceManager.TYPE.LOGIN)
                .getString("fcm_registration_toke", "")
        return token ?: ""
    }

    /**
     * Gets the preferred users language from preference.
     *
     * @return the user language.
     */
    override fun getUserLanguage(): String {
        val preferredLanguage: Language = PreferenceManager.getUserLanguage()
        return preferredLanguage.code
    }
}
