/*
 * Static front end over BarcodeDBManager that holds one shared DBManager, fixes the table name
 * "BARCODE" and narrows task ids from long to int. initialize must run with the application
 * context before any other call, because every method passes the stored manager along as is.
 */
package com.dortavik.zoomapp.db;

import android.content.Context;

import com.dortavik.zoomapp.ZoomApplication;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.SyncBarcodeDTO;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class BarcodeDBWrapper {

    /**
     * Set only by initialize.
     */
    public static DBManager dbManager;

    public static void initialize(Context context) {
        // Any other Context leaves the field unchanged.
        if (context instanceof ZoomApplication)
            dbManager = ((ZoomApplication) context).getDbManager();
    }

    public static long addBarcode(BarcodeDbDTO barcodeDbDto) {
        return BarcodeDBManager.addBarcode(dbManager, "BARCODE", barcodeDbDto);
    }

    public static HashMap<String, HashMap<String, Long>> getBarcodesSetSyncedAndScannedTrue(
            long taskId, boolean isSynced, boolean isScanned) {
        // The (int) cast keeps only the low 32 bits, so task ids above Integer.MAX_VALUE would not
        // match stored rows.
        return BarcodeDBManager.getBarcodesSetSynccedAndScannedTrue(dbManager, (int)taskId, isSynced, isScanned);
    }

    public static List<SyncBarcodeDTO> getBarcodesForSync(long taskId) {
        return BarcodeDBManager.getBarcodesForSync(dbManager, (int) taskId);
    }

    public static int updateBarcodesAfterSync(Collection<String> barcodes, boolean isSync, boolean isScanned, long taskId) {
        return BarcodeDBManager.updateBarcodesAfterSync(dbManager, barcodes, isSync,isScanned, (int)taskId);
    }

    public static int deleteBarcodesForTaskId(Collection<String> barcodes, long taskId) {
        return BarcodeDBManager.deleteBarcodesForTaskId(dbManager, barcodes, (int)taskId);
    }

    public static int removeBarcodesOlderThan2Days() {
        return BarcodeDBManager.removeBarcodesOlderThan2Days(dbManager, "BARCODE");
    }

}
