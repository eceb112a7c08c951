/*
 * Sends the user's yes or no answer about an excess box to the ZoomWms API and drives the dialog's
 * view from the results. Confirming chains two calls: submitUserActionOnExcess with YES, then
 * reportDEPS with the prepared records, and the second runs only when the first returns true.
 * Denying submits NO and reports either saved or failed. Each flow disables the buttons and shows
 * progress first, and every failure branch hides progress and re-enables the buttons.
 */
package com.dortavik.zoomapp.fragment.suggestexcess

import com.dortavik.zoomapp.base.LoadCallBackImpl
import com.dortavik.zoomapp.enums.UserAction
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface

class SuggestExcessPresenter(
    private val view: SuggestExcessContract.View,
    private val zoomWmsApisInterface: ZoomWmsApisInterface): SuggestExcessContract.UserActionListener {

    /**
     * Each LoadCallBackImpl receives a lambda that repeats this same call with the same arguments.
     */
    override fun saveConfirmationAndReportDeps(
        taskId: Long, boxBarcode: String, depsRecordDetailDTOList: List<DEPSRecordTaskDetailDTO>) {
        view.disableActions()
        view.showProgress()
        zoomWmsApisInterface.submitUserActionOnExcess(
            taskId, boxBarcode, UserAction.YES.name, object: LoadCallBackImpl<Boolean?>(null,
                { saveConfirmationAndReportDeps(taskId, boxBarcode, depsRecordDetailDTOList) }) {
                override fun onDataLoaded(data: Boolean?) {
                    super.onDataLoaded(data)
                    // On true, progress stays visible and the buttons stay hidden while reportDeps
                    // runs. On false, the view shows the failure toast and becomes usable again.
                    if(data!!) {
                        reportDeps(depsRecordDetailDTOList)
                    } else  {
                        view.onDepsActionFailed()
                        view.hideProgress()
                        view.enableActions()
                    }
                }
                // The three failure handlers share one pattern: show the message, then restore the
                // progress bar and buttons so the user can answer again.
                override fun onFailure(errorMessage: String) {
                    super.onFailure(errorMessage)
                    view.makeToast(errorMessage)
                    view.hideProgress()
                    view.enableActions()
                }
                override fun onFailure(resId: Int) {
                    super.onFailure(resId)
                    view.makeToast(resId)
                    view.hideProgress()
                    view.enableActions()
                }
                override fun onNetworkError(errorMessage: String) {
                    super.onNetworkError(errorMessage)
                    view.makeToast(errorMessage)
                    view.hideProgress()
                    view.enableActions()
                }
                // Reports the view's visibility to the callback base class.
                override fun isVisible(): Boolean {
                    return view.isVisible()
                }
            }
        )
    }

    /**
     * This is the second step of a confirmation. It adds no disable or progress calls of its own,
     * because the caller has already made them.
     */
    private fun reportDeps(depsRecordDetailDTOList: List<DEPSRecordTaskDetailDTO>) {
        zoomWmsApisInterface.reportDEPS(depsRecordDetailDTOList,
            object: LoadCallBackImpl<List<DEPSRecordTaskDetailDTO>>(null,
                    { reportDeps(depsRecordDetailDTOList) }) {
                override fun onDataLoaded(data: List<DEPSRecordTaskDetailDTO>) {
                    super.onDataLoaded(data)
                    // Progress is not hidden on success, because the view dismisses itself in
                    // onReportDepsSuccess.
                    view.onReportDepsSuccess(data)
                }

                override fun onFailure(errorMessage: String) {
                    super.onFailure(errorMessage)
                    view.makeToast(errorMessage)
                    view.hideProgress()
                    view.enableActions()
                }

                override fun onFailure(resId: Int) {
                    super.onFailure(resId)
                    view.makeToast(resId)
                    view.hideProgress()
                    view.enableActions()
                }

                override fun onNetworkError(errorMessage: String) {
                    super.onNetworkError(errorMessage)
                    view.makeToast(errorMessage)
                    view.hideProgress()
                    view.enableActions()
                }

                override fun isVisible(): Boolean {
                    return view.isVisible()
                }
            }
        )
    }

    /**
     * Denial flow. Progress is hidden before the result is checked, so both outcomes clear it.
     */
    override fun saveDepsDeniedAction(taskId: Long, boxBarcode: String) {
        view.disableActions()
        view.showProgress()
        zoomWmsApisInterface.submitUserActionOnExcess(
            taskId, boxBarcode, UserAction.NO.name, object: LoadCallBackImpl<Boolean?>(null,
                    { saveDepsDeniedAction(taskId, boxBarcode) }) {
                override fun onDataLoaded(data: Boolean?) {
                    super.onDataLoaded(data)
                    view.hideProgress()
                    // On true, the buttons stay hidden because the view closes. Only the false
                    // branch re-enables them.
                    if(data!!) view.onDepsDenialActionSaved()
                    else {
                        view.onDepsActionFailed()
                        view.enableActions()
                    }
                }

                override fun onFailure(errorMessage: String) {
                    super.onFailure(errorMessage)
                    view.makeToast(errorMessage)
                    view.hideProgress()
                    view.enableActions()
                }

                override fun onFailure(resId: Int) {
                    super.onFailure(resId)
                    view.makeToast(resId)
                    view.hideProgress()
                    view.enableActions()
                }

                override fun onNetworkError(errorMessage: String) {
                    super.onNetworkError(errorMessage)
                    view.makeToast(errorMessage)
                    view.hideProgress()
                    view.enableActions()
                }

                override fun isVisible(): Boolean {
                    return view.isVisible()
                }
            }
        )
    }
}
