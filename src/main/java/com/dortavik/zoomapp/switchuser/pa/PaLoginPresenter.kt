/*
 * Sends a PA login request to the backend and reports the outcome to the view. loginAsPa shows
 * progress and calls login with the user's credentials, fixed literal arguments and a null. On
 * success, the view receives the entered credentials together with the returned SSODTO. The
 * failure paths call onPaLoginFailure, which lets the view re-enable its input. Retry actions call
 * loginAsPa again with the same captured credentials.
 */
package com.dortavik.zoomapp.switchuser.pa

import android.view.View

import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.base.LoadCallBackImpl
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSODTO
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApisInterface

class PaLoginPresenter(val view: PaLoginContract.View,
                       val zoomBackendApisInterface: ZoomBackendApisInterface) : PaLoginContract.UserActionListener {

    override fun loginAsPa(emailOrPhone: String, password: String) {
        view.showProgressIndicator(R.string.logging)
        zoomBackendApisInterface.login(
            emailOrPhone,
            password,
            "zoom-scan-app",
            "password",
            null,
            "no",
            object : LoadCallBackImpl<SSODTO>(view, View.OnClickListener{loginAsPa(emailOrPhone, password)}) {

                override fun onDataLoaded(data: SSODTO) {
                    super.onDataLoaded(data)
                    // The raw email or phone and password are passed back with the response, so
                    // the view gets the credentials that produced this SSODTO.
                    this@PaLoginPresenter.view.onPaLoginSuccessful(emailOrPhone, password, data)
                }

                override fun onFailure(errorMessage: String) {
                    super.onFailure(errorMessage)
                    this@PaLoginPresenter.view.onPaLoginFailure()
                    // Only the string failure shows a snackbar here, with a retry that reuses the
                    // same credentials.
                    this@PaLoginPresenter.view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(
                        this@PaLoginPresenter.view.snackBarAnchorView,
                        errorMessage,
                        View.OnClickListener {
                            loginAsPa(emailOrPhone, password)
                        }
                    )
                }

                // The numeric failure is passed to super and then to onPaLoginFailure; no snackbar
                // is built in this method.
                override fun onFailure(message: Int) {
                    super.onFailure(message)
                    this@PaLoginPresenter.view.onPaLoginFailure()
                }

            })
    }


}
