/*
 * Static lookups for the loading flow. They find a task's asset entry by asset type, detect a
 * minimum-requirement error from its message text, and check whether a barcode of a given asset
 * type was already scanned on any manifest of a task. They keep no state and only read what they
 * are passed.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.text.TextUtils;

import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.List;

public class LoadingTaskHelper {
    /**
     * Returns the first entry whose asset type equals assetDTO's type, or null if none match. For
     * example, entries typed A then B with assetDTO typed B return the second entry. The list and
     * assetDTO's type must be non-null, since both are dereferenced.
     */
    public static AssetScanDTO ifAssetsDetailDTOScontainesAssetDTO(List<AssetScanDTO> assetsDetails, SfAssetDTO assetDTO) {
        for (AssetScanDTO assetDetails : assetsDetails) {
            if (assetDTO.getAssetType().equals(assetDetails.getAssetType())) {
                return assetDetails;
            }
        }
        return null;
    }

    /**
     * A case-sensitive substring test: "Mandatory Requirement not met" gives true, "mandatory
     * requirement" gives false, and null gives false.
     */
    public static boolean checkIfMinimumRequirementsAreNotMet(String errorMessage) {
        if (errorMessage == null) {
            return false;
        }
        return errorMessage.contains("Mandatory Requirement");
    }

    /**
     * Returns false at once for a null task, a null or empty manifest list, a null or empty
     * barcode, or a null asset type. Otherwise it walks every manifest, then that manifest's asset
     * entries of exactly this type, then their scanned barcodes, and returns true on the first
     * exact, case-sensitive match.
     */
    public static boolean isAssetBarcodeAlreadyScanned(TaskDetailsDTO taskDetailsDTO, String barcode, String assetType) {
        if (taskDetailsDTO != null && taskDetailsDTO.getManifests() != null &&
                !taskDetailsDTO.getManifests().isEmpty() && !TextUtils.isEmpty(barcode) && assetType != null) {
            List<ManifestScanDTO> manifestScanDTOS = taskDetailsDTO.getManifests();
            for (ManifestScanDTO manifestScanDTO : manifestScanDTOS) {
                if (manifestScanDTO.getAssetDetails() != null && !manifestScanDTO.getAssetDetails().isEmpty()) {
                    List<AssetScanDTO> assetScanDTOList = manifestScanDTO.getAssetDetails();
                    for (AssetScanDTO assetScanDTO : assetScanDTOList) {
                        if (assetType.equals(assetScanDTO.getAssetType()) && assetScanDTO.getScannedBarCodes() != null && !assetScanDTO.getScannedBarCodes().isEmpty()) {
                            List<BarcodeScanDTO> scannedBarcodesFromTruck = assetScanDTO.getScannedBarCodes();
                            for (BarcodeScanDTO barcodeScanDTO : scannedBarcodesFromTruck) {
                                if (barcode.equals(barcodeScanDTO.getBarcode())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
