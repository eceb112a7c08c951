/*
 * Static entry points for the LOCAL_LOGS table, passing a shared DBManager and the table name to
 * LocalLogsDBManager. initialize must be called with the ZoomApplication instance before any other
 * method. Any other Context leaves dbManager as it was, possibly null.
 */
package com.dortavik.zoomapp.db;

import android.content.Context;

import com.dortavik.zoomapp.ZoomApplication;

import java.util.List;

import static com.dortavik.zoomapp.db.DBUtils.TABLE_LOCAL_LOGS;

public class LocalLogsDBWrapper {

    public static DBManager dbManager;

    public static void initialize(Context context) {
        if (context instanceof ZoomApplication) {
            dbManager = ((ZoomApplication) context).getDbManager();
        }
    }

    public static int removeLogsOlderThan2Days() {
        return LocalLogsDBManager.removeLogsOlderThan2Days(dbManager, TABLE_LOCAL_LOGS);
    }

    public static int removeLogsBeforeTimestamp(long timestamp) {
        return LocalLogsDBManager.removeLogsBeforeTimestamp(dbManager, TABLE_LOCAL_LOGS, timestamp);
    }

    public static int addLog(ScanLogDTO logDTO) {
        return LocalLogsDBManager.addLog(dbManager, TABLE_LOCAL_LOGS, logDTO);
    }

    public static List<ScanLogDTO> getLogs() {
        return LocalLogsDBManager.getLogs(dbManager);
    }

    /**
     * Exposes the same helper that every call here passes down.
     */
    public static DBManager getDbManager() {
        return dbManager;
    }
}
