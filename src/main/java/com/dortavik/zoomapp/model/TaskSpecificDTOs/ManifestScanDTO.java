/*
 * Serializable manifest that groups the consignments and assets scanned under one manifest, with
 * its status and box totals. The box totals are Integer rather than int, so they can be null. The
 * printed form leaves out assetDetails and imageUploaded.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.dortavik.zoomapp.enums.ManifestStatus;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ManifestScanDTO implements Serializable {

    public Long id;
    public String manifestName;
    public ManifestStatus status;
    public Integer totalBoxes;
    public Integer totalBoxesScanned;
    public List<ConsignmentScanDTO> consignmentsList;
    public List<AssetScanDTO> assetDetails;
    public boolean imageUploaded;

    @Override
    public String toString() {
        return "ManifestScanDTO{id=" + id + ", manifestName='" + manifestName + "', status=" + status + ", totalBoxes="
                + totalBoxes + ", totalBoxesScanned=" + totalBoxesScanned + ", consignmentsList=" + consignmentsList
                + "}";
    }
}
