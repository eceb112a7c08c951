/*
 * Drives the scanning screen of a loading-style task. It holds the task details, two manifest
 * pointers and the last scanned consignment, and turns each scanned string into either a
 * consignment barcode scan or an asset scan. Task data first comes from shared preferences in
 * extractData. Later fetches go through getTaskDetails, whose result passes through
 * processingNewlyFetchedTaskDetails to reconcile app and server scans. Manifests are worked in
 * sequence: closing one runs sync, a barcode-issue summary with handleDeps, server validation, an
 * end photo and the close call, after which the pointer moves on or the task is submitted.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.PredicateHelper;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.db.BarcodeDBWrapper;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.IncompletenessType;
import com.dortavik.zoomapp.enums.ManifestStatus;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.enums.TaskUserType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PromptDamageResolveDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.InAppDTOs.TableConfigDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;
import com.dortavik.zoomapp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the view's scans and button presses by mutating the task details and calling view
 * methods. Its fields are public and are changed both from view calls and from network callbacks,
 * so a pointer can move between sending a request and handling its response.
 */
public class LoadingPresenter implements LoadingActivityContract.UserActionListener {
    /**
     * Log tag constant; nothing in this class reads it.
     */
    public static final String TAG = "LOADING DEBUG";

    /**
     * Screen that receives the UI updates; set once in the constructor.
     */
    public LoadingActivityContract.View view;
    /**
     * Working copy of the task. Scans mark barcodes, box counts and capacity totals directly on
     * this object, and refetches or the diff dialog can replace it as a whole.
     */
    public TaskDetailsDTO taskDetailDTO;
    // represents the sequence no of the manifest being scanned currently
    public int manifestScanSequencePointer = -1;
    //this is the pointer for showing the data on fron end eg. previous, current and next manifest
    public int manifestScanPointerForBrowsing = -1;
    /**
     * Count of automatic resyncs made when server and app scans differ.
     * processingNewlyFetchedTaskDetails allows two before asking the user, and nothing in this
     * class resets it.
     */
    public int retryCounts;
    /**
     * Consignment the current scans belong to. Its currentlyActive flag is switched when it is
     * swapped, and it is set to null when the scan pointer advances to a new manifest.
     */
    public ConsignmentScanDTO mLastScannedConsignment;
    public ZoomWmsApisInterface zoomWmsApisInterface;
    /**
     * Loaded at the end of extractData from shared preferences. handleScan checks unmatched
     * barcodes against it to recognise asset barcodes; it stays null if extractData returns early.
     */
    public HashMap<String, Pair<List<String>, Boolean>> assetRegexMapping;

    public LoadingPresenter(LoadingActivityContract.View view, ZoomWmsApisInterface zoomWmsApisInterface) {
        this.view = view;
        this.zoomWmsApisInterface = zoomWmsApisInterface;
    }

    @Override
    public void extractData(Bundle bundle) {
        // Reads the task saved in shared preferences; the bundle argument is not used.
        setTaskDetailDTO(PreferenceManager.getTaskDetailsFromSharedPref());

        // With no task or no manifests there is nothing to scan. A non-null task is still handed
        // to the view with the flag false, and the method stops before the UIL check and the regex
        // mapping load.
        if (getTaskDetailsDTO() == null || CollectionUtils.isEmpty(getTaskDetailsDTO().getManifests())) {
            if (getTaskDetailsDTO() != null)
                view.onSuccessfullDataLoad(getTaskDetailsDTO(), false);
            view.buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
            return;
        }
        // A pending UIL task id makes the view offer to finish that task first; loading here still
        // carries on.
        if (getTaskDetailsDTO().getActiveUilTaskId() != null)
            view.openCompletePendingUILTaskDialog(getTaskDetailsDTO().getActiveUilTaskId(),
                    getTaskDetailsDTO().getId());

        // Pallet maps are built only when shop floor is enabled for this context, and before the
        // database refresh below.
        if (Utility.isShopFloorEnabled(view.getContext())) {
            setTaskDetailDTO(TaskHelper.setPalletDetailsDTOMap(getTaskDetailsDTO()));
        }
        // The task is passed through TaskHelper.updateTaskDetailsFromDatabase and the returned
        // object is kept, so the view receives that result rather than the raw preference copy.
        setTaskDetailDTO(TaskHelper.updateTaskDetailsFromDatabase(getTaskDetailsDTO()));
        assetRegexMapping = TaskHelper.extractAssetRegexMappingFromSharedPrefs();
        // The flag is true here and false on every other reload in this class.
        view.onSuccessfullDataLoad(getTaskDetailsDTO(), true);
    }


    /**
     * Reconciles a freshly fetched task with the working copy. Resync attempts and the diff dialog
     * each return early, so the fetched copy is adopted and post-submit checks run only when no
     * difference is found.
     */
    public void processingNewlyFetchedTaskDetails(TaskDetailsDTO dto, boolean isSubmitClicked) {
        Set diffBarcodeDtoSet = TaskHelper.checkForDiffBetweenNewAndOldTaskDetailDto(dto, taskDetailDTO);
        StringBuilder messageForDiff = new StringBuilder();
        if (!diffBarcodeDtoSet.isEmpty()) {

            // Example: on the first difference retryCounts goes from 0 to 1, and on the second
            // from 1 to 2. Each time, the differing barcodes are updated in the local database and
            // the view is asked to sync again. On the third difference the message is built
            // instead.
            if (retryCounts < 2) {
                retryCounts += 1;
                BarcodeDBWrapper.updateBarcodesAfterSync(diffBarcodeDtoSet, false, true, taskDetailDTO.getId());
                // Returns without replacing the working copy or running post-submit checks, even
                // when isSubmitClicked is true.
                view.syncAndUpdateNewDetails();
                return;
            }
            messageForDiff.append(view.getString(R.string.message_diff_app_and_server_scan)).append("\n")
                    .append(diffBarcodeDtoSet.toString());
        }
        if (!TextUtils.isEmpty(messageForDiff.toString())) {
            // The lambda runs only if the user accepts the dialog. It deletes those local barcodes
            // and adopts the server copy; until then the old working copy stays in place.
            // Post-submit checks are not run on this path.
            view.showCancellableDialogBoxWithMessage(messageForDiff.toString(), () -> {
                BarcodeDBWrapper.deleteBarcodesForTaskId(diffBarcodeDtoSet, taskDetailDTO.getId());
                taskDetailDTO = dto;
                view.onSuccessfullDataLoad(getTaskDetailsDTO(), false);
            }, true);
            return;
        }
        // Scanning is re-enabled once the copies agree.
        view.enableScanning(true);
        // The fetched copy replaces the working copy, after its pallet maps are built, only when
        // it has manifests. A null or manifest-less fetch leaves the old working copy on screen.
        if (dto != null && !CollectionUtils.isEmpty(dto.getManifests())) {
            taskDetailDTO = TaskHelper.setPalletDetailsDTOMap(dto);
        }
        view.onSuccessfullDataLoad(getTaskDetailsDTO(), false);
        // Post-submit checks run only after the view has been given the reconciled data.
        if (isSubmitClicked)
            doPostSubmitChecks();

    }

    /**
     * Runs the checks that gate submission, in order, returning as soon as one hands control to a
     * dialog or another screen. The order is: the OA scanner check, the upload question, damage
     * resolution, incomplete consignments for LOADING tasks, and the barcode-issue summary for RTO
     * forward and DRS tasks.
     */
    private void doPostSubmitChecks() {
        if (isOaPerformingTask()) {
            view.showDialogToCallPa();
            return;
        }

        // An empty or missing manifest list calls submitTask but does not return here. With a null
        // list the block below is skipped.
        if (CollectionUtils.isEmpty(getTaskDetailsDTO().getManifests())) {
            submitTask();
        }

        // Runs only while the scan pointer is inside the list. A pointer past the end reaches no
        // submission from this block.
        if (taskDetailDTO.getManifests() != null
                && manifestScanSequencePointer <= taskDetailDTO.getManifests().size() - 1) {

            // A -1 pointer means no manifest is active, so none of the checks below can pick one.
            if (manifestScanSequencePointer == -1) {
                return;
            }
            //ask for cargonet upload
            if (TaskHelper.askCargonetForLoading(taskDetailDTO.getManifests().get(manifestScanSequencePointer), taskDetailDTO)) {
                // When TaskHelper.askCargonetForLoading holds for the active manifest, the data is
                // synced and the closure chain starts instead of submitting. Submission then comes
                // from closeManifestUsingApi once the last manifest closes.
                view.syncDataAndDoSomething(this::checksBeforeManifestClosureValidation);
                return;
            }
            //prompt damage resolution dialogue
            ArrayList<PromptDamageResolveDTO> promptDamageResolveDTOListInManifest = (ArrayList<PromptDamageResolveDTO>) TaskHelper.getPromptDamageResolveDTOListInManifest(
                    taskDetailDTO.getCnDepsRecords(), taskDetailDTO.getManifests());
            // The helper is given the task's DEPS records and the full manifest list. A non-empty
            // result opens the DEPS screen in damage-prompt mode for the active manifest.
            if (!CollectionUtils.isEmpty(promptDamageResolveDTOListInManifest)) {
                view.openReportDepsForDamageResolution(ReportDEPSActivity.DEPSType.DAMAGE_PROMPT, taskDetailDTO,
                        manifestScanSequencePointer, promptDamageResolveDTOListInManifest);
                return;
            }
            // Only LOADING tasks check that every consignment of the active manifest qualifies.
            // Issues open the incomplete-QC screen, and scanning is re-enabled first.
            if (TaskType.LOADING.equals(getTaskDetailsDTO().getTaskType())) {
                HashMap<IncompletenessType, List<String>> idcnotesTypeMap =
                        TaskHelper.validateIfAllCnQualifiedForScan(taskDetailDTO.getManifests().get(manifestScanSequencePointer));
                if (idcnotesTypeMap != null && !idcnotesTypeMap.isEmpty()) {
                    view.enableScanning(true);
                    view.openIncompleteQCActivity(idcnotesTypeMap, taskDetailDTO.getTaskType());
                    return;
                }
            }
            //open deps summary for RTO forward and DRS tasks if the manifest has barcode issues
            if (TaskType.RTO_FORWARD.equals(getTaskDetailsDTO().getTaskType())
                    || PredicateHelper.isDrsTask().apply(getTaskDetailsDTO())) {
                ManifestScanDTO manifestScan =
                        taskDetailDTO.getManifests().get(manifestScanSequencePointer);

                List<AuditViewDTO> auditViewDTOList = TaskHelper.getAuditListFromConsignments(manifestScan.getConsignmentsList());

                // Barcode issues open the summary with isTaskToBeSubmitted true. Confirming it
                // runs handleDeps and then submitTaskAPI directly, so submitTask's pre-inspection
                // check is not reached on that path.
                if (!auditViewDTOList.isEmpty()) {
                    showDepsSummaryDialog(manifestScan, auditViewDTOList, true);
                } else {
                    submitTask();
                }
            } else {
                submitTask();
            }
        }
    }


    @Override
    public void handleScan(String barcode) {
        if (getTaskDetailsDTO() == null || CollectionUtils.isEmpty(getTaskDetailsDTO().getManifests())) {
            view.buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
            return;
        }
        // validation

        ScanPointerDTO scanPointerDTO = TaskHelper.validateScannedBarCodeForSameManifest(taskDetailDTO.getManifests(),
                barcode, mLastScannedConsignment, manifestScanSequencePointer);
        // The lookup across manifests uses the last consignment and the scan pointer. The returned
        // pointer says whether the barcode was found, where, and whether its consignment is
        // arrived, complete and qualified.
        if (!scanPointerDTO.isBarcodeFound()) {
            // Only an unmatched barcode is tried against the asset regex mapping. A recognised
            // asset type goes to scanAsset and ends this scan.
            String assetRegex = TaskHelper.getAssetTypeIfScanMatchesRegex(assetRegexMapping, barcode);
            if (assetRegex != null) {
                scanAsset(barcode, assetRegex, AssetAction.SCAN);
                view.enableScanning(true);
                return;
            }
        }
        // A found but unqualified consignment on an active manifest re-checks the whole active
        // manifest. Issues open the incomplete-QC screen; an empty result lets the scan fall
        // through to performAction.
        if (!scanPointerDTO.isCnQualifiedForScanning() && getCurrentManifestScanSequencePointer() != -1) {
            HashMap<IncompletenessType, List<String>> idcnotesTypeMap =
                    TaskHelper.validateIfAllCnQualifiedForScan(taskDetailDTO.getManifests().get(manifestScanSequencePointer));
            if ((idcnotesTypeMap != null && !idcnotesTypeMap.isEmpty())) {
                view.enableScanning(true);
                view.openIncompleteQCActivity(idcnotesTypeMap, taskDetailDTO.getTaskType());
                return;
            }
        }
        // Found barcodes and unmatched non-asset barcodes both reach performAction, which tells
        // them apart.
        performAction(scanPointerDTO, barcode);
        view.enableScanning(true);
    }

    @Override
    public boolean isLastManifestIsGettingScanned() {
        // Example: with 3 manifests this is true when the scan pointer is 2.
        return manifestScanSequencePointer == taskDetailDTO.getManifests().size() - 1;
    }

    @Override
    public void updateManifestSequencePointer(int manifestSequencePointer) {
        // Both pointers are set together so that browsing starts on the active manifest, and the
        // active consignment is read again from the task.
        this.manifestScanSequencePointer = manifestSequencePointer;
        this.manifestScanPointerForBrowsing = manifestSequencePointer;
        this.mLastScannedConsignment = TaskHelper.getCurrentlyActiveConsignment(taskDetailDTO);
    }


    @Override
    public Long getTaskId() {
        return taskDetailDTO.getId();
    }

    @Override
    public ConsignmentScanDTO getLastScannedConsignment() {
        return mLastScannedConsignment;
    }

    @Override
    public void onReportDamage(String barcode) {
        // A DAMAGE record already held for this barcode blocks a second report. Otherwise the
        // report screen opens for the whole task. The model's DEPSType is used for the lookup and
        // ReportDEPSActivity's for the screen.
        DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO =
                TaskHelper.isDepsAlreadyReported(taskDetailDTO.getCnDepsRecords(), barcode, DEPSType.DAMAGE);
        if (depsRecordTaskDetailDTO != null) {
            view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackbarView(),
                    view.getString(R.string.damage_already_reported) + " " + barcode);
        } else {
            view.openReportDeps(ReportDEPSActivity.DEPSType.DAMAGE, taskDetailDTO);
        }

    }

    @Override
    public void onReportUnconnected() {
        // Uses the scan pointer, not the browsing pointer, so the report targets the manifest
        // being loaded.
        ManifestScanDTO currentManifestScan = taskDetailDTO.getManifests().get(manifestScanSequencePointer);

        view.reportBarcodeIssue(currentManifestScan, ReportDEPSActivity.DEPSType.UNCONNECTED, taskDetailDTO);
    }

    /**
     * Applies one found barcode to the working copy and the screen, or hands an unfound one to the
     * view. The qualification, DEPS and duplicate checks all return before anything is marked, so
     * a rejected scan changes no counts.
     */
    @Override
    public void performAction(ScanPointerDTO scanPointerDTO, String barcode) {
        if (scanPointerDTO.isBarcodeFound()) {

            // Arrival is checked before completeness, so a consignment failing both shows the
            // incoming message.
            if (!scanPointerDTO.isArrived()) {
                view.openCnNotQualifiedToScanDialog(view.getString(R.string.incoming_cn),
                        scanPointerDTO.getCnote(), view.getString(R.string.ok));
                return;
            } else if (!scanPointerDTO.isComplete()) {
                view.openCnNotQualifiedToScanDialog(view.getString(R.string.incomplete_cn),
                        scanPointerDTO.getCnote(), view.getString(R.string.ok));
                return;
            }

            List<ManifestScanDTO> manifestList = taskDetailDTO.getManifests();
            ManifestScanDTO manifestScanDTO = manifestList.get(scanPointerDTO.getManifestId());
            List<ConsignmentScanDTO> consignmentList = manifestScanDTO.getConsignmentsList();
            ConsignmentScanDTO consignmentScanDTO;
            // A consignment index of -1 means the barcode belongs to the last scanned consignment,
            // which is used as it stands.
            if (scanPointerDTO.getConsignmentId() == -1) {
                consignmentScanDTO = mLastScannedConsignment;
            } else {
                consignmentScanDTO = consignmentList.get(scanPointerDTO.getConsignmentId());
            }
            BarcodeScanDTO barcodeScanDTO = consignmentScanDTO.getBarcodeList().get(scanPointerDTO.getBarcodeId());

            String barcodeFound = "found barcode: " + barcodeScanDTO;
            // A null type asks for a DEPS record of any type on this barcode. A hit stops the scan
            // with the error sound, plus a flash message for DAMAGE or SHORTAGE.
            DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO =
                    TaskHelper.isDepsAlreadyReported(taskDetailDTO.getCnDepsRecords(), barcodeScanDTO.getBarcode(), null);
            if (depsRecordTaskDetailDTO != null) {
                view.updateLastScannedContainerUi(consignmentScanDTO.getCnote(), barcodeScanDTO.getBarcode(), false);
                switch (depsRecordTaskDetailDTO.getDepsType()) {
                    case DAMAGE:
                        view.flashMessage(R.string.damage_already_reported, 2000);
                        break;
                    case SHORTAGE:
                        view.flashMessage(R.string.shortage_already_reported, 2000);
                        break;
                    default:
                        break;
                }
                view.makeSound(R.raw.duplicate_error);
                return;
            }
            // A barcode already marked scanned counts as a duplicate: it plays the sound, updates
            // the last-scan panel and shows an error snackbar, with no count change.
            if (barcodeScanDTO.getIsScanned()) {
                view.makeSound(R.raw.duplicate_error);
                view.updateLastScannedContainerUi(consignmentScanDTO.getCnote(), barcodeScanDTO.getBarcode(),
                        !PredicateHelper.isUnconnectedCnote().apply(consignmentScanDTO.getCnote()));
                view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackbarView(),
                        view.getString(R.string.duplicate_barcode));
                return;
            }

            // Marked before the database push and set back if the push returns -1. This keeps the
            // flag in step with the stored scan, so scanning the same barcode again is not refused
            // as a duplicate.
            barcodeScanDTO.setIsScanned(true);

            long response = view.pushBarcodeToInAppDB(barcodeScanDTO.getBarcode(), consignmentScanDTO.getCnote(), taskDetailDTO.getId());
            if (response == -1) {
                barcodeScanDTO.setIsScanned(false);
                return;
            }
            // For an unplanned consignment the data is synced and the task refetched. When the
            // fetch arrives, the last-scan panel is redrawn from the fresh copy, located by
            // manifest id, cnote and barcode. The rest of this method still runs at once on the
            // current working copy.
            if (!consignmentScanDTO.isPlanned()) {

                view.syncDataAndDoSomething(() -> getTaskDetails(getTaskId(), false,
                        taskDetailsDTO -> showLastScanContainerWithUpdatedTaskDetails(taskDetailsDTO,
                                manifestScanDTO.getId(), consignmentScanDTO.getCnote(), barcodeScanDTO.getBarcode())));
            }
            // The third argument is false for cnotes that PredicateHelper.isUnconnectedCnote
            // matches.
            view.updateLastScannedContainerUi(consignmentScanDTO.getCnote(), barcodeScanDTO.getBarcode(),
                    !PredicateHelper.isUnconnectedCnote().apply(consignmentScanDTO.getCnote()));

            // Example: a consignment with totalBoxes 3 and 2 already scanned reaches 3 here and
            // counts as complete. Its weight and volume, when present, are then added to the
            // task's complete totals and the utilisation percentages recomputed. Because the test
            // is equality, the totals are added only on the scan that reaches totalBoxes.
            consignmentScanDTO.setTotalBoxesScanned(consignmentScanDTO.getTotalBoxesScanned() + 1);

            boolean cnNoteCompletelyScanned = false;
            if (consignmentScanDTO.getTotalBoxesScanned() == consignmentScanDTO.getTotalBoxes()) {
                cnNoteCompletelyScanned = true;
                if (consignmentScanDTO.getWeight() != null) {
                    taskDetailDTO.setCurrentCompleteCnWeightCapacity(taskDetailDTO.getCurrentCompleteCnWeightCapacity() + consignmentScanDTO.getWeight());
                    double weightUtilisationPercentage =
                            TaskHelper.calculateUtilisationInLoadingTaskInPercent(taskDetailDTO.getWeightCapacity(),
                                    taskDetailDTO.getWeightAlreadyLoaded(),
                                    taskDetailDTO.getCurrentCompleteCnWeightCapacity());
                    view.setWeightUtilisationData(weightUtilisationPercentage);
                }

                if (consignmentScanDTO.getVolume() != null) {
                    taskDetailDTO.setCurrentCompleteCnVolumeCapacity(taskDetailDTO.getCurrentCompleteCnVolumeCapacity() + consignmentScanDTO.getVolume());
                    double volumeUtilisationPercentage =
                            TaskHelper.calculateUtilisationInLoadingTaskInPercent(taskDetailDTO.getVolumeCapacity(),
                                    taskDetailDTO.getVolumeAlreadyLoaded(),
                                    taskDetailDTO.getCurrentCompleteCnVolumeCapacity());
                    view.setVolumeUtilisationData(volumeUtilisationPercentage);
                }

            }
            // When the scan pointer names a pallet, that pallet's own box count rises too; a
            // pallet id missing from the consignment's map is skipped.
            if (scanPointerDTO.getPalletId() != null) {
                PalletDetailsDTO palletDetailsDTO =
                        consignmentScanDTO.getPalletDetailsDTOHashMap().get(scanPointerDTO.getPalletId());
                if (palletDetailsDTO != null)
                    palletDetailsDTO.setTotalBoxesScanned(palletDetailsDTO.getTotalBoxesScanned() + 1);
            }

            // Runs after the count changes above and before the manifest label is redrawn, so the
            // label reads the corrected data.
            TaskHelper.correctAndEnrichTaskDetailsData(taskDetailDTO);

            view.updateViewForManifestLabel(manifestScanSequencePointer, taskDetailDTO);

            // Picks the UI update. If browsing lags the scan pointer, browsing catches up and this
            // consignment becomes active. The same consignment, still incomplete, keeps scanning;
            // the same one now complete is deactivated. A different consignment on the active
            // manifest, while browsing matches, takes over as active. Anything else only gets an
            // out-of-turn warning, though the scan is already counted.
            if (manifestScanPointerForBrowsing < manifestScanSequencePointer) {
                manifestScanPointerForBrowsing = manifestScanSequencePointer;
                if (mLastScannedConsignment != null)
                    mLastScannedConsignment.setCurrentlyActive(false);
                mLastScannedConsignment = consignmentScanDTO;
                mLastScannedConsignment.setCurrentlyActive(true);
                view.updateUiForNewManifest(taskDetailDTO, manifestScanSequencePointer);
                view.updateAssetsUiForManifest(taskDetailDTO, manifestScanSequencePointer);
            } else if (mLastScannedConsignment != null && mLastScannedConsignment.getCnote().equals(consignmentScanDTO.getCnote())
                    && !cnNoteCompletelyScanned) {
                view.updateUiForSameConsignmentScanning();
            } else if (mLastScannedConsignment != null && mLastScannedConsignment.getCnote().equals(consignmentScanDTO.getCnote())
                    && cnNoteCompletelyScanned) {
                consignmentScanDTO.setCurrentlyActive(false);
                view.updateUiForSameManifest();
            } else if (manifestScanSequencePointer == scanPointerDTO.getManifestId() &&
                    manifestScanSequencePointer == manifestScanPointerForBrowsing) {
                if (mLastScannedConsignment != null)
                    mLastScannedConsignment.setCurrentlyActive(false);
                mLastScannedConsignment = consignmentScanDTO;
                mLastScannedConsignment.setCurrentlyActive(!cnNoteCompletelyScanned);
                view.updateUiForSameManifest();
            } else {
                view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackbarView(),
                        view.getString(R.string.out_of_turn_loading_message));
            }
            // method for update the manifest scan sequence pointer
            this.manifestScanSequencePointer = TaskHelper.getToScanLocation(manifestScanSequencePointer, taskDetailDTO);
            view.paintLabelOfTaskCount(taskDetailDTO);
            // Speaks about the manifest at the pointer just recomputed by
            // TaskHelper.getToScanLocation, which can differ from the manifest the barcode came
            // from.
            view.handleSpeaking(manifestList.get(manifestScanSequencePointer), consignmentScanDTO);
            // Returning here keeps found barcodes away from the not-in-manifest call below.
            return;
        }
        // if barcode not found in current manifest
        view.barCodeNotFromManifestList(taskDetailDTO, manifestScanSequencePointer, mLastScannedConsignment);
    }

    /**
     * Walks the fetched task by manifest id, exact cnote and case-insensitive barcode. The loops
     * do not break, so the last match wins, and a miss at any level leaves the panel unchanged.
     */
    private void showLastScanContainerWithUpdatedTaskDetails(TaskDetailsDTO taskDetailsDTO, Long manifestId, String cnote, String barcode) {
        ManifestScanDTO currentManifestScan = null;
        for (ManifestScanDTO manifestScanDTO : taskDetailsDTO.getManifests()) {
            if (manifestScanDTO.getId().equals(manifestId)) {
                currentManifestScan = manifestScanDTO;
            }
        }
        if (currentManifestScan == null)
            return;
        ConsignmentScanDTO currentConScan = null;
        for (ConsignmentScanDTO consignmentScanDTO : currentManifestScan.getConsignmentsList()) {
            if (consignmentScanDTO.getCnote().equals(cnote)) {
                currentConScan = consignmentScanDTO;
            }
        }
        if (currentConScan == null)
            return;

        BarcodeScanDTO currentBarcodeScan = null;
        for (BarcodeScanDTO barcodeScanDTO : currentConScan.getBarcodeList()) {
            if (barcodeScanDTO.getBarcode().equalsIgnoreCase(barcode)) {
                currentBarcodeScan = barcodeScanDTO;
            }
        }

        if (currentBarcodeScan == null)
            return;
        view.updateLastScannedContainerUi(currentConScan.getCnote(), currentBarcodeScan.getBarcode(),
                !PredicateHelper.isUnconnectedCnote().apply(currentConScan.getCnote()));
    }

    @Override
    public void onSubmitButtonClick() {
        // The checks run in order. The OA scanner is sent to call PA, and an empty PA list is an
        // error. If TaskHelper.isLastUser is false, confirming the dialog syncs and submits
        // directly without doPostSubmitChecks. Otherwise the full post-submit checks run.
        if (isOaPerformingTask()) {
            view.showDialogToCallPa();
        } else if (CollectionUtils.isEmpty(getTaskDetailsDTO().getPaList())) {
            view.buildAndShowSnackbarWithMessage(R.string.error_user_list_null);
        } else if (!TaskHelper.isLastUser(getTaskDetailsDTO().getPaList())) {
            view.showDialogForOtherUsersPresentToSubmitTask(() ->
                    view.syncDataAndDoSomething(() -> submitTaskAPI()));
        } else {
            doPostSubmitChecks();
        }

    }

    @Override
    public void addDepsToDepsrecords(DEPSRecordTaskDetailDTO dto) {
        // Appends a newly reported DEPS record, creating and attaching the list if the task has
        // none, then redraws. A null record is ignored.
        if (dto != null) {
            List<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOList = taskDetailDTO.getCnDepsRecords();
            if (depsRecordTaskDetailDTOList == null) {
                depsRecordTaskDetailDTOList = new ArrayList<>();
                taskDetailDTO.setCnDepsRecords(depsRecordTaskDetailDTOList);
            }
            depsRecordTaskDetailDTOList.add(dto);
            view.onSuccessfullDataLoad(getTaskDetailsDTO(), false);
        }
    }

    @Override
    public TaskDetailsDTO getTaskDetailsDTO() {
        return taskDetailDTO;
    }

    @Override
    public void setTaskDetailDTO(TaskDetailsDTO taskDetailDTO) {
        this.taskDetailDTO = taskDetailDTO;
    }

    @Override
    public SfAssetDTO getAssetByBarcode(String barcode) {
        // Searches only the active manifest's asset list for an exact barcode match and builds a
        // new SfAssetDTO from the matching entry. Returns null when the pointer is -1 or past the
        // end, or when nothing matches.
        if (manifestScanSequencePointer == -1 || manifestScanSequencePointer > taskDetailDTO.getManifests().size() - 1) {
            return null;
        }
        ManifestScanDTO manifestScanDTO = taskDetailDTO.getManifests().get(manifestScanSequencePointer);
        List<AssetScanDTO> assetScanDTOList = manifestScanDTO.getAssetDetails();
        if (assetScanDTOList == null || assetScanDTOList.isEmpty()) {
            return null;
        }
        for (AssetScanDTO assetScanDTO : assetScanDTOList) {
            if (assetScanDTO.getScannedBarCodes() == null || assetScanDTO.getScannedBarCodes().isEmpty()) {
                continue;
            }
            for (BarcodeScanDTO barcodeScanDTO : assetScanDTO.getScannedBarCodes()) {
                if (barcode.equals(barcodeScanDTO.getBarcode())) {
                    return SfAssetDTO.builder()
                            .assetType(assetScanDTO.getAssetType())
                            .barcode(barcode)
                            .taskId(assetScanDTO.getTaskId())
                            .manifestId(assetScanDTO.getManifestId())
                            .build();
                }
            }
        }
        return null;
    }

    @Override
    public void closeManifestUsingApi() {
        // This is the final step of the closure chain, asking the server to close the active
        // manifest. It returns early for the OA scanner or when no manifest is active.
        if (isOaPerformingTask()) {
            view.showDialogToCallPa();
            return;
        }
        if (manifestScanSequencePointer == -1) {
            return;
        }
        ManifestScanDTO manifestScanDTO = taskDetailDTO.getManifests().get(manifestScanSequencePointer);
        view.showProgressIndicator(view.getString(R.string.closing_manifest));
        // The consumer given to LoadCallBackImpl calls this method again from the top, so the OA
        // and pointer checks run again.
        zoomWmsApisInterface.closeManifest(taskDetailDTO.getId(), manifestScanDTO.getId(),
                new LoadCallBackImpl<Boolean>(view, consumer -> closeManifestUsingApi()) {
                    @Override
                    public void onDataLoaded(Boolean aBoolean) {
                        super.onDataLoaded(aBoolean);
                        // manifestScanDTO was read before the call, so this manifest is the one
                        // marked LOADED even if the pointer moved while the request was out.
                        if (aBoolean)
                            manifestScanDTO.setStatus(ManifestStatus.LOADED);
                        // The manifest is marked LOADED and the pointers move only on true. On the
                        // last manifest, true goes on to submit the task.
                        if (aBoolean && manifestScanSequencePointer < taskDetailDTO.getManifests().size() - 1) {
                            manifestScanSequencePointer += 1;
                            manifestScanPointerForBrowsing = manifestScanSequencePointer;
                            mLastScannedConsignment = null;
                            view.hideLastScannedContainer();
                            view.updateViewForManifestLabel(manifestScanSequencePointer, taskDetailDTO);
                            view.updateUiForNewManifest(taskDetailDTO, manifestScanSequencePointer);
                            view.updateAssetsUiForManifest(taskDetailDTO, manifestScanSequencePointer);
                        } else if (aBoolean) {
                            submitTask();
                        }
                    }
                });
    }

    @Override
    public void checksBeforeManifestClosureValidation() {

        // Starts the closure chain for the active manifest. Barcode issues first go through the
        // summary dialog and handleDeps with isTaskToBeSubmitted false; otherwise validation is
        // requested directly. Both routes lead to validateManifestBeforeClosing.
        if (manifestScanSequencePointer == -1) {
            return;
        }
        ManifestScanDTO manifestScan =
                taskDetailDTO.getManifests().get(manifestScanSequencePointer);

        List<AuditViewDTO> auditViewDTOList = TaskHelper.getAuditListFromConsignments(manifestScan.getConsignmentsList());

        if (!auditViewDTOList.isEmpty()) {
            showDepsSummaryDialog(manifestScan, auditViewDTOList, false);
        } else {
            validateManifestBeforeClosing(manifestScan);
        }
    }

    public void showDepsSummaryDialog(ManifestScanDTO manifestScan,
                                      List<AuditViewDTO> auditViewDTOList, boolean isTaskToBeSubmitted) {
        // Shows the audit rows under a single barcode-issue heading in a table with summary,
        // cnote, status and issue headers. The submit button runs handleDeps with the given flag.
        DialogUtils.showDialogForSummaryOrAlert(view.getContext(),
                new HashMap<String, List<AuditViewDTO>>() {
                    {
                        put(view.getString(R.string.barcode_issue), auditViewDTOList);
                    }
                }, () -> {
                    handleDeps(manifestScan, isTaskToBeSubmitted);
                }, TableConfigDTO.builder()
                        .tableTitle(view.getString(R.string.summary))
                        .firstColumnHeader(view.getString(R.string.cn_number))
                        .secondColumnHeader(view.getString(R.string.scanned_status))
                        .thirdColumnHeader(view.getString(R.string.barcode_issue))
                        .submitButtonText(view.getString(R.string.submit))
                        .build(), true);
    }

    /**
     * Asks the server to handle the DEPS of one manifest, then reconciles the returned task
     * without post-submit checks. Next it submits the task or validates the manifest, depending on
     * isTaskToBeSubmitted. That next step runs even if reconciliation stopped to resync or show
     * its diff dialog.
     */
    public void handleDeps(ManifestScanDTO manifestScanDTO, boolean isTaskToBeSubmitted) {

        if (isOaPerformingTask()) {
            view.showDialogToCallPa();
            return;
        }
        view.showProgressIndicator(R.string.handling_DEPS);
        zoomWmsApisInterface.handleDeps(taskDetailDTO.getId(), manifestScanDTO.getId(), new LoadCallBackImpl<TaskDetailsDTO>(view, consumer -> handleDeps(manifestScanDTO, isTaskToBeSubmitted)) {
            @Override
            public void onDataLoaded(TaskDetailsDTO taskDetailsDTO) {
                super.onDataLoaded(taskDetailsDTO);
                processingNewlyFetchedTaskDetails(taskDetailsDTO, false);
                if (isTaskToBeSubmitted)
                    submitTaskAPI();
                else
                    validateManifestBeforeClosing(manifestScanDTO);
            }
        });
    }

    public void validateManifestBeforeClosing(ManifestScanDTO manifestScanDTO) {
        // Requests server validation before closing. Its retry consumer restarts from
        // checksBeforeManifestClosureValidation, not from this method, so the issue summary can
        // appear again.
        view.showProgressIndicator(view.getString(R.string.validating_manifest));

        zoomWmsApisInterface.validateManifestBeforeClosing(taskDetailDTO.getId(), manifestScanDTO.getId(), new LoadCallBackImpl<Boolean>(view, consumer -> {
            checksBeforeManifestClosureValidation();
        }) {

            @Override
            public void onDataLoaded(Boolean aBoolean) {
                super.onDataLoaded(aBoolean);
                // A manifest without its end image sends the user to take one, using the scan
                // pointer at response time. Otherwise closing proceeds.
                if (!manifestScanDTO.isImageUploaded()) {
                    view.takePicAtEndOfManifest(taskDetailDTO, manifestScanSequencePointer);
                } else
                    closeManifestUsingApi();
            }

            @Override
            public void onFailure(String error) {
                view.hideProgressIndicator();
                // Failures that LoadingTaskHelper.checkIfMinimumRequirementsAreNotMet recognises
                // offer marking assets unavailable or continuing to scan; other failures get the
                // default handling.
                if (LoadingTaskHelper.checkIfMinimumRequirementsAreNotMet(error)) {
                    view.openDialogForMarkingAssetUnavailableOrContinueScan(taskDetailDTO.getId(), manifestScanDTO.getId(), error);
                } else
                    super.onFailure(error);
            }
        });
    }

    /**
     * Records a server-confirmed asset on the given manifest. An asset type not yet listed gets a
     * new entry built from the DTO, and a listed type gets the barcode appended. The list is
     * attached to the manifest only in the new-entry branch, which is the branch taken whenever
     * the list started null or empty.
     */
    private void addAssetToTaskDetailDto(TaskDetailsDTO taskDetailsDTO, int currentScannedManifest, SfAssetDTO sfAssetDTO) {
        ManifestScanDTO currentManifestDTO = taskDetailsDTO.getManifests().get(currentScannedManifest);
        List<AssetScanDTO> assetDetails = currentManifestDTO.getAssetDetails();
        assetDetails = assetDetails == null ? new ArrayList<>() : assetDetails;
        AssetScanDTO scannedAssetType = LoadingTaskHelper.ifAssetsDetailDTOScontainesAssetDTO(assetDetails, sfAssetDTO);
        if (assetDetails.isEmpty() || scannedAssetType == null) {
            AssetScanDTO assetScanDTO = AssetScanDTO.builder().build();
            assetScanDTO.updateValuesFromSfAssetDto(sfAssetDTO);
            assetDetails.add(assetScanDTO);
            currentManifestDTO.setAssetDetails(assetDetails);
        } else {
            scannedAssetType.getScannedBarCodes().add(new BarcodeScanDTO(sfAssetDTO));
        }
        view.updateAssetsUiForManifest(taskDetailsDTO, currentScannedManifest);
    }

    @Override
    public void navigateToPrevManifest() {
        // Moves only the browsing pointer back and redraws that manifest. The scan pointer and
        // last consignment are untouched, so scans keep targeting the active manifest.
        manifestScanPointerForBrowsing -= 1;
        view.hideLastScannedContainer();
        view.updateViewForManifestLabel(manifestScanPointerForBrowsing, taskDetailDTO);
        view.updateUiForNewManifest(taskDetailDTO, manifestScanPointerForBrowsing);
        view.updateAssetsUiForManifest(taskDetailDTO, manifestScanPointerForBrowsing);
    }

    @Override
    public int getCurrentManifestScanSequencePointer() {
        return manifestScanSequencePointer;
    }

    @Override
    public boolean isSpeakingAndPopUpRequired() {
        // Constant false for this presenter.
        return false;
    }


    @Override
    public void fetchUilTaskDetails(Long uilTaskId, Long parentTaskId) {
        // Fetches the pending UIL task through the same endpoint as getTaskDetails. It passes that
        // task and the parent id to TaskHelper.removeScanOfBarcodesInUilTaskFromInAppDb before
        // opening unloading.
        view.showProgressIndicator(view.getString(R.string.fetching_task_details));
        zoomWmsApisInterface.getLinehaulLoadingUnloading(uilTaskId, new LoadCallBackImpl<TaskDetailsDTO>(view, consumer -> {
            fetchUilTaskDetails(uilTaskId, parentTaskId);
        }) {
            @Override
            public void onDataLoaded(TaskDetailsDTO taskDetailsDTO) {
                super.onDataLoaded(taskDetailsDTO);
                TaskHelper.removeScanOfBarcodesInUilTaskFromInAppDb(taskDetailsDTO, parentTaskId);
                view.openUnloadingForUIL(taskDetailsDTO, parentTaskId);
            }
        });
    }

    @Override
    public void closeManifest() {
        // Handles the close or next action. While browsing lags the scan pointer, it steps
        // browsing forward one manifest. On the active manifest, a manifest not yet LOADED starts
        // the closure chain after a sync; a LOADED one with more to come advances both pointers
        // and clears the last consignment; the last LOADED one submits. Example: 3 manifests, both
        // pointers at 1 and manifest 1 LOADED, so both pointers become 2.
        if (manifestScanSequencePointer == -1 || manifestScanPointerForBrowsing == -1) {
            return;
        }

        if (manifestScanPointerForBrowsing < manifestScanSequencePointer) {
            manifestScanPointerForBrowsing += 1;
            view.hideLastScannedContainer();
            view.updateViewForManifestLabel(manifestScanPointerForBrowsing, taskDetailDTO);
            view.updateUiForNewManifest(taskDetailDTO, manifestScanPointerForBrowsing);
            view.updateAssetsUiForManifest(taskDetailDTO, manifestScanPointerForBrowsing);
            return;
        }

        ManifestScanDTO manifestScanDTO = taskDetailDTO.getManifests().get(manifestScanSequencePointer);
        if (!ManifestStatus.LOADED.equals(manifestScanDTO.getStatus())) {
            view.syncDataAndDoSomething(this::checksBeforeManifestClosureValidation);
        } else if (manifestScanSequencePointer < taskDetailDTO.getManifests().size() - 1) {
            manifestScanSequencePointer += 1;
            manifestScanPointerForBrowsing = manifestScanSequencePointer;
            mLastScannedConsignment = null;
            view.hideLastScannedContainer();
            view.updateViewForManifestLabel(manifestScanSequencePointer, taskDetailDTO);
            view.updateUiForNewManifest(taskDetailDTO, manifestScanSequencePointer);
            view.updateAssetsUiForManifest(taskDetailDTO, manifestScanSequencePointer);
        } else {
            submitTask();
        }
    }

    @Override
    public void onEditAssetBarcodesClicked() {
        // Opens asset editing for the active manifest, not the one being browsed.
        view.openDialogForEditAssetBarcodes(taskDetailDTO, manifestScanSequencePointer);
    }

    private void submitTask() {
        // A LOADING task needing vehicle pre-inspection with a ceiling tarpaulin check goes to
        // that screen first; every other case submits directly.
        if (TaskType.LOADING.equals(taskDetailDTO.getTaskType())
                && taskDetailDTO.isVehiclePreInspectionNeeded()
                && TaskHelper.ifCeilingTarpaulingCheckRequired(taskDetailDTO)) {
            view.openVehiclePreinspectionForCeilingTarpalin(taskDetailDTO);
        } else {
            submitTaskAPI();
        }
    }

    private void submitTaskAPI() {
        // Submits the whole task; on success the view's saved handler runs, and the retry consumer
        // submits again.
        view.showProgressIndicator(view.getString(R.string.submitting_task));
        zoomWmsApisInterface.submitLoadingUnloadingTask(taskDetailDTO.getId(), new LoadCallBackImpl<Boolean>(view, consumer -> {
            submitTaskAPI();
        }) {
            @Override
            public void onDataLoaded(Boolean aBoolean) {
                super.onDataLoaded(aBoolean);
                view.taskSuccessfullySaved();
            }
        });
    }

    private void scanAsset(String barcode, String assetRegex, AssetAction action) {
        // Handles scans matching an asset regex. With no active manifest nothing happens, and an
        // asset barcode already recorded only warns. The server gets the barcode, type, task and
        // active manifest id. The confirmed asset is stored under the scan pointer as it stands
        // when the response arrives.
        if (manifestScanSequencePointer == -1 || manifestScanSequencePointer > taskDetailDTO.getManifests().size() - 1) {
            return;
        }
        if (LoadingTaskHelper.isAssetBarcodeAlreadyScanned(taskDetailDTO, barcode, assetRegex)) {
            view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackbarView(),
                    view.getContext().getString(R.string.warn_asset_already_loaded, barcode));
            return;
        }

        SfAssetDTO sfAssetDTO = SfAssetDTO.builder()
                .barcode(barcode)
                .assetType(assetRegex)
                .taskId(taskDetailDTO.getId())
                .manifestId(taskDetailDTO.getManifests().get(manifestScanSequencePointer).getId())
                .build();

        view.showProgressIndicator(view.getString(R.string.scanning_asset));
        zoomWmsApisInterface.assetAction(action, sfAssetDTO, new LoadCallBackImpl<SfAssetDTO>(view, consumer -> {
            scanAsset(barcode, assetRegex, action);
        }) {
            @Override
            public void onDataLoaded(SfAssetDTO sfAssetDTO) {
                super.onDataLoaded(sfAssetDTO);
                addAssetToTaskDetailDto(taskDetailDTO, manifestScanSequencePointer, sfAssetDTO);
                // The panel shows the literal label ASSET in the cnote position, flagged true.
                view.updateLastScannedContainerUi("ASSET", sfAssetDTO.getBarcode(), true);
            }
        });
    }

    @Override
    public void getTaskDetails(Long taskId, boolean submit, Consumer<TaskDetailsDTO> taskDetailsDTOConsumer) {
        // Refetches the task while the consignments view is hidden and the buttons are disabled.
        // All three failure callbacks and success restore the progress bar, buttons and submit
        // animation, but only success shows the consignments again.
        view.showOrHideViewProgressBar(true);
        view.showOrHideConsignmentsView(false);
        view.enableOrDisableButtons(false);
        view.showProgressIndicator(view.getString(R.string.loading_task_details));
        zoomWmsApisInterface.getLinehaulLoadingUnloading(taskId, new LoadCallBackImpl<TaskDetailsDTO>(view, consumer -> {
            getTaskDetails(taskId, submit, taskDetailsDTOConsumer);
        }) {
            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                view.toggleSubmitAnimation(false);
                view.showOrHideViewProgressBar(false);
                view.enableOrDisableButtons(true);
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                view.toggleSubmitAnimation(false);
                view.showOrHideViewProgressBar(false);
                view.enableOrDisableButtons(true);
            }

            @Override
            public void onNetworkError(String error) {
                super.onNetworkError(error);
                view.toggleSubmitAnimation(false);
                view.showOrHideViewProgressBar(false);
                view.enableOrDisableButtons(true);
            }

            @Override
            public void onDataLoaded(TaskDetailsDTO taskDetailsDTO) {
                super.onDataLoaded(taskDetailsDTO);
                view.toggleSubmitAnimation(false);
                view.showOrHideViewProgressBar(false);
                view.enableOrDisableButtons(true);
                view.showOrHideConsignmentsView(true);

                // Reconciliation runs first, and the consumer then gets the fetched object even if
                // reconciliation returned early to resync or show its dialog.
                processingNewlyFetchedTaskDetails(taskDetailsDTO, submit);
                if (taskDetailsDTOConsumer != null)
                    taskDetailsDTOConsumer.accept(taskDetailsDTO);
            }
        });
    }

    @Override
    public boolean isOaPerformingTask() {
        // True when the logged-in email matches the task's OA scanner email, ignoring case; false
        // when there is no task or no OA scanner.
        if (getTaskDetailsDTO() == null || getTaskDetailsDTO().getOaScanner() == null) {
            return false;
        }
        return PreferenceManager.getUserEmail().equalsIgnoreCase(getTaskDetailsDTO().getOaScanner().getEmail());
    }

    @Override
    public void getTaskSummary() {
        // Loads per-user-type counts for the task and shows them in a dialog; the retry consumer
        // repeats the request.
        view.showProgressIndicator(view.getString(R.string.fetching_task_summary));
        zoomWmsApisInterface.getTaskSummary(taskDetailDTO.getId(), new LoadCallBackImpl<Map<TaskUserType, Long>>(view, consumer -> {
            getTaskSummary();
        }) {
            @Override
            public void onDataLoaded(Map<TaskUserType, Long> taskSummary) {
                super.onDataLoaded(taskSummary);
                view.showTaskSummaryDialog(taskSummary);
            }
        });


    }
}
