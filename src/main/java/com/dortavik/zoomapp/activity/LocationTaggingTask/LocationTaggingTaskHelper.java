/*
 * Turns task and shop-floor data into the structures the location-tagging screens work with, and
 * answers lookups on them. getAreaAuditDtoFromTaskDetails flattens a task's manifests,
 * consignments and barcodes into one lane-or-zone entry per manifest, each holding pallets keyed
 * by pallet id. It also fills a pallet-barcode-to-id map and running totals on the returned DTO.
 * getCurrentlyActiveLanePointer and getScannedCollection read those totals, while
 * checkIfLocationIsScanned and getLocationNames walk the zone, lane and cell tree. Every method is
 * static and keeps no state between calls.
 */
package com.dortavik.zoomapp.activity.LocationTaggingTask;

import android.text.TextUtils;

import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.model.InAppDTOs.LaneOrZoneDTO;
import com.dortavik.zoomapp.model.InAppDTOs.LocationDTO;
import com.dortavik.zoomapp.model.InAppDTOs.LocationTaggingDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.CellDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.LaneDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.ZoneDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class LocationTaggingTaskHelper {

    /**
     * Returns the index of the first lane-or-zone whose total is set and differs from its scanned
     * count, so work resumes at the first unfinished entry. For entries at 3/3, 5/2 and 4/0 it
     * returns 1. An entry with a null total counts as finished. If every entry is finished it
     * returns the last index, and with no DTO or no entries it returns 0.
     */
    public static int getCurrentlyActiveLanePointer(LocationTaggingDTO locationTaggingDTO) {
        if (locationTaggingDTO != null && locationTaggingDTO.getLaneOrZoneDTOS() != null && !locationTaggingDTO.getLaneOrZoneDTOS().isEmpty()) {
            for (int lanePointer = 0; lanePointer < locationTaggingDTO.getLaneOrZoneDTOS().size(); lanePointer++) {
                LaneOrZoneDTO laneOrZoneDTO = locationTaggingDTO.getLaneOrZoneDTOS().get(lanePointer);
                if (laneOrZoneDTO.getTotalBoxes() != null && !laneOrZoneDTO.getTotalBoxes().equals(laneOrZoneDTO.getTotalBoxesScanned())) {
                    return lanePointer;
                }
            }
            return locationTaggingDTO.getLaneOrZoneDTOS().size() - 1;
        }
        return 0;
    }

    /**
     * Collects the pallets whose scanned count equals their total, in the iteration order of the
     * given collection. Null or empty input gives an empty list, never null.
     */
    public static List<PalletDetailsDTO> getScannedCollection(Collection<PalletDetailsDTO> palletDetailsDTOS) {
        List<PalletDetailsDTO> scannedPallets = new ArrayList<>();
        if (palletDetailsDTOS != null && !palletDetailsDTOS.isEmpty()) {
            for (PalletDetailsDTO palletDetailsDTO : palletDetailsDTOS) {
                if (palletDetailsDTO.getTotalBoxes() == palletDetailsDTO.getTotalBoxesScanned()) {
                    scannedPallets.add(palletDetailsDTO);
                }
            }
        }
        return scannedPallets;
    }

    /**
     * Resolves a scanned barcode to a floor location by matching it against names, zone by zone in
     * list order, and the first hit wins. A zone without lanes and a lane without cells match
     * first with the last flag false. For a lane with cells, its cells are tried before the lane's
     * own name. A zone that has lanes matches on its name only after all of its lanes. Those two
     * parent matches set the flag to true. An empty barcode or no zones gives null.
     */
    public static LocationDTO checkIfLocationIsScanned(List<ZoneDTO> zoneDTOS, String barcode) {
        if (!TextUtils.isEmpty(barcode) && zoneDTOS != null && !zoneDTOS.isEmpty()) {
            for (ZoneDTO zoneDTO : zoneDTOS) {
                if ((zoneDTO.getLanes() == null || zoneDTO.getLanes().isEmpty()) && barcode.equals(zoneDTO.getZoneTypeName())) {
                    return new LocationDTO(zoneDTO.getId(), FloorLocationType.ZONE, zoneDTO.getZoneTypeName(), null, null, false);
                }
                if (zoneDTO.getLanes() != null) {
                    for (LaneDTO laneDTO : zoneDTO.getLanes()) {
                        if ((laneDTO.getCells() == null || laneDTO.getCells().isEmpty()) && barcode.equals(laneDTO.getName())) {
                            return new LocationDTO(laneDTO.getId(), FloorLocationType.LANE, zoneDTO.getZoneTypeName(), laneDTO.getName(), null, false);
                        }
                        if (laneDTO.getCells() != null) {
                            for (CellDTO cellDTO : laneDTO.getCells()) {
                                if (barcode.equals(cellDTO.getName())) {
                                    return new LocationDTO(cellDTO.getId(), FloorLocationType.CELL, zoneDTO.getZoneTypeName(), laneDTO.getName(), cellDTO.getName(), false);
                                }
                            }
                            // Reached only when no cell of this lane matched. For example, if a
                            // lane with cells carries the barcode as its name and none of its
                            // cells does, the result is a LANE with the zone and lane names, no
                            // cell, and the flag true.
                            if (barcode.equals(laneDTO.getName())) {
                                return new LocationDTO(laneDTO.getId(), FloorLocationType.LANE, zoneDTO.getZoneTypeName(), laneDTO.getName(), null, true);
                            }
                        }
                    }
                    // A zone with an empty but non-null lane list was already handled above, so
                    // this match only applies to zones whose lanes and cells all missed.
                    if (barcode.equals(zoneDTO.getZoneTypeName())) {
                        return new LocationDTO(zoneDTO.getId(), FloorLocationType.ZONE, zoneDTO.getZoneTypeName(), null, null, true);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the tagging model from a task, appending one LaneOrZoneDTO per manifest in manifest
     * order and grouping barcodes into pallets by pallet id. The first barcode of a pallet creates
     * its PalletDetailsDTO with a total of 1 and a scanned count of 1 or 0 from its scan flag.
     * Only that first barcode raises the overall totals, and later barcodes only append their box
     * barcode. So two pallets, with only one pallet's first barcode flagged scanned, leave totals
     * of 2 and 1.
     */
    public static LocationTaggingDTO getAreaAuditDtoFromTaskDetails(TaskDetailsDTO taskDetailsDTO) {
        LocationTaggingDTO locationTaggingDTO = new LocationTaggingDTO(taskDetailsDTO);
        List<LaneOrZoneDTO> laneOrZoneDTOS = locationTaggingDTO.getLaneOrZoneDTOS();
        HashMap<String, Long> palletIdMap = locationTaggingDTO.getPalletBarcodeToIdMap();
        if (taskDetailsDTO.getManifests() != null && !taskDetailsDTO.getManifests().isEmpty()) {
            for (ManifestScanDTO manifestScanDTO : taskDetailsDTO.getManifests()) {
                LaneOrZoneDTO laneOrZoneDTO = new LaneOrZoneDTO(manifestScanDTO);
                HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap = laneOrZoneDTO.getPalletDetailsDTOHashMap();
                // The entry is added before its pallets are filled, so a manifest without
                // consignments or barcodes still yields an empty entry.
                laneOrZoneDTOS.add(laneOrZoneDTO);
                if (manifestScanDTO != null && manifestScanDTO.getConsignmentsList() != null && !manifestScanDTO.getConsignmentsList().isEmpty()) {
                    for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
                        if (consignmentScanDTO != null && consignmentScanDTO.getBarcodeList() != null && !consignmentScanDTO.getBarcodeList().isEmpty()) {
                            for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
                                // A barcode without a pallet id is skipped entirely: it reaches
                                // neither the barcode map, any pallet, nor the totals.
                                if (barcodeScanDTO.getPalletId() == null) continue;
                                if (!TextUtils.isEmpty(barcodeScanDTO.getPalletBarcode())) {
                                    // If a pallet barcode appears again, the later id overwrites
                                    // the earlier one.
                                    palletIdMap.put(barcodeScanDTO.getPalletBarcode(), barcodeScanDTO.getPalletId());
                                }
                                // The lookup uses this entry's map, so barcodes of one pallet
                                // spread over several consignments of the same manifest merge into
                                // one pallet.
                                if (palletDetailsDTOHashMap.containsKey(barcodeScanDTO.getPalletId())) {
                                    PalletDetailsDTO palletDetailsDTO = palletDetailsDTOHashMap.get(barcodeScanDTO.getPalletId());
                                    palletDetailsDTO.getBoxBarcodes().add(barcodeScanDTO.getBarcode());
                                    palletDetailsDTOHashMap.put(barcodeScanDTO.getPalletId(), palletDetailsDTO);
                                } else {
                                    List<String> barcodeScanDTOList = new ArrayList<>();
                                    barcodeScanDTOList.add(barcodeScanDTO.getBarcode());
                                    PalletDetailsDTO palletDetailsDTO = new PalletDetailsDTO(
                                            barcodeScanDTO.getPalletId(),
                                            barcodeScanDTOList,
                                            barcodeScanDTO.getZoneName(),
                                            barcodeScanDTO.getLaneName(),
                                            barcodeScanDTO.getCellName(),
                                            barcodeScanDTO.getFloorLocationType(),
                                            barcodeScanDTO.getFloorLocationId(),
                                            1,
                                            barcodeScanDTO.getIsScanned() != null && barcodeScanDTO.getIsScanned() ? 1 : 0,
                                            barcodeScanDTO.getPalletBarcode(),
                                            barcodeScanDTO.getCrossDockNumber(),
                                            barcodeScanDTO.getPalletType(),
                                            barcodeScanDTO.getIsLimbo(),
                                            barcodeScanDTO.getIsOverflow(),
                                            barcodeScanDTO.getCellType(),
                                            barcodeScanDTO.getAssetStatus()
                                    );
                                    // The consignment note comes from the consignment holding the
                                    // pallet's first barcode; later consignments do not change it.
                                    palletDetailsDTO.setCnote(consignmentScanDTO.getCnote());
                                    if (palletDetailsDTO.getTotalBoxesScanned() > 0) {
                                        locationTaggingDTO.setTotalBoxesScanned(locationTaggingDTO.getTotalBoxesScanned() + 1);
                                    }
                                    locationTaggingDTO.setTotalBoxes(locationTaggingDTO.getTotalBoxes() + 1);
                                    palletDetailsDTOHashMap.put(barcodeScanDTO.getPalletId(), palletDetailsDTO);
                                }
                            }
                        }
                    }
                    laneOrZoneDTO.setPalletDetailsDTOHashMap(palletDetailsDTOHashMap);
                }
            }
        }
        return locationTaggingDTO;
    }

    /**
     * Builds one pallet from a consignment. The first barcode with a pallet id supplies the pallet
     * fields and the consignment note. Every later barcode with a pallet id only adds its box
     * barcode, whatever pallet id it carries. Returns null when the consignment is null, has no
     * barcodes, or none of its barcodes has a pallet id.
     */
    public static PalletDetailsDTO getPalletDetailsFromConsignmentScanDTO(ConsignmentScanDTO consignmentScanDTO) {
        PalletDetailsDTO pallet = null;
        if (consignmentScanDTO != null && consignmentScanDTO.getBarcodeList() != null && !consignmentScanDTO.getBarcodeList().isEmpty()) {
            for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
                if (barcodeScanDTO.getPalletId() == null) continue;
                if (pallet == null) {
                    List<String> barcodeScanDTOList = new ArrayList<>();
                    barcodeScanDTOList.add(barcodeScanDTO.getBarcode());
                    pallet = new PalletDetailsDTO(
                            barcodeScanDTO.getPalletId(),
                            barcodeScanDTOList,
                            barcodeScanDTO.getZoneName(),
                            barcodeScanDTO.getLaneName(),
                            barcodeScanDTO.getCellName(),
                            barcodeScanDTO.getFloorLocationType(),
                            barcodeScanDTO.getFloorLocationId(),
                            1,
                            barcodeScanDTO.getIsScanned() != null && barcodeScanDTO.getIsScanned() ? 1 : 0,
                            barcodeScanDTO.getPalletBarcode(),
                            barcodeScanDTO.getCrossDockNumber(),
                            barcodeScanDTO.getPalletType(),
                            barcodeScanDTO.getIsLimbo(),
                            barcodeScanDTO.getIsOverflow(),
                            barcodeScanDTO.getCellType(),
                            barcodeScanDTO.getAssetStatus()
                    );
                    pallet.setCnote(consignmentScanDTO.getCnote());
                } else {
                    pallet.getBoxBarcodes().add(barcodeScanDTO.getBarcode());
                }
            }
            if (pallet != null) {
                // The scanned count is reset to 0 whatever the first barcode's scan flag was, so
                // the returned pallet always starts unscanned.
                pallet.setTotalBoxesScanned(0);
            }
        }
        return pallet;
    }

    /**
     * Lists the scannable leaf names in tree order: every cell name, each lane without cells and
     * each zone without lanes. Null or empty input returns null rather than an empty list, so
     * callers must check for null.
     */
    public static List<String> getLocationNames(List<ZoneDTO> zoneDTOS) {
        List<String> barcodeExamples = null;
        if (zoneDTOS != null && !zoneDTOS.isEmpty()) {
            barcodeExamples = new ArrayList<>();
            for (ZoneDTO zoneDTO : zoneDTOS) {
                if (zoneDTO.getLanes() != null && !zoneDTO.getLanes().isEmpty()) {
                    for (LaneDTO laneDTO : zoneDTO.getLanes()) {
                        if (laneDTO.getCells() != null && !laneDTO.getCells().isEmpty()) {
                            for (CellDTO cellDTO : laneDTO.getCells()) {
                                barcodeExamples.add(cellDTO.getName());
                            }
                        } else {
                            barcodeExamples.add(laneDTO.getName());
                        }
                    }
                } else {
                    barcodeExamples.add(zoneDTO.getZoneTypeName());
                }
            }
        }
        return barcodeExamples;
    }

}
