/*
 * Orders consignments for loading: the active one first, then open pallets before fully closed
 * ones. Past that, a difference in CPB priority decides, and the box and scan progress result
 * applies only when CPBComparator returns 0.
 */
package com.dortavik.zoomapp.comparator;

import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;

import java.util.Comparator;

public class LoadingConsignmentComparator implements Comparator<ConsignmentScanDTO> {

    @Override
    public int compare(ConsignmentScanDTO o1, ConsignmentScanDTO o2) {
        if (o1.isCurrentlyActive())
            return -1;

        if (o2.isCurrentlyActive())
            return 1;

        boolean isBoxDone1 = (o1.getTotalBoxesScanned() + o1.getNumberOfUnconnectedBarcodes()) == o1.getTotalBoxes();
        boolean isBoxDone2 = (o2.getTotalBoxesScanned() + o2.getNumberOfUnconnectedBarcodes()) == o2.getTotalBoxes();

        boolean isScanDone1 = (o1.getTotalBoxesScanned() != 0) || (o1.getNumberOfUnconnectedBarcodes() != 0);
        boolean isScanDone2 = (o2.getTotalBoxesScanned() != 0) || (o2.getNumberOfUnconnectedBarcodes() != 0);

        if (o1.isAllPalletsClosed() && !o2.isAllPalletsClosed())
            return 1;
        else if (!o1.isAllPalletsClosed() && o2.isAllPalletsClosed())
            return -1;

        // The scan-progress result is overwritten whenever box completion differs: a box-done o1
        // against an unfinished o2 gives 1 even when o1 has started scanning and o2 has not.
        int result = 0;

        if (!isScanDone1 && isScanDone2)
            result = 1;
        else if (isScanDone1 && !isScanDone2)
            result = -1;

        // box completion outranks scan progress
        if (isBoxDone1 && !isBoxDone2)
            result = 1;
        else if (!isBoxDone1 && isBoxDone2)
            result = -1;

        // compare CPB
        int cpbResult = new CPBComparator().compare(o1, o2);
        if (cpbResult != 0)
            return cpbResult;

        return result;
    }
}
