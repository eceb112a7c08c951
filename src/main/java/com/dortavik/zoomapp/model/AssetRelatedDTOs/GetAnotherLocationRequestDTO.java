/*
 * Serializable request holding a task, pallet, barcode, cell type and the ids of cells already
 * suggested. Lombok supplies the getters, setters and empty constructor.
 */
package com.dortavik.zoomapp.model.AssetRelatedDTOs;

import com.dortavik.zoomapp.enums.CellType;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@NoArgsConstructor
@Getter
public class GetAnotherLocationRequestDTO implements Serializable {
    public Long palletId;
    public String barcode;
    public ArrayList<Long> alreadySuggestedCellIds;
    public CellType cellType;
    public Long taskId;

    /**
     * cellType is not set here, so it stays null until its setter is called. The list is kept by
     * reference, not copied.
     */
    public GetAnotherLocationRequestDTO(Long taskId, Long palletId, String barcode, ArrayList<Long> alreadySuggestedCellIds) {
        this.palletId = palletId;
        this.barcode = barcode;
        this.alreadySuggestedCellIds = alreadySuggestedCellIds;
        this.taskId = taskId;
    }
}
