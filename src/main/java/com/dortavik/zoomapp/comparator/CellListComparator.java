/*
 * Orders cells so those without another task come first; among cells that tie on that flag, those
 * without a recent audit come first, and cells matching on both flags compare equal.
 */
package com.dortavik.zoomapp.comparator;

import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.CellDTO;

import java.util.Comparator;

public class CellListComparator implements Comparator<CellDTO> {

    @Override
    public int compare(CellDTO cellDTO, CellDTO t1) {
        if(!cellDTO.isAnotherTaskExists() && t1.isAnotherTaskExists())
            return -1;

        else if(cellDTO.isAnotherTaskExists() && !t1.isAnotherTaskExists())
            return 1;

        else if(!cellDTO.isAuditDoneRecently() && t1.isAuditDoneRecently())
            return -1;

        else if(cellDTO.isAuditDoneRecently() && !t1.isAuditDoneRecently())
            return 1;

        return 0;
    }
}
