/*
 * Orders consignments for scanning lists: the currently active one first, then consignments with
 * open pallets before those whose pallets are all closed, then those with boxes not yet complete
 * before complete ones, then started scans before untouched ones.
 */
package com.dortavik.zoomapp.comparator;

import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;

import java.util.Comparator;

public class ConsignmentComparator implements Comparator<ConsignmentScanDTO> {

    @Override
    public int compare(ConsignmentScanDTO consignment1, ConsignmentScanDTO consignment2) {

        if (consignment1.isCurrentlyActive())
            return -1;

        if (consignment2.isCurrentlyActive())
            return 1;

        // A consignment is box-done when scanned boxes plus unconnected barcodes equal its total,
        // e.g. 7 + 3 == 10; its scan counts as started when either count is non-zero.
        boolean isBoxDone1 = (consignment1.getTotalBoxesScanned() + consignment1.getNumberOfUnconnectedBarcodes()) == consignment1.getTotalBoxes();
        boolean isBoxDone2 = (consignment2.getTotalBoxesScanned() + consignment2.getNumberOfUnconnectedBarcodes()) == consignment2.getTotalBoxes();

        boolean isScanDone1 = (consignment1.getTotalBoxesScanned() != 0) || (consignment1.getNumberOfUnconnectedBarcodes() != 0);
        boolean isScanDone2 = (consignment2.getTotalBoxesScanned() != 0) || (consignment2.getNumberOfUnconnectedBarcodes() != 0);

        if (consignment1.isAllPalletsClosed() && !consignment2.isAllPalletsClosed())
            return 1;

        else if (!consignment1.isAllPalletsClosed() && consignment2.isAllPalletsClosed())
            return -1;

        if (isBoxDone1 && !isBoxDone2)
            return 1;
        else if (!isBoxDone1 && isBoxDone2)
            return -1;

        if (!isScanDone1 && isScanDone2)
            return 1;
        else if (isScanDone1 && !isScanDone2)
            return -1;

        return 0;
    }
}
