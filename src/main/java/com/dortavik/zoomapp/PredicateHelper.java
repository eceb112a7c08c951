/*
 * Builds reusable Predicate instances that classify push-message keys, DEPS records, pallets, task
 * types, cnote codes, task details and manifests. Each factory returns a fresh lambda. Several
 * factories compose others by calling apply: isDepsRecordToBeAddedToPallet builds on
 * isDepsBarcodeIssueAndOpen, and isPalletOpen negates isPalletClosed. The message-key predicates
 * compare a key against constants on MyFirebaseMessagingService and sort it into refresh, close or
 * restart handling.
 */
package com.dortavik.zoomapp;

import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.common.util.Predicate;
import com.dortavik.zoomapp.enums.DEPSStatus;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.enums.ManifestStatus;
import com.dortavik.zoomapp.enums.TaskEntityType;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetStatus;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.services.MyFirebaseMessagingService;

public class PredicateHelper {

    /**
     * True for the three unloading refresh keys. The key is the receiver of equals, so it must be
     * non-null here and in the other key predicates. CN_TOTAL_BOXES_CHANGE also matches
     * isLoadingSpecificRefreshRequired, so one message can satisfy both.
     */
    public static Predicate<String> isUnloadingSpecificRefreshRequired() {

        return taskKey -> taskKey.equals(MyFirebaseMessagingService.CN_REMOVED_FROM_UNLOADING)
                || taskKey.equals(MyFirebaseMessagingService.CN_TOTAL_BOXES_CHANGE)
                || taskKey.equals(MyFirebaseMessagingService.PALLET_CLOSED);
    }

    public static Predicate<String> isLoadingSpecificRefreshRequired() {

        return taskKey -> taskKey.equals(MyFirebaseMessagingService.CN_INBOUND_CLEAR)
                || taskKey.equals(MyFirebaseMessagingService.CN_TOTAL_BOXES_CHANGE)
                || taskKey.equals(MyFirebaseMessagingService.MANIFEST_CLOSED)
                || taskKey.equals(MyFirebaseMessagingService.CN_LOADING_PLAN_UNPLAN);
    }

    public static Predicate<String> isRefreshRequired() {

        return taskKey -> taskKey.equals(MyFirebaseMessagingService.TASK_UPSERT)
                || taskKey.equals(MyFirebaseMessagingService.TASK_SUBMITTED_ANOTHER_USER);
    }

    public static Predicate<String> isTaskToBeClosed() {

        return taskKey -> taskKey.equals(MyFirebaseMessagingService.TASK_UNASSIGNED)
                || taskKey.equals(MyFirebaseMessagingService.TASK_CLOSED_OR_CANCELLED);
    }

    public static Predicate<String> isAppToBeRestarted() {

        return taskKey -> taskKey.equals(MyFirebaseMessagingService.SHOP_FLOOR_STATUS_UPDATE);
    }

    /**
     * Adds a non-null pallet id to the barcode-issue check; a record with an empty cnote already
     * fails the inner check.
     */
    public static Predicate<DEPSRecordTaskDetailDTO> isDepsRecordToBeAddedToPallet() {
        return depsRecordDTO -> isDepsBarcodeIssueAndOpen().apply(depsRecordDTO)
                && depsRecordDTO.getCnote() != null
                && depsRecordDTO.getPalletId() != null;
    }

    public static Predicate<DEPSRecordTaskDetailDTO> isDepsBarcodeIssueAndOpen() {
        return depsRecordToBeAdded -> DEPSType.UNCONNECTED.equals(depsRecordToBeAdded.getDepsType())
                && DEPSStatus.OPEN.equals(depsRecordToBeAdded.getDepsStatus())
                && !TextUtils.isEmpty(depsRecordToBeAdded.getCnote());
    }

    /**
     * A scanned-out pallet is recognised only by a ZONE location whose zone name equals this exact
     * literal; any other wording or letter case yields false.
     */
    public static Predicate<PalletDetailsDTO> isPalletScannedOut() {
        return palletDetailsDTO -> FloorLocationType.ZONE.equals(palletDetailsDTO.getFloorLocationType())
                && "Pallet is scanned out".equals(palletDetailsDTO.getZoneName());
    }

    public static Predicate<PalletDetailsDTO> isPalletClosed() {
        return palletDetailsDTO -> SfAssetStatus.CLOSED.equals(palletDetailsDTO.getSfAssetStatus());
    }

    /**
     * Because this negates isPalletClosed, a pallet with a null asset status counts as open.
     */
    public static Predicate<PalletDetailsDTO> isPalletOpen() {
        return palletDetailsDTO -> !isPalletClosed().apply(palletDetailsDTO);
    }

    public static Predicate<TaskType> isUnloadingTypeTask() {
        return taskType -> TaskType.UNLOADING.equals(taskType)
                || TaskType.UNLOADING_IN_LOADING.equals(taskType)
                || TaskType.RETURN_SCAN.equals(taskType)
                || TaskType.RTO_REVERSE.equals(taskType);

    }

    /**
     * Example: "ABC123(U)" matches, while "ABC123" and null do not; the suffix check is
     * case-sensitive.
     */
    public static Predicate<String> isUnconnectedCnote() {
        return code -> code != null && code.endsWith("(U)");
    }

    /**
     * Requires both a DRS entity type on the first metadata entry and the LOADING task type; a DRS
     * trip with any other task type gives false.
     */
    public static Predicate<TaskDetailsDTO> isDrsTask() {
        return taskDetailsDTO -> taskDetailsDTO != null
                && isTripTypeDrs().apply(taskDetailsDTO)
                && TaskType.LOADING.equals(taskDetailsDTO.getTaskType());
    }

    /**
     * Only the first metadata entry decides. An empty or null list, or a null entity type in that
     * entry, yields false rather than throwing.
     */
    public static Predicate<TaskDetailsDTO> isTripTypeDrs() {
        return taskDetailsDTO -> taskDetailsDTO != null
                && (!CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList())
                && taskDetailsDTO.getMetadataList().get(0).getEntityType() != null
                && TaskEntityType.DRS.equals(taskDetailsDTO.getMetadataList().get(0).getEntityType()));
    }


    public static Predicate<TaskDetailsDTO> isTripTypeTrip() {
        return taskDetailsDTO -> taskDetailsDTO != null
                && (!CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList())
                && taskDetailsDTO.getMetadataList().get(0).getEntityType() != null
                && TaskEntityType.TRIP.equals(taskDetailsDTO.getMetadataList().get(0).getEntityType()));
    }

    /**
     * A missing manifest or a missing status is treated as closed, so only a non-null manifest
     * whose non-null status differs from LOADED counts as open.
     */
    public static Predicate<ManifestScanDTO> isManifestClosed() {
        return manifestScanDTO -> manifestScanDTO == null
                || manifestScanDTO.getStatus() == null
                || manifestScanDTO.getStatus().equals(ManifestStatus.LOADED);
    }
}
