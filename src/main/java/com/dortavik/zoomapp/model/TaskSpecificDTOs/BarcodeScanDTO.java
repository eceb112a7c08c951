/*
 * Scan record for an asset or pallet barcode, carrying location, status, scan type and cnote
 * fields. Each constructor fills only the fields its scan path knows, leaving the rest null or
 * default.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetStatus;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
public class BarcodeScanDTO extends CellLaneZoneDisplayDTO implements Serializable {
    @Getter
    public Long assetId;

    @Getter
    public Long palletId;

    @Getter
    public String barcode;

    @Getter
    public String palletBarcode;

    @Getter
    public Boolean isScanned;

    @Getter
    public Long manifestId;

    @Getter
    public SfAssetStatus assetStatus;

    /**
     * Defaults to PALLET unless a setter changes it.
     */
    @Getter
    public String palletType = "PALLET";

    @Getter
    public String nextLocationCode;

    @Getter
    public String currentLocationCode;

    @Getter
    public ScanType scanType;

    @Getter
    public String cnote;

    public BarcodeScanDTO() {
    }

    /**
     * Builds an asset-scan record: copies the barcode and id from the asset and marks it scanned,
     * while the pallet fields stay null.
     */
    public BarcodeScanDTO(SfAssetDTO sfAssetDTO) {
        this.barcode = sfAssetDTO.getBarcode();
        this.isScanned = true;
        this.assetId = sfAssetDTO.getId();
    }

    /**
     * Only the pallet id is set here, so the barcode and isScanned stay null.
     */
    public BarcodeScanDTO(Long palletId) {
        this.palletId = palletId;
    }

    public BarcodeScanDTO(Long palletId, String barcode) {
        this.palletId = palletId;
        this.barcode = barcode;
    }

    public BarcodeScanDTO(String barcode, Boolean isScanned) {
        this.barcode = barcode;
        this.isScanned = isScanned;
    }

    /**
     * Explicit setter, so Lombok does not generate its own for this field. The effect is the same
     * plain assignment.
     */
    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Prints only barcode and isScanned, under the label BarcodeDTO.
     */
    @Override
    public String toString() {
        return "BarcodeDTO{" +
                "barcode='" + barcode + '\'' +
                ", isScanned=" + isScanned +
                '}';
    }
}
