/*
 * Serializable summary of asset scans for one task and manifest, created through Lombok's builder
 * or all-args constructor, or filled in from a single SfAssetDTO.
 */
package com.dortavik.zoomapp.model.AssetRelatedDTOs;

import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Setter
@AllArgsConstructor
@Builder
@Getter
public class AssetScanDTO implements Serializable {
    public String assetType;
    public Long manifestId;

    public Integer totalAssetScanned;
    public Integer totalAssetCount;

    public Long taskId;
    public List<BarcodeScanDTO> scannedBarCodes;

    /**
     * Overwrites every field from one asset. Both counts become 1, and any earlier barcode list is
     * replaced by a new list holding one BarcodeScanDTO built from the asset. A null argument
     * throws NullPointerException.
     */
    public void updateValuesFromSfAssetDto(SfAssetDTO sfAsset) {
        this.assetType = sfAsset.getAssetType();
        this.manifestId = sfAsset.getManifestId();
        this.totalAssetCount = 1;
        this.totalAssetScanned = 1;
        this.taskId = sfAsset.getTaskId();

        BarcodeScanDTO barcodeScan = new BarcodeScanDTO(sfAsset);
        this.scannedBarCodes = new ArrayList<>();
        this.scannedBarCodes.add(barcodeScan);
    }
}
