/*
 * Loads the list of associated OAs for the current user and passes the result to the view. It
 * shows a progress indicator, then calls getAssociatedOaList with a LoadCallBackImpl subclass.
 * That subclass sends a non-empty list to setOaList and an empty one to onOaListEmpty. Each
 * failure path shows an indefinite snackbar whose action calls fetchOaList again, so a retry
 * restarts the whole request.
 */
package com.dortavik.zoomapp.switchuser.oa

import android.view.View

import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.base.LoadCallBackImpl
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface

class SelectOaPresenter(val view:SelectOaContract.View, val zoomWmsApisInterface: ZoomWmsApisInterface): SelectOaContract.UserActionListener {
    override fun fetchOaList() {
        view.showProgressIndicator(R.string.fetching_oa_list)
        // The listener passed to LoadCallBackImpl is a second way to retry: it also calls
        // fetchOaList again.
        zoomWmsApisInterface.getAssociatedOaList(object : LoadCallBackImpl<ArrayList<OaUserDto>>(view, View.OnClickListener {
            fetchOaList()
        }) {

            override fun onDataLoaded(data: ArrayList<OaUserDto>) {
                super.onDataLoaded(data)
                // An empty list goes to onOaListEmpty rather than setOaList, so setOaList only
                // ever receives at least one entry.
                if (!data.isEmpty()) {
                    this@SelectOaPresenter.view.setOaList(data)
                }else{
                    this@SelectOaPresenter.view.onOaListEmpty()
                }
            }

            override fun onFailure(errorMessage: String) {
                super.onFailure(errorMessage)
                // This path shows the error text received from the callback as it is, while the
                // other failure paths show the fixed failed_to_fetch_oa_list string.
                this@SelectOaPresenter.view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(
                    this@SelectOaPresenter.view.snackBarAnchor,
                    errorMessage,
                    View.OnClickListener {
                        fetchOaList()
                    })
            }

            override fun onFailure(messageId: Int) {
                // Only the token-expired code is passed to super. Every other code skips super,
                // shows the retry snackbar and calls hideProgressIndicator itself.
                when (messageId){
                    R.string.call_failure_token_expired -> super.onFailure(messageId)
                    else -> {
                        this@SelectOaPresenter.view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(
                            this@SelectOaPresenter.view.snackBarAnchor,
                            this@SelectOaPresenter.view.getString(R.string.failed_to_fetch_oa_list),
                            View.OnClickListener {
                                fetchOaList()
                            })
                        this@SelectOaPresenter.view.hideProgressIndicator()
                    }
                }

            }


            override fun onNetworkError(errorMessage: String) {
                super.onNetworkError(errorMessage)
                this@SelectOaPresenter.view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(
                    this@SelectOaPresenter.view.snackBarAnchor,
                    this@SelectOaPresenter.view.getString(R.string.failed_to_fetch_oa_list),
                    View.OnClickListener {
                        fetchOaList()
                    })
            }
        })
    }
}
