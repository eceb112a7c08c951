/*
 * Presenter that makes the network calls of a user switch and reports each outcome to the view.
 * loginAsOa shows progress and asks the WMS API to switch to the given OA using the PA's token,
 * then passes the returned token to onOaLoginSuccessful. getUserSessionInfo loads the user's info
 * from the backend for scan_app; on success it hands the info to the view and then sends device
 * details through updateDeviceInfo. Its failures, apart from an expired token, show an indefinite
 * snackbar whose action repeats the same call with the same arguments.
 */
package com.dortavik.zoomapp.switchuser

import android.view.View

import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.base.LoadCallBackImpl
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSOUserDTO
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApisInterface
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface

/**
 * The presenter for SwitchUserActivity using MVP architecture
 */
open class SwitchUserPresenter
/**
 * @param view                     the corresponding view (SwitchUserActivity)
 * @param zoomWmsApisInterface     the API class used to make API calls
 * @param zoomBackendApisInterface class used to make API calls
 */
(private val view: SwitchUserContract.View, private val zoomWmsApisInterface: ZoomWmsApisInterface,
 private val zoomBackendApisInterface: ZoomBackendApisInterface) : SwitchUserContract.UserActionListener {

    // The session counts are passed through unchanged; OA logins pass zeros.
    override fun getUserSessionInfo(accessToken: String, noOfActiveSessions: Int, noOfActiveSessionsForApp: Int) {
        zoomBackendApisInterface.getUserInfo(accessToken, "scan_app", noOfActiveSessions, noOfActiveSessionsForApp,
                object : LoadCallBackImpl<SSOUserDTO>(view, View.OnClickListener { getUserSessionInfo(accessToken, noOfActiveSessions, noOfActiveSessionsForApp) }) {

                    override fun onDataLoaded(data: SSOUserDTO) {
                        super.onDataLoaded(data)
                        view.onUserSessionInformationLoaded(data)
                        // Device details are sent only on success, after the view has processed
                        // the new session.
                        updateDeviceInfo()
                    }

                    override fun onFailure(errorMessage: String) {
                        super.onFailure(errorMessage)
                        view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(view.getSnackBarAnchorView(), errorMessage,
                                View.OnClickListener { getUserSessionInfo(accessToken, noOfActiveSessions, noOfActiveSessionsForApp) })
                    }

                    override fun onFailure(resId: Int) {
                        //TODO check if we need to use the HTTP_UNAUTHORIZED check here
                        if (resId == R.string.call_failure_token_expired) {
                            super.onFailure(resId)
                        } else {
                            view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(view.getSnackBarAnchorView(), view.getString(R.string.failed_to_load_user_information),
                                    View.OnClickListener { getUserSessionInfo(accessToken, noOfActiveSessions, noOfActiveSessionsForApp) })
                            view.hideProgressIndicator()
                        }
                    }

                    override fun onNetworkError(errorMessage: String) {
                        // The raw network message is not shown; the generic load-failure text
                        // replaces it.
                        super.onNetworkError(errorMessage)
                        view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(view.getSnackBarAnchorView(), view.getString(R.string.failed_to_load_user_information),
                                View.OnClickListener { getUserSessionInfo(accessToken, noOfActiveSessions, noOfActiveSessionsForApp) })
                    }
                })
    }

    internal fun updateDeviceInfo() {
        // Device info is sent with no retry listener, and the success override adds nothing to the
        // base handling.
        zoomBackendApisInterface.updateDeviceInfo(view.getTokenOnly(),
                "scan_app",
                "4.98",
                view.getImeiAddress(),
                view.getFcmToken(),
                view.getUserLanguage(), object : LoadCallBackImpl<Void>(view, null) {

            override fun onDataLoaded(data: Void) {
                super.onDataLoaded(data)

            }
        })
    }

    override fun loginAsOa(paAuthToken: String, oaEmail: String) {
        view.showProgressIndicator(view.getString(R.string.logging))
        // The retry listener repeats the switch with the same PA token and OA email.
        zoomWmsApisInterface.switchUser(paAuthToken, oaEmail, object : LoadCallBackImpl<String>(view, View.OnClickListener { loginAsOa(paAuthToken, oaEmail) }) {
            override fun onDataLoaded(data: String) {
                super.onDataLoaded(data)
                // data is the OA's auth token, which the view saves and then uses to load session
                // info.
                view.onOaLoginSuccessful(oaEmail, data)
            }
        })
    }

}
