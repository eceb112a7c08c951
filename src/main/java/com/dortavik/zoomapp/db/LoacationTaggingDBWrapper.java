/*
 * Static entry points for location-tagging storage, passing the shared DBManager and the
 * LOCATION_TAGGING table name to LocationTaggingDBManager. initialize must run first with the
 * ZoomApplication instance. Any other Context is ignored, which leaves dbManager null or
 * unchanged.
 */
package com.dortavik.zoomapp.db;

import android.content.Context;

import com.dortavik.zoomapp.ZoomApplication;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.SyncBarcodeDTO;

import java.util.Collection;
import java.util.List;

import static com.dortavik.zoomapp.db.DBUtils.TABLE_LOCATION_TAGGING;

public class LoacationTaggingDBWrapper {
    public static DBManager dbManager;

    public static void initialize(Context context) {
        if (context instanceof ZoomApplication) {
            dbManager = ((ZoomApplication) context).getDbManager();
        }
    }

    public static long addPallet(LocationTaggingDbDTO areaAuditDbDTO) {
        return LocationTaggingDBManager.addPallet(dbManager, TABLE_LOCATION_TAGGING, areaAuditDbDTO);
    }

    public static List<SyncBarcodeDTO> getPalletsForSync(long taskId) {
        // The long task id is cast to int, so a value outside the int range wraps before it
        // reaches the query.
        return LocationTaggingDBManager.getPalletsForSync(dbManager, (int) taskId);
    }

    public static int updatePalletsAfterSync(Collection<Long> palletIds, boolean isSync, boolean isScanned, long taskId) {
        return LocationTaggingDBManager.updatePalletsAfterSync(dbManager, palletIds, isSync, isScanned, (int) taskId);
    }

    public static int removePalletsOlderThan2Days() {
        return LocationTaggingDBManager.removePalletsOlderThan2Days(dbManager, TABLE_LOCATION_TAGGING);
    }

}
