/*
 * Drives the unloading scan screen by matching each scanned barcode against the loaded task's
 * manifests, consignments and boxes, and by tracking the pallets, assets and DEPS records tied to
 * them. The view reports scans and button presses here, and this class answers through the view's
 * UI methods. Server calls go through ZoomWmsApisInterface, and each call is given a
 * LoadCallBackImpl whose retry lambda re-runs the same method. All methods share the loaded task,
 * a scan pointer (current manifest index, consignment index, cnote and pallet), a single waiting
 * limbo pallet and a per-type asset map. extractData must run before scanning because it loads the
 * task and the asset regex table, and the scan pointer must be set before any scan because most
 * paths read it without a null check.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.PredicateHelper;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.comparator.ConsignmentComparator;
import com.dortavik.zoomapp.db.BarcodeDBWrapper;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.enums.CellType;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.enums.TaskStatus;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.enums.TaskUserType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.GetAnotherLocationRequestDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetStatus;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.InAppDTOs.TableConfigDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.SyncBarcodeDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;
import com.dortavik.zoomapp.services.MyFirebaseMessagingService;
import com.dortavik.zoomapp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for the unloading activity. Its state lives in public fields that the view can also
 * read, so a field replaced here is seen by the view on its next read.
 */
public class UnloadingPresenter implements UnloadingActivityContract.UserActionListener {

    public static final String TAG = "UNLOADING DEBUG";

    /**
     * Target of every UI update and the source of Context and strings; the callbacks reach it as
     * UnloadingPresenter.this.view, because their retry lambdas shadow the name view.
     */
    public UnloadingActivityContract.View view;
    // Currently Showing Task Details
    public TaskDetailsDTO taskDetailDTO;
    /**
     * Every server request goes through this interface. Each request passes a retry lambda that
     * calls the same presenter method again with the same arguments.
     */
    public ZoomWmsApisInterface zoomWmsApisInterface;
    /**
     * Pointer to where scanning currently stands: a manifest index into the task's manifest list,
     * a consignment index into that manifest's list, plus cnote, pallet id and pallet type.
     * getCurrentManifest, getCurrentConsignment and getCurrentPallet all derive from it, and
     * several methods compare a new pointer against it before replacing it.
     */
    public ScanPointerDTO scanPointerDTO;
    /**
     * Asset scan state keyed by asset type. It is rebuilt from the task details each time
     * processingNewlyFetchedTaskDetails replaces the task, and the asset scan, shortage and submit
     * checks all read it.
     */
    public HashMap<String, AssetScanDTO> sfAssetTypeSfAssetDetailsDTOHashMap;
    /**
     * Regex table used to classify a scan as an asset type or a container type. It is filled only
     * by the successful branch of extractData and stays null otherwise.
     */
    public HashMap<String, Pair<List<String>, Boolean>> assetRegexMapping;
    /**
     * A pallet created while the current consignment reports all boxes scanned. It belongs to no
     * consignment yet, and it is attached to the consignment that the next box scan switches to.
     * handleScan refuses to create a second one while this is set.
     */
    public PalletDetailsDTO limboPallet;
    /**
     * Counts automatic re-syncs in processingNewlyFetchedTaskDetails. After two re-syncs the
     * mismatch is shown to the user instead. It is only reset through setRetryCounts.
     */
    public int retryCounts;

    public UnloadingPresenter(UnloadingActivityContract.View view, ZoomWmsApisInterface zoomWmsApisInterface) {
        this.view = view;
        this.zoomWmsApisInterface = zoomWmsApisInterface;
        this.retryCounts = 0;
    }

    @Override
    public PalletDetailsDTO getLimboPallet() {
        return limboPallet;
    }

    @Override
    public void extractData(Bundle bundle) {
        taskDetailDTO = PreferenceManager.getTaskDetailsFromSharedPref();
        setTaskDetailsDTO(taskDetailDTO);
        // Data loads fully only when a task exists and it has at least one manifest. Otherwise the
        // view gets the task (if any) with the flag false, plus a no-consignments snackbar, and
        // the regex table is left unset.
        if (getTaskDetailsDTO() != null && !CollectionUtils.isEmpty(getTaskDetailsDTO().getManifests())) {
            if (bundle != null) {
                boolean isUilTask = bundle.getBoolean("is_uil_task", false);
                long parentTaskId = bundle.getLong("parent_task_id", 0);
                // For an unloading-in-loading task with a parent, the already scanned barcodes of
                // this task are removed from the parent task's local rows. This runs before
                // updateTaskDetailsFromDatabase, so the merge that follows sees the rows after the
                // deletion.
                if (isUilTask && parentTaskId != 0) {
                    BarcodeDBWrapper.deleteBarcodesForTaskId(getBarcodesFromTaskDetailsDTO(getTaskDetailsDTO()), parentTaskId);
                }
            }
            TaskHelper.updateTaskDetailsFromDatabase(getTaskDetailsDTO());
            view.onSuccessfulDataLoad(getTaskDetailsDTO(), true);
            assetRegexMapping = TaskHelper.extractAssetRegexMappingFromSharedPrefs();
        } else {
            if (getTaskDetailsDTO() != null) {
                view.onSuccessfulDataLoad(getTaskDetailsDTO(), false);
            }
            view.buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
        }
    }

    /**
     * Collects the barcode of every box marked scanned, across all manifests and their
     * consignments. Because the result is a set, a barcode scanned in two consignments counts
     * once: boxes "A" (scanned) and "A" (scanned) in two manifests give {"A"}, and a task with
     * nothing scanned gives an empty set.
     */
    public Set<String> getBarcodesFromTaskDetailsDTO(TaskDetailsDTO taskDetailsDTO) {
        Set<String> barcodes = new HashSet<>();
        for (ManifestScanDTO manifest : taskDetailsDTO.getManifests()) {
            for (ConsignmentScanDTO consignment : manifest.getConsignmentsList()) {
                for (BarcodeScanDTO barcode : consignment.getBarcodeList()) {
                    if (barcode.getIsScanned()) {
                        barcodes.add(barcode.getBarcode());
                    }
                }
            }
        }
        return barcodes;
    }

    @Override
    public void handleScan(String barcode) {
        if (getTaskDetailsDTO() == null ||
                CollectionUtils.isEmpty(getTaskDetailsDTO().getManifests())) {
            view.buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
        } else {
            // The current consignment and manifest indices are passed as a search hint. When
            // nothing matches, the returned pointer still carries manifest and consignment ids,
            // which the not-from-manifest dialogs below use.
            ScanPointerDTO scanPointerDTO = UnloadingHelper.validateScannedBarCode(getTaskDetailsDTO().getManifests(), barcode, getScanPointerDTO().getConsignmentId(),getScanPointerDTO().getManifestId());
            if (scanPointerDTO.isBarcodeFound()) {
                performBarcodeFoundAction(barcode, scanPointerDTO);
            } else {
                boolean isBoxMovementTask = TaskType.BOX_MOVEMENT.equals(getTaskDetailsDTO().getTaskType());
                // Box movement tasks skip asset matching, so a barcode that looks like an asset
                // falls through to the container and DEPS checks.
                String assetType = isBoxMovementTask ? null : TaskHelper.getAssetTypeIfScanMatchesRegex(assetRegexMapping, barcode);
                if (assetType != null) {
                    onAssetScan(barcode, assetType);
                } else if (Utility.isShopFloorEnabled(view.getContext())) {
                    String palletType = TaskHelper.getContainerTypeIfScanMatchesRegex(assetRegexMapping, barcode);
                    if (palletType != null) {
                        // A container barcode that already belongs to a pallet of this task yields
                        // a pointer with a pallet id, and scanning moves to that pallet. An
                        // unknown container creates a new pallet, unless a limbo pallet is already
                        // waiting.
                        ScanPointerDTO pointerDTO = UnloadingHelper.getScanPointerDtoFromContainerBarcode(barcode, taskDetailDTO);
                        if (pointerDTO.getPalletId() != null) {
                            setScanPointerDTO(pointerDTO);
                            view.updateCompleteUnloadingUI(getTaskDetailsDTO(), getScanPointerDTO().getManifestId(), getScanPointerDTO().getConsignmentId(), getScanPointerDTO().getPalletId());
                        } else if (limboPallet != null) {
                            view.buildAndShowSnackbarWithMessage(view.getString(R.string.warn_already_limbo_pallet_present));
                        } else {
                            // No manifest id and an empty box list are sent, so
                            // attachPalletToConsignment has no box to replay after the pallet is
                            // created.
                            doPalletAction(null, barcode, new ArrayList<>(), AssetAction.CREATE_PALLET);
                        }
                    } else {
                        // Boxes whose label was replaced are recorded as DEPS records carrying a
                        // new barcode. A match here routes the scan to the replacement-box
                        // handling instead of the unknown-barcode dialog.
                        DEPSRecordTaskDetailDTO depsRecord = UnloadingHelper.getBarcodeIssueDepsRecordByBarcode(barcode, taskDetailDTO.getCnDepsRecords());
                        if (depsRecord != null) {
                            performActionOnBarcodeIssueBoxScan(depsRecord);
                        } else {
                            view.barCodeNotFromManifestListDialog(getTaskDetailsDTO(), scanPointerDTO.getManifestId(), scanPointerDTO.getConsignmentId(), Utility.isShopFloorEnabled(view.getContext()));
                        }
                    }
                } else {
                    view.barCodeNotFromManifestListDialog(getTaskDetailsDTO(), scanPointerDTO.getManifestId(), scanPointerDTO.getConsignmentId(), Utility.isShopFloorEnabled(view.getContext()));
                }
            }
            // Scanning is re-enabled after every branch once a task with manifests is present.
            view.enableScanning(true);
        }
    }

    @Override
    public void onAssetScan(String barcode, String assetType) {
        BarcodeScanDTO barcodeScanDTO = UnloadingHelper.getAssetBarcodeScanDTOFromAssetHashMap(barcode, assetType, getSfAssetTypeSfAssetDetailsDTOHashMap());
        if (barcodeScanDTO != null) {
            if (barcodeScanDTO.getIsScanned()) {
                DialogUtils.showCancellableDialogBoxWithMessage(view.getContext(), view.getString(R.string.duplicate_asset_scan), null, true, view.getString(R.string.ok), view.getString(R.string.dialog_title_asset_rescan));
            } else {
                // The request carries no asset status. sfAssetAction passes this request status on
                // as the second argument of updateAssetDetailsOnSuccessfulScan, so a plain scan
                // always reaches its mark-as-scanned branch.
                SfAssetDTO sfAssetDTO = SfAssetDTO.builder().barcode(barcode).assetType(assetType)
                        .taskId(getTaskId()).manifestId(barcodeScanDTO.getManifestId()).build();
                sfAssetAction(sfAssetDTO, AssetAction.SCAN);
            }
        } else if (TaskType.UNLOADING_IN_LOADING.equals(getTaskDetailsDTO().getTaskType())) {
            //UIL tasks do not support excess asset scans
            DialogUtils.showCancellableDialogBoxWithMessage(view.getContext(), view.getString(R.string.asset_not_part_of_task), null, true, view.getString(R.string.ok), view.getString(R.string.dialog_title_asset_wrong_scan));
        } else {
            view.showExcessAssetDialog(barcode, assetType);
        }
    }

    @Override
    public void performBarcodeFoundAction(String barcode, ScanPointerDTO scanPointerDTO) {
        // Delegates to performScanAction, which takes the same two values in the opposite order.
        this.performScanAction(scanPointerDTO, barcode);
    }

    /**
     * Places a replacement box of an open barcode-issue DEPS record on a pallet. It follows the
     * shop-floor part of performScanAction, with these differences: the box is stored locally as
     * UNCONNECTED, only the pallet's scanned count rises, and the chosen pallet is written back
     * into the DEPS record. A null pointer means the record's cnote was not found in the loaded
     * manifests, so the user is asked to refresh.
     */
    public void performActionOnBarcodeIssueBoxScan(DEPSRecordTaskDetailDTO depsRecordDTO) {
        ScanPointerDTO newScannedPointer = UnloadingHelper.getScanPointerDtoUptoTheCnote(depsRecordDTO.getCnote(), getScanPointerDTO(), taskDetailDTO.getManifests());
        if (newScannedPointer == null) {
            view.buildAndShowSnackbarWithMessage(R.string.warn_refresh_and_continue);
            return;
        }
        ManifestScanDTO manifestScanDTO = getTaskDetailsDTO().getManifests().get(newScannedPointer.getManifestId());
        List<ConsignmentScanDTO> consignmentScanDTOList = manifestScanDTO.getConsignmentsList();
        ConsignmentScanDTO consignmentScanDTO = consignmentScanDTOList.get(newScannedPointer.getConsignmentId());
        // The manifest or consignment has changed
        if (newScannedPointer.getManifestId() != getScanPointerDTO().getManifestId() || !newScannedPointer.getCnote().equals(getScanPointerDTO().getCnote())) {
            // If the consignment has changed, then user cannot scan boxes for two consignments at the same time
            if (UnloadingHelper.getFirstOpenPalletForConsignment(consignmentScanDTO) != null && UnloadingHelper.getFirstOpenPalletForConsignment(getCurrentManifest().getConsignmentsList().get(0)) != null) {
                String dontMixTextError = String.format(view.getString(R.string.error_dont_mix_boxes), depsRecordDTO.getNewBarcode(), getScanPointerDTO().getPalletType());
                DialogUtils.showCancellableDialogBoxWithMessage(view.getContext(), dontMixTextError, null, true, view.getString(R.string.removed), view.getString(R.string.error));
                view.makeSound(R.raw.duplicate_error);
                return;
            }

            // The target becomes the active consignment and the list is re-sorted. The pointer
            // then uses index 0, which relies on the comparator putting the active consignment
            // first. The previous head is marked inactive.
            newScannedPointer.setConsignmentId(0);
            newScannedPointer.setCnote(consignmentScanDTO.getCnote());
            consignmentScanDTO.setCurrentlyActive(true);
            this.getCurrentManifest().getConsignmentsList().get(0).setCurrentlyActive(false);
            Collections.sort(consignmentScanDTOList, new ConsignmentComparator());
            manifestScanDTO.setConsignmentsList(consignmentScanDTOList);
        }

        // A record that already has a pallet was placed earlier. It is handled like a duplicate
        // box: the error sound and snackbar play and its pallet is shown, with no counts changed
        // and nothing pushed.
        if (depsRecordDTO.getPalletId() != null) {
            newScannedPointer.setPalletId(depsRecordDTO.getPalletId());
            newScannedPointer.setPalletType(depsRecordDTO.getPalletType());
            performDuplicateBoxBarcodeActions();
            view.updateLastScannedContainerUi("Box", depsRecordDTO.getNewBarcode(), false);
            view.updatePalletBoxLayout(getTaskDetailsDTO(), newScannedPointer.getConsignmentId(), newScannedPointer.getPalletId(), false);
            updateManifestViewAndUpdateScanPointerDTO(newScannedPointer);
            return;
        }

        PalletDetailsDTO palletDetailsDTO;
        // Pallet choice: within the same consignment, the pointer's pallet is used, or the first
        // open pallet when there is no pointer pallet or no pallet map. After a consignment
        // switch, the limbo pallet is used, and it is added to that consignment and its layout
        // hidden.
        if (newScannedPointer.getManifestId() == getScanPointerDTO().getManifestId() && newScannedPointer.getCnote().equals(getScanPointerDTO().getCnote())) {
            if (consignmentScanDTO.getPalletDetailsDTOHashMap() == null || getScanPointerDTO().getPalletId() == null) {
                palletDetailsDTO = UnloadingHelper.getFirstOpenPalletForConsignment(consignmentScanDTO);
            } else {
                palletDetailsDTO = consignmentScanDTO.getPalletDetailsDTOHashMap().get(getScanPointerDTO().getPalletId());
            }
        } else {
            palletDetailsDTO = limboPallet;
            if (palletDetailsDTO != null) {
                consignmentScanDTO.addPallet(palletDetailsDTO);
                view.showLimboPalletLayout(null);
            }
        }
        // With no usable open pallet, the pointer still moves to the new consignment so that a
        // pallet created from the dialog is attached there. The box itself is neither counted nor
        // pushed.
        if (palletDetailsDTO == null || PredicateHelper.isPalletClosed().apply(palletDetailsDTO)) {
            updateManifestViewAndUpdateScanPointerDTO(newScannedPointer);
            view.updatePalletBoxLayout(getTaskDetailsDTO(), null, null,  true);
            view.showCreatePalletDialog(depsRecordDTO.getNewBarcode());
            view.makeSound(R.raw.duplicate_error);
            return;
        }

        newScannedPointer.setPalletId(palletDetailsDTO.getId());
        newScannedPointer.setPalletType(palletDetailsDTO.getPalletType());
        // The box is written to the in-app database before any counts change. A result of -1 means
        // the insert failed, so only the pointer and views move, and the DEPS record and pallet
        // stay as they were.
        long boxPushId = view.pushBarcodeToInAppDB(depsRecordDTO.getNewBarcode(), newScannedPointer.getCnote(), getTaskDetailsDTO().getId(), newScannedPointer.getPalletId(), ScanType.UNCONNECTED);
        if (boxPushId == -1) {
            updateManifestViewAndUpdateScanPointerDTO(newScannedPointer);
            return;
        }
        depsRecordDTO.setPalletId(palletDetailsDTO.getId());
        depsRecordDTO.setPalletType(palletDetailsDTO.getPalletType());
        HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap = consignmentScanDTO.getPalletDetailsDTOHashMap();
        // Only the pallet's scanned count rises. Its total and the consignment, manifest and task
        // totals are left alone for replacement boxes. Inserting at index 0 keeps the newest box
        // first in the pallet's list.
        palletDetailsDTO.setTotalBoxesScanned(palletDetailsDTO.getTotalBoxesScanned() + 1);
        palletDetailsDTO.getBoxBarcodes().add(0, depsRecordDTO.getNewBarcode());
        // maintains position of pallet in hash map
        palletDetailsDTOHashMap.put(palletDetailsDTO.getId(), palletDetailsDTO);
        view.updateLastScannedContainerUi("Box", depsRecordDTO.getNewBarcode(), false);
        // The pointer still holds the previous pallet here, because it is replaced afterwards. The
        // same pallet gets a single added row, and a different pallet gets its whole layout
        // redrawn.
        if (newScannedPointer.getPalletId().equals(getScanPointerDTO().getPalletId())) {
            view.updateBarcodeListRecyclerView(new ArrayList<>(), depsRecordDTO.getNewBarcode(), UnloadingActivity.ADD_BARCODE, false);
        } else {
            view.updatePalletBoxLayout(getTaskDetailsDTO(), newScannedPointer.getConsignmentId(), newScannedPointer.getPalletId(), false);
        }
        updateManifestViewAndUpdateScanPointerDTO(newScannedPointer);
        view.handleSpeaking(manifestScanDTO, consignmentScanDTO);
    }

    /**
     * Must be called before the stored pointer is replaced, because it compares the old pointer
     * with the new one. The same manifest and cnote refresh only the top consignment row, and
     * anything else redraws the manifest header and the consignment list. The new pointer is
     * stored last.
     */
    private void updateManifestViewAndUpdateScanPointerDTO(ScanPointerDTO newScannedPointer) {
        if (getScanPointerDTO().getManifestId() == newScannedPointer.getManifestId() && newScannedPointer.getCnote().equals(getScanPointerDTO().getCnote())) {
            view.updateTopRowOfCnWithPalletAdapter();
        } else {
            view.updateManifestHeaderDetails(newScannedPointer.getManifestId(), getTaskDetailsDTO());
            view.updateConsignmentWithPalletAdapter(getTaskDetailsDTO(), newScannedPointer.getManifestId());
        }
        setScanPointerDTO(newScannedPointer);
    }

    @Override
    public void doPalletAction(Long manifestId, String barcode, List<BarcodeScanDTO> scannedBarcodes, AssetAction assetAction) {
        sfPalletAction(SfAssetDTO.builder().taskId(getTaskId()).manifestId(manifestId)
                        .barcode(TextUtils.isEmpty(barcode) ? null : barcode).scannedBarCodes(scannedBarcodes)
                        .assetType(barcode != null ? TaskHelper.getContainerTypeIfScanMatchesRegex(assetRegexMapping, barcode) : "PALLET").build(),
                assetAction);
    }

    @Override
    public boolean isLastManifestIsGettingScanned() {
        // True when the pointer is on the final manifest index; with three manifests that is index
        // 2.
        return (getScanPointerDTO().getManifestId() == taskDetailDTO.getManifests().size() - 1);
    }

    @Override
    public boolean isSpeakingAndPopUpRequired() {
        // False when no task is loaded. Only UNLOADING and RETURN_SCAN tasks get speech and
        // pop-ups.
        return (getTaskDetailsDTO() != null && (TaskType.UNLOADING.equals(getTaskDetailsDTO().getTaskType()) || TaskType.RETURN_SCAN.equals(getTaskDetailsDTO().getTaskType())));
    }

    @Override
    public Long getTaskId() {
        return getTaskDetailsDTO() != null ? getTaskDetailsDTO().getId() : null;
    }

    @Override
    public Long getBoxMovementTaskId() {
        return (getTaskDetailsDTO() != null ? getTaskDetailsDTO().getActiveBoxMovementTaskId() : null);
    }

    @Override
    public void onReportDamage(String barcode) {
        if (taskDetailDTO != null) {
            DEPSRecordTaskDetailDTO depsRecord = TaskHelper.isDepsAlreadyReported(getTaskDetailsDTO().getCnDepsRecords(), barcode, DEPSType.DAMAGE);
            if (depsRecord != null) {
                view.makeToast(view.getString(R.string.damage_already_reported) + " " + barcode);
            }else {
                view.openReportDeps(ReportDEPSActivity.DEPSType.DAMAGE, taskDetailDTO);
            }
        }
    }

    @Override
    public void performUnScanOnABox(String barcode) {
        ConsignmentScanDTO currentConsignmentScanDTO = getCurrentConsignment();
        if (currentConsignmentScanDTO == null) {
            return;
        }
        boolean isBarcodeScanned = true;
        SyncBarcodeDTO syncBarcodeDTO = null;
        for (BarcodeScanDTO barcodeScanDTO : currentConsignmentScanDTO.getBarcodeList()) {
            if (barcodeScanDTO.getBarcode().equals(barcode)) {
                // The pallet id sent is the pointer's current pallet, not the pallet stored on the
                // box.
                syncBarcodeDTO = new SyncBarcodeDTO(getTaskId(), barcodeScanDTO.getBarcode(), currentConsignmentScanDTO.getCnote(), false, getScanPointerDTO().getPalletId(), System.currentTimeMillis());
                break;
            }
        }
        if (syncBarcodeDTO == null && !CollectionUtils.isEmpty(getTaskDetailsDTO().getCnDepsRecords())) {
            isBarcodeScanned = false;
            for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO: getTaskDetailsDTO().getCnDepsRecords()) {
                if (PredicateHelper.isDepsBarcodeIssueAndOpen().apply(depsRecordTaskDetailDTO) &&
                        currentConsignmentScanDTO.getCnote().equals(depsRecordTaskDetailDTO.getCnote())) {
                    syncBarcodeDTO = new SyncBarcodeDTO(getTaskId(), depsRecordTaskDetailDTO.getNewBarcode(), currentConsignmentScanDTO.getCnote(), false,
                            getScanPointerDTO().getPalletId(), System.currentTimeMillis(), ScanType.UNCONNECTED.toString());
                    break;
                }
            }
        }
        // No box and no open replacement record for this consignment, so nothing is sent and the
        // no-pallet-selection snackbar is shown.
        if (syncBarcodeDTO == null) {
            view.buildAndShowSnackbarWithMessage(R.string.no_pallet_selection);
        } else {
            syncTaskCall(Collections.singletonList(syncBarcodeDTO), barcode, isBarcodeScanned);
        }
    }

    @Override
    public void onUnScanSuccess(String barcode, boolean isBarcodeScanned) {
        if (getCurrentConsignment() == null || getCurrentPallet() == null) {
            return;
        }
        if (isBarcodeScanned) {
            for (BarcodeScanDTO barcodeScanDTO : getCurrentConsignment().getBarcodeList()) {
                if (barcodeScanDTO.getBarcode().equals(barcode)) {
                    barcodeScanDTO.setIsScanned(false);
                    barcodeScanDTO.setPalletId(null);
                    break;
                }
            }
            // Removing from the list inside the for-each is followed at once by break, so the
            // iterator is never advanced after the change.
            for (String boxBarcode : getCurrentPallet().getBoxBarcodes()) {
                if (boxBarcode.equals(barcode)) {
                    getCurrentPallet().getBoxBarcodes().remove(boxBarcode);
                    break;
                }
            }
            // Counts drop only while the pallet has at least one scanned box. If the consignment
            // was complete before the drop, totalConsignmentsLoaded rises by one, mirroring the
            // decrease in performScanAction: a 5/5 consignment adds one and becomes 4/5.
            if ((getCurrentPallet().getTotalBoxesScanned()-1) >= 0) {
                getCurrentPallet().setTotalBoxesScanned(getCurrentPallet().getTotalBoxesScanned()-1);
                getCurrentPallet().setTotalBoxes(getCurrentPallet().getTotalBoxes()-1);
                if (getCurrentConsignment().getTotalBoxesScanned() == getCurrentConsignment().getTotalBoxes()) {
                    getTaskDetailsDTO().setTotalConsignmentsLoaded(getTaskDetailsDTO().getTotalConsignmentsLoaded() + 1);
                }
                getCurrentConsignment().setTotalBoxesScanned(getCurrentConsignment().getTotalBoxesScanned()-1);
                getCurrentManifest().setTotalBoxesScanned(getCurrentManifest().getTotalBoxesScanned()-1);
                getTaskDetailsDTO().setTotalBoxesScanned(getTaskDetailsDTO().getTotalBoxesScanned()-1);
                view.populateTotalTaskBoxesHeaderData(getTaskDetailsDTO());
            }
        } else if (!CollectionUtils.isEmpty(getTaskDetailsDTO().getCnDepsRecords())) {
            for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO: getTaskDetailsDTO().getCnDepsRecords()) {
                if (PredicateHelper.isDepsBarcodeIssueAndOpen().apply(depsRecordTaskDetailDTO) &&
                        getCurrentConsignment().getCnote().equals(depsRecordTaskDetailDTO.getCnote()) &&
                        barcode.equals(depsRecordTaskDetailDTO.getNewBarcode())) {
                    depsRecordTaskDetailDTO.setPalletId(null);
                    getCurrentPallet().getBoxBarcodes().remove(barcode);
                    if ((getCurrentPallet().getTotalBoxesScanned()-1) >= 0) {
                        getCurrentPallet().setTotalBoxesScanned(getCurrentPallet().getTotalBoxesScanned()-1);
                    }
                    break;
                }
            }
        }
        view.removeLastScannedContainerAfterUnscan(barcode);
        // The adapter gets a null manifest index when there are no manifests or when the pointer
        // is past the last one.
        Integer manifestId = (getTaskDetailsDTO().getManifests() == null || getTaskDetailsDTO().getManifests().size()==0 || getScanPointerDTO().getManifestId() >= taskDetailDTO.getManifests().size() ? null : Integer.valueOf(getScanPointerDTO().getManifestId()));
        view.updateConsignmentWithPalletAdapter(getTaskDetailsDTO(), manifestId);
        view.updateBarcodeListRecyclerView(new ArrayList<>(), barcode, UnloadingActivity.REMOVE_BARCODE, false);
    }

    @Override
    public void performScanAction(ScanPointerDTO newScanPointerDTO, String barcode) {
        ManifestScanDTO manifestScanDTO = getTaskDetailsDTO().getManifests().get(newScanPointerDTO.getManifestId());
        List<ConsignmentScanDTO> consignmentScanDTOList = manifestScanDTO.getConsignmentsList();
        ConsignmentScanDTO consignmentScanDTO = consignmentScanDTOList.get(newScanPointerDTO.getConsignmentId());
        BarcodeScanDTO barcodeScanDTO = consignmentScanDTO.getBarcodeList().get(newScanPointerDTO.getBarcodeId());
        PalletDetailsDTO palletDetailsDTO;
        // No DEPS type is given, and performDEPSActionOnBoxScan decides the message from the
        // returned record's type.
        DEPSRecordTaskDetailDTO alreadyReportedDeps = TaskHelper.isDepsAlreadyReported(getTaskDetailsDTO().getCnDepsRecords(), barcodeScanDTO.getBarcode(), null);
        if (alreadyReportedDeps != null) {
            performDEPSActionOnBoxScan(barcodeScanDTO, alreadyReportedDeps);
            view.updatePalletBoxLayout(getTaskDetailsDTO(), null, null, false);
            return;
        }
        // The manifest or consignment has changed
        if (newScanPointerDTO.getManifestId() != getScanPointerDTO().getManifestId() || !newScanPointerDTO.getCnote().equals(getScanPointerDTO().getCnote())) {
            // If the consignment has changed, then user cannot scan boxes for two cn at same time
            if (Utility.isShopFloorEnabled(view.getContext())) {
                // Switching consignment is refused while both the target consignment and the first
                // consignment of the current manifest have an open pallet. The check applies only
                // with shop floor enabled.
                if (UnloadingHelper.getFirstOpenPalletForConsignment(consignmentScanDTO) != null && UnloadingHelper.getFirstOpenPalletForConsignment(getCurrentManifest().getConsignmentsList().get(0)) != null) {
                    String dontMixTextError = String.format(view.getString(R.string.error_dont_mix_boxes), barcodeScanDTO.getBarcode(), getScanPointerDTO().getPalletType());
                    DialogUtils.showCancellableDialogBoxWithMessage(view.getContext(), dontMixTextError, null, true, view.getString(R.string.removed), view.getString(R.string.error));
                    view.makeSound(R.raw.duplicate_error);
                    return;
                }
            }

            // The pointer takes the box's stored pallet, which is null for a fresh box. In the
            // shop-floor path it is overwritten later by the pallet actually chosen.
            newScanPointerDTO.setConsignmentId(0);
            newScanPointerDTO.setCnote(consignmentScanDTO.getCnote());
            newScanPointerDTO.setPalletId(barcodeScanDTO.getPalletId());
            newScanPointerDTO.setPalletType(barcodeScanDTO.getPalletType());
            consignmentScanDTO.setCurrentlyActive(true);
            // The emptiness check protects get(0) when the current manifest has no consignments.
            if (!CollectionUtils.isEmpty(this.getCurrentManifest().getConsignmentsList())) {
                this.getCurrentManifest().getConsignmentsList().get(0).setCurrentlyActive(false);
            }
            Collections.sort(consignmentScanDTOList, new ConsignmentComparator());
            manifestScanDTO.setConsignmentsList(consignmentScanDTOList);
            view.updateUiForNewManifest(getTaskDetailsDTO(), newScanPointerDTO.getManifestId());


        } else {
            // Same consignment: only the pallet follows the box, so a rescan shows the pallet the
            // box sits on.
            newScanPointerDTO.setPalletId(barcodeScanDTO.getPalletId());
            newScanPointerDTO.setPalletType(barcodeScanDTO.getPalletType());
        }

        // A box scanned before only moves the pointer to it and raises the duplicate alarm. No
        // counts change and nothing is written.
        if (barcodeScanDTO.getIsScanned()) {
            setScanPointerDTO(newScanPointerDTO);
            performDuplicateBoxBarcodeActions();
            if (Utility.isShopFloorEnabled(view.getContext())) {
                // With a known pallet, the last-scanned flag follows whether that pallet is open.
                // Otherwise it follows whether the cnote is connected.
                if (consignmentScanDTO.getPalletDetailsDTOHashMap() != null && barcodeScanDTO.getPalletId() != null) {
                    palletDetailsDTO = consignmentScanDTO.getPalletDetailsDTOHashMap().get(getScanPointerDTO().getPalletId());
                    view.updateLastScannedContainerUi("Box", barcodeScanDTO.getBarcode(), PredicateHelper.isPalletOpen().apply(palletDetailsDTO));
                    view.updatePalletBoxLayout(getTaskDetailsDTO(), getScanPointerDTO().getConsignmentId(), getScanPointerDTO().getPalletId(), false);
                } else {
                    view.updateLastScannedContainerUi("Box", barcodeScanDTO.getBarcode(), !PredicateHelper.isUnconnectedCnote().apply(consignmentScanDTO.getCnote()));
                }
            } else {
                view.updateLastScannedContainerUi("Box", barcodeScanDTO.getBarcode(), !PredicateHelper.isUnconnectedCnote().apply(consignmentScanDTO.getCnote()));
            }
            return;
        }
        // Pallet choice matches the replacement-box path: the pointer's pallet or the first open
        // pallet within the same consignment, and the limbo pallet after a switch.
        if (Utility.isShopFloorEnabled(view.getContext())) {
            if (newScanPointerDTO.getManifestId() == getScanPointerDTO().getManifestId() && newScanPointerDTO.getCnote().equals(getScanPointerDTO().getCnote())) {
                if (consignmentScanDTO.getPalletDetailsDTOHashMap() == null || getScanPointerDTO().getPalletId() == null) {
                    palletDetailsDTO = UnloadingHelper.getFirstOpenPalletForConsignment(consignmentScanDTO);
                } else {
                    palletDetailsDTO = consignmentScanDTO.getPalletDetailsDTOHashMap().get(getScanPointerDTO().getPalletId());
                }
            } else {
                palletDetailsDTO = limboPallet;
                if (palletDetailsDTO != null) {
                    consignmentScanDTO.addPallet(palletDetailsDTO);
                    view.showLimboPalletLayout(null);
                }
            }
            // No open pallet: the pointer moves, the box stays unscanned and the create-pallet
            // dialog receives this barcode. attachPalletToConsignment later replays the first
            // barcode handed to the create request through handleScan.
            if (palletDetailsDTO == null || PredicateHelper.isPalletClosed().apply(palletDetailsDTO)) {
                setScanPointerDTO(newScanPointerDTO);
                view.updatePalletBoxLayout(getTaskDetailsDTO(), null, null,  true);
                view.showCreatePalletDialog(barcodeScanDTO.getBarcode());
                view.makeSound(R.raw.duplicate_error);
                return;
            }
            newScanPointerDTO.setPalletId(palletDetailsDTO.getId());
            newScanPointerDTO.setPalletType(palletDetailsDTO.getPalletType());
            // The box is pushed to the in-app DB before the pallet and the box are changed. A
            // result of -1 means the local insert failed, so nothing below runs.
            if (view.pushBarcodeToInAppDB(barcodeScanDTO.getBarcode(), newScanPointerDTO.getCnote(), getTaskDetailsDTO().getId(), newScanPointerDTO.getPalletId(), ScanType.EXPECTED) == -1) {
                return;
            }
            HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap = consignmentScanDTO.getPalletDetailsDTOHashMap();
            // Increase the count of the pallet
            palletDetailsDTO.setTotalBoxes(palletDetailsDTO.getTotalBoxes() + 1);
            palletDetailsDTO.setTotalBoxesScanned(palletDetailsDTO.getTotalBoxesScanned() + 1);
            // Newest box goes first in the pallet's list.
            palletDetailsDTO.getBoxBarcodes().add(0, barcodeScanDTO.getBarcode());
            // maintains position of pallet in hash map
            palletDetailsDTOHashMap.put(palletDetailsDTO.getId(), palletDetailsDTO);

            // In a box movement task the box may already sit on another pallet of this
            // consignment. This check reads the box's old pallet id, so it must run before the box
            // is re-pointed below. A source pallet whose scanned count is 1 is removed outright;
            // one with 3 scanned keeps its entry, loses this barcode and has its total reduced
            // from 3 to 2, while its scanned count is left at 3.
            if (TaskType.BOX_MOVEMENT.equals(getTaskDetailsDTO().getTaskType())) {
                if (barcodeScanDTO.getPalletId() != null && palletDetailsDTOHashMap.containsKey(barcodeScanDTO.getPalletId())) {
                    PalletDetailsDTO sourcePallet = palletDetailsDTOHashMap.get(barcodeScanDTO.getPalletId());

                    if ((sourcePallet.getTotalBoxesScanned() - 1) == 0) {
                        // Remove the source pallet from palletDetailsDTOHashMap used in presentation layer
                        palletDetailsDTOHashMap.remove(sourcePallet.getId());
                    } else {
                        // Remove the barcode from the source pallet
                        sourcePallet.getBoxBarcodes().remove(barcodeScanDTO.getBarcode());
                        sourcePallet.setTotalBoxes(sourcePallet.getTotalBoxes() - 1);
                    }
                }
            }

            // The box now records the pallet it was placed on.
            barcodeScanDTO.setPalletId(palletDetailsDTO.getId());
            barcodeScanDTO.setPalletBarcode(palletDetailsDTO.getPalletBarcode());
            barcodeScanDTO.setPalletType(palletDetailsDTO.getPalletType());
            // The last-scanned indicator is positive only when the cnote is connected and the
            // pallet is open.
            view.updateLastScannedContainerUi("Box", barcodeScanDTO.getBarcode(), !PredicateHelper.isUnconnectedCnote().apply(consignmentScanDTO.getCnote()) && PredicateHelper.isPalletOpen().apply(palletDetailsDTO));
            // The stored pointer is still the previous one here. The same pallet adds a single
            // row, and a different pallet redraws its layout.
            if (newScanPointerDTO.getPalletId().equals(getScanPointerDTO().getPalletId())) {
                view.updateBarcodeListRecyclerView(new ArrayList<>(), barcodeScanDTO.getBarcode(), UnloadingActivity.ADD_BARCODE, false);
            } else {
                view.updatePalletBoxLayout(getTaskDetailsDTO(), newScanPointerDTO.getConsignmentId(), newScanPointerDTO.getPalletId(), false);
            }
        } else {
            view.updateLastScannedContainerUi("Box", barcodeScanDTO.getBarcode(), !PredicateHelper.isUnconnectedCnote().apply(consignmentScanDTO.getCnote()));
        }
        // The box is marked scanned before the non-shop-floor insert and reset if that insert
        // returns -1, so a failed write leaves no scanned flag behind.
        barcodeScanDTO.setIsScanned(true);
        // With shop floor enabled the box was already pushed above.
        long boxPushId = Utility.isShopFloorEnabled(view.getContext()) ? 0 : view.pushBarcodeToInAppDB(barcodeScanDTO.getBarcode(), newScanPointerDTO.getCnote(), getTaskDetailsDTO().getId(), newScanPointerDTO.getPalletId(), ScanType.EXPECTED);
        if (boxPushId == -1) {
            barcodeScanDTO.setIsScanned(false);
            return;
        }
        // The pointer is replaced only after the views have compared it with the previous pointer.
        updateManifestViewAndUpdateScanPointerDTO(newScanPointerDTO);
        manifestScanDTO.setTotalBoxesScanned(manifestScanDTO.getTotalBoxesScanned() + 1);
        consignmentScanDTO.setTotalBoxesScanned(consignmentScanDTO.getTotalBoxesScanned() + 1);
        getTaskDetailsDTO().setTotalBoxesScanned(getTaskDetailsDTO().getTotalBoxesScanned() + 1);
        // When this scan completes the consignment, for example taking 4/5 to 5/5,
        // totalConsignmentsLoaded falls by one. onUnScanSuccess raises it again when such a
        // consignment drops below complete.
        if (consignmentScanDTO.getTotalBoxesScanned() == consignmentScanDTO.getTotalBoxes()) {
            getTaskDetailsDTO().setTotalConsignmentsLoaded(taskDetailDTO.getTotalConsignmentsLoaded() - 1);
        }
        view.populateTotalTaskBoxesHeaderData(getTaskDetailsDTO());
        view.handleSpeaking(manifestScanDTO, consignmentScanDTO);
    }

    @Override
    public void performDEPSActionOnBoxScan(BarcodeScanDTO barcodeScanDTO, DEPSRecordTaskDetailDTO depsRecord) {
        view.updateLastScannedContainerUi("Box", barcodeScanDTO.getBarcode(), false);
        switch (depsRecord.getDepsType()) {
            case DAMAGE:
                view.flashMessage(R.string.damage_already_reported, 2000);
                break;

            case SHORTAGE:
                view.flashMessage(R.string.shortage_already_reported, 2000);
                break;
        }
        view.makeSound(R.raw.duplicate_error);
    }

    /**
     * Duplicate feedback: error sound plus an indefinite snackbar on the view's snackbar anchor.
     */
    private void performDuplicateBoxBarcodeActions() {
        view.makeSound(R.raw.duplicate_error);
        view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(), view.getString(R.string.duplicate_barcode));
    }

    /**
     * Applies a RESET_PALLET success. The pallet is looked up by the response's id in the current
     * consignment, not by the pointer. Every scanned box on it becomes unscanned and lowers the
     * manifest, consignment and task totals. Open barcode-issue records of the cnote that sit on
     * it lose their pallet. All these barcodes are deleted from the local database, and the pallet
     * leaves the map.
     */
    private void removeTheBarcodesFromThePallet(SfAssetDTO sfAssetDTO) {
        if (getCurrentConsignment() == null || getCurrentPallet() == null) {
            return;
        }
        ConsignmentScanDTO consignmentScanDTO = getCurrentConsignment();
        HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap = consignmentScanDTO.getPalletDetailsDTOHashMap();
        PalletDetailsDTO palletDetailsDTO = palletDetailsDTOHashMap.get(sfAssetDTO.getId());
        List<String> barcodesToBeDeleted = new ArrayList<>();
        for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
            if (palletDetailsDTO.getBoxBarcodes().contains(barcodeScanDTO.getBarcode()) && barcodeScanDTO.getIsScanned()) {
                barcodeScanDTO.setIsScanned(false);
                barcodeScanDTO.setPalletId(null);
                getCurrentManifest().setTotalBoxesScanned(getCurrentManifest().getTotalBoxesScanned() - 1);
                getCurrentConsignment().setTotalBoxesScanned(getCurrentConsignment().getTotalBoxesScanned() - 1);
                getTaskDetailsDTO().setTotalBoxesScanned(getTaskDetailsDTO().getTotalBoxesScanned() - 1);
                barcodesToBeDeleted.add(barcodeScanDTO.getBarcode());
            }
        }
        if (!CollectionUtils.isEmpty(taskDetailDTO.getCnDepsRecords())) {
            for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO: taskDetailDTO.getCnDepsRecords()) {
                if (PredicateHelper.isDepsBarcodeIssueAndOpen().apply(depsRecordTaskDetailDTO) && consignmentScanDTO.getCnote().equals(depsRecordTaskDetailDTO.getCnote()) &&
                        palletDetailsDTO.getBoxBarcodes().contains(depsRecordTaskDetailDTO.getNewBarcode())) {
                    depsRecordTaskDetailDTO.setPalletId(null);
                    barcodesToBeDeleted.add(depsRecordTaskDetailDTO.getNewBarcode());
                }
            }
        }
        // Expected boxes and replacement barcodes are deleted together in one local call for this
        // task.
        BarcodeDBWrapper.deleteBarcodesForTaskId(barcodesToBeDeleted, getTaskId());
        // Remove the pallet from the hash map so that it does not remain in the view
        palletDetailsDTOHashMap.remove(sfAssetDTO.getId());
        getCurrentConsignment().setPalletDetailsDTOHashMap(palletDetailsDTOHashMap);
        // Removing a pallet can leave only closed ones, so the all-closed flag is recomputed.
        getCurrentConsignment().setAllPalletsClosed(UnloadingHelper.allPalletsClosedForConsignment(getCurrentConsignment()));
        // The pointer drops its pallet because the pallet it pointed to may no longer exist.
        getScanPointerDTO().setPalletId(null);
        getScanPointerDTO().setPalletType(null);
        view.shouldShowLastScanContainer(false);
        view.updatePalletBoxLayout(getTaskDetailsDTO(), null, null, false);
        view.updateConsignmentWithPalletAdapter(getTaskDetailsDTO(), getScanPointerDTO().getManifestId());
        view.populateTotalTaskBoxesHeaderData(getTaskDetailsDTO());
    }

    /**
     * Applies a CREATE_PALLET success that is not kept as a limbo pallet. The pointer takes the
     * new pallet first, even if the attachment below fails. The pallet is then added to the
     * current consignment's map, and the first box waiting for a pallet is replayed.
     */
    private void attachPalletToConsignment(SfAssetDTO sfAssetDTO) {
        getScanPointerDTO().setPalletId(sfAssetDTO.getId());
        getScanPointerDTO().setPalletType(sfAssetDTO.getAssetType());
        ManifestScanDTO manifestScanDTO = getCurrentManifest();
        ConsignmentScanDTO consignmentScanDTO = ConsignmentScanDTO.builder().build();
        // When the manifest has no consignment list, a freshly built consignment is used, so the
        // pallet-map check below decides what happens.
        if (manifestScanDTO.getConsignmentsList() != null) {
            consignmentScanDTO = getCurrentConsignment();
        }
        if (consignmentScanDTO == null) {
            view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(),
                    String.format(view.getString(R.string.no_cn_for_pallet), getScanPointerDTO().getPalletType()));
        } else {
            // New pallet with no boxes and zero counts. The cell type is passed as NORMAL in the
            // constructor and then replaced with the response's cell type.
            PalletDetailsDTO palletDetailsDTO = new PalletDetailsDTO(sfAssetDTO.getId(), new ArrayList<>(),
                    null, null, null, null, null, 0, 0,
                    sfAssetDTO.getBarcode(), null, sfAssetDTO.getAssetType(),
                    false, false, CellType.NORMAL, sfAssetDTO.getAssetStatus());

            palletDetailsDTO.setCellType(sfAssetDTO.getCellType());
            // Add the pallet in the hash map of the consignment
            HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap;
            palletDetailsDTOHashMap = consignmentScanDTO.getPalletDetailsDTOHashMap();
            // A consignment without a pallet map gets no pallet, and a generic error snackbar is
            // shown instead.
            if (palletDetailsDTOHashMap == null) {
                consignmentScanDTO.toString();
                view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(),
                        view.getString(R.string.call_error_string));
            } else {
                palletDetailsDTOHashMap.put(sfAssetDTO.getId(), palletDetailsDTO);
                // The map is re-sorted by close status, and all-closed becomes false because the
                // new pallet is open.
                consignmentScanDTO.setPalletDetailsDTOHashMap(UnloadingHelper.sortPalletDetailsByCloseStatus(palletDetailsDTOHashMap));
                consignmentScanDTO.setAllPalletsClosed(false);
                view.updatePalletBoxLayout(getTaskDetailsDTO(), getScanPointerDTO().getConsignmentId(),
                        sfAssetDTO.getId(), true);
                view.updateConsignmentWithPalletAdapter(getTaskDetailsDTO(), getScanPointerDTO().getManifestId());
            }
        }
        // Only the first waiting barcode is replayed. It goes through handleScan again so that it
        // lands on the new pallet like a fresh scan.
        if (!CollectionUtils.isEmpty(sfAssetDTO.getScannedBarCodes())) {
            handleScan(sfAssetDTO.getScannedBarCodes().get(0).getBarcode());
        }
    }

    @Override
    public void addDepsToDepsrecords(DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO) {
        if(depsRecordTaskDetailDTO != null && getTaskDetailsDTO() != null) {
            List<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOList = getTaskDetailsDTO().getCnDepsRecords();
            if(depsRecordTaskDetailDTOList == null) {
                depsRecordTaskDetailDTOList = new ArrayList<DEPSRecordTaskDetailDTO>();
                getTaskDetailsDTO().setCnDepsRecords(depsRecordTaskDetailDTOList);
            }
            depsRecordTaskDetailDTOList.add(depsRecordTaskDetailDTO);
            view.onSuccessfulDataLoad(taskDetailDTO, false);
        }
    }

    /**
     *
     * @param sfPallet Asset details sent in response to the api call
     * @param assetAction Action that was performed
     */
    private void decideActionOnSfPalletSuccess(SfAssetDTO sfPallet, AssetAction assetAction) {
        // Actions without a case here, such as SCAN, change nothing on success.
        switch (assetAction) {
            case CREATE_PALLET:
                // When the current consignment reports all boxes scanned, the new pallet is kept
                // aside as the limbo pallet for the next consignment. Otherwise it is attached to
                // the current consignment.
                if (getCurrentConsignment() != null && getCurrentConsignment().isTotalBoxesScanned()) {
                    limboPallet = new PalletDetailsDTO(sfPallet.getId(), new ArrayList<>(),
                            null, null, null, null, null, 0, 0,
                            sfPallet.getBarcode(), null, sfPallet.getAssetType(),
                            false, false, sfPallet.getCellType(), sfPallet.getAssetStatus());
                    limboPallet.setCellType(sfPallet.getCellType());
                    view.showLimboPalletLayout(limboPallet);
                } else {
                    attachPalletToConsignment(sfPallet);
                }
                break;
            // Reset removes the pallet and un-scans its boxes.
            case RESET_PALLET:
                removeTheBarcodesFromThePallet(sfPallet);
                break;
            // Close copies the returned location and status onto the pointer's pallet. It then
            // re-sorts the consignment's pallets, recomputes all-closed and stamps the location on
            // the pallet's boxes. The success snackbar names the pallet by barcode, or by id when
            // the barcode is empty.
            case CLOSE_PALLET:
                if (getCurrentPallet() != null) {
                    updatePalletDetailsOnClosePalletSuccess(sfPallet);
                    if (getCurrentConsignment() != null &&
                            getCurrentConsignment().getPalletDetailsDTOHashMap() != null) {
                        getCurrentConsignment().setPalletDetailsDTOHashMap(UnloadingHelper
                                .sortPalletDetailsByCloseStatus(getCurrentConsignment()
                                        .getPalletDetailsDTOHashMap()));
                        getCurrentConsignment().setAllPalletsClosed(UnloadingHelper
                                .allPalletsClosedForConsignment(getCurrentConsignment()));
                        if (!CollectionUtils.isEmpty(getCurrentConsignment().getBarcodeList()) && !CollectionUtils.isEmpty(sfPallet.getScannedBarCodes())) {
                            updateTheBarcodeLocationsInConsignment(sfPallet);
                        }
                    }
                    view.shouldShowLastScanContainer(false);
                    view.updatePalletBoxLayout(getTaskDetailsDTO(), getScanPointerDTO().getConsignmentId(), getScanPointerDTO().getPalletId(), false);
                    view.updateConsignmentWithPalletAdapter(getTaskDetailsDTO(), getScanPointerDTO().getManifestId());
                    view.buildAndShowSnackbarWithMessage(view.getString(R.string.successfully_updated,
                            sfPallet.getAssetType(), !TextUtils.isEmpty(sfPallet.getBarcode()) ?
                            sfPallet.getBarcode() : String.valueOf(sfPallet.getId())));
                } else {
                    view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(),
                            view.getString(R.string.call_error_string));
                }
                break;
            // Cell type edits and placements share one path that updates the pallet and its boxes
            // without re-sorting. getCurrentPallet returns a pallet only when a current
            // consignment exists, so the consignment read here is not null.
            case EDIT_CELL_TYPE:
            case PLACE_PALLET:
                if (getCurrentPallet() != null) {
                    updatePalletDetailsOnClosePalletSuccess(sfPallet);
                    if (!CollectionUtils.isEmpty(getCurrentConsignment().getBarcodeList()) && !CollectionUtils.isEmpty(sfPallet.getScannedBarCodes())) {
                        updateTheBarcodeLocationsInConsignment(sfPallet);
                    }
                    view.shouldShowLastScanContainer(false);
                    view.updatePalletBoxLayout(getTaskDetailsDTO(), getScanPointerDTO().getConsignmentId(),
                            getScanPointerDTO().getPalletId(), false);
                    view.updateConsignmentWithPalletAdapter(getTaskDetailsDTO(), getScanPointerDTO().getManifestId());
                    view.buildAndShowSnackbarWithMessage(view.getString(R.string.successfully_updated,
                                    sfPallet.getAssetType(), !TextUtils.isEmpty(sfPallet.getBarcode()) ?
                                            sfPallet.getBarcode() : String.valueOf(sfPallet.getId())));
                } else {
                    view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(),
                            view.getString(R.string.call_error_string));
                }
                break;
        }
    }

    /**
     * Copies the pallet's returned zone, lane, cell, floor location and cross-dock number onto
     * each listed box of the current consignment, and onto any DEPS record whose new barcode
     * matches. Only the first match is updated in each list. Nothing happens when the response has
     * no location.
     */
    private void updateTheBarcodeLocationsInConsignment(SfAssetDTO sfPallet) {
        if (sfPallet.getCellLaneZoneDisplayDto() != null) {
            for (BarcodeScanDTO pallet_barcode : sfPallet.getScannedBarCodes()) {
                for (BarcodeScanDTO consignment_barcode : getCurrentConsignment().getBarcodeList()) {
                    if (pallet_barcode.getBarcode().equals(consignment_barcode.getBarcode())) {
                        consignment_barcode.setZoneName(sfPallet.getCellLaneZoneDisplayDto().getZoneName());
                        consignment_barcode.setLaneName(sfPallet.getCellLaneZoneDisplayDto().getLaneName());
                        consignment_barcode.setCellName(sfPallet.getCellLaneZoneDisplayDto().getCellName());
                        consignment_barcode.setFloorLocationType(sfPallet.getCellLaneZoneDisplayDto().getFloorLocationType());
                        consignment_barcode.setFloorLocationId(sfPallet.getCellLaneZoneDisplayDto().getFloorLocationId());
                        consignment_barcode.setCrossDockNumber(sfPallet.getCellLaneZoneDisplayDto().getCrossDockNumber());
                        break;
                    }
                }
                if(!CollectionUtils.isEmpty(getTaskDetailsDTO().getCnDepsRecords())) {
                    for(DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO: getTaskDetailsDTO().getCnDepsRecords()) {
                        if(pallet_barcode.getBarcode().equals(depsRecordTaskDetailDTO.getNewBarcode())) {
                            depsRecordTaskDetailDTO.setZoneName(sfPallet.getCellLaneZoneDisplayDto().getZoneName());
                            depsRecordTaskDetailDTO.setLaneName(sfPallet.getCellLaneZoneDisplayDto().getLaneName());
                            depsRecordTaskDetailDTO.setCellName(sfPallet.getCellLaneZoneDisplayDto().getCellName());
                            depsRecordTaskDetailDTO.setFloorLocationType(sfPallet.getCellLaneZoneDisplayDto().getFloorLocationType());
                            depsRecordTaskDetailDTO.setFloorLocationId(sfPallet.getCellLaneZoneDisplayDto().getFloorLocationId());
                            depsRecordTaskDetailDTO.setCrossDockNumber(sfPallet.getCellLaneZoneDisplayDto().getCrossDockNumber());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSubmitButtonClick() {
        if (TaskType.UNLOADING_IN_LOADING.equals(getTaskDetailsDTO().getTaskType())
                || TaskType.BOX_MOVEMENT.equals(getTaskDetailsDTO().getTaskType())) {
            submitTaskAPI();
        } else {
            if (CollectionUtils.isEmpty(getTaskDetailsDTO().getPaList())) {
                view.buildAndShowSnackbarWithMessage(R.string.error_user_list_null);
            } else {
                if (!TaskHelper.isLastUser(getTaskDetailsDTO().getPaList())) {
                    view.showDialogForOtherUsersPresentToSubmitTask(this::submitTaskAPI);
                } else {
                    submitTaskChecks();
                }
            }
        }
    }

    /**
     * With shop floor enabled, any DEPS barcode that is not yet scanned blocks submission: the
     * summary table is shown and nothing is sent. Then shortage or barcode-issue consignments and
     * shortage assets are collected. If there are none the task is submitted; otherwise a dialog
     * lets the user submit anyway.
     */
    private void submitTaskChecks() {
        if (Utility.isShopFloorEnabled(view.getContext())) {
            List<AuditViewDTO> barcodeNotScannedList = UnloadingHelper.getAuditListFromDepsRecordTaskDetailsDTO(getTaskDetailsDTO().getCnDepsRecords());
            if (!barcodeNotScannedList.isEmpty()) {
                // The single-entry map is built with an anonymous HashMap subclass initializer.
                DialogUtils.showDialogForSummaryOrAlert(view.getContext(), new HashMap<String, List<AuditViewDTO>>() {{
                    put("", barcodeNotScannedList);
                }}, null,  TableConfigDTO.builder().
                        submitButtonText(view.getString(R.string.ok)).
                        tableTitle(view.getString(R.string.barcodes_not_scanned)).
                        firstColumnHeader(view.getString(R.string.cn_number)).
                        secondColumnHeader(view.getString(R.string.barcode)).
                        thirdColumnHeader(view.getString(R.string.scanned_status)).
                        build(), true);
                return;
            }
        }
        List<ConsignmentScanDTO> shortage = UnloadingHelper.getShortageOrBarcodeIssueConsignmentsFromManifest(getTaskDetailsDTO().getManifests());
        // The asset map must already be set, since its values are read without a null check.
        List<SfAssetDTO> shortageScanAssets = UnloadingHelper.getShortageAssets(getSfAssetTypeSfAssetDetailsDTOHashMap().values());
        if (shortage.isEmpty() && shortageScanAssets.isEmpty()) {
            submitTaskAPI();
        } else {
            view.showShortageDialogOnTaskSubmit(shortageScanAssets, shortage, this::submitTaskAPI);
        }
    }

    @Override
    public void handleDeps(){
        view.showProgressIndicator(R.string.handling_DEPS);
        zoomWmsApisInterface.handleDeps(getTaskId(), null, new LoadCallBackImpl<TaskDetailsDTO>(view, view -> handleDeps()){
            @Override
            public void onDataLoaded(TaskDetailsDTO taskDetailsDTO) {
                super.onDataLoaded(taskDetailsDTO);
                processingNewlyFetchedTaskDetails(taskDetailsDTO);
                if (TaskStatus.CLOSED.equals(taskDetailsDTO.getStatus())) {
                    if (taskDetailsDTO.getActiveBoxMovementTaskId() != null) {
                        UnloadingPresenter.this.view.showBoxMovementTaskCreationDialogOnTaskClosure(taskDetailsDTO.getActiveBoxMovementTaskId());
                    } else {
                        UnloadingPresenter.this.view.finishUnloadingActivity();
                    }
                }
            }
        });
    }

    /**
     * Updates the pallet details on the close pallet success. After closing the pallet some of the details are gained
     * by us so we need to update it in our pojo.
     */
    private void updatePalletDetailsOnClosePalletSuccess(SfAssetDTO sfPalletDTO) {
        // Callers check getCurrentPallet for null before calling, so the pallet is present here.
        PalletDetailsDTO palletDetailsDTO = getCurrentPallet();
        palletDetailsDTO.setPalletType(sfPalletDTO.getAssetType());
        if (sfPalletDTO.getCellLaneZoneDisplayDto() != null) {
            palletDetailsDTO.setZoneName(sfPalletDTO.getCellLaneZoneDisplayDto().getZoneName());
            palletDetailsDTO.setLaneName(sfPalletDTO.getCellLaneZoneDisplayDto().getLaneName());
            palletDetailsDTO.setCellName(sfPalletDTO.getCellLaneZoneDisplayDto().getCellName());
            palletDetailsDTO.setFloorLocationType(sfPalletDTO.getCellLaneZoneDisplayDto().getFloorLocationType());
            palletDetailsDTO.setFloorLocationId(sfPalletDTO.getCellLaneZoneDisplayDto().getFloorLocationId());
            palletDetailsDTO.setLimbo(sfPalletDTO.getCellLaneZoneDisplayDto().getIsLimbo());
            palletDetailsDTO.setOverFlow(sfPalletDTO.getCellLaneZoneDisplayDto().getIsOverflow());
            palletDetailsDTO.setCrossDockNumber(sfPalletDTO.getCellLaneZoneDisplayDto().getCrossDockNumber());
            // A cell location is remembered on the pallet. getAnotherLocation sends this list with
            // its request.
            if (palletDetailsDTO.getFloorLocationType().equals(FloorLocationType.CELL)) {
                palletDetailsDTO.getAlreadySuggestedCellIds().add(sfPalletDTO.getCellLaneZoneDisplayDto().getFloorLocationId());
            }
        }
        // Cell type and asset status are copied even when the response carries no location.
        palletDetailsDTO.setCellType(sfPalletDTO.getCellType());
        palletDetailsDTO.setSfAssetStatus(sfPalletDTO.getAssetStatus());
    }

    @Override
    public TaskDetailsDTO getTaskDetailsDTO() {
        return taskDetailDTO;
    }

    @Override
    public void setTaskDetailsDTO(TaskDetailsDTO taskDetailDTO) {
        this.taskDetailDTO = taskDetailDTO;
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
    public ManifestScanDTO getCurrentManifest() {
        ManifestScanDTO currentManifestScanDTO = null;
        if (getTaskDetailsDTO() != null && getTaskDetailsDTO().getManifests() != null &&
                !getTaskDetailsDTO().getManifests().isEmpty() &&
                getScanPointerDTO().getManifestId() < getTaskDetailsDTO().getManifests().size()) {
            currentManifestScanDTO = getTaskDetailsDTO().getManifests().get(getScanPointerDTO().getManifestId());
        }
        return currentManifestScanDTO;
    }

    @Override
    public ConsignmentScanDTO getCurrentConsignment() {
        if (getCurrentManifest() != null &&
                getScanPointerDTO().getConsignmentId() < getCurrentManifest().getConsignmentsList().size()) {
            return getCurrentManifest().getConsignmentsList().get(getScanPointerDTO().getConsignmentId());
        }
        return null;
    }

    @Override
    public PalletDetailsDTO getCurrentPallet() {
        if (getScanPointerDTO().getPalletId() != null) {
            if (getCurrentConsignment() != null && getCurrentConsignment().getPalletDetailsDTOHashMap() != null) {
                return getCurrentConsignment().getPalletDetailsDTOHashMap().get(getScanPointerDTO().getPalletId());
            }
        }
        return null;
    }

    @Override
    public HashMap<String, AssetScanDTO> getSfAssetTypeSfAssetDetailsDTOHashMap() {
        return sfAssetTypeSfAssetDetailsDTOHashMap;
    }

    @Override
    public void setSfAssetTypeSfAssetDetailsDTOHashMap(HashMap<String, AssetScanDTO> sfAssetTypeSfAssetDetailsDTOHashMap) {
        this.sfAssetTypeSfAssetDetailsDTOHashMap = sfAssetTypeSfAssetDetailsDTOHashMap;
    }

    @Override
    public void setRetryCounts(int retryCounts) {
        this.retryCounts = retryCounts;
    }

    @Override
    public void onScanForCreatePallet(String barcode, Runnable onContainerScan, Runnable onNonContainerScan) {
        String palletType = TaskHelper.getContainerTypeIfScanMatchesRegex(assetRegexMapping, barcode);
        //Check if scanned barcode is a pallet type
        boolean isContainerScanned = palletType != null;
        if (isContainerScanned) {
            ScanPointerDTO pointerDTO = UnloadingHelper.getScanPointerDtoFromContainerBarcode(barcode, getTaskDetailsDTO());
            // Check if containerScan is of an already existing pallet
            if (pointerDTO.getPalletId() == null) {
                onContainerScan.run();
            } else {
                view.makeToast(view.getString(R.string.error_duplicate_pallet_scan));
            }
        } else {
            onNonContainerScan.run();
        }
    }

    /**
     * Either we have successfully marked the asset or we are asked to scan again which will mark the asset successfully
     * @param sfAssetDTO One of the asset scan dto to be updated
     * @param newAssetStatusFromServer Latest asset status returned from the server
     */
    private void updateAssetDetailsOnSuccessfulScan(SfAssetDTO sfAssetDTO, SfAssetStatus newAssetStatusFromServer) {
        // As called from sfAssetAction, the first argument is the server's response and the second
        // is the status carried by the request. Three outcomes follow: both EXCESS, request EXCESS
        // with response RECEIVED_AT_OU, or anything else, which marks the asset scanned.
        if (SfAssetStatus.EXCESS.equals(newAssetStatusFromServer) && SfAssetStatus.EXCESS.equals(sfAssetDTO.getAssetStatus())) {
            view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(),
                    view.getString(R.string.message_excess_asset_scanned)); // Type is EXCESS
        } else if (SfAssetStatus.EXCESS.equals(newAssetStatusFromServer) && SfAssetStatus.RECEIVED_AT_OU.equals(sfAssetDTO.getAssetStatus())) {
            view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(),
                    view.getString(R.string.message_excess_asset_resolved)); // Type is RECEIVED_AT_OU earlier now it is EXCESS
        } else {
            // The scanned count of the asset type rises by one here without a duplicate check;
            // onAssetScan filters rescans before the request is sent.
            BarcodeScanDTO barcodeScanDTO = UnloadingHelper.getAssetBarcodeScanDTOFromAssetHashMap(sfAssetDTO.getBarcode(), sfAssetDTO.getAssetType(), getSfAssetTypeSfAssetDetailsDTOHashMap());
            if (barcodeScanDTO != null) {
                barcodeScanDTO.setIsScanned(true);
                AssetScanDTO assetScanDTO = getSfAssetTypeSfAssetDetailsDTOHashMap().get(sfAssetDTO.getAssetType());
                assetScanDTO.setTotalAssetScanned(assetScanDTO.getTotalAssetScanned() + 1);
                view.updateConsolidatedAssetScanAdapter(getSfAssetTypeSfAssetDetailsDTOHashMap());
                view.updateLastScannedContainerUi(sfAssetDTO.getAssetType().toString(), sfAssetDTO.getBarcode(), true);
                view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(), view.getString(R.string.message_asset_scanned_successfully)); // != RECEIVED_AT_OU && != EXCESS
            } else {
                view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(), view.getString(R.string.warn_refresh_and_continue));
            }
        }
    }

    @Override
    public void updateAssetDetailsOnShortageSuccess(List<SfAssetDTO> sfAssetDTOList) {
        if (!sfAssetDTOList.isEmpty()) {
            Iterator<SfAssetDTO> iterator = sfAssetDTOList.iterator();
            SfAssetDTO sfAssetDTO;
            while (iterator.hasNext()) {
                sfAssetDTO = iterator.next();
                BarcodeScanDTO barcodeScanDTO = UnloadingHelper.getAssetBarcodeScanDTOFromAssetHashMap(sfAssetDTO.getBarcode(), sfAssetDTO.getAssetType(), getSfAssetTypeSfAssetDetailsDTOHashMap());
                if (barcodeScanDTO != null) {
                    barcodeScanDTO.setAssetStatus(sfAssetDTO.getAssetStatus());
                    view.updateConsolidatedAssetScanAdapter(getSfAssetTypeSfAssetDetailsDTOHashMap());
                    view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(),
                            view.getString(R.string.message_asset_scanned_successfully)); //SHORTAGE
                } else {
                    view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(),
                            view.getString(R.string.warn_refresh_and_continue));
                }
            }
        }
    }

    @Override
    public SfAssetDTO getAssetByBarcode(String barcode, String assetType) {
        if (!getSfAssetTypeSfAssetDetailsDTOHashMap().containsKey(assetType)) {
            return null;
        }
        AssetScanDTO assetScanDTO = getSfAssetTypeSfAssetDetailsDTOHashMap().get(assetType);
        if (assetScanDTO == null || assetScanDTO.getScannedBarCodes() == null || assetScanDTO.getScannedBarCodes().isEmpty()) {
            return null;
        }
        for (BarcodeScanDTO barcodeScanDTO : assetScanDTO.getScannedBarCodes()) {
            if (barcode.equals(barcodeScanDTO.getBarcode()))
                return SfAssetDTO.builder().assetType(assetScanDTO.getAssetType())
                        .barcode(barcode).taskId(assetScanDTO.getTaskId()).manifestId(assetScanDTO.getManifestId()).build();
        }
        return null;
    }

    @Override
    public void processingNewlyFetchedTaskDetails(TaskDetailsDTO newTaskDetailDTO) {

        Set<String> extraBarcodes = TaskHelper.checkForDiffBetweenNewAndOldTaskDetailDto(newTaskDetailDTO, getTaskDetailsDTO());
        Set<String> barcodeIssueBoxesResolved = UnloadingHelper.getDamageResolveBarcodes(getTaskDetailsDTO(), newTaskDetailDTO);

        StringBuilder message = new StringBuilder();
        if (!extraBarcodes.isEmpty()) {
            // Each mismatch marks the barcodes in the local database, asks the view to re-sync and
            // returns without replacing the task. With retryCounts at 0 and then 1 this happens
            // twice; the third mismatch, at 2, falls through to the message.
            if(retryCounts < 2) {
                retryCounts = retryCounts + 1;
                BarcodeDBWrapper.updateBarcodesAfterSync(extraBarcodes, false, true, getTaskId());
                view.syncAndUpdateNewDetails();
                return;
            }
            message.append(view.getString(R.string.message_diff_app_and_server_scan));
            message.append("\n");
            message.append(extraBarcodes.toString());
        }
        if(!barcodeIssueBoxesResolved.isEmpty()) {
            message.append("\n");
            message.append(view.getString(R.string.messgae_damage_boxes_resolved_scan_again));
            message.append("\n");
            message.append(barcodeIssueBoxesResolved.toString());
            // Resolved boxes are deleted from local storage right away, before the user sees the
            // dialog.
            BarcodeDBWrapper.deleteBarcodesForTaskId(barcodeIssueBoxesResolved, getTaskId());
        }
        if (!TextUtils.isEmpty(message.toString())) {
            // The dialog's action deletes the mismatched barcodes locally, replaces the task,
            // rebuilds the asset map and reloads the view. Scanning is not re-enabled on this
            // path.
            view.showCancellableDialogBoxWithMessage(message.toString(), () -> {
                BarcodeDBWrapper.deleteBarcodesForTaskId(extraBarcodes, getTaskId());
                setTaskDetailsDTO(newTaskDetailDTO);
                setSfAssetTypeSfAssetDetailsDTOHashMap(UnloadingHelper.getConsolidatedAssetDetails(getTaskDetailsDTO()));
                view.onSuccessfulDataLoad(getTaskDetailsDTO(), false);
            }, true);
        } else {
            view.enableScanning(true);
            setTaskDetailsDTO(newTaskDetailDTO);
            setSfAssetTypeSfAssetDetailsDTOHashMap(UnloadingHelper.getConsolidatedAssetDetails(getTaskDetailsDTO()));
            view.onSuccessfulDataLoad(getTaskDetailsDTO(), false);
        }
    }

    @Override
    public void submitTaskAPI() {
        Utility.showProgressBar(view.getContext(), view.getString(R.string.submitting_task));
        zoomWmsApisInterface.submitLoadingUnloadingTask(getTaskId(), new LoadCallBackImpl<Boolean>(view, view -> submitTaskAPI()){
            @Override
            public void onDataLoaded(Boolean taskSubmitted) {
                super.onDataLoaded(taskSubmitted);
                Long activeBoxMovementTaskId = getBoxMovementTaskId();
                if (activeBoxMovementTaskId != null) {
                    UnloadingPresenter.this.view.showBoxMovementTaskCreationDialogOnTaskClosure(activeBoxMovementTaskId);
                } else {
                    if (taskSubmitted) {
                        UnloadingPresenter.this.view.finishUnloadingActivity();
                    } else {
                        UnloadingPresenter.this.view.buildAndShowIndefiniteSnackbarWithMessage(UnloadingPresenter.this.view.getString(R.string.failed_to_submit_task), view -> submitTaskAPI());
                    }
                }
            }
        });
    }

    @Override
    public void syncTaskCall(List<SyncBarcodeDTO> syncBarcodeDTOS, String barcode, boolean isBarcodeScanned) {
        Utility.showProgressBar(view.getContext(), view.getString(R.string.syncing_the_task));
        zoomWmsApisInterface.syncScannedBarcodeWithServerNew(getTaskId(), syncBarcodeDTOS, new LoadCallBackImpl<HashMap<String, String>>(view, view -> syncTaskCall(syncBarcodeDTOS, barcode, isBarcodeScanned)) {
            @Override
            public void onDataLoaded(HashMap<String, String> notSyncedBarcodes) {
                super.onDataLoaded(notSyncedBarcodes);
                // A non-empty map lists barcodes the server did not accept, and nothing is changed
                // locally. The dialog's action broadcasts a task upsert for this task, which
                // refreshes the screen.
                if (notSyncedBarcodes != null && !notSyncedBarcodes.isEmpty()) {
                    DialogUtils.openDialogForBarcodeNotSynced(UnloadingPresenter.this.view.getContext(), notSyncedBarcodes, () -> {
                        Intent intent = new Intent("scan_app_notification_intent");
                        intent.putExtra("taskId", getTaskId());
                        intent.putExtra("notificationType", MyFirebaseMessagingService.TASK_UPSERT);
                        UnloadingPresenter.this.view.getContext().sendBroadcast(intent);
                    });
                } else {
                    // On success each entry's barcode is deleted locally and onUnScanSuccess runs
                    // with the barcode and flag given to this call. Callers in this file send a
                    // single entry.
                    for (SyncBarcodeDTO syncBarcodeDTO : syncBarcodeDTOS) {
                        BarcodeDBWrapper.deleteBarcodesForTaskId(Collections.singletonList(syncBarcodeDTO.getBarcode()), getTaskId());
                        onUnScanSuccess(barcode, isBarcodeScanned);
                    }
                }
            }
        });
    }

    @Override
    public void sfPalletAction(SfAssetDTO sfAssetDTO, AssetAction assetAction) {
        view.enableScanning(false);
        Utility.showProgressBar(view.getContext(), view.getString(R.string.performing_pallet_action));
        zoomWmsApisInterface.assetAction(assetAction, sfAssetDTO,
                new LoadCallBackImpl<SfAssetDTO>(view, view -> sfPalletAction(sfAssetDTO, assetAction)) {
                    @Override
                    public void onDataLoaded(SfAssetDTO sfPalletDTO) {
                        // For CREATE_PALLET the boxes handed to the request are copied onto the
                        // response, because attachPalletToConsignment replays them from the
                        // response.
                        if (AssetAction.CREATE_PALLET.equals(assetAction)) {
                            sfPalletDTO.setScannedBarCodes(sfAssetDTO.getScannedBarCodes());
                        }
                        super.onDataLoaded(sfPalletDTO);
                        decideActionOnSfPalletSuccess(sfPalletDTO, assetAction);
                        UnloadingPresenter.this.view.enableScanning(true);
                    }

                    @Override
                    public void onFailure(String message) {
                        UnloadingPresenter.this.view.enableScanning(true);
                        super.onFailure(message);
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        UnloadingPresenter.this.view.enableScanning(true);
                        super.onFailure(statusCode);
                    }

                    @Override
                    public void onNetworkError(String message) {
                        UnloadingPresenter.this.view.enableScanning(true);
                        super.onNetworkError(message);
                    }
                });
    }

    @Override
    public void sfAssetAction(SfAssetDTO sfAssetDTO, AssetAction assetAction) {
        view.enableScanning(false);
        Utility.showProgressBar(view.getContext(), view.getString(R.string.performing_asset_action));
        zoomWmsApisInterface.assetAction(assetAction, sfAssetDTO,
                new LoadCallBackImpl<SfAssetDTO>(view, view -> sfAssetAction(sfAssetDTO, assetAction)) {
                    @Override
                    public void onDataLoaded(SfAssetDTO responseAssetDTO) {
                        super.onDataLoaded(responseAssetDTO);
                        // The response goes in as the first argument and the request's own status
                        // as the second, which sets the status pair that method compares.
                        updateAssetDetailsOnSuccessfulScan(responseAssetDTO, sfAssetDTO.getAssetStatus());
                        UnloadingPresenter.this.view.enableScanning(true);
                    }

                    @Override
                    public void onFailure(String message) {
                        UnloadingPresenter.this.view.enableScanning(true);
                        super.onFailure(message);
                    }

                    @Override
                    public void onFailure(int statusCode) {
                        UnloadingPresenter.this.view.enableScanning(true);
                        super.onFailure(statusCode);
                    }

                    @Override
                    public void onNetworkError(String message) {
                        UnloadingPresenter.this.view.enableScanning(true);
                        super.onNetworkError(message);
                    }
                });
    }

    @Override
    public void getTaskDetails(Long taskId) {
        // Disables/Hides the views showing the linehaul's details.
        view.showProgressIndicator(R.string.fetching_task_details);
        view.showOrHideConsignmentsView(false);
        view.showOrHideConsolidatedAssetsView(false);
        view.enableOrDisableButtons(false);
        zoomWmsApisInterface.getLinehaulLoadingUnloading(taskId, new LoadCallBackImpl<TaskDetailsDTO>
                (this.view, view -> getTaskDetails(taskId)) {
            @Override
            public void onDataLoaded(TaskDetailsDTO taskDetailsDTO) {
                super.onDataLoaded(taskDetailsDTO);
                UnloadingPresenter.this.view.toggleSubmitAnimation(false);
                // Enable the buttons and hide the progress indicator
                UnloadingPresenter.this.view.enableOrDisableButtons(true);
                UnloadingPresenter.this.view.hideProgressIndicator();
                UnloadingPresenter.this.view.showOrHideConsignmentsView(true);
                // Update the linehaul details view.
                processingNewlyFetchedTaskDetails(taskDetailsDTO);
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                UnloadingPresenter.this.view.toggleSubmitAnimation(false);
                UnloadingPresenter.this.view.enableOrDisableButtons(true);
                UnloadingPresenter.this.view.hideProgressIndicator();
            }

            @Override
            public void onFailure(int statusCode) {
                super.onFailure(statusCode);
                UnloadingPresenter.this.view.toggleSubmitAnimation(false);
                UnloadingPresenter.this.view.enableOrDisableButtons(true);
                UnloadingPresenter.this.view.hideProgressIndicator();
            }

            @Override
            public void onNetworkError(String errorMessage) {
                super.onNetworkError(errorMessage);
                UnloadingPresenter.this.view.toggleSubmitAnimation(false);
                UnloadingPresenter.this.view.enableOrDisableButtons(true);
                UnloadingPresenter.this.view.hideProgressIndicator();
            }
        });
    }

    @Override
    public void markAssetShortage(List<SfAssetDTO> sfAssetDTOList) {
        Utility.showProgressBar(view.getContext(), this.view.getString(R.string.marking_asset_shortage));
        zoomWmsApisInterface.markAssetShortage(sfAssetDTOList, new LoadCallBackImpl<List<SfAssetDTO>>(view, view -> markAssetShortage(sfAssetDTOList)) {
            @Override
            public void onDataLoaded(List<SfAssetDTO> sfAssetDTOS) {
                super.onDataLoaded(sfAssetDTOS);
                updateAssetDetailsOnShortageSuccess(sfAssetDTOS);
            }
        });
    }

    @Override
    public void getAnotherLocation() {
        if (getCurrentPallet() == null) {
            view.buildAndShowSnackbarWithMessage(R.string.no_pallet_selection);
        } else {
            GetAnotherLocationRequestDTO getAnotherLocationRequestDTO = new GetAnotherLocationRequestDTO(getTaskId(), getCurrentPallet().getId(), getCurrentPallet().getPalletBarcode(), getCurrentPallet().getAlreadySuggestedCellIds());
            view.showProgressIndicator(R.string.fetching_suggested_location);
            zoomWmsApisInterface.getAnotherLocationForBarcode(getAnotherLocationRequestDTO,
                    new LoadCallBackImpl<CellLaneZoneDisplayDTO>(view, view -> getAnotherLocation()) {
                        @Override
                        public void onDataLoaded(CellLaneZoneDisplayDTO cellLaneZoneDisplayDTO) {
                            super.onDataLoaded(cellLaneZoneDisplayDTO);
                            SfAssetDTO sfAssetDTO = SfAssetDTO.builder().id(getCurrentPallet() != null ? getCurrentPallet().getId() : null)
                                    .taskId(getTaskId()).barcode(getCurrentPallet() != null ? getCurrentPallet().getPalletBarcode() : null)
                                    .assetType(getCurrentPallet() != null ? getCurrentPallet().getPalletType() : "PALLET")
                                    .cellLaneZoneDisplayDto(cellLaneZoneDisplayDTO)
                                    .cellType(getCurrentPallet() != null ? getCurrentPallet().getCellType() : null)
                                    .assetStatus(getCurrentPallet() != null ? getCurrentPallet().getSfAssetStatus() : null)
                                    .build();
                            decideActionOnSfPalletSuccess(sfAssetDTO, AssetAction.PLACE_PALLET);
                        }
                    });
        }
    }

    @Override
    public boolean ifLimboPalletPresent() {
        return limboPallet != null;
    }

    @Override
    public void removeLimboPallet() {
        limboPallet = null;
    }

    @Override
    public void getTaskSummary() {
        view.showProgressIndicator(view.getString(R.string.fetching_task_summary));
        zoomWmsApisInterface.getTaskSummary(taskDetailDTO.getId(), new LoadCallBackImpl<Map<TaskUserType, Long>>(view, view -> getTaskSummary()) {
            @Override
            public void onDataLoaded(Map<TaskUserType, Long> taskUserTypeLongMap) {
                super.onDataLoaded(taskUserTypeLongMap);
                UnloadingPresenter.this.view.showTaskSummaryDialog(taskUserTypeLongMap);
            }
        });
    }
}
