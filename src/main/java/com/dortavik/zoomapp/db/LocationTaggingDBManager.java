/*
 * Stores pallet location-tagging scans in LOCATION_TAGGING and tracks which ones still need
 * syncing. addPallet inserts a row flagged scanned and not synced, getPalletsForSync returns those
 * rows for one task, and updatePalletsAfterSync rewrites the flags for chosen pallet ids.
 * removePalletsOlderThan2Days prunes by timestamp. Every method follows the same pattern: open a
 * handle through DBManager.getDataBase, run one operation, close the handle and the helper. The
 * flags are written and queried as the strings "0" and "1".
 */
package com.dortavik.zoomapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.SyncBarcodeDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import static com.dortavik.zoomapp.db.DBUtils.*;

public class LocationTaggingDBManager {
    /**
     * Flag values for is_scanned and is_sync. They are written with Integer.toString, and the same
     * strings are used in queries.
     */
    public static final int SCANNED = 1, NOT_SCANNED = 0;
    public static final int SYNCCED = 1, NOT_SYNCCED = 0;
    public static final String TAG = "LocationTaggingDBManager";

    /**
     * A where clause of "1" deletes every row of the given table. Returns the count, or -1 on
     * failure.
     */
    public static int clearLogs(DBManager dbManager, String tableName) {
        int numberOfLogs = -1;
        try {
            SQLiteDatabase db = dbManager.getDataBase();
            numberOfLogs = db.delete(tableName, "1", null);
            db.close();
            dbManager.close();
        } catch (Exception e) {
            try {
                dbManager.close();
            } catch (Exception e1) {
                Utility.iLog(TAG, e1.getMessage());
            }
        }
        return numberOfLogs;
    }

    /**
     * Returns the new row id. It is -1 when the insert fails inside addAreaAuditRowToDb or when
     * opening or closing throws; the exception is sent to Crashlytics either way.
     */
    public static long addPallet(DBManager dbManager, String tableName, LocationTaggingDbDTO areaAuditDbDTO) {
        long rowId = -1;
        try {
            SQLiteDatabase db = dbManager.getDataBase();
            rowId = addAreaAuditRowToDb(tableName, areaAuditDbDTO, db);
            db.close();
            dbManager.close();
        } catch (Exception e) {
            try {
                dbManager.close();
            } catch (Exception e1) {
                Utility.iLog(TAG, e1.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            FirebaseCrashlytics.getInstance().recordException(e);
            rowId = -1;
        }
        return rowId;
    }

    /**
     * The DTO's isSync and isScanned are ignored: every new row is stored as scanned and not
     * synced, stamped with the current time in seconds. Returns the insert's row id, or -1 on
     * SQLiteException.
     */
    public synchronized static long addAreaAuditRowToDb(String tableName, LocationTaggingDbDTO areaAuditDbDTO, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(FLOOR_LOCATION_TYPE, areaAuditDbDTO.getFloorLocationType());
        values.put(FLOOR_LOCATION_ID, areaAuditDbDTO.getFloorLocationId());
        values.put(TASK_ID, areaAuditDbDTO.getTaskId());
        values.put(PALLET_ID, areaAuditDbDTO.getPalletId());
        values.put(IS_SYNC, Integer.toString(NOT_SYNCCED));
        values.put(IS_SCANNED, Integer.toString(SCANNED));
        values.put(TIMESTAMP, (int) (System.currentTimeMillis() / 1000L));
        try {
            return db.insertOrThrow(tableName, null, values);
        } catch (SQLiteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utility.iLog(TAG, e.getMessage());
            Utility.iLog("DB", "could not add areaAuditDbDto into table");
            return -1;
        }
    }

    public static List<SyncBarcodeDTO> getPalletsForSync(DBManager dbManager, int taskId) {
        List<SyncBarcodeDTO> packetsForSync = new ArrayList<>();
        try {
            SQLiteDatabase db = dbManager.getDataBase();
            // Only these four columns are fetched. The task id put into each SyncBarcodeDTO comes
            // from the argument, not from the row.
            String[] columns = new String[]{FLOOR_LOCATION_ID, FLOOR_LOCATION_TYPE, PALLET_ID, TIMESTAMP};
            // Selects rows of this task that are still unsynced and were scanned, which is what
            // addAreaAuditRowToDb writes.
            String query = TASK_ID + " =? AND " + IS_SYNC + " =? AND " + IS_SCANNED + " =?";
            String values[] = new String[]{String.valueOf(taskId),
                    Integer.toString(NOT_SYNCCED), Integer.toString(SCANNED)};
            Cursor resultSet = db.query(TABLE_LOCATION_TAGGING, columns, query, values, null, null, null);
            if (resultSet != null && resultSet.getCount() == 0) {
                resultSet.close();
            } else {
                if (resultSet != null) {
                    while (resultSet.moveToNext()) {
                        String floorLocationType = resultSet.getString(resultSet.getColumnIndex(FLOOR_LOCATION_TYPE));
                        Integer floorLocationId = resultSet.getInt(resultSet.getColumnIndex(FLOOR_LOCATION_ID));
                        Integer palletId = resultSet.getInt(resultSet.getColumnIndex(PALLET_ID));
                        Integer timeStamp = resultSet.getInt(resultSet.getColumnIndex(TIMESTAMP));
                        packetsForSync.add(new SyncBarcodeDTO(taskId, floorLocationId, floorLocationType, true, palletId, timeStamp));
                    }
                    resultSet.close();
                }
            }
            db.close();
            dbManager.close();
        } catch (Exception e) {
            try {
                dbManager.close();
            } catch (Exception e1) {
                Utility.iLog(TAG, e1.getMessage());
            }
        }
        return packetsForSync;
    }

    public static int updatePalletsAfterSync(DBManager dbManager, Collection<Long> palletIds, boolean isSync, boolean isScanned, int taskId) {
        int numberOfPallets = -1;
        // A null or empty collection returns -1 without opening the database.
        if (palletIds != null && !palletIds.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Long palletId : palletIds) {
                stringBuilder.append(String.valueOf(palletId));
                stringBuilder.append(", ");
            }

            String inArrayString = stringBuilder.toString();
            // Removes the trailing ", ". For example, ids 12 and 15 give "12, 15", so the clause
            // becomes "pallet_id IN (12, 15) AND task_id =?".
            inArrayString = inArrayString.substring(0, inArrayString.length() - 2);

            try {
                ContentValues values = new ContentValues();
                values.put(IS_SYNC, isSync ? Integer.toString(SYNCCED) : Integer.toString(NOT_SYNCCED));
                values.put(IS_SCANNED, isScanned ? Integer.toString(SCANNED) : Integer.toString(NOT_SCANNED));
                SQLiteDatabase db = dbManager.getDataBase();
                String whereClause = PALLET_ID + " IN (" + inArrayString + ") AND " + TASK_ID + " =?";
                String[] whereArgs = new String[]{String.valueOf(taskId)};
                // Returns the number of rows changed. Several rows with the same pallet id in one
                // task are all updated.
                numberOfPallets = db.update(TABLE_LOCATION_TAGGING, values, whereClause, whereArgs);
                db.close();
                dbManager.close();
            } catch (Exception e) {
                try {
                    dbManager.close();
                } catch (Exception e1) {
                    Utility.iLog(TAG, e1.getMessage());
                }
            }
        }
        return numberOfPallets;
    }

    public static int removePalletsOlderThan2Days(DBManager dbManager, String tableName) {
        int numberOfLogs = -1;
        try {
            SQLiteDatabase db = dbManager.getDataBase();
            // calculating 2 days in millis
            long twoDays = 1000 * 60 * 60 * 24 * 2;
            // The cutoff is now minus 172,800,000 ms, converted to seconds to match the timestamp
            // column.
            numberOfLogs = db.delete(tableName, TIMESTAMP + " < ?", new String[]{String.valueOf((System.currentTimeMillis() - twoDays) / 1000L)});
            db.close();
            dbManager.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utility.iLog(TAG, e.getMessage());
            Utility.iLog("ACTIVE MANAGER", e.getMessage());
        } finally {
            // Also runs after success, so the helper is closed twice on that path.
            dbManager.close();
        }
        return numberOfLogs;
    }

}
