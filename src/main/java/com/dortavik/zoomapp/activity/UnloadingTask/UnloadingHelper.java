/*
 * Static helpers for an unloading scan task that work over a tree of manifests, each holding
 * consignments, each holding box barcodes. Incoming scans are resolved to a ScanPointerDTO of
 * manifest, consignment and barcode indices, searching from the current consignment outward to
 * every manifest. Box and consignment totals are recomputed bottom-up by
 * correctAndEnrichTaskDetailsData, and the shortage, audit and completeness checks read those
 * stored totals, so that method must run after scan flags change. Per-consignment pallet maps are
 * built from barcodes and open unconnected DEPS records, sorted, and then read by the open-pallet
 * and container lookups.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavik.zoomapp.PredicateHelper;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.comparator.PalletComparator;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.enums.DEPSStatus;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetStatus;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.DisplayDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state; implementing Constant lets the code here use its constants, such as ONE_HOUR,
 * without a prefix.
 */
public class UnloadingHelper implements Constant {


    /**
     * Resolves a scanned barcode by trying the narrowest scope first: the consignment at
     * manifestPointer/consignmentPointer, then the whole current manifest, then all manifests. If
     * the same barcode sits in several consignments, the one in the current consignment wins, then
     * the first match in the current manifest. Each narrower lookup returns null when its pointers
     * are -1 or out of range, so the search falls through to the wider one. The barcode must be
     * non-null because every lookup trims it.
     */
    public static ScanPointerDTO validateScannedBarCode(List<ManifestScanDTO> manifestScanDTOS, String barcode, int consignmentPointer, int manifestPointer) {
        ScanPointerDTO scanPointerDTO;

        // find the scanPointer for Cnote
        scanPointerDTO = getScanPointerDTOFromCurrentConsignment(manifestScanDTOS, barcode, consignmentPointer, manifestPointer);
        if (scanPointerDTO != null) {
            return scanPointerDTO;
        }

        // find the scanPointer for Manifest
        scanPointerDTO = getScanPointerDTOFromCurrentManifest(manifestScanDTOS, barcode, manifestPointer);
        if (scanPointerDTO != null) {
            return scanPointerDTO;
        }

        // find the scanPointer for All Manifests
        scanPointerDTO = getScanPointerDTOFromAllManifests(manifestScanDTOS, barcode);
        if (scanPointerDTO != null)
            return scanPointerDTO;

        //neither in searched consignment nor in searched manifest, not a valid barcode
        return new ScanPointerDTO(false);
    }

    /**
     * Walks manifests, consignments and barcodes in list order and returns the first match, with
     * i, j and k as the manifest, consignment and barcode indices. Matching ignores case and
     * surrounding spaces on both sides, so " ab12 " finds "AB12". The loop conditions skip null
     * consignment or barcode lists, but each barcode entry must carry a non-null barcode string.
     */
    public static ScanPointerDTO getScanPointerDTOFromAllManifests(List<ManifestScanDTO> manifestScanDTOS, String barcode) {
        if (CollectionUtils.isEmpty(manifestScanDTOS))
            return null;
        for (int i = 0; i < manifestScanDTOS.size(); i++) {
            List<ConsignmentScanDTO> list = manifestScanDTOS.get(i).getConsignmentsList();
            for (int j = 0; list != null && j < list.size(); j++) {
                ConsignmentScanDTO consignmentScanDTO = list.get(j);
                List<BarcodeScanDTO> barcodeScanDTOS = consignmentScanDTO.getBarcodeList();
                for (int k = 0; barcodeScanDTOS != null && k < barcodeScanDTOS.size(); k++) {
                    BarcodeScanDTO barcodeScanDTO = barcodeScanDTOS.get(k);
                    if (barcode.trim().equalsIgnoreCase(barcodeScanDTO.getBarcode().trim())) {
                        ScanPointerDTO scanPointerDTO = new ScanPointerDTO(i, j, k, true, barcodeScanDTO.getIsScanned());
                        // A null pallet id becomes -1, so the pointer never holds null for the
                        // pallet here.
                        scanPointerDTO.setPalletId(barcodeScanDTO.getPalletId() != null ? barcodeScanDTO.getPalletId() : -1);
                        scanPointerDTO.setPalletType(barcodeScanDTO.getPalletType());
                        scanPointerDTO.setCnote(consignmentScanDTO.getCnote());
                        return scanPointerDTO;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uses the same match rules as the all-manifest search, limited to the manifest at
     * manifestPointer, whose index is kept in the result. The list itself must be non-null, since
     * only emptiness is checked. A pointer of -1, or one at or past the end, returns null.
     */
    public static ScanPointerDTO getScanPointerDTOFromCurrentManifest(List<ManifestScanDTO> manifestScanDTOS, String barcode, int manifestPointer) {
        if (manifestScanDTOS.isEmpty() || manifestPointer == -1 || manifestPointer >= manifestScanDTOS.size()) {
            return null;
        }
        List<ConsignmentScanDTO> list = manifestScanDTOS.get(manifestPointer).getConsignmentsList();
        for (int j = 0; list != null && j < list.size(); j++) {
            ConsignmentScanDTO consignmentScanDTO = list.get(j);
            List<BarcodeScanDTO> barcodeScanDTOS = consignmentScanDTO.getBarcodeList();
            for (int k = 0; barcodeScanDTOS != null && k < barcodeScanDTOS.size(); k++) {
                BarcodeScanDTO barcodeScanDTO = barcodeScanDTOS.get(k);
                if (barcode.trim().equalsIgnoreCase(barcodeScanDTO.getBarcode().trim())) {
                    ScanPointerDTO scanPointerDTO = new ScanPointerDTO(manifestPointer, j, k, true, barcodeScanDTO.getIsScanned());
                    scanPointerDTO.setPalletId(barcodeScanDTO.getPalletId() != null ? barcodeScanDTO.getPalletId() : -1);
                    scanPointerDTO.setPalletType(barcodeScanDTO.getPalletType());
                    scanPointerDTO.setCnote(consignmentScanDTO.getCnote());
                    return scanPointerDTO;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the consignment at consignmentPointer within the manifest at manifestPointer.
     * The guard clauses run in order, so each dereference happens only after the earlier bounds
     * and null checks pass. Reordering them could index past the end or read from a null manifest.
     */
    public static ScanPointerDTO getScanPointerDTOFromCurrentConsignment(List<ManifestScanDTO> manifestScanDTOS, String barcode, int consignmentPointer, int manifestPointer) {
        if (CollectionUtils.isEmpty(manifestScanDTOS) || manifestPointer == -1 || consignmentPointer == -1
                || manifestPointer >= manifestScanDTOS.size() || (manifestScanDTOS.get(manifestPointer)) == null
                || CollectionUtils.isEmpty(manifestScanDTOS.get(manifestPointer).getConsignmentsList())
                || (consignmentPointer >= manifestScanDTOS.get(manifestPointer).getConsignmentsList().size())) {
            return null;
        }
        ConsignmentScanDTO consignmentScanDTO = manifestScanDTOS.get(manifestPointer).getConsignmentsList().get(consignmentPointer);
        // An absent or empty barcode list means no match here, and the caller then widens the
        // search.
        if (consignmentScanDTO == null || consignmentScanDTO.getBarcodeList() == null || consignmentScanDTO.getBarcodeList().isEmpty()) {
            return null;
        }
        List<BarcodeScanDTO> barcodeScanDTOS = consignmentScanDTO.getBarcodeList();
        for (int k = 0; k < barcodeScanDTOS.size(); k++) {
            BarcodeScanDTO barcodeScanDTO = barcodeScanDTOS.get(k);

            if (barcode.trim().equalsIgnoreCase(barcodeScanDTO.getBarcode().trim())) {
                ScanPointerDTO scanPointerDTO = new ScanPointerDTO(manifestPointer, consignmentPointer, k, true, barcodeScanDTO.getIsScanned());
                scanPointerDTO.setPalletId(barcodeScanDTO.getPalletId() != null ? barcodeScanDTO.getPalletId() : -1);
                scanPointerDTO.setPalletType(barcodeScanDTO.getPalletType());
                scanPointerDTO.setCnote(consignmentScanDTO.getCnote());
                return scanPointerDTO;
            }
        }
        return null;

    }

    /**
     * Recomputes every count in place from the isScanned flags and returns the same object. For
     * each consignment it counts boxes and scanned boxes, adds those into its manifest, and adds
     * the manifests into the task. A consignment counts as completely scanned when its two numbers
     * are equal, which includes one with no barcodes (0 of 0). Each manifest needs a non-null
     * consignment list and each consignment a non-null barcode list, since the loops iterate them
     * directly.
     */
    public static TaskDetailsDTO correctAndEnrichTaskDetailsData(TaskDetailsDTO response) {

        int totalBoxScanned = 0, totalBoxes = 0;
        int totalConsignmentsCompletelyScanned = 0, totalConsignments = 0;

        // Reset first, so a flag from an earlier run does not survive once the blocking
        // consignment is cleared.
        response.setDeliveryBlockedByDamageOrPilferage(false);
        if (!CollectionUtils.isEmpty(response.getManifests())) {
            for (ManifestScanDTO manifestScanDTO : response.getManifests()) {
                int totalScanned = 0, total = 0;
                for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {

                    // Only the first blocked consignment met in manifest order is recorded; later
                    // ones leave the stored cnote unchanged.
                    if (!response.isDeliveryBlockedByDamageOrPilferage() && consignmentScanDTO.isDeliveryBlockedByDamage()) {
                        response.setDeliveryBlockedByDamageOrPilferage(true);
                        response.setDeliveryBlockedCN(consignmentScanDTO.getCnote());
                    }

                    int totalScannedPerCn = 0, totalPerCn = 0;
                    List<BarcodeScanDTO> list = consignmentScanDTO.getBarcodeList();
                    for (BarcodeScanDTO barcodeScanDTO : list) {
                        totalPerCn += 1;
                        if (barcodeScanDTO.getIsScanned())
                            totalScannedPerCn += 1;
                    }
                    consignmentScanDTO.setTotalBoxesScanned(totalScannedPerCn);
                    consignmentScanDTO.setTotalBoxes(totalPerCn);
                    totalScanned += consignmentScanDTO.getTotalBoxesScanned();
                    total += consignmentScanDTO.getTotalBoxes();
                    if (consignmentScanDTO.getTotalBoxesScanned() == consignmentScanDTO.getTotalBoxes()) {
                        totalConsignmentsCompletelyScanned += 1;
                    }
                }
                manifestScanDTO.setTotalBoxesScanned(totalScanned);
                manifestScanDTO.setTotalBoxes(total);
                totalBoxScanned += manifestScanDTO.getTotalBoxesScanned();
                totalBoxes += manifestScanDTO.getTotalBoxes();
                if (manifestScanDTO.getConsignmentsList() != null) {
                    totalConsignments += manifestScanDTO.getConsignmentsList().size();
                }
            }
        }
        response.setTotalBoxesScanned(totalBoxScanned);
        response.setTotalBoxes(totalBoxes);
        // Stored as consignments minus completely scanned ones: with 10 consignments, 7 of them
        // fully scanned, this value is 3.
        response.setTotalConsignmentsLoaded(totalConsignments - totalConsignmentsCompletelyScanned);
        response.setTotalConsignments(totalConsignments);
        return response;
    }

    /**
     * Builds the label for the scheduled end. With no end time, or one not above zero, the time
     * stays null and the label color is kept.
     */
    public static DisplayDTO getDisplay(TaskDetailsDTO taskDetailsDTO) {
        DisplayDTO display = new DisplayDTO();
        display.colorCode = R.color.label;
        display.time = null;

        if (taskDetailsDTO.getScheduledEndTime() != null && taskDetailsDTO.getScheduledEndTime() > 0) {
            long millisUntilEnd = taskDetailsDTO.getScheduledEndTime() - System.currentTimeMillis();
            display.time = Utility.getTimeInReadableFormat(taskDetailsDTO.getScheduledEndTime());
            // Red when the scheduled end is at most one hour away or already past.
            if (millisUntilEnd <= ONE_HOUR) {
                display.colorCode = R.color.red;
            } else {
                display.colorCode = R.color.teal;
            }
        }
        return display;
    }

    /**
     * Shows whole minutes left until scheduledEndTime, which must be non-null because it is
     * unboxed for the subtraction. Math.round sets the minutes: 90,000 ms is 1.5 and shows 2,
     * while -30,000 ms is -0.5, which rounds to 0 and still shows time remaining rather than a
     * delay. A negative count appears as a positive number in the delay message: -90,000 ms is
     * -1.5, rounds to -1, and shows a 1-minute delay.
     */
    public static void updateTimeRemainingForTask(Context context, Long scheduledEndTime, TextView tvTime) {
        long timeRemainingInMillis = scheduledEndTime - System.currentTimeMillis();
        int timeRemainingInMinutes = Math.round(timeRemainingInMillis / 60000f);
        String time;
        if (timeRemainingInMinutes < 0)
            time = context.getString(R.string.unloading_delayed_message, timeRemainingInMinutes * (-1));
        else
            time = context.getString(R.string.time_remaining_to_unload_message, timeRemainingInMinutes);
        tvTime.setText(time);
        // The color is only ever changed to red here; otherwise the TextView keeps whatever color
        // it already had.
        if (timeRemainingInMinutes < 0) {
            tvTime.setTextColor(context.getResources().getColor(R.color.red));
        }
    }


    /**
     * Compares the stored totals, so the result is only as current as the last
     * correctAndEnrichTaskDetailsData run, and both totals must be non-null. Integer.equals
     * compares values, so large counts match where == on boxed Integers could fail.
     */
    public static boolean isManifestCompletlyScanned(ManifestScanDTO manifestScanDTO) {
        return manifestScanDTO != null && manifestScanDTO.getTotalBoxes().equals(manifestScanDTO.getTotalBoxesScanned());
    }

    /**
     * Returns damage barcodes that were ACTION_TAKEN in the previous unloading or return-scan task
     * and are OPEN again in the current one. Example: previous records are A ACTION_TAKEN, B
     * ACTION_TAKEN, B OPEN and C ACTION_TAKEN, and current records are A OPEN and C ACTION_TAKEN.
     * B drops because it was also open before, C drops because it is not open now, so the result
     * is {A}. Any missing input, or another task type, gives an empty set.
     */
    public static Set<String> getDamageResolveBarcodes(TaskDetailsDTO step, TaskDetailsDTO previousTaskDetailsDTO) {
        Set<String> barcodesToBeResolved = new HashSet<>();
        // first calculation the all those barcode whose previous DEPS status is action_taken and current is open.
        if (previousTaskDetailsDTO == null || step == null || previousTaskDetailsDTO.getTaskType() == null ||
                !(previousTaskDetailsDTO.getTaskType().equals(TaskType.UNLOADING) || previousTaskDetailsDTO.getTaskType().equals(TaskType.RETURN_SCAN))
                || previousTaskDetailsDTO.getCnDepsRecords() == null || step.getCnDepsRecords() == null)
            return barcodesToBeResolved;

        barcodesToBeResolved = new HashSet<>();
        Set<String> openBarcodes = new HashSet<>();

        for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO : previousTaskDetailsDTO.getCnDepsRecords()) {
            if (DEPSType.DAMAGE.equals(depsRecordTaskDetailDTO.getDepsType())) {
                if (depsRecordTaskDetailDTO.getBarcode() != null && DEPSStatus.ACTION_TAKEN.equals(depsRecordTaskDetailDTO.getDepsStatus())) {
                    barcodesToBeResolved.add(depsRecordTaskDetailDTO.getBarcode());
                } else if (depsRecordTaskDetailDTO.getBarcode() != null && DEPSStatus.OPEN.equals(depsRecordTaskDetailDTO.getDepsStatus())) {
                    openBarcodes.add(depsRecordTaskDetailDTO.getBarcode());
                }
            }
        }
        // drop barcodes that also have an open damage record in the previous task
        barcodesToBeResolved.removeAll(openBarcodes);

        Set<String> openBarcodesInCurrent = new HashSet<>();
        for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO : step.getCnDepsRecords()) {
            if (DEPSType.DAMAGE.equals(depsRecordTaskDetailDTO.getDepsType()) && DEPSStatus.OPEN.equals(depsRecordTaskDetailDTO.getDepsStatus())
                    && depsRecordTaskDetailDTO.getBarcode() != null)
                openBarcodesInCurrent.add(depsRecordTaskDetailDTO.getBarcode());

        }
        // remove from damage resolves, all those barcodes which are not open now.
        barcodesToBeResolved.retainAll(openBarcodesInCurrent);
        return barcodesToBeResolved;
    }

    /**
     * For each consignment with barcodes, groups its barcodes by pallet id into PalletDetailsDTO
     * entries. When the consignment has unconnected barcodes, it also adds matching open DEPS
     * records. The map is then stored sorted by PalletComparator, together with an all-closed
     * flag. Works in place and returns the same task.
     */
    public static TaskDetailsDTO setPalletDetailsDTOMap(TaskDetailsDTO taskDetailsDTO) {
        if (taskDetailsDTO != null && !CollectionUtils.isEmpty(taskDetailsDTO.getManifests())) {
            for (ManifestScanDTO manifestScanDTO : taskDetailsDTO.getManifests()) {
                if (manifestScanDTO != null && !CollectionUtils.isEmpty(manifestScanDTO.getConsignmentsList())) {
                    for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
                        if (consignmentScanDTO != null && !CollectionUtils.isEmpty(consignmentScanDTO.getBarcodeList())) {
                            HashMap<Long, PalletDetailsDTO> palletDetailsDTOMap = new HashMap<>();
                            // Starts true, so a consignment whose barcodes carry no pallet ids is
                            // marked all closed. Once a pallet is found not closed, the flag stays
                            // false and the predicate is not run again.
                            boolean allPalletsClosed = true;
                            for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
                                // Barcodes without a pallet id are left out of the map entirely.
                                if (barcodeScanDTO != null && barcodeScanDTO.getPalletId() != null) {
                                    palletDetailsDTOMap = addBarcodeScanDtoToPalletDetails(palletDetailsDTOMap, barcodeScanDTO);
                                    if (allPalletsClosed) {
                                        allPalletsClosed = PredicateHelper.isPalletClosed().apply(palletDetailsDTOMap.get(barcodeScanDTO.getPalletId()));
                                    }
                                }
                            }
                            // DEPS records are considered only for consignments reporting
                            // unconnected barcodes. A record is added only if it passes
                            // isDepsRecordToBeAddedToPallet and its cnote equals this
                            // consignment's, which must be non-null.
                            if (consignmentScanDTO.getNumberOfUnconnectedBarcodes() > 0 && !CollectionUtils.isEmpty(taskDetailsDTO.getCnDepsRecords())) {
                                for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO : taskDetailsDTO.getCnDepsRecords()) {
                                    if (PredicateHelper.isDepsRecordToBeAddedToPallet().apply(depsRecordTaskDetailDTO) &&
                                            consignmentScanDTO.getCnote().equals(depsRecordTaskDetailDTO.getCnote())) {
                                        palletDetailsDTOMap = addDepsBarcodeToPalletDetails(palletDetailsDTOMap, depsRecordTaskDetailDTO);
                                        if (allPalletsClosed) {
                                            allPalletsClosed = PredicateHelper.isPalletClosed().apply(palletDetailsDTOMap.get(depsRecordTaskDetailDTO.getPalletId()));
                                        }
                                    }
                                }
                            }
                            // Replaces any earlier map with the freshly built one, so running this
                            // again does not double-count boxes.
                            consignmentScanDTO.setPalletDetailsDTOHashMap(sortPalletDetailsByCloseStatus(palletDetailsDTOMap));
                            consignmentScanDTO.setAllPalletsClosed(allPalletsClosed);
                        }
                    }
                }
            }
        }
        return taskDetailsDTO;
    }

    /**
     * Creates the pallet entry the first time a pallet id is seen and otherwise appends to it; the
     * passed map is changed in place and also returned.
     */
    public static HashMap<Long, PalletDetailsDTO> addBarcodeScanDtoToPalletDetails(HashMap<Long, PalletDetailsDTO> map, BarcodeScanDTO barcodeScanDTO) {
        if (!map.containsKey(barcodeScanDTO.getPalletId())) {
            return addBarcodeScanDtoToNewPallet(barcodeScanDTO, map);
        } else {
            return addBarcodeToExistingPallet(barcodeScanDTO.getBarcode(), barcodeScanDTO.getPalletId(), map);
        }
    }

    /**
     * Works like the scanned-barcode version, keyed by the record's pallet id and using its new
     * barcode.
     */
    public static HashMap<Long, PalletDetailsDTO> addDepsBarcodeToPalletDetails(HashMap<Long, PalletDetailsDTO> map, DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO) {
        if (!map.containsKey(depsRecordTaskDetailDTO.getPalletId())) {
            return addDepsBarcodeToNewPallet(depsRecordTaskDetailDTO, map);
        } else {
            return addBarcodeToExistingPallet(depsRecordTaskDetailDTO.getNewBarcode(), depsRecordTaskDetailDTO.getPalletId(), map);
        }
    }

    /**
     * Appends to the pallet's own barcode list and raises both the box count and the scanned count
     * by one, whatever the scan state of the added barcode. A pallet at 1 box and 0 scanned goes
     * to 3 boxes and 2 scanned after two additions. The pallet id must already be in the map.
     */
    public static HashMap<Long, PalletDetailsDTO> addBarcodeToExistingPallet(String newBarcode, Long palletId, HashMap<Long, PalletDetailsDTO> map) {
        PalletDetailsDTO existingPallet = map.get(palletId);

        List<String> boxBarcodes = existingPallet.getBoxBarcodes();
        boxBarcodes.add(newBarcode);
        existingPallet.setBoxBarcodes(boxBarcodes);

        existingPallet.setTotalBoxes(existingPallet.getTotalBoxes() + 1);
        existingPallet.setTotalBoxesScanned(existingPallet.getTotalBoxesScanned() + 1);
        map.put(palletId, existingPallet);

        return map;
    }

    /**
     * A DEPS barcode starts a pallet with its one box already counted as scanned (1 of 1).
     */
    public static HashMap<Long, PalletDetailsDTO> addDepsBarcodeToNewPallet(DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO, HashMap<Long, PalletDetailsDTO> map) {
        List<String> boxBarcodes = new ArrayList<>();
        boxBarcodes.add(depsRecordTaskDetailDTO.getNewBarcode());

        PalletDetailsDTO palletDetailsDTO = new PalletDetailsDTO(depsRecordTaskDetailDTO.getPalletId(),
                boxBarcodes, depsRecordTaskDetailDTO.getZoneName(),
                depsRecordTaskDetailDTO.getLaneName(), depsRecordTaskDetailDTO.getCellName(),
                depsRecordTaskDetailDTO.getFloorLocationType(), depsRecordTaskDetailDTO.getFloorLocationId(), 1,
                1, depsRecordTaskDetailDTO.getPalletBarcode(), depsRecordTaskDetailDTO.getCrossDockNumber(),
                depsRecordTaskDetailDTO.getPalletType(), depsRecordTaskDetailDTO.getIsLimbo(), depsRecordTaskDetailDTO.getIsOverflow(),
                depsRecordTaskDetailDTO.getCellType(), depsRecordTaskDetailDTO.getAssetStatus());
        // A closed pallet with no floor location type gets the ZONE type and a fixed zone text in
        // place of a location.
        if (SfAssetStatus.CLOSED.equals(depsRecordTaskDetailDTO.getAssetStatus()) && (depsRecordTaskDetailDTO.getFloorLocationType() == null)) {
            palletDetailsDTO.setFloorLocationType(FloorLocationType.ZONE);
            palletDetailsDTO.setZoneName("Pallet is scanned out");
        }
        map.put(depsRecordTaskDetailDTO.getPalletId(), palletDetailsDTO);
        return map;
    }

    /**
     * A scanned barcode starts a pallet with one box, counted as scanned only when the barcode's
     * isScanned is true, so the first box gives 1 of 1 or 0 of 1.
     */
    public static HashMap<Long, PalletDetailsDTO> addBarcodeScanDtoToNewPallet(BarcodeScanDTO barcodeScanDTO, HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap) {
        List<String> boxBarcodes = new ArrayList<>();
        boxBarcodes.add(barcodeScanDTO.getBarcode());

        PalletDetailsDTO newPalletDetailsDto = new PalletDetailsDTO(barcodeScanDTO.getPalletId(), boxBarcodes,
                barcodeScanDTO.getZoneName(),
                barcodeScanDTO.getLaneName(), barcodeScanDTO.getCellName(), barcodeScanDTO.getFloorLocationType(),
                barcodeScanDTO.getFloorLocationId(), 1, barcodeScanDTO.getIsScanned() ? 1 : 0, barcodeScanDTO.getPalletBarcode(),
                barcodeScanDTO.getCrossDockNumber(), barcodeScanDTO.getPalletType(), barcodeScanDTO.getIsLimbo(),
                barcodeScanDTO.getIsOverflow(), barcodeScanDTO.getCellType(), barcodeScanDTO.getAssetStatus());
        if (SfAssetStatus.CLOSED.equals(barcodeScanDTO.getAssetStatus()) && (barcodeScanDTO.getFloorLocationType() == null)) {
            newPalletDetailsDto.setFloorLocationType(FloorLocationType.ZONE);
            newPalletDetailsDto.setZoneName("Pallet is scanned out");
        }
        palletDetailsDTOHashMap.put(barcodeScanDTO.getPalletId(), newPalletDetailsDto);
        return palletDetailsDTOHashMap;
    }

    /**
     * Merges asset counts across manifests into one entry per asset type. Example: manifest 1 has
     * type X with 3 assets and 1 scanned, and manifest 2 has X with 2 and 2 scanned. The result
     * holds X with 5 assets, 3 scanned, and the scanned barcodes of both. The manifest id and task
     * id on a merged entry come from the first manifest that had that type.
     */
    public static HashMap<String, AssetScanDTO> getConsolidatedAssetDetails(TaskDetailsDTO taskDetailsDTO) {
        List<ManifestScanDTO> manifestScanDTOList = taskDetailsDTO.getManifests();
        HashMap<String, AssetScanDTO> consolidatedAssetDetails = new HashMap<>();
        if (CollectionUtils.isEmpty(manifestScanDTOList))
            return consolidatedAssetDetails;
        for (ManifestScanDTO manifestScanDTO : manifestScanDTOList) {
            if (CollectionUtils.isEmpty(manifestScanDTO.getAssetDetails()))
                continue;
            for (AssetScanDTO assetScanDTO : manifestScanDTO.getAssetDetails()) {
                // Stamps each asset barcode with its manifest id in place; getShortageAssets later
                // reads that id from the barcode. Each asset entry must have a non-null scanned
                // barcode list.
                for (BarcodeScanDTO barcodeScanDTO : assetScanDTO.getScannedBarCodes()) {
                    barcodeScanDTO.setManifestId(manifestScanDTO.getId());
                }
                // Later occurrences of a type add onto the stored entry. The null check makes a
                // key mapped to null behave like a new type.
                if (consolidatedAssetDetails.containsKey(assetScanDTO.getAssetType()) && consolidatedAssetDetails.get(assetScanDTO.getAssetType()) != null) {
                    AssetScanDTO consolidatedAssetScanDTO = consolidatedAssetDetails.get(assetScanDTO.getAssetType());
                    consolidatedAssetScanDTO.setTotalAssetCount(consolidatedAssetScanDTO.getTotalAssetCount() + assetScanDTO.getTotalAssetCount());
                    consolidatedAssetScanDTO.setTotalAssetScanned(consolidatedAssetScanDTO.getTotalAssetScanned() + assetScanDTO.getTotalAssetScanned());
                    consolidatedAssetScanDTO.getScannedBarCodes().addAll(assetScanDTO.getScannedBarCodes());
                    consolidatedAssetDetails.put(consolidatedAssetScanDTO.getAssetType(), consolidatedAssetScanDTO);
                } else {
                    // The first entry gets a copy of the barcode list in a new ArrayList, so the
                    // later addAll merges extend the copy and leave the manifest's own list alone.
                    // The barcode objects themselves are shared.
                    AssetScanDTO consolidatedAssetScanDTO = AssetScanDTO.builder().assetType(assetScanDTO.getAssetType())
                            .totalAssetCount(assetScanDTO.getTotalAssetCount())
                            .totalAssetScanned(assetScanDTO.getTotalAssetScanned())
                            .manifestId(assetScanDTO.getManifestId())
                            .taskId(assetScanDTO.getTaskId())
                            .scannedBarCodes(new ArrayList<>(assetScanDTO.getScannedBarCodes()))
                            .build();
                    consolidatedAssetDetails.put(consolidatedAssetScanDTO.getAssetType(), consolidatedAssetScanDTO);
                }
            }
        }
        return consolidatedAssetDetails;
    }

    /**
     * Finds an asset barcode by exact, case-sensitive equality, unlike the trimmed,
     * case-insensitive match used for box barcodes. Returns null when the type is absent, has no
     * barcodes or has no match.
     */
    public static BarcodeScanDTO getAssetBarcodeScanDTOFromAssetHashMap(String barcode, String assetType, HashMap<String, AssetScanDTO> assetScanDTOHashMap) {
        BarcodeScanDTO barcodeScanDTO = null;
        AssetScanDTO assetScanDTO = assetScanDTOHashMap.get(assetType);
        if (assetScanDTO == null || CollectionUtils.isEmpty(assetScanDTO.getScannedBarCodes()))
            return barcodeScanDTO;
        for (BarcodeScanDTO scannedBarcodeDTO : assetScanDTO.getScannedBarCodes()) {
            if (scannedBarcodeDTO.getBarcode().equals(barcode)) {
                barcodeScanDTO = scannedBarcodeDTO;
                break;
            }
        }
        return barcodeScanDTO;
    }

    /**
     * Counts asset types whose total is above zero; a null map gives 0. Every value in the map
     * must be non-null.
     */
    public static Integer getNonZeroAssetTypesInTask(HashMap<String, AssetScanDTO> assetScanDTOHashMap) {
        int count = 0;
        if (assetScanDTOHashMap == null)
            return 0;
        for (AssetScanDTO assetScanDTO : new ArrayList<AssetScanDTO>(assetScanDTOHashMap.values())) {
            if (assetScanDTO.getTotalAssetCount() > 0)
                count += 1;
        }
        return count;
    }

    /**
     * Collects, across all manifests in order, consignments with fewer scanned boxes than boxes or
     * with any unconnected barcodes. It reads the stored totals, so they must be current. Example:
     * 4 of 5 scanned qualifies, and so does 5 of 5 with 1 unconnected.
     */
    public static List<ConsignmentScanDTO> getShortageOrBarcodeIssueConsignmentsFromManifest(List<ManifestScanDTO> manifestList) {
        List<ConsignmentScanDTO> shortageDurringUnloadingConsignmentDTOList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(manifestList)) {
            for (ManifestScanDTO manifestScanDTO : manifestList) {
                if (!CollectionUtils.isEmpty(manifestScanDTO.getConsignmentsList())) {
                    for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
                        if (consignmentScanDTO.getTotalBoxesScanned() < consignmentScanDTO.getTotalBoxes() || consignmentScanDTO.getNumberOfUnconnectedBarcodes() > 0) {
                            shortageDurringUnloadingConsignmentDTOList.add(consignmentScanDTO);
                        }
                    }
                }
            }
        }
        return shortageDurringUnloadingConsignmentDTOList;
    }

    /**
     * Applies the same rule as the manifest version to a flat consignment list.
     */
    public static List<ConsignmentScanDTO> getShortageOrBarcodeIssueConsignments(List<ConsignmentScanDTO> consignmentList) {
        List<ConsignmentScanDTO> shortageDurringUnloadingConsignmentDTOList = new ArrayList<>();
        if (CollectionUtils.isEmpty(consignmentList))
            return shortageDurringUnloadingConsignmentDTOList;
        for (ConsignmentScanDTO consignmentScanDTO : consignmentList) {
            if (consignmentScanDTO.getTotalBoxesScanned() < consignmentScanDTO.getTotalBoxes() || consignmentScanDTO.getNumberOfUnconnectedBarcodes() > 0) {
                shortageDurringUnloadingConsignmentDTOList.add(consignmentScanDTO);
            }
        }
        return shortageDurringUnloadingConsignmentDTOList;
    }


    /**
     * Turns each asset barcode that is neither scanned nor already SHORTAGE into a SfAssetDTO
     * marked SHORTAGE. The manifest id is read from the barcode, as stamped by
     * getConsolidatedAssetDetails. The task id and asset type come from the asset entry. The
     * collection must be non-null.
     */
    public static List<SfAssetDTO> getShortageAssets(Collection<AssetScanDTO> assetList) {
        List<SfAssetDTO> shortageAssetList = new ArrayList<>();

        for (AssetScanDTO assetScanDTO : assetList) {
            if (!CollectionUtils.isEmpty(assetScanDTO.getScannedBarCodes())) {
                for (BarcodeScanDTO barcodeScanDTO : assetScanDTO.getScannedBarCodes()) {
                    if (!barcodeScanDTO.getIsScanned() && !SfAssetStatus.SHORTAGE.equals(barcodeScanDTO.getAssetStatus())) {
                        SfAssetDTO sfAssetDTO = SfAssetDTO.builder()
                                .id(barcodeScanDTO.getAssetId())
                                .taskId(assetScanDTO.getTaskId())
                                .manifestId(barcodeScanDTO.getManifestId())
                                .barcode(barcodeScanDTO.getBarcode())
                                .assetType(assetScanDTO.getAssetType())
                                .assetStatus(SfAssetStatus.SHORTAGE)
                                .build();
                        shortageAssetList.add(sfAssetDTO);
                    }

                }
            }
        }
        return shortageAssetList;
    }


    /**
     * Returns true for a null consignment, for an empty map, or when no pallet passes
     * isPalletOpen. Unlike getFirstOpenPalletForConsignment, a non-null consignment must have a
     * non-null pallet map.
     */
    public static Boolean allPalletsClosedForConsignment(ConsignmentScanDTO consignmentScanDTO) {
        if (consignmentScanDTO == null)
            return true;
        for (Map.Entry<Long, PalletDetailsDTO> entry : consignmentScanDTO.getPalletDetailsDTOHashMap().entrySet()) {
            if (PredicateHelper.isPalletOpen().apply(entry.getValue()))
                return false;
        }
        return true;
    }

    /**
     * Returns the first open pallet in the map's iteration order, which after
     * setPalletDetailsDTOMap is the PalletComparator order. Returns null when no pallet is open.
     */
    public static PalletDetailsDTO getFirstOpenPalletForConsignment(ConsignmentScanDTO consignmentScanDTO) {
        if (consignmentScanDTO != null && consignmentScanDTO.getPalletDetailsDTOHashMap() != null) {
            for (Map.Entry<Long, PalletDetailsDTO> entry : consignmentScanDTO.getPalletDetailsDTOHashMap().entrySet()) {
                if (PredicateHelper.isPalletOpen().apply(entry.getValue()))
                    return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Finds the first consignment, in manifest and consignment order, holding a pallet whose
     * barcode equals containerBarcode exactly and which is not scanned out. The pointer carries
     * the manifest and consignment indices, barcode index 0, and the pallet's cnote, id and type.
     * Any missing input or no match returns a not-found pointer, never null.
     */
    public static ScanPointerDTO getScanPointerDtoFromContainerBarcode(String containerBarcode, TaskDetailsDTO taskDetailsDTO) {
        if (taskDetailsDTO != null && !CollectionUtils.isEmpty(taskDetailsDTO.getManifests()) && containerBarcode != null) {
            for (int i = 0; i < taskDetailsDTO.getManifests().size(); i++) {
                ManifestScanDTO manifestScanDTO = taskDetailsDTO.getManifests().get(i);
                if (manifestScanDTO != null && !CollectionUtils.isEmpty(manifestScanDTO.getConsignmentsList())) {
                    for (int j = 0; j < manifestScanDTO.getConsignmentsList().size(); j++) {
                        ConsignmentScanDTO consignmentScanDTO = manifestScanDTO.getConsignmentsList().get(j);
                        if (consignmentScanDTO != null && consignmentScanDTO.getPalletDetailsDTOHashMap() != null) {
                            for (PalletDetailsDTO palletDetailsDTO : consignmentScanDTO.getPalletDetailsDTOHashMap().values()) {
                                if (containerBarcode.equals(palletDetailsDTO.getPalletBarcode()) && (!PredicateHelper.isPalletScannedOut().apply(palletDetailsDTO))) {
                                    ScanPointerDTO scanPointerDTO = new ScanPointerDTO(i, j, 0, false);
                                    scanPointerDTO.setCnote(consignmentScanDTO.getCnote());
                                    scanPointerDTO.setPalletId(palletDetailsDTO.getId());
                                    scanPointerDTO.setPalletType(palletDetailsDTO.getPalletType());
                                    return scanPointerDTO;
                                }
                            }
                        }
                    }
                }
            }
            return new ScanPointerDTO(false);
        }
        return new ScanPointerDTO(false);
    }

    /**
     * Reads a JSON string array stored under "sfCnTypes" and parses it with Gson. When the key is
     * unset, the default empty string parses to null, which becomes an empty list; malformed JSON
     * makes Gson throw.
     */
    public static List<String> fetchCellTypeCategories() {
        String sfCNTypes = PreferenceManager.getInstance().type(PreferenceManager.TYPE.OTHER).getString("sfCnTypes", "");
        // The anonymous TypeToken subclass keeps the List<String> type argument at runtime, so
        // Gson builds a list of strings.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        List<String> typeCategoryList = new Gson().fromJson(sfCNTypes, listType);
        if (typeCategoryList == null) {
            typeCategoryList = new ArrayList<>();
        }
        return typeCategoryList;
    }

    /**
     * Sorts the entries with PalletComparator and copies them into a LinkedHashMap, which keeps
     * that order. The declared HashMap type hides this, so code relying on the order must not copy
     * the result into a plain HashMap.
     */
    public static HashMap<Long, PalletDetailsDTO> sortPalletDetailsByCloseStatus(HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap) {
        List<Map.Entry<Long, PalletDetailsDTO>> list = new LinkedList<>(palletDetailsDTOHashMap.entrySet());
        Collections.sort(list, new PalletComparator());
        HashMap<Long, PalletDetailsDTO> temp = new LinkedHashMap<>();
        for (Map.Entry<Long, PalletDetailsDTO> entry : list) {
            temp.put(entry.getKey(), entry.getValue());
        }
        return temp;
    }

    /**
     * Builds one audit row per consignment. The row holds the cnote, a "scanned/total" column
     * prefixed "(+n) " when there are unconnected barcodes, and the status from
     * decideScannedStatusImpact. Example: 2 unconnected and 3 scanned of 5 gives "(+2) 3/5" and
     * REPLACED, since 2 + 3 equals 5.
     */
    public static List<AuditViewDTO> getAuditListFromShortageConsignments(List<ConsignmentScanDTO> shortageConsignments) {
        List<AuditViewDTO> auditViewDTOList = new ArrayList<>();
        if (CollectionUtils.isEmpty(shortageConsignments))
            return auditViewDTOList;
        for (ConsignmentScanDTO consignmentScanDTO : shortageConsignments) {
            AuditViewDTO auditViewDTO = new AuditViewDTO();
            auditViewDTO.setFirstColumn(consignmentScanDTO.getCnote());
            if (consignmentScanDTO.getNumberOfUnconnectedBarcodes() > 0)
                auditViewDTO.setSecondColumn(String.format("(+%s) %s/%s", consignmentScanDTO.getNumberOfUnconnectedBarcodes(), consignmentScanDTO.getTotalBoxesScanned(),
                        consignmentScanDTO.getTotalBoxes()));
            else
                auditViewDTO.setSecondColumn(String.format("%s/%s", consignmentScanDTO.getTotalBoxesScanned(),
                        consignmentScanDTO.getTotalBoxes()));
            auditViewDTO.setThirdColumn(decideScannedStatusImpact(consignmentScanDTO.getTotalBoxes(), consignmentScanDTO.getTotalBoxesScanned(), consignmentScanDTO.getNumberOfUnconnectedBarcodes()));
            auditViewDTOList.add(auditViewDTO);
        }
        return auditViewDTOList;
    }

    /**
     * Builds one row per asset type, with an empty middle column and the count still unscanned: 5
     * assets with 3 scanned gives "2".
     */
    public static List<AuditViewDTO> getAuditListFromShortageAssets(Collection<AssetScanDTO> shortageAssetScanDtoList) {
        List<AuditViewDTO> auditViewDTOList = new ArrayList<>();
        if (CollectionUtils.isEmpty(shortageAssetScanDtoList))
            return auditViewDTOList;
        for (AssetScanDTO assetScanDTO : shortageAssetScanDtoList) {
            AuditViewDTO auditViewDTO = new AuditViewDTO();
            auditViewDTO.setFirstColumn(assetScanDTO.getAssetType());
            auditViewDTO.setSecondColumn("");
            auditViewDTO.setThirdColumn(String.valueOf(assetScanDTO.getTotalAssetCount() - assetScanDTO.getTotalAssetScanned()));
            auditViewDTOList.add(auditViewDTO);
        }
        return auditViewDTOList;
    }

    /**
     * Lists only records that pass isDepsBarcodeIssueAndOpen and have no pallet, showing the
     * cnote, the new barcode and NOT SCANNED.
     */
    public static List<AuditViewDTO> getAuditListFromDepsRecordTaskDetailsDTO(Collection<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOList) {
        List<AuditViewDTO> auditViewDTOList = new ArrayList<>();
        if (CollectionUtils.isEmpty(depsRecordTaskDetailDTOList))
            return auditViewDTOList;
        for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO : depsRecordTaskDetailDTOList) {
            if (PredicateHelper.isDepsBarcodeIssueAndOpen().apply(depsRecordTaskDetailDTO) && depsRecordTaskDetailDTO.getPalletId() == null) {
                AuditViewDTO auditViewDTO = new AuditViewDTO();
                auditViewDTO.setFirstColumn(depsRecordTaskDetailDTO.getCnote());
                auditViewDTO.setSecondColumn(depsRecordTaskDetailDTO.getNewBarcode());
                auditViewDTO.setThirdColumn("NOT SCANNED");
                auditViewDTOList.add(auditViewDTO);
            }
        }
        return auditViewDTOList;
    }

    /**
     * Returns the first record whose new barcode equals the given one exactly and which is an OPEN
     * UNCONNECTED record tied to a cnote, or null. The barcode must be non-null.
     */
    public static DEPSRecordTaskDetailDTO getBarcodeIssueDepsRecordByBarcode(String barcode, List<DEPSRecordTaskDetailDTO> list) {
        if (CollectionUtils.isEmpty(list))
            return null;
        for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO : list)
            if (barcode.equals(depsRecordTaskDetailDTO.getNewBarcode()) && DEPSType.UNCONNECTED.equals(depsRecordTaskDetailDTO.getDepsType())
                    && DEPSStatus.OPEN.equals(depsRecordTaskDetailDTO.getDepsStatus()) && depsRecordTaskDetailDTO.getCnote() != null)
                return depsRecordTaskDetailDTO;
        return null;
    }

    /**
     * Returns a pointer to the consignment with the given cnote, with barcode index -1. If the
     * current pointer already names that cnote, it is returned as is. Otherwise the manifest at
     * the pointer's getManifestId() index is searched first, then every manifest from the start. A
     * cnote in the current manifest is therefore found there even when an earlier manifest also
     * has it. The pointer's cnote must be non-null.
     */
    public static ScanPointerDTO getScanPointerDtoUptoTheCnote(String cnote, ScanPointerDTO scanPointerDTO, List<ManifestScanDTO> manifestScanDTOList) {
        if (scanPointerDTO.getCnote().equals(cnote)) {
            return scanPointerDTO;
        }

        if (manifestScanDTOList.isEmpty()) {
            return null;
        }
        // getManifestId() serves as a list index here, so it must lie within the list's bounds.
        ManifestScanDTO manifestScanDTO = manifestScanDTOList.get(scanPointerDTO.getManifestId());
        if (CollectionUtils.isEmpty(manifestScanDTO.getConsignmentsList())) {
            return null;
        }
        int consignmentTemp = 0;
        for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
            if (consignmentScanDTO.getCnote().equals(cnote)) {
                ScanPointerDTO scanPointerDTOResult = new ScanPointerDTO(scanPointerDTO.getManifestId(), consignmentTemp, -1, true);
                scanPointerDTOResult.setCnote(consignmentScanDTO.getCnote());
                return scanPointerDTOResult;
            }
            consignmentTemp++;
        }
        // The wide pass also revisits the current manifest. The counter still advances over empty
        // manifests, so the indices stay aligned with list positions.
        int manifestTemp = 0;
        for (ManifestScanDTO otherManifestScanDTO : manifestScanDTOList) {
            if (CollectionUtils.isEmpty(otherManifestScanDTO.getConsignmentsList())) {
                manifestTemp++;
                continue;
            }
            consignmentTemp = 0;
            for (ConsignmentScanDTO otherConsignmentScanDTO : otherManifestScanDTO.getConsignmentsList()) {
                if (otherConsignmentScanDTO.getCnote().equals(cnote)) {
                    ScanPointerDTO scanPointerDTOResult = new ScanPointerDTO(manifestTemp, consignmentTemp, -1, true);
                    scanPointerDTOResult.setCnote(otherConsignmentScanDTO.getCnote());
                    return scanPointerDTOResult;
                }
                consignmentTemp++;
            }
            manifestTemp++;
        }
        return null;
    }

    /**
     * Maps each connected cnote to lightweight copies of its open pallets, holding only the id,
     * barcode and asset status. A pallet without a barcode uses its id as text, so id 42 becomes
     * "42". When newOpenPalletDetailsDTO is given, a copy of it is appended to every cnote's list.
     * A cnote that appears in more than one manifest keeps only the last list built.
     */
    public static HashMap<String, Collection<PalletDetailsDTO>> cnoteToOpenPalletMapping(List<ManifestScanDTO> manifestScanDTOList, PalletDetailsDTO newOpenPalletDetailsDTO) {
        HashMap<String, Collection<PalletDetailsDTO>> result = new HashMap<>();
        if (CollectionUtils.isEmpty(manifestScanDTOList))
            return result;
        for (ManifestScanDTO manifestScanDTO : manifestScanDTOList) {
            if (!CollectionUtils.isEmpty(manifestScanDTO.getConsignmentsList())) {
                for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
                    if (PredicateHelper.isUnconnectedCnote().apply(consignmentScanDTO.getCnote()))
                        continue;
                    Collection<PalletDetailsDTO> openPalletsOfCnote = new ArrayList<>();
                    // Each consignment must already have a pallet map from setPalletDetailsDTOMap,
                    // since a null map is not checked here.
                    for (PalletDetailsDTO palletDetailsDTO : consignmentScanDTO.getPalletDetailsDTOHashMap().values()) {
                        if (PredicateHelper.isPalletOpen().apply(palletDetailsDTO)) {
                            PalletDetailsDTO clonedPallet = new PalletDetailsDTO();
                            clonedPallet.setId(palletDetailsDTO.getId());
                            clonedPallet.setPalletBarcode(palletDetailsDTO.getPalletBarcode() != null ? palletDetailsDTO.getPalletBarcode() : palletDetailsDTO.getId().toString());
                            clonedPallet.setSfAssetStatus(palletDetailsDTO.getSfAssetStatus());
                            openPalletsOfCnote.add(clonedPallet);
                        }
                    }
                    if (newOpenPalletDetailsDTO != null) {
                        PalletDetailsDTO clonedPallet = new PalletDetailsDTO();
                        clonedPallet.setId(newOpenPalletDetailsDTO.getId());
                        clonedPallet.setPalletBarcode(newOpenPalletDetailsDTO.getPalletBarcode() != null ? newOpenPalletDetailsDTO.getPalletBarcode() : newOpenPalletDetailsDTO.getId().toString());
                        clonedPallet.setSfAssetStatus(newOpenPalletDetailsDTO.getSfAssetStatus());
                        openPalletsOfCnote.add(clonedPallet);
                    }
                    result.put(consignmentScanDTO.getCnote(), openPalletsOfCnote);
                }
            }
        }
        return result;
    }

    /**
     * Compares scanned boxes plus unconnected ones against the expected total: equal gives
     * REPLACED, fewer gives SHORTAGE and more gives MOVEMENT. Example with 5 boxes: 3 scanned and
     * 1 unconnected makes 4, SHORTAGE; 4 scanned and 2 unconnected makes 6, MOVEMENT. Adding as
     * long keeps the sum of two int counts from overflowing.
     */
    public static String decideScannedStatusImpact(long totalBoxes, long totalBoxesScanned, long numberOfUnconnectedBoxes) {
        long unconnectedScanned = numberOfUnconnectedBoxes + totalBoxesScanned;
        if (unconnectedScanned == totalBoxes)
            return "REPLACED";
        else if (unconnectedScanned < totalBoxes) {
            return "SHORTAGE";
        }
        return "MOVEMENT";
    }
}
