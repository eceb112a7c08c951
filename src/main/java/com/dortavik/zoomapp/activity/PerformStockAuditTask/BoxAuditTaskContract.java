/*
 * Declares the two sides of the box audit screen. View is what the screen offers to the logic:
 * dialogs, scan feedback, list updates, receivers and finishing. UserActionListener is what the
 * screen calls into for scans, task loading, submission, damage records and syncing. The logic
 * drives the UI only through View and exposes its task, scan-pointer and barcode-publisher state
 * through getters and setters.
 */
package com.dortavik.zoomapp.activity.PerformStockAuditTask;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.db.BarcodePublisher;
import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface BoxAuditTaskContract {

    /**
     * registerReceiver, unregisterReceiver, runOnUiThread, finish and getSupportFragmentManager
     * share the signatures of Android activity methods, so an activity can satisfy them with the
     * methods it already has.
     */
    interface View extends BaseContract.View {

        void finishStockAuditActivity();

        void setAuditTaskTitle(Long taskId);

        void showBoxMovementTaskCreationDialogOnTaskClosure(Long taskId);

        void openReportDeps(ReportDEPSActivity.DEPSType depsType, TaskDetailsDTO taskDetailsDTO, String barcode);

        void onStart();

        /**
         * Returns an Intent as Context.registerReceiver does; each registered receiver has to be
         * passed to unregisterReceiver later.
         */
        Intent registerReceiver(BroadcastReceiver barcodeScanReceiver, IntentFilter filter);

        void unregisterReceiver(BroadcastReceiver barcodeScanReceiver);

        void updateViewForConsignmentListAndBarcode(ConsignmentScanDTO consignmentScanDTO);

        void clearAllData();

        void makeSound(int resId);

        void enableScanning(boolean enable);

        void updateLastScannedBarcode(String barcode);

        void initialiseTaskData();

        void setBarcodeList(ConsignmentScanDTO consignmentScanDTO);

        void addScannedBarcodeToTheTop(String barcode);

        void showDepsSummaryDialog(HashMap<String, List<AuditViewDTO>> depsSummaryDTO);

        void showDialogForOtherUsersPresentToSubmitTask(Runnable runnable);

        void runOnUiThread(Runnable runnable);

        CoordinatorLayout getSnackBarView();

        FragmentManager getSupportFragmentManager();

        void finish();

        void barCodeNotFromManifestListDialog(TaskDetailsDTO taskDetailsDTO, int manifestIndex, int consignmentIndex);

        void showNoTaskIdMessage();

    }

    interface UserActionListener {

        void handleScan(String barcode);

        void getTaskDetailsById(Long taskId);

        void setTaskDetailsDTO(TaskDetailsDTO taskDetailsDTO);

        void extractBundleData(Bundle savedInstanceState);

        ScanPointerDTO getScanPointerDTO();

        void setScanPointerDTO(ScanPointerDTO scanPointerDTO);

        void performBarcodeFoundAction(ScanPointerDTO scanPointerDTO);

        /**
         * palletId is the only boxed id parameter, so it alone may be passed as null.
         */
        long pushBarcodeToInAppDB(String barcode, String cnote, long taskId, Long palletId, ScanType scanType);

        TaskDTO getTaskDTO();

        void setBarcodePublisher(BarcodePublisher barcodePublisher);

        Long getBoxMovementTaskId();

        Long getTaskId();

        TaskDetailsDTO getTaskDetailsDTO();

        boolean isEmptyAuditTask();

        void onSubmitClick();

        void submitTaskAPI();

        BarcodePublisher getBarcodePublisher();

        void registerNotificationService();

        void unRegisterNotificationService();

        void getDepsSummaryForTask();

        void addDepsToDepsrecords(DEPSRecordTaskDetailDTO depsRecordTaskDetail);

        ArrayList<String> getDepsIdListForConsignment(ConsignmentScanDTO consignmentScanDTO);

        void syncBarcodesAndDoSomething(Runnable runnable);

        /**
         * Takes the same kind of Runnable as syncBarcodesAndDoSomething, together with the result
         * bundle.
         */
        void onSyncCallReceiveResult(Bundle bundle, Runnable runnable);

        void syncDataForLater();

    }

}
