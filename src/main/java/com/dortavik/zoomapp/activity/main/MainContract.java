/*
 * Defines the two sides of the main screen's presenter pair: the callbacks the screen offers for
 * ticket and QC results, and the barcode-driven actions the presenter runs against the backend.
 */
package com.dortavik.zoomapp.activity.main;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomqc.model.MeasureQcTaskDTO;
import com.dortavik.zoomqc.model.QcCNDetailsDto;

public class MainContract {
    public interface View extends BaseContract.View {
        /**
         * Receives the id that the backend returns when a QC ticket is created.
         */
        public void onTicketCreateSuccess(Long ticketId);
        public void clearBarcode();

        void startQcMeasurement(QcCNDetailsDto qcCNDetailsDto);

        void hideKeyboard();

        void showRepeatQcDialog(QcCNDetailsDto qcCNDetailsDto);

        void onMeasureTaskSubmitSuccess();
    }

    public interface UserActionListener {
        public void createQcTicket(String barcode);

        void getQcCnDetails(String barcode);

        void submitMeasureQcTask(MeasureQcTaskDTO taskDTO);
    }
}
