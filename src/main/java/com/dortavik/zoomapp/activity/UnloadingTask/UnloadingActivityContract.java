/*
 * Declares the two sides of the unloading screen as nested interfaces. View extends
 * BaseContract.View and lists UI operations: toolbar and header updates, dialogs, sounds, scan
 * enabling, and barcode, pallet and asset layouts. UserActionListener lists scan, sync, unscan,
 * pallet, asset and submit operations, plus getters and setters for the task state they use. No
 * behaviour lives here; implementations decide how calls cross between the two. TaskDetailsDTO is
 * passed to many View methods, while the listener holds it through getTaskDetailsDTO and
 * setTaskDetailsDTO.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.enums.TaskUserType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.SyncBarcodeDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface UnloadingActivityContract {


    /**
     * UI side of the contract; nested interface members are implicitly public, and these add to
     * the operations of BaseContract.View.
     */
    interface View extends BaseContract.View {
        /**
         * The Runnable is the follow-up work handed to the implementation, which decides when it
         * runs relative to the sync.
         */
        void syncDataAndDoSomething(Runnable runnable);

        /**
         * One of only three View methods that return a value; the others are getSnackBarView and
         * pushBarcodeToInAppDB.
         */
        String getToken();

        void populateToolBarData(TaskDetailsDTO taskHeaders);

        void handleSpeaking(ManifestScanDTO manifest, ConsignmentScanDTO consignmentScanDTO);

        void enableOrDisableButtons(boolean enable);

        void flashMessage(int message, int duration);

        void populateTotalTaskBoxesHeaderData(TaskDetailsDTO taskDetailsDTO);

        void enableScanning(boolean isScanEnabled);

        void finishUnloadingActivity();

        void openReportDeps(ReportDEPSActivity.DEPSType type, TaskDetailsDTO taskDetailsDTO);

        void makeSound(int errorSound);

        /**
         * manifestId is boxed here and in updateManifestHeaderDetails, so null can be passed.
         */
        void updateUiForNewManifest(TaskDetailsDTO taskDetailsDTO, Integer manifestId);

        void updateUiForSameManifest();

        void updateManifestHeaderDetails(Integer manifestId, TaskDetailsDTO taskDetailsDTO);

        /**
         * Counts are boxed and may be null; pending sheets use Long while the box counts use
         * Integer.
         */
        void updateCompleteUnloadingUI(TaskDetailsDTO taskDetailsDTO, Integer currentBoxesScanned,
                                       Integer currentPendingBoxes, Long currentPendingSheets);

        void shouldShowLastScanContainer(Boolean shouldShowLastScanContainer);

        /**
         * The purpose is a plain String, not an enum, so its accepted values are set by the
         * implementation.
         */
        void updateBarcodeListRecyclerView(List<String> barcodeList, String barcode, String barcodeUpdatePurpose, boolean animate);


        void toggleSubmitAnimation(boolean showSpinner);

        void showCancellableDialogBoxWithMessage(String notificationMessageFromResources, Runnable runnable, boolean shouldBeDismissed);

        CoordinatorLayout getSnackBarView();

        void showCreatePalletDialog(String barCode);

        void showPlacePalletDialog(SfAssetDTO sfAssetDTO);

        /**
         * Both the consignment index and the pallet id are boxed and may be null.
         */
        void updatePalletBoxLayout(TaskDetailsDTO taskDetailsDTO, Integer currentConsignmentIndex, Long currentPalletId, boolean animate);

        /**
         * Unlike the UI updates around it, this stores a barcode and returns a long; palletId is
         * boxed and may be null, while taskId is a primitive.
         */
        long pushBarcodeToInAppDB(String barcode, String cNote, long taskId, Long palletId, ScanType type);

        void updateConsignmentWithPalletAdapter(TaskDetailsDTO taskDetailsDTO, Integer position);

        void updateTopRowOfCnWithPalletAdapter();

        void syncAndUpdateNewDetails();

        void updateLastScannedContainerUi(String entityType, String scannedBarcode, boolean showReportDamage);

        void removeLastScannedContainerAfterUnscan(String scannedBarcode);

        void showDialogForOtherUsersPresentToSubmitTask(Runnable positiveAction);

        /**
         * Participant counts are keyed by TaskUserType, so any subset of user types can be
         * present.
         */
        void showTaskSummaryDialog(Map<TaskUserType, Long> taskParticipants);

        void showOrHideConsolidatedAssetsView(boolean shouldShowConsolidatedAssets);

        void showOrHideConsignmentsView(boolean shouldShowConsignments);

        /**
         * Takes a HashMap, the same concrete type the listener exposes through
         * getSfAssetTypeSfAssetDetailsDTOHashMap.
         */
        void updateConsolidatedAssetScanAdapter(HashMap<String, AssetScanDTO> sfAssetTypeSfAssetDetailsDTOHashMap);

        void showExcessAssetDialog(String barcodeScanned, String userInputAsset);

        void showLimboPalletLayout(PalletDetailsDTO palletDetailsDTO);

        void showNoPalletAttachedDialog();

        void showBoxMovementTaskCreationDialogOnTaskClosure(Long id);

        void reportBarcodeIssue(ManifestScanDTO scannedManifest, ReportDEPSActivity.DEPSType depsType, TaskDetailsDTO taskDetailsDTO);

        /**
         * The Runnable arrives with the two lists and is left for the implementation to run from
         * the dialog.
         */
        void showShortageDialogOnTaskSubmit(List<SfAssetDTO> changedAssets, List<ConsignmentScanDTO> totalConsignmentsCompletedWithnoDeps, Runnable runnable);

        /**
         * isShopFloorEnabled is a boxed Boolean, so null is a possible third value besides true and
         * false.
         */
        void barCodeNotFromManifestListDialog(TaskDetailsDTO taskDetailsDTO, int manifestId,
                                              int cNoteId, Boolean isShopFloorEnabled);

        void onSuccessfulDataLoad(TaskDetailsDTO taskDetail, boolean shouldShowBoxesScanned);

        void refreshCompleteUnloadingUI(TaskDetailsDTO taskDetailsDTO);

        void syncDataForLater(TaskDetailsDTO taskDetails);
    }

    /**
     * Presenter side, called by the View; it also holds state through paired getters and setters
     * for the task details, the scan pointer and the asset map.
     */
    interface UserActionListener {

        /**
         * Paired with setTaskDetailsDTO; View methods receive TaskDetailsDTO as an argument
         * instead of holding it.
         */
        TaskDetailsDTO getTaskDetailsDTO();

        void handleDeps();

        void handleScan(String scannedBarcode);

        void setTaskDetailsDTO(TaskDetailsDTO taskDetailsDTO);

        void updateAssetDetailsOnShortageSuccess(List<SfAssetDTO> changedAssets);

        void getTaskDetails(Long scannedBarcodeTaskId);

        /**
         * The barcode and the isBarcodeScanned flag travel with the sync list, so one call serves
         * syncs tied to a scan and those that are not.
         */
        void syncTaskCall(List<SyncBarcodeDTO> syncBarcodeDTOS, String barcode, boolean isBarcodeScanned);

        void performBarcodeFoundAction(String scannedBarcode, ScanPointerDTO scanPointerDTO);

        void performDEPSActionOnBoxScan(BarcodeScanDTO scan, DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO);

        void removeLimboPallet();

        void extractData(Bundle bundle);

        void performUnScanOnABox(String barcodeToUnscan);

        void onUnScanSuccess(String barcodeToUnscan, boolean isBoxInPallet);

        void addDepsToDepsrecords(DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO);

        PalletDetailsDTO getCurrentPallet();

        /**
         * ScanPointerDTO is also a parameter of performBarcodeFoundAction and performScanAction,
         * so a pointer read here can be passed back in.
         */
        ScanPointerDTO getScanPointerDTO();

        void setScanPointerDTO(ScanPointerDTO scanPointerDTO);

        /**
         * getTaskId and getBoxMovementTaskId both return boxed Long, so either may be null.
         */
        Long getTaskId();

        void performScanAction(ScanPointerDTO scanPointerDTO, String newBarcode);

        ManifestScanDTO getCurrentManifest();

        /**
         * Both outcomes are supplied as callbacks, one Runnable named for a successful scan and
         * one for a failed scan.
         */
        void onScanForCreatePallet(String newBarcode, Runnable runnableIfScanSuccess, Runnable runnableIfScanFailed);

        ConsignmentScanDTO getCurrentConsignment();

        /**
         * Returns only a boolean; getLimboPallet returns the pallet itself.
         */
        boolean ifLimboPalletPresent();

        void onSubmitButtonClick();

        void getTaskSummary();

        void getAnotherLocation();

        void setRetryCounts(int syncRequestTryCount);

        void processingNewlyFetchedTaskDetails(TaskDetailsDTO taskDetail);

        /**
         * Typed as HashMap, not Map, so implementations and callers are tied to that concrete
         * type.
         */
        HashMap<String, AssetScanDTO> getSfAssetTypeSfAssetDetailsDTOHashMap();

        void setSfAssetTypeSfAssetDetailsDTOHashMap(HashMap<String, AssetScanDTO> consolidatedAssetScanDTOMap);

        void sfAssetAction(SfAssetDTO sfAssetDTO, AssetAction assetAction);

        void sfPalletAction(SfAssetDTO sfPalletDTO, AssetAction assetAction);

        /**
         * Unlike sfPalletAction, this works from a manifest id, a barcode and a list of scanned
         * barcodes rather than an SfAssetDTO.
         */
        void doPalletAction(Long manifestId, String barcode, List<BarcodeScanDTO> scannedBarcodes, AssetAction assetAction);

        boolean isLastManifestIsGettingScanned();

        void markAssetShortage(List<SfAssetDTO> sfAssetDTO);

        void onAssetScan(String scannedBarcode, String clickedAssetType);

        void onReportDamage(String scannedBarcode);

        void submitTaskAPI();

        Long getBoxMovementTaskId();

        /**
         * The lookup needs both the barcode and the asset type.
         */
        SfAssetDTO getAssetByBarcode(String barcode, String assetType);

        PalletDetailsDTO getLimboPallet();

        boolean isSpeakingAndPopUpRequired();
    }
}
