/*
 * Extends the task transport object with loading progress: manifests, consignment records, box
 * counts, replaced barcodes, pre-inspection state, and weight and volume figures against capacity.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.ReplacedBarcode;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
@AllArgsConstructor
public class TaskDetailsDTO extends TaskDTO implements Serializable {
    public List<ManifestScanDTO> manifests;
    public List<DEPSRecordTaskDetailDTO> cnDepsRecords;
    public Integer totalBoxes;
    public Integer totalBoxesScanned;
    public List<ReplacedBarcode> replacedBarcodes;
    /**
     * Primitive boolean, double and int fields default to false or zero when unset, while the
     * Integer, Long and Double wrapper fields stay null.
     */
    public boolean isVehiclePreInspectionNeeded;
    public VehiclePreInspectionDTO vehiclePreInspection;
    public boolean isDeliveryBlockedByDamageOrPilferage;
    public String deliveryBlockedCN;
    public boolean imageUploaded;
    public Long activeUilTaskId;
    public Double weightAlreadyLoaded;
    public Double volumeAlreadyLoaded;
    public Double weightCapacity;
    public Double volumeCapacity;
    public double currentCompleteCnWeightCapacity;
    public double currentCompleteCnVolumeCapacity;
    public int totalConsignmentsLoaded;
    public int totalConsignments;
    public Long activeBoxMovementTaskId;

    // Only the box and barcode fields are included
    @Override
    public String toString() {
        return "TaskDetailsDTO{, totalBoxes=" + totalBoxes + ", totalBoxesScanned=" + totalBoxesScanned + ", manifests="
                + manifests + ", cnDepsRecords=" + cnDepsRecords + ", replacedBarcodes=" + replacedBarcodes + "}";
    }
}
