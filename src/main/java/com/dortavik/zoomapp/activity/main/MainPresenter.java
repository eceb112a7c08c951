/*
 * Turns barcode scans and measurement submissions from the main screen into backend calls, then
 * drives the view from the results. Each action shows a progress bar with its own message and
 * calls one of the two API interfaces with a LoadCallBackImpl. The retry lambda given to that
 * callback re-invokes the same action with the same argument. Ticket creation and task submission
 * call the base success handling before notifying the view. CN details hide progress themselves
 * and choose between a repeat-QC dialog and starting measurement.
 */
package com.dortavik.zoomapp.activity.main;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApisInterface;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;
import com.dortavik.zoomqc.model.MeasureQcTaskDTO;
import com.dortavik.zoomqc.model.QcCNDetailsDto;

public class MainPresenter implements MainContract.UserActionListener {

    public MainContract.View view;

    public ZoomBackendApisInterface zoomScanApisInterface;
    public ZoomWmsApisInterface zoomWmsApisInterface;

    public MainPresenter(MainContract.View view, ZoomBackendApisInterface zoomScanApisInterface, ZoomWmsApisInterface zoomWmsApisInterface) {
        this.view = view;
        this.zoomScanApisInterface = zoomScanApisInterface;
        this.zoomWmsApisInterface = zoomWmsApisInterface;
    }

    @Override
    public void createQcTicket(String barcode) {
        Utility.showProgressBar(view.getContext(), view.getString(R.string.creating_qc_ticket));
        // The lambda re-runs this method with the same barcode, and the base onDataLoaded runs
        // before the view gets the ticket id.
        zoomScanApisInterface.createQcTicket(barcode, new LoadCallBackImpl<Long>(view, v -> createQcTicket(barcode)) {
            @Override
            public void onDataLoaded(Long ticketId) {
                super.onDataLoaded(ticketId);
                MainPresenter.this.view.onTicketCreateSuccess(ticketId);
            }
        });
    }

    @Override
    public void getQcCnDetails(String barcode) {
        Utility.showProgressBar(view.getContext(), view.getString(R.string.fetching_cn_details_for_qc));
        zoomWmsApisInterface.getQcCnDetailsFromBarcode(barcode, new LoadCallBackImpl<QcCNDetailsDto>(view, v -> getQcCnDetails(barcode)) {
            @Override
            public void onDataLoaded(QcCNDetailsDto qcCnDetailsDto) {
                // This override does not call super.onDataLoaded, so it hides the progress
                // indicator itself before deciding what to show.
                MainPresenter.this.view.hideProgressIndicator();
                MainPresenter.this.view.hideKeyboard();
                // A CN with a QC count of 1 or more goes to the repeat dialog; a count of 0, or a
                // negative one, starts measurement directly.
                if (qcCnDetailsDto.getQcCount() > 0) {
                    MainPresenter.this.view.showRepeatQcDialog(qcCnDetailsDto);
                } else {
                    MainPresenter.this.view.startQcMeasurement(qcCnDetailsDto);
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // On each of the three failure paths the base handling runs first, then the
                // keyboard is hidden and the barcode cleared for the next scan.
                super.onFailure(statusCode);
                MainPresenter.this.view.hideKeyboard();
                MainPresenter.this.view.clearBarcode();
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                MainPresenter.this.view.hideKeyboard();
                MainPresenter.this.view.clearBarcode();
            }

            @Override
            public void onNetworkError(String err) {
                super.onNetworkError(err);
                MainPresenter.this.view.hideKeyboard();
                MainPresenter.this.view.clearBarcode();
            }

        });
    }

    @Override
    public void submitMeasureQcTask(MeasureQcTaskDTO taskDTO) {
        Utility.showProgressBar(view.getContext(), view.getString(R.string.submitting_task));
        // Uses the same retry pattern as the other actions; the returned DTO is ignored and the
        // view is told only that submission succeeded.
        zoomWmsApisInterface.submitMeasureQcTask(taskDTO, new LoadCallBackImpl<MeasureQcTaskDTO>(view, v -> submitMeasureQcTask(taskDTO)) {
            @Override
            public void onDataLoaded(MeasureQcTaskDTO data) {
                super.onDataLoaded(data);
                MainPresenter.this.view.onMeasureTaskSubmitSuccess();
            }
        });
    }
}
