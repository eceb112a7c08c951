/*
 * Runs a box audit task screen: it reads the task from the launch bundle, fetches its details from
 * the WMS API, checks each scanned barcode against the consignments of the first manifest, stores
 * new scans in an in-app database through BarcodePublisher and bumps the scan counters. Submitting
 * goes through a chain of checks (empty task, user list, last user, barcode-issue summary, DEPS
 * handling, DEPS summary) before the submit API is called. The methods share taskDTO,
 * taskDetailsDTO, scanPointerDTO and barcodePublisher, so extractBundleData must run first,
 * because getTaskId and the publisher depend on it. A broadcast receiver built in the constructor
 * either refreshes or closes the screen when a notification for this task arrives.
 */
package com.dortavik.zoomapp.activity.PerformStockAuditTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.PredicateHelper;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.db.BarcodeDbDTO;
import com.dortavik.zoomapp.db.BarcodePublisher;
import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.enums.TaskStatus;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.InAppDTOs.TableConfigDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;
import com.dortavik.zoomapp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class BoxAuditTaskPresenter implements BoxAuditTaskContract.UserActionListener {


    /**
     * Replaced whole by the details fetch and by handleDeps; scanning changes its counters and
     * scan flags in place, and only manifest index 0 is ever read.
     */
    public TaskDetailsDTO taskDetailsDTO;

    public BarcodePublisher barcodePublisher;

    /**
     * Holds the consignment index (into the first manifest's consignment list) and pallet of the
     * last handled scan; it must be set before any scan arrives, because handleScan reads its
     * consignment index without a null check.
     */
    public ScanPointerDTO scanPointerDTO;

    public BoxAuditTaskContract.View view;

    public ZoomWmsApisInterface zoomWmsApisInterface;

    public TaskDTO taskDTO;

    /**
     * Built in the constructor but only attached to the view by registerNotificationService.
     */
    public BroadcastReceiver boxAuditDataChangeReceiver;

    /**
     * Tracks registration so that repeated register or unregister calls do nothing; it starts
     * false.
     */
    public Boolean myReceiverIsRegistered= false;

    @Override
    public TaskDetailsDTO getTaskDetailsDTO() {
        return taskDetailsDTO;
    }

    @Override
    public void setTaskDetailsDTO(TaskDetailsDTO taskDetailsDTO) {
        this.taskDetailsDTO = taskDetailsDTO;
    }

    @Override
    public BarcodePublisher getBarcodePublisher() {
        return barcodePublisher;
    }

    @Override
    public void setBarcodePublisher(BarcodePublisher barcodePublisher) {
        this.barcodePublisher = barcodePublisher;
    }

    @Override
    public ScanPointerDTO getScanPointerDTO() {
        return scanPointerDTO;
    }

    @Override
    public void setScanPointerDTO(ScanPointerDTO scanPointerDTO) {
        this.scanPointerDTO = scanPointerDTO;
    }

    @Override
    public TaskDTO getTaskDTO() {
        return taskDTO;
    }

    public void setTaskDTO(TaskDTO taskDTO) {
        this.taskDTO = taskDTO;
    }

    public BroadcastReceiver getBoxAuditDataChangeReceiver() {
        return boxAuditDataChangeReceiver;
    }

    public void setBoxAuditDataChangeReceiver(BroadcastReceiver boxAuditDataChangeReceiver) {
        this.boxAuditDataChangeReceiver = boxAuditDataChangeReceiver;
    }

    /**
     * The receiver is only created here; it receives nothing until registerNotificationService is
     * called.
     */
    public BoxAuditTaskPresenter(BoxAuditTaskContract.View view, ZoomWmsApisInterface zoomWmsApisInterface) {
        this.view = view;
        this.zoomWmsApisInterface = zoomWmsApisInterface;
        setUpUnloadingDataChangeReceiver();
    }

    public Boolean getMyReceiverIsRegistered() {
        return myReceiverIsRegistered;
    }

    public void setMyReceiverIsRegistered(Boolean myReceiverIsRegistered) {
        this.myReceiverIsRegistered = myReceiverIsRegistered;
    }

    /**
     * A missing bundle, task or task id shows the no-task message and stops, leaving no publisher
     * and no details; otherwise it sets the title, creates a publisher keyed to the task id with
     * the BOX_AUDIT type, then starts the details fetch.
     */
    @Override
    public void extractBundleData(Bundle bundle) {
        if (null == bundle) {
            view.showNoTaskIdMessage();
            return;
        }
        setTaskDTO((TaskDTO) bundle.getSerializable("task_dto"));
        if (getTaskDTO() == null || getTaskDTO().getId() == null) {
            view.showNoTaskIdMessage();
            return;
        }
        view.setAuditTaskTitle(getTaskDTO().getId());
        setBarcodePublisher(new BarcodePublisher(view.getContext(), taskDTO.getId(), TaskType.BOX_AUDIT));
        getTaskDetailsById(getTaskDTO().getId());
    }

    /**
     * Scanning is turned off for the call and turned back on only after a successful load; on
     * either failure or a network error the view's data is cleared and scanning stays off. The
     * lambda given to LoadCallBackImpl calls this method again with the same id.
     */
    @Override
    public void getTaskDetailsById(Long taskId) {
        view.enableScanning(false);
        view.showProgressIndicator(R.string.fetching_task_details);
        this.zoomWmsApisInterface.getLinehaulLoadingUnloading(taskId, new LoadCallBackImpl<TaskDetailsDTO>(view,view1 -> getTaskDetailsById(taskId)) {
            @Override
            public void onDataLoaded(TaskDetailsDTO dataItem) {
                super.onDataLoaded(dataItem);
                setTaskDetailsDTO(dataItem);
                view.initialiseTaskData();
                view.enableScanning(true);
            }


            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                view.clearAllData();
            }

            @Override
            public void onFailure(int msgId) {
                super.onFailure(msgId);
                view.clearAllData();
            }

            @Override
            public void onNetworkError(String error) {
                super.onNetworkError(error);
                view.clearAllData();
            }

        });
    }

    /**
     * The lambda given to LoadCallBackImpl calls this method again, so a retry repeats the whole
     * submit.
     */
    @Override
    public void submitTaskAPI() {
        view.showProgressIndicator(view.getString(R.string.submitting_task));
        this.zoomWmsApisInterface.submitLoadingUnloadingTask(getTaskId(), new LoadCallBackImpl<Boolean>(view,view1 -> submitTaskAPI()) {
            @Override
            public void onDataLoaded(Boolean dataItem) {
                super.onDataLoaded(dataItem);
                // After a successful submit, an active box movement task takes precedence: its
                // dialog is shown instead of finishing.
                Long boxMovementTaskId = getBoxMovementTaskId();
                if(Boolean.TRUE.equals(dataItem) && boxMovementTaskId!=null){
                    view.showBoxMovementTaskCreationDialogOnTaskClosure(boxMovementTaskId);
                }else{
                    // Reached when the result is false or no box movement task is active: true
                    // finishes the activity, and false shows an indefinite snackbar whose action
                    // submits again.
                    if (dataItem) {
                        view.finishStockAuditActivity();
                    } else {
                        view.buildAndShowIndefiniteSnackbarWithMessage(view.getString(R.string.failed_to_submit_task), v -> submitTaskAPI());
                    }
                }
            }



        });
    }

    /**
     * Unmatched barcodes are not rejected outright: the view's dialog receives the details,
     * manifest index 0 and the consignment id returned by the validator.
     */
    @Override
    public void handleScan(String barcode) {
        if (getTaskDetailsDTO() == null || CollectionUtils.isEmpty(getTaskDetailsDTO().getManifests()) ||
                CollectionUtils.isEmpty(getTaskDetailsDTO().getManifests().get(0).getConsignmentsList())) {
            view.buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
            return;
        }

        // The current pointer's consignment is passed to the validator as the consignment to check
        // against.
        ConsignmentScanDTO consignmentScanDTO = getTaskDetailsDTO().getManifests().get(0).getConsignmentsList().get(getScanPointerDTO().getConsignmentId());
        ScanPointerDTO scanPointerDTO = TaskHelper.validateScannedBarCodeForSameManifest(taskDetailsDTO.getManifests(), barcode, consignmentScanDTO, 0);

        if(scanPointerDTO.isBarcodeFound()){
            performBarcodeFoundAction(scanPointerDTO);
        }

        else{
            view.barCodeNotFromManifestListDialog(getTaskDetailsDTO(),0, scanPointerDTO.getConsignmentId());
        }

    }

    /**
     * A consignment id of -1 on the incoming pointer falls back to the current pointer's
     * consignment. An out-of-range barcode index returns early and leaves the pointer unchanged.
     */
    @Override
    public void performBarcodeFoundAction(ScanPointerDTO curScanPtr) {
        if(-1 == curScanPtr.getConsignmentId()) {
            curScanPtr.setConsignmentId(getScanPointerDTO().getConsignmentId());
        }
        ConsignmentScanDTO consignmentScanDTO = getTaskDetailsDTO().getManifests().get(0).getConsignmentsList().get(curScanPtr.getConsignmentId());
        if(consignmentScanDTO.getBarcodeList().size() <= curScanPtr.getBarcodeId()) {
            return;
        }

        BarcodeScanDTO barcodeScanDTO = consignmentScanDTO.getBarcodeList().get(curScanPtr.getBarcodeId());

        // A box already marked scanned only gives the duplicate sound and snackbar; no counter
        // moves.
        if (barcodeScanDTO.getIsScanned()) {
            performDuplicateBoxBarcodeActions(barcodeScanDTO.getBarcode());
        } else {
            // The database insert comes first, so a failed insert (-1) leaves the flag false,
            // skips every counter and the view update, and returns before the pointer moves.
            long returnId = pushBarcodeToInAppDB(barcodeScanDTO.getBarcode(), consignmentScanDTO.getCnote(), getTaskId(), barcodeScanDTO.getPalletId(), ScanType.EXPECTED);
            if (returnId == -1) {
                barcodeScanDTO.setIsScanned(false);
                return;
            }
            // Counters rise at three levels: for example manifest 10, consignment 3 and pallet 1
            // become 11, 4 and 2. The pallet step is skipped when the pointer has no pallet id or
            // the consignment's pallet map has no entry for it.
            barcodeScanDTO.setIsScanned(true);
            /*
            adding scanned boxes to task
             */
            getTaskDetailsDTO().getManifests().get(0).setTotalBoxesScanned(
                    getTaskDetailsDTO().getManifests().get(0).getTotalBoxesScanned() + 1
            );
            consignmentScanDTO.setTotalBoxesScanned(consignmentScanDTO.getTotalBoxesScanned() + 1);
            if(curScanPtr.getPalletId() != null){
                PalletDetailsDTO palletDetailsDTO = consignmentScanDTO.getPalletDetailsDTOHashMap().get(curScanPtr.getPalletId());
                if(palletDetailsDTO != null) {
                    palletDetailsDTO.setTotalBoxesScanned(palletDetailsDTO.getTotalBoxesScanned()+1);
                }
            }

            view.updateViewForConsignmentListAndBarcode(consignmentScanDTO);
            // Same consignment with compatible pallets (either one null, or both equal) only
            // prepends the barcode to the visible list; otherwise the list is redrawn. For
            // example, current pointer consignment 2 pallet 5 and scan consignment 2 pallet 7 lead
            // to a redraw.
            if(getScanPointerDTO()!= null && getScanPointerDTO().getConsignmentId() == curScanPtr.getConsignmentId() && ( getScanPointerDTO().getPalletId() == null || curScanPtr.getPalletId() == null || getScanPointerDTO().getPalletId().equals(curScanPtr.getPalletId()))) {
                view.addScannedBarcodeToTheTop(barcodeScanDTO.getBarcode());
            }
            else{
                view.setBarcodeList(consignmentScanDTO);
            }
            view.updateLastScannedBarcode(barcodeScanDTO.getBarcode());
            view.makeSound(R.raw.small_beep);
        }

        // Reached for duplicates as well as new scans, so the pointer follows every found barcode.
        setScanPointerDTO(curScanPtr);
    }

    /**
     * Matches DEPS records to the consignment by its cnote through TaskHelper.
     */
    @Override
    public ArrayList<String> getDepsIdListForConsignment(final ConsignmentScanDTO consignment ) {
        return TaskHelper.getDepsIdsOfUnconnectedBoxesForCn(getTaskDetailsDTO().getCnDepsRecords(),consignment.getCnote());
    }

    /**
     * The indefinite error snackbar stays up until dismissed, and the last-scanned field still
     * shows the repeated barcode.
     */
    private void performDuplicateBoxBarcodeActions(String barcodeText) {
        view.makeSound(R.raw.duplicate_error);
        view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(),view.getString(R.string.duplicate_barcode));
        view.updateLastScannedBarcode(barcodeText);
    }

    /**
     * Ignored when no details are loaded or the record is null; the record list is created on
     * first use, and the view is rebuilt so the new record shows.
     */
    @Override
    public void addDepsToDepsrecords(DEPSRecordTaskDetailDTO depsRecordDto){
        if (this.getTaskDetailsDTO() == null || depsRecordDto == null) {
            return;
        }
        if(this.getTaskDetailsDTO().getCnDepsRecords()==null){
            ArrayList<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDtoList = new ArrayList<>();
            this.getTaskDetailsDTO().setCnDepsRecords(depsRecordTaskDetailDtoList);
        }
        this.getTaskDetailsDTO().getCnDepsRecords().add(depsRecordDto);
        view.initialiseTaskData();
    }

    /**
     * The error snackbar is shown here, so callers only need to check for the -1 result from
     * collect.
     */
    @Override
    public long pushBarcodeToInAppDB(String barcode, String cNote, long taskId, Long palletId, ScanType scanType) {
        BarcodeDbDTO barcodeDbDTO = new BarcodeDbDTO(barcode, cNote, taskId, palletId, scanType);
        long returnId = getBarcodePublisher().collect(barcodeDbDTO);
        if (returnId == -1)
            view.buildAndShowSnackbarWithMessage(R.string.error_barocde_in_app_db);
        return returnId;
    }

    /**
     * Does nothing when no publisher exists, for example when extractBundleData stopped early;
     * otherwise the view finishes once pending barcodes are synced.
     */
    @Override
    public void syncDataForLater() {
        if (getBarcodePublisher() != null) {
            syncBarcodesAndDoSomething(() -> view.finish());
        }
    }


    /**
     * The runnable runs only when no sync is needed or the sync reports success. The
     * ResultReceiver's Handler is bound to the calling thread's Looper, so results are delivered
     * on that thread.
     */
    @Override
    public void syncBarcodesAndDoSomething(Runnable runnable) {
        if (getBarcodePublisher().ifSyncRequired()) {
            view.showProgressIndicator(R.string.dialog_message_barcode_sync);
            getBarcodePublisher().publish(new ResultReceiver(new Handler()) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    view.hideProgressIndicator();
                    onSyncCallReceiveResult(resultData, runnable);
                }
            });
        }
        else{
            view.runOnUiThread(runnable);
        }
    }

    @Override
    public void onSyncCallReceiveResult(Bundle resultData, Runnable runnable) {
        // A null result bundle counts as failure and shows the generic sync-failed text; on
        // failure the runnable is never run.
        Boolean flag = resultData != null ? resultData.getBoolean("flag") : false;
        if (flag) {
            view.runOnUiThread(runnable);
        } else {
            String message = resultData != null ? resultData.getString("message") : view.getString(R.string.sync_failed);
            view.buildAndShowSnackbarWithMessage(message);
        }
    }

    /**
     * Uses the same three conditions as the guard in handleScan.
     */
    @Override
    public boolean isEmptyAuditTask() {
        return getTaskDetailsDTO() == null || CollectionUtils.isEmpty(getTaskDetailsDTO().getManifests()) ||
                CollectionUtils.isEmpty(getTaskDetailsDTO().getManifests().get(0).getConsignmentsList());
    }

    /**
     * An empty task submits at once, and a missing user list stops with an error. The last user
     * sees a barcode-issue summary whose submit button leads to handleDeps, or, with no issues,
     * goes straight to the DEPS summary; while other users are present, a confirmation dialog is
     * shown whose action submits.
     */
    @Override
    public void onSubmitClick() {
        if (isEmptyAuditTask()) {
            submitTaskAPI();
        } else if (CollectionUtils.isEmpty(getTaskDetailsDTO().getPaList())) {
            view.buildAndShowSnackbarWithMessage(R.string.error_user_list_null);
        } else if (TaskHelper.isLastUser(getTaskDetailsDTO().getPaList())) {
            List<AuditViewDTO> auditListFromConsignments = TaskHelper.getAuditListFromConsignments(getTaskDetailsDTO().getManifests().get(0).getConsignmentsList());

            if (!auditListFromConsignments.isEmpty()) {
                // Anonymous HashMap subclass holding a single entry, keyed by the barcode-issue
                // label.
                HashMap<String, List<AuditViewDTO>> item = new HashMap<String, List<AuditViewDTO>>() {{
                    put(view.getString(R.string.barcode_issue), auditListFromConsignments);
                }};


                DialogUtils.showDialogForSummaryOrAlert(view.getContext(),
                        item,
                        this::handleDeps,
                        TableConfigDTO.builder().tableTitle(view.getString(R.string.summary))
                                .firstColumnHeader(view.getString(R.string.cn_number))
                                .secondColumnHeader(view.getString(R.string.scanned_status))
                                .thirdColumnHeader(view.getString(R.string.barcode_issue))
                                .submitButtonText(view.getString(R.string.submit)).build(),
                        true);
            } else {
                getDepsSummaryForTask();
            }
        } else {
            view.showDialogForOtherUsersPresentToSubmitTask(this::submitTaskAPI);
        }
    }

    /**
     * The server call returns refreshed details that replace the local copy. A CLOSED status ends
     * the flow with the box movement dialog or by finishing; any other status moves on to the DEPS
     * summary.
     */
    public void handleDeps(){
        this.view.showProgressIndicator(R.string.checking_for_deps);
        this.zoomWmsApisInterface.handleDeps(this.getTaskId(), null, new LoadCallBackImpl<TaskDetailsDTO>(this.view, (view) -> {
            this.handleDeps();
        }) {
            public void onDataLoaded(TaskDetailsDTO dataItem) {
                super.onDataLoaded(dataItem);
                BoxAuditTaskPresenter.this.setTaskDetailsDTO(dataItem);
                view.initialiseTaskData();
                if(TaskStatus.CLOSED.equals(dataItem.getStatus())){
                    if(dataItem.getActiveBoxMovementTaskId() != null){
                        view.showBoxMovementTaskCreationDialogOnTaskClosure(dataItem.getActiveBoxMovementTaskId());
                    }
                    else {
                        view.finishStockAuditActivity();
                    }
                }
                else {
                    getDepsSummaryForTask();
                }

            }
        });
    }

    /**
     * A non-empty summary map opens the DEPS dialog; only an empty map leads on to submitTaskAPI.
     */
    @Override
    public void getDepsSummaryForTask(){

        view.showProgressIndicator(R.string.checking_for_deps);
        zoomWmsApisInterface.getDepsSummaryForTask(getTaskId(), new LoadCallBackImpl<HashMap<String, List<AuditViewDTO>>>(view, (view) -> {
            this.getDepsSummaryForTask();
        }) {
            public void onDataLoaded(HashMap<String, List<AuditViewDTO>> auditList) {
                super.onDataLoaded(auditList);
                Set<String> keySet = auditList.keySet();
                if (!keySet.isEmpty()) {
                    view.showDepsSummaryDialog(auditList);
                } else {
                    submitTaskAPI();
                }
            }
        });
    }

    /**
     * Dereferences taskDTO, so it requires extractBundleData to have stored a task first.
     */
    @Override
    public Long getTaskId() {
        return getTaskDTO().getId();
    }

    /**
     * Null when details are not loaded yet, which makes the submit callback take the plain
     * finish-or-retry path.
     */
    @Override
    public Long getBoxMovementTaskId() {
        return getTaskDetailsDTO()!=null?getTaskDetailsDTO().getActiveBoxMovementTaskId():null;
    }

    /**
     * A missing taskId extra reads as 0. Only notifications with a type and with this task's id
     * act: refresh-type ones remove fragments and reload, and close-type ones show a toast and
     * finish.
     */
    private void setUpUnloadingDataChangeReceiver() {
        boxAuditDataChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                String notificationType = intent.getStringExtra("notificationType");
                Long taskId = intent.getLongExtra("taskId", 0);
                if (notificationType!=null && taskId.equals(getTaskId())) {
                    if (PredicateHelper.isRefreshRequired().apply(notificationType)) {
                        finishFragmentsAndUpdateDetails();
                    } else if (PredicateHelper.isTaskToBeClosed().apply(notificationType)) {
                        view.makeToast(R.string.notification_task_reassigned);
                        view.finishStockAuditActivity();
                    }
                }
            }
        };
    }

    /**
     * State-loss commits let the removal run even after the activity has saved its state, as can
     * happen when a broadcast arrives. Pending barcodes are synced before the refetch; if the sync
     * fails, the details are not reloaded.
     */
    public void finishFragmentsAndUpdateDetails() {
        for (Fragment f : view.getSupportFragmentManager().getFragments()) {
            if (f != null) {
                view.getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
            }
        }
        syncBarcodesAndDoSomething(()->getTaskDetailsById(getTaskId()));
    }

    /**
     * The flag makes a second call do nothing, so the receiver is never registered twice.
     */
    @Override
    public void registerNotificationService() {
        if(!getMyReceiverIsRegistered()) {
            view.registerReceiver(getBoxAuditDataChangeReceiver(), new IntentFilter("scan_app_notification_intent"));
            setMyReceiverIsRegistered(true);
        }
    }

    /**
     * The flag makes unregistering an unregistered receiver do nothing.
     */
    @Override
    public void unRegisterNotificationService() {
        if(getMyReceiverIsRegistered()) {
            view.unregisterReceiver(getBoxAuditDataChangeReceiver());
            setMyReceiverIsRegistered(false);
        }
    }


}
