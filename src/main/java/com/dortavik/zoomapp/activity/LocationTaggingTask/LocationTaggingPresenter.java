/*
 * Drives a two-step scanning flow that tags pallets to floor locations within a task. A first scan
 * is resolved to a pallet through the server, and the next scan is matched against the shop floor
 * map to a zone, lane or cell. A confirmed tag is written to the local database through the view
 * and applied to the in-memory LocationTaggingDTO, moving the pallet between lane or zone groups
 * and adjusting the scanned total. lastScannedPallet selects the step, and location scans match
 * only after the floor map is fetched. Submitting runs the view's barcode sync first and then asks
 * the server to close the task.
 */
package com.dortavik.zoomapp.activity.LocationTaggingTask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.model.InAppDTOs.LaneOrZoneDTO;
import com.dortavik.zoomapp.model.InAppDTOs.LocationDTO;
import com.dortavik.zoomapp.model.InAppDTOs.LocationTaggingDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.ZoneDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationTaggingPresenter implements LocationTaggingContract.UserActionListener {
    public static final String TAG = "LOCATION TAGGING DEBUG";
    /**
     * Lane the screen last reported through updateLanePointer, -1 until set; only handed back to
     * updateUiForLane after a tag.
     */
    public int currentLanePointer = -1;
    public LocationTaggingDTO locationTaggingDTO;
    public LocationTaggingContract.View view;
    /**
     * Shop floor zones, null until getCompleteShopFloorMap succeeds; location scans are matched
     * against this list.
     */
    public List<ZoneDTO> zoneDTO;
    public ZoomWmsApisInterface zoomWmsApisInterface;
    public Long userId;
    /**
     * Null while waiting for a pallet scan, set while waiting for that pallet's location scan;
     * handleScan branches on it.
     */
    public PalletDetailsDTO lastScannedPallet;

    public LocationTaggingPresenter(LocationTaggingContract.View view, ZoomWmsApisInterface zoomWmsApisInterface) {
        this.view = view;
        this.zoomWmsApisInterface = zoomWmsApisInterface;
    }

    /**
     * The bundle is not read; task details come from shared preferences. With none stored, the
     * screen is closed with an error message instead of being populated.
     */
    @Override
    public void extractData(Bundle extras) {
        TaskDetailsDTO taskDetailsDTO = PreferenceManager.getTaskDetailsFromSharedPref();
        if (taskDetailsDTO != null) {
            this.locationTaggingDTO = LocationTaggingTaskHelper.getAreaAuditDtoFromTaskDetails(taskDetailsDTO);
            userId = view.getLoggedInUserId();
            view.setPublisher(locationTaggingDTO.getId());
            view.populateData(locationTaggingDTO);
        } else {
            view.closeActivity(R.string.error_no_taskdetails);
        }
    }

    @Override
    public void updateLanePointer(int newLanePointer) {
        this.currentLanePointer = newLanePointer;
    }

    @Override
    public void getCompleteShopFloorMap() {
        view.showProgressIndicator(R.string.fetching_complete_shopfloor);
        // The retry action re-issues the whole request, showing the progress indicator again.
        zoomWmsApisInterface.getCompleteShopFloorMap(new LoadCallBackImpl<List<ZoneDTO>>(view, (view) -> {
            getCompleteShopFloorMap();
        }) {
            @Override
            public void onDataLoaded(List<ZoneDTO> zones) {
                super.onDataLoaded(zones);
                // Replaces any earlier map; location scans after this point match against the new
                // zones.
                zoneDTO = zones;
                view.initialiseLocationSelection(LocationTaggingTaskHelper.getLocationNames(zoneDTO));
            }
        });
    }

    @Override
    public void handleScan(String barcodeResult) {
        // Example: the first scan, with no pending pallet, goes to the pallet lookup. Once that
        // succeeds lastScannedPallet is set, so the second scan is read as a location.
        if (lastScannedPallet == null) {
            getPalletIdFromCurrentScan(barcodeResult);
        } else {
            getFloorLocationFromCurrentScan(barcodeResult);
        }
    }

    /**
     * Requires locationTaggingDTO, which extractData or getTaskDetails sets.
     */
    @Override
    public Long getTaskId() {
        return locationTaggingDTO.getId();
    }

    @Override
    public void getFloorLocationFromCurrentScan(String barcodeResult) {
        final LocationDTO locationDTO = LocationTaggingTaskHelper.checkIfLocationIsScanned(zoneDTO, barcodeResult);
        // A match missing its id or type counts as unrecognised, like no match. Location scanning
        // stays on and the pending pallet is kept, so the user can scan another location.
        if (locationDTO == null || locationDTO.getFloorLocationId() == null || locationDTO.getFloorLocationType() == null) {
            view.makeSound(R.raw.not_recognized);
            view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(), String.format(view.getString(R.string.error_could_not_detect_location), barcodeResult));
            view.enableLocationScanning(true);
        } else {
            // When the match reports further hierarchy, the tag is refused and the user is asked
            // to scan further; nothing is stored and the pallet stays pending.
            if (locationDTO.isFurtherHeirarchyExist()) {
                view.makeSound(R.raw.not_recognized);
                view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(), view.getString(R.string.scan_further));
                view.enableLocationScanning(true);
                return;
            }

            // Written locally before the in-memory groups change; the location type is passed in
            // its string form.
            view.pushBarcodeToInAppDB(locationDTO.getFloorLocationType()
                    .toString(), locationDTO.getFloorLocationId(), lastScannedPallet.getId(), locationTaggingDTO.getId());
            // Hides the pending pallet banner now that this pallet is being tagged.
            view.showOrHideLastScannedPallet(false, null, null);
            // Take the pallet out of the lane or zone it was listed under before
            int indexToRemove = -1;
            // Every group holding the pallet loses it, but indexToRemove keeps only the last group
            // found empty, so at most one group is dropped per tag. Example: groups [A, B] both
            // empty after the loop leaves A and removes B.
            if (locationTaggingDTO.getLaneOrZoneDTOS() != null && !locationTaggingDTO.getLaneOrZoneDTOS()
                    .isEmpty()) {
                for (int i = 0; i < locationTaggingDTO.getLaneOrZoneDTOS()
                        .size(); i++) {
                    HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap = locationTaggingDTO.getLaneOrZoneDTOS()
                            .get(i)
                            .getPalletDetailsDTOHashMap();
                    // The decrement pairs with the +1 at the end, so re-tagging a pallet keeps the
                    // total. Example: 5 scanned, pallet moved from one lane to another: 5 - 1 + 1
                    // = 5. A pallet not yet counted as scanned (listed untagged, or not listed)
                    // gives 6.
                    if (palletDetailsDTOHashMap.containsKey(lastScannedPallet.getId())) {
                        PalletDetailsDTO listedPallet = palletDetailsDTOHashMap.remove(lastScannedPallet.getId());
                        if (listedPallet.getTotalBoxes() == listedPallet.getTotalBoxesScanned()) {
                            locationTaggingDTO.setTotalBoxesScanned(locationTaggingDTO.getTotalBoxesScanned() - 1);
                        }
                    }
                    if (palletDetailsDTOHashMap.isEmpty()) {
                        indexToRemove = i;
                    }
                }
            }
            if (indexToRemove != -1) {
                locationTaggingDTO.getLaneOrZoneDTOS()
                        .remove(indexToRemove);
            }
            // If the DTO has no group list, the pallet is placed in no group, but the scanned
            // total below still rises by one.
            if (locationTaggingDTO.getLaneOrZoneDTOS() != null) {
                LaneOrZoneDTO laneOrZone = null;
                for (LaneOrZoneDTO laneOrZoneDTO : locationTaggingDTO.getLaneOrZoneDTOS()) {
                    // Groups match by manifest name: the zone name for ZONE locations, the lane
                    // name for LANE and CELL, as new groups are named below.
                    if ((FloorLocationType.ZONE.equals(locationDTO.getFloorLocationType()) && locationDTO.getZoneName()
                            .equals(laneOrZoneDTO.getManifestName())) || (!FloorLocationType.ZONE.equals(
                            locationDTO.getFloorLocationType()) && locationDTO.getLaneName()
                            .equals(laneOrZoneDTO.getManifestName()))) {
                        laneOrZone = laneOrZoneDTO;
                        break;
                    }
                }
                if (laneOrZone != null) {
                    // The new entry has no box barcodes and both box counts 0. Since 0 equals 0, a
                    // later re-tag of this pallet passes the equality check above and decrements
                    // the total, so the count stays the same.
                    PalletDetailsDTO palletDetailsDTO = new PalletDetailsDTO(lastScannedPallet.getId(),
                            new ArrayList<>(),
                            locationDTO.getZoneName(),
                            locationDTO.getLaneName(),
                            locationDTO.getCellName(),
                            locationDTO.getFloorLocationType(),
                            locationDTO.getFloorLocationId(),
                            0,
                            0,
                            lastScannedPallet.getPalletBarcode(),
                            "",
                            lastScannedPallet.getPalletType(),
                            lastScannedPallet.isLimbo(),
                            lastScannedPallet.isOverFlow(),
                            lastScannedPallet.getCellType(),
                            lastScannedPallet.getSfAssetStatus());
                    palletDetailsDTO.setCnote(lastScannedPallet.getCnote());
                    laneOrZone.getPalletDetailsDTOHashMap()
                            .put(lastScannedPallet.getId(), palletDetailsDTO);
                } else {
                    // No group matches, so one is created and named the way the match above
                    // compares (zone name for ZONE, lane name otherwise). It is appended, so later
                    // tags to this location find it.
                    ManifestScanDTO manifestScan = new ManifestScanDTO();
                    manifestScan.setManifestName(FloorLocationType.ZONE.equals(locationDTO.getFloorLocationType()) ?
                            locationDTO.getZoneName() :
                            locationDTO.getLaneName());
                    laneOrZone = new LaneOrZoneDTO(manifestScan);
                    PalletDetailsDTO palletDetailsDTO = new PalletDetailsDTO(lastScannedPallet.getId(),
                            new ArrayList<>(),
                            locationDTO.getZoneName(),
                            locationDTO.getLaneName(),
                            locationDTO.getCellName(),
                            locationDTO.getFloorLocationType(),
                            locationDTO.getFloorLocationId(),
                            0,
                            0,
                            lastScannedPallet.getPalletBarcode(),
                            "",
                            lastScannedPallet.getPalletType(),
                            lastScannedPallet.isLimbo(),
                            lastScannedPallet.isOverFlow(),
                            lastScannedPallet.getCellType(),
                            lastScannedPallet.getSfAssetStatus());
                    palletDetailsDTO.setCnote(lastScannedPallet.getCnote());
                    laneOrZone.getPalletDetailsDTOHashMap()
                            .put(lastScannedPallet.getId(), palletDetailsDTO);
                    locationTaggingDTO.getLaneOrZoneDTOS()
                            .add(laneOrZone);
                }
            }
            // Clearing the pending pallet sends the next scan back to the pallet lookup.
            lastScannedPallet = null;
            locationTaggingDTO.setTotalBoxesScanned(locationTaggingDTO.getTotalBoxesScanned() + 1);
            // The view is redrawn for the lane it last reported.
            view.updateUiForLane(locationTaggingDTO, currentLanePointer);
            view.enableScanning(true);
        }
    }

    public void getPalletIdFromCurrentScan(String barcodeResult) {
        // Scanning stays off while the lookup runs; it comes back on through a failure callback or
        // through onPalletScannedSuccessfully.
        view.enableScanning(false);
        getPalletDetails(barcodeResult);
    }

    public void onPalletScannedSuccessfully() {
        // Null here means the helper built no pallet from the response, so the scan is reported as
        // an unknown pallet.
        if (lastScannedPallet == null) {
            view.makeSound(R.raw.not_recognized);
            view.buildAndShowIndefiniteSnackbarWithMessageForError(view.getSnackBarView(), view.getString(R.string.unknown_pallet));
            view.enableScanning(true);
        } else {
            // A pallet with any box already scanned gets the rescan wording. The message source is
            // picked in order: consignment note if non-empty, else first box barcode, else pallet
            // id. Example: no note and boxes [B1, B2] gives the box message with B1.
            boolean isRescanMessage = lastScannedPallet.getTotalBoxesScanned() > 0;
            String message;
            if (!TextUtils.isEmpty(lastScannedPallet.getCnote())) {
                message = isRescanMessage ?
                        view.getString(R.string.pallet_cn_rescan_message, lastScannedPallet.getCnote()) :
                        view.getString(R.string.pallet_cn_scan_message, lastScannedPallet.getCnote());
            } else if (lastScannedPallet.getBoxBarcodes() != null && !lastScannedPallet.getBoxBarcodes()
                    .isEmpty()) {
                message = isRescanMessage ?
                        view.getString(R.string.pallet_box_rescan_message,
                                lastScannedPallet.getBoxBarcodes()
                                        .get(0)) :
                        view.getString(R.string.pallet_box_scan_message,
                                lastScannedPallet.getBoxBarcodes()
                                        .get(0));
            } else {
                message = isRescanMessage ?
                        view.getString(R.string.pallet_id_rescan_message, lastScannedPallet.getId()) :
                        view.getString(R.string.pallet_id_scan_message, lastScannedPallet.getId());
            }
            // Tapping the banner drops the pending pallet, so the next scan is again read as a
            // pallet.
            view.showOrHideLastScannedPallet(true, message, (View v) -> {
                lastScannedPallet = null;
                view.showOrHideLastScannedPallet(false, null, null);
            });
            // Opens the second step: the next scan is expected to be a location.
            view.enableLocationScanning(true);
        }
    }

    public void getPalletDetails(String barcodeResult) {
        view.showProgressIndicator(R.string.fetching_pallet_id);
        zoomWmsApisInterface.getPalletDetails(barcodeResult,
                new LoadCallBackImpl<ConsignmentScanDTO>(view, (view) -> getPalletDetails(barcodeResult)) {
                    @Override
                    public void onDataLoaded(ConsignmentScanDTO consignmentScanDTO) {
                        super.onDataLoaded(consignmentScanDTO);
                        lastScannedPallet = LocationTaggingTaskHelper.getPalletDetailsFromConsignmentScanDTO(consignmentScanDTO);
                        onPalletScannedSuccessfully();
                    }

                    // Each failure path turns scanning back on after getPalletIdFromCurrentScan
                    // turned it off, so the user can scan again.
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        view.enableScanning(true);
                    }

                    @Override
                    public void onFailure(int message) {
                        super.onFailure(message);
                        view.enableScanning(true);
                    }

                    @Override
                    public void onNetworkError(String message) {
                        super.onNetworkError(message);
                        view.enableScanning(true);
                    }
                });
    }

    private void submitTask() {
        view.showProgressIndicator(R.string.submitting_task);
        // Sends only the task id; this presenter adds no tag data to the request.
        zoomWmsApisInterface.submitLoadingUnloadingTask(locationTaggingDTO.getId(),
                new LoadCallBackImpl<Boolean>(view, (view) -> submitTask()) {
                    @Override
                    public void onDataLoaded(Boolean isSuccess) {
                        super.onDataLoaded(isSuccess);
                        view.taskSuccessfullySaved();
                    }
                });
    }

    @Override
    public void getTaskDetails(Long taskId) {
        // The screen is locked while the task reloads: progress shown, data hidden, buttons off.
        view.showOrHideViewProgressBar(true);
        view.showOrHideConsignmentsView(false);
        view.enableOrDisableButtons(false);
        view.showProgressIndicator(R.string.fetching_task_details);
        zoomWmsApisInterface.getLinehaulLoadingUnloading(taskId, new LoadCallBackImpl<TaskDetailsDTO>(view, (view) -> getTaskDetails(taskId)) {
            @Override
            public void onDataLoaded(TaskDetailsDTO taskDetailsDTO) {
                super.onDataLoaded(taskDetailsDTO);
                view.toggleSubmitAnimation(false);
                view.showOrHideViewProgressBar(false);
                view.enableOrDisableButtons(true);
                view.showOrHideConsignmentsView(true);
                // Any pending pallet is discarded and locationTaggingDTO is replaced by the server
                // copy, so earlier in-memory changes are lost.
                lastScannedPallet = null;
                view.enableScanning(true);
                locationTaggingDTO = LocationTaggingTaskHelper.getAreaAuditDtoFromTaskDetails(taskDetailsDTO);
                view.populateData(locationTaggingDTO);
            }

            @Override
            public void onFailure(String message) {
                // The failure paths restore the progress bar, buttons and submit animation, but
                // leave the data view hidden and scanning as it was.
                super.onFailure(message);
                view.toggleSubmitAnimation(false);
                view.showOrHideViewProgressBar(false);
                view.enableOrDisableButtons(true);
            }

            @Override
            public void onFailure(int message) {
                super.onFailure(message);
                view.toggleSubmitAnimation(false);
                view.showOrHideViewProgressBar(false);
                view.enableOrDisableButtons(true);
            }

            @Override
            public void onNetworkError(String errorMessage) {
                super.onNetworkError(errorMessage);
                view.toggleSubmitAnimation(false);
                view.showOrHideViewProgressBar(false);
                view.enableOrDisableButtons(true);
            }
        });
    }

    @Override
    public void onSubmit() {
        // The sync runs first, so the server is asked to close the task only after the view's sync
        // step has finished and run this action.
        view.syncBarcodesAndDoSomething(() -> {
            view.toggleSubmitAnimation(true);
            submitTask();
        });
    }

    @Override
    public LocationTaggingDTO getLocationTaggingDTO() {
        return locationTaggingDTO;
    }

    /**
     * Replaces the working task data without redrawing the view.
     */
    public void setLocationTaggingDTO(LocationTaggingDTO locationTaggingDTO) {
        this.locationTaggingDTO = locationTaggingDTO;
    }

    @Override
    public PalletDetailsDTO getLastScannedPallet() {
        return lastScannedPallet;
    }

    @Override
    public void setLastScannedPallet(PalletDetailsDTO lastScannedPallet) {
        this.lastScannedPallet = lastScannedPallet;
    }
}
