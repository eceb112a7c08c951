/*
 * Records a vehicle inspection for one task, where a null field means the answer has not been
 * recorded yet. Each of the three checks reports whether a particular stage still has unanswered
 * fields.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class VehiclePreInspectionDTO implements Serializable {
    public Long taskId;
    public Boolean isContainerSealed;
    public Boolean hiddenLockPresent;
    public Boolean floorTarpaulinPresent;
    public Boolean ceilingTarpaulinPresent;
    public Integer cargoBarCount;
    public Integer cargoNetCount;
    public Integer cargoMatCount;

    /**
     * Returns true when any unloading field is still null. isContainerSealed is not part of this
     * check, so a missing seal answer alone never makes it true.
     */
    public boolean isVehiclePreInspectionRequiredWhileUnloading() {
        return hiddenLockPresent == null
                || floorTarpaulinPresent == null
                || ceilingTarpaulinPresent == null
                || cargoBarCount == null
                || cargoNetCount == null
                || cargoMatCount == null;
    }

    /**
     * Works like the unloading check, but uses isContainerSealed in place of
     * ceilingTarpaulinPresent, which is left to the after-loading check.
     */
    public boolean ifVehiclePreInspectionRequiredBeforeActualLoading() {
        return isContainerSealed == null
                || hiddenLockPresent == null
                || floorTarpaulinPresent == null
                || cargoBarCount == null
                || cargoNetCount == null
                || cargoMatCount == null;
    }

    /**
     * The only field still open after loading is the ceiling tarpaulin.
     */
    public boolean ifVehiclePreInspectionRequiredAfterActualLoading() {
        return ceilingTarpaulinPresent == null;
    }
}
