/*
 * Serializable asset record holding identity, type, status, health status, barcode, task and
 * manifest links, scanned barcodes and cell placement. It is created through Lombok's builder or
 * all-args constructor, and AssetScanDTO.updateValuesFromSfAssetDto reads from it.
 */
package com.dortavik.zoomapp.model.AssetRelatedDTOs;

import com.dortavik.zoomapp.enums.CellType;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Setter
@AllArgsConstructor
@Getter
@Builder
public class SfAssetDTO implements Serializable {
    public Long id;
    public String assetType;
    public SfAssetStatus assetStatus;
    public SfAssetHealthStatus assetHealthStatus;
    public String barcode;
    public Long taskId;
    public Long manifestId;
    public List<BarcodeScanDTO> scannedBarCodes;
    public CellType cellType;
    public CellLaneZoneDisplayDTO cellLaneZoneDisplayDto;

}
