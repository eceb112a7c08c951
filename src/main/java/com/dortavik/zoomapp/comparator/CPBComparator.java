/*
 * Orders consignments by CPB category priority, highest first: with priorities 3 for o1 and 1 for
 * o2, Integer.compare(1, 3) gives -1 and o1 sorts first.
 */
package com.dortavik.zoomapp.comparator;

import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;

import java.util.Comparator;

public class CPBComparator implements Comparator<ConsignmentScanDTO> {

    @Override
    public int compare(ConsignmentScanDTO o1,
                       ConsignmentScanDTO o2) {

        // A missing category on either side makes the pair compare equal.
        if (o1.getCpbCategory() == null && o2.getCpbCategory() == null)
            return 0;

        if (o1.getCpbCategory() == null)
            return 0;

        if (o2.getCpbCategory() == null)
            return 0;

        return Integer.compare(o2.getCpbCategory().getPriority(), o1.getCpbCategory().getPriority());
    }
}
