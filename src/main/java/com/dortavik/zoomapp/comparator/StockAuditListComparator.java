/*
 * Orders stock audit options with those without another task first, then, among options equal on
 * that flag, those not audited recently first; options matching on both flags compare equal,
 * keeping their order under a stable sort.
 */
package com.dortavik.zoomapp.comparator;

import com.dortavik.zoomapp.model.StockAuditOptionDTO;

import java.util.Comparator;

public class StockAuditListComparator implements Comparator<StockAuditOptionDTO> {

    @Override
    public int compare(StockAuditOptionDTO stockAuditOptionDTO1, StockAuditOptionDTO stockAuditOptionDTO2) {
        if(!stockAuditOptionDTO1.isAnotherTaskExists() && stockAuditOptionDTO2.isAnotherTaskExists())
            return -1;

        else if(stockAuditOptionDTO1.isAnotherTaskExists() && !stockAuditOptionDTO2.isAnotherTaskExists())
            return 1;

        else if(!stockAuditOptionDTO1.isAuditDoneRecently() && stockAuditOptionDTO2.isAuditDoneRecently())
            return -1;

        else if(stockAuditOptionDTO1.isAuditDoneRecently() && !stockAuditOptionDTO2.isAuditDoneRecently())
            return 1;

        return 0;
    }
}
