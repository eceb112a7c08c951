/*
 * Serializable record of one consignment's scan progress: its expected and scanned box counts, its
 * barcode list, the pallets it sits on, and status flags such as arrival, QC and completion.
 * Lombok supplies accessors, an all-args constructor and a builder. The helper methods read those
 * fields to decide whether scanning may start, whether the count is met, and which barcodes are
 * still pending.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.enums.AppointmentStatus;
import com.dortavik.zoomapp.enums.CpbCategory;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@Builder
@AllArgsConstructor
public class ConsignmentScanDTO implements Serializable {

    public String cnote;
    public String nextLocation;
    public String nextLocationName;
    public int totalBoxes;
    public int totalBoxesScanned;
    public List<BarcodeScanDTO> barcodeList;
    public String clientCode;
    public boolean arrived;
    public boolean qcDone;
    public boolean complete;
    public boolean planned;
    public CpbCategory cpbCategory;
    public AppointmentStatus appointmentStatus;
    public boolean isCurrentlyActive;
    public boolean deliveryBlockedByDamage;
    public HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap;
    @Builder.Default
    public boolean allPalletsClosed = true;
    public Double weight;
    public Double volume;

    public int numberOfUnconnectedBarcodes;
    public Long promisedDeliveryDateTime;
    public Long dispatchCutOff;
    public String cellName;
    public boolean isLiquidHandlingApplicable;
    public boolean isHazardousMaterialApplicable;

    /**
     * Only arrived and complete decide this; qcDone, planned and the other flags are not
     * consulted.
     */
    public boolean isCnQualifiedForScanning() {
        return arrived && complete ;
    }

    @Override
    public String toString() {
        // Prints only identifying fields, counts, barcodes and pallets; the flags, weight, volume
        // and timing fields are left out.
        return "ConsignmentScanDTO{cNote='" + cnote + "', nextLocation='" + nextLocation + "', totalBoxes=" + totalBoxes
                + ", totalBoxesScanned=" + totalBoxesScanned + ", barcodeList=" + barcodeList + ", clientCode='"
                + clientCode + "',palletDetailsDTOHashMap=" + palletDetailsDTOHashMap + "}";
    }

    public void addPallet(final PalletDetailsDTO dto) {
        // The map is created lazily on the first pallet, so it stays null until then.
        if (palletDetailsDTOHashMap == null)
            palletDetailsDTOHashMap = new HashMap<>();
        // Pallets are keyed by id, so adding a second pallet with the same id replaces the first.
        palletDetailsDTOHashMap.put(dto.getId(), dto);
    }


    public boolean isTotalBoxesScanned() {
        // Exact equality: 5 of 5 gives true, while 4 of 5 or 6 of 5 give false.
        return totalBoxesScanned == totalBoxes;
    }

    public ArrayList<String> getUnscannedBarcodes() {
        ArrayList<String> list = new ArrayList<>();
        // A null or empty barcode list yields an empty list, never null.
        if (!CollectionUtils.isEmpty(getBarcodeList())) {
            for (BarcodeScanDTO dto : barcodeList) {
                // A null isScanned counts as not scanned, because only Boolean.TRUE passes this
                // check.
                if (!Boolean.TRUE.equals(dto.getIsScanned()))
                    list.add(dto.getBarcode());
            }
        }
        return list;
    }

    public boolean isBarcodePresent(String barcode) {
        if (!CollectionUtils.isEmpty(getBarcodeList())) {
            for (BarcodeScanDTO dto : barcodeList) {
                // The match is exact and case-sensitive; the loop stops at the first hit.
                if (dto.getBarcode().equals(barcode)) {
                    return true;
                }
            }
        }
        return false;
    }
}
