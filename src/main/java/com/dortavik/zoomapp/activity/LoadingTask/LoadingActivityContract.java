/*
 * Declares the two halves of the loading-task screen's contract. View lists what the screen must
 * be able to show or do: dialogs, sounds, progress, manifest and asset updates, and opening other
 * screens. UserActionListener lists the actions and queries the screen can call: handling a
 * scanned barcode, moving between manifests, closing a manifest and submitting the task. The
 * listener side exposes the task details and a current-manifest index, and replies through View.
 * The interfaces themselves fix no order of calls.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.os.Bundle;

import androidx.core.util.Consumer;

import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.enums.IncompletenessType;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.enums.TaskUserType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PromptDamageResolveDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface LoadingActivityContract {

  interface View extends BaseContract.View {

    void takePicAfterLoadingTask(TaskDetailsDTO taskDetailsDTO);

    void populateHeaderStaticData(TaskDetailsDTO td);

    void updateViewForManifestLabel(int position, TaskDetailsDTO task);

    void updateUiForNewManifest(TaskDetailsDTO task, int position);

    void updateUiForSameManifest();

    void updateUiForSameConsignmentScanning();

    void paintLabelOfTaskCount(TaskDetailsDTO task);

    void syncDataForLater(TaskDetailsDTO task);

    void barCodeNotFromManifestList(TaskDetailsDTO task, int taskPos, ConsignmentScanDTO loadingScan);

    void setVolumeUtilisationData(Double volume);

    void setWeightUtilisationData(Double weight);

    String getToken();

    void takePicAtEndOfManifest(TaskDetailsDTO taskDetailsDTO, int position);

    void syncAndUpdateNewDetails();

    /**
     * Takes a list of strings for each IncompletenessType, together with the task type.
     */
    void openIncompleteQCActivity(HashMap<IncompletenessType, List<String>> typeSetMap,
        TaskType type);

    void flashMessage(int messageId, int duration);

    long pushBarcodeToInAppDB(String barcode, String cnote, long taskId);

    void enableScanning(boolean value);

    void handleSpeaking(ManifestScanDTO currentLoadingManifest, ConsignmentScanDTO loadingScan);

    void showOrHideConsignmentsView(boolean visible);

    /**
     * isRefresh matches the flag taken by UserActionListener.getTaskDetails.
     */
    void onSuccessfullDataLoad(TaskDetailsDTO taskDetailDTOFinal, boolean isRefresh);

    void openReportDeps(ReportDEPSActivity.DEPSType depsType, TaskDetailsDTO taskDetailDTO);

    void reportBarcodeIssue(ManifestScanDTO manifestScanDTO,
        ReportDEPSActivity.DEPSType depsType, TaskDetailsDTO taskDetailDTO);

    void toggleSubmitAnimation(boolean start);

    void makeSound(int rawSoundId);

    /**
     * Takes the action to run on confirmation as a Runnable, and a flag that sets whether the
     * dialog can be cancelled.
     */
    void showCancellableDialogBoxWithMessage(String message, Runnable okAction, boolean cancellable);

    /**
     * The follow-up work is passed in as a Runnable instead of being returned as a result.
     */
    void syncDataAndDoSomething(Runnable onSuccess);

    void taskSuccessfullySaved();

    void enableOrDisableButtons(boolean enable);

    void updateLastScannedContainerUi(String title, String consignmentNumber,
        boolean visible);

    void showOrHideViewProgressBar(boolean b);

    void hideLastScannedContainer();

    /**
     * The index parameter has the same name as the value returned by
     * getCurrentManifestScanSequencePointer(), and it comes with the full task details.
     */
    void openDialogForEditAssetBarcodes(TaskDetailsDTO taskDetailDTOFinal, int currentLoadingManifestSequencePointer);

    void updateAssetsUiForManifest(TaskDetailsDTO taskDetails, int currentLoadingManifestSequencePointer);

    // show dialog to notify if other users present other than oa
    void showDialogForOtherUsersPresentToSubmitTask(Runnable onOkListener);

    void openDialogForMarkingAssetUnavailableOrContinueScan(Long taskId, Long manifestId, String assetBarcode);

    /**
     * Takes one Long value per TaskUserType.
     */
    void showTaskSummaryDialog(Map<TaskUserType, Long> taskUserTypeLongMap);

    void openUnloadingForUIL(TaskDetailsDTO taskDetails, Long taskId);

    void openCompletePendingUILTaskDialog(Long uilTaskId, Long parentTaskId);

    void openCnNotQualifiedToScanDialog(String dialogTitle, String cnote,
        String buttonText);

    void showDialogToCallPa();

    void openVehiclePreinspectionForCeilingTarpalin(TaskDetailsDTO taskDetailsDTO);

    /**
     * Fully qualified because the nested interface named View hides android.view.View inside this
     * contract.
     */
    android.view.View getSnackbarView();

    /**
     * Unlike openReportDeps, this also takes the current manifest index and a list of
     * PromptDamageResolveDTO entries.
     */
    void openReportDepsForDamageResolution(ReportDEPSActivity.DEPSType depsType,
        TaskDetailsDTO taskDetails, int currentLoadingManifestSequencePointer,
        ArrayList<PromptDamageResolveDTO> promptDamageResolveDTOList);
  }

  interface UserActionListener {

    void checksBeforeManifestClosureValidation();

    boolean isLastManifestIsGettingScanned();

    void updateManifestSequencePointer(int index);

    SfAssetDTO getAssetByBarcode(String assetBarcode);

    ConsignmentScanDTO getLastScannedConsignment();

    boolean isSpeakingAndPopUpRequired();

    void addDepsToDepsrecords(DEPSRecordTaskDetailDTO depsRecordTaskDetailDTOFinal);

    /**
     * Takes the Bundle of extras that the screen was started with.
     */
    void extractData(Bundle extras);

    void getTaskSummary();

    /**
     * Together with getTaskDetailsDTO, sets and reads the task details that the listener works on.
     */
    void setTaskDetailDTO(TaskDetailsDTO taskDetailDTO);

    /**
     * Returns nothing; the downloaded TaskDetailsDTO goes to the Consumer, so follow-up work is
     * chained there.
     */
    void getTaskDetails(Long taskId, boolean isRefresh,
        Consumer<TaskDetailsDTO> onSuccessTaskDownload);

    /**
     * Takes a raw scanned barcode string; performAction takes a barcode together with a
     * ScanPointerDTO.
     */
    void handleScan(String barcode);

    boolean isOaPerformingTask();

    void performAction(ScanPointerDTO scanPointerDTO, String barcode);

    void navigateToPrevManifest();

    void closeManifest();

    void closeManifestUsingApi();

    void onSubmitButtonClick();

    void onEditAssetBarcodesClicked();

    void fetchUilTaskDetails(Long taskId, Long pendingTaskId);

    /**
     * Pairs with updateManifestSequencePointer, which sets the index that this method reads.
     */
    int getCurrentManifestScanSequencePointer();

    void onReportDamage(String reportDamageReason);

    Long getTaskId();

    TaskDetailsDTO getTaskDetailsDTO();

    void onReportUnconnected();
  }
}
