/*
 * Static helpers for a local SQLite table of scanned barcodes. They insert a new scan as unsynced,
 * read rows for a task filtered by the sync and scan flags, flip those flags or delete rows for a
 * list of barcodes, and prune rows by age. Each public method opens the database through
 * DBManager, runs one statement, then closes both the database and the manager, so no connection
 * is kept between calls. The flags are written as the text "0" or "1" and matched with string
 * selection arguments. Timestamps are stored in seconds since the epoch. Failures are caught and
 * turned into -1 or into whatever data had been read so far.
 */
package com.dortavik.zoomapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.SyncBarcodeDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class BarcodeDBManager {

    public static final String TAG = "BarcodeDBManager";

    /**
     * The sync and scan flags share the values 0 and 1, stored as text in the is_sync and
     * is_scanned columns.
     */
    public static final int NOT_SYNCCED = 0;
    public static final int SYNCCED = 1;
    public static final int NOT_SCANNED = 0;
    public static final int SCANNED = 1;

    /**
     * Returns the new row id, or -1 when the insert fails inside addBarcodeToDb or when opening or
     * closing the database throws.
     */
    public static long addBarcode(
            DBManager dbManager, String tableName, BarcodeDbDTO barcodeDbDto) {
        long insertedRowId = -1;
        try {
            SQLiteDatabase barcodeDb = dbManager.getDataBase();
            insertedRowId = addBarcodeToDb(tableName, barcodeDbDto, barcodeDb);
            barcodeDb.close();
            dbManager.close();
        } catch (Exception ex) {
            try {
                dbManager.close();
            }
            catch (Exception e) {
                Utility.iLog(TAG, e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            FirebaseCrashlytics.getInstance().recordException(ex);
            insertedRowId = -1;
        }
        return insertedRowId;
    }

    /**
     * Synchronized on the class so concurrent inserts through this method run one at a time; the
     * caller supplies an open database and is responsible for closing it.
     */
    public static synchronized long addBarcodeToDb(
            String tableName, BarcodeDbDTO barcodeDbDto, SQLiteDatabase barcodeDb) {
        long id;
        ContentValues contentValues = new ContentValues();
        contentValues.put("barcode", barcodeDbDto.getBarcode());
        contentValues.put("cnote", barcodeDbDto.getCnote());
        contentValues.put("task_id", barcodeDbDto.getTaskId());
        // A pallet id of 0 is treated as no pallet and the column is left out of the insert.
        if(barcodeDbDto.getPalletId() != 0) {
            contentValues.put("pallet_id",barcodeDbDto.getPalletId());
        }
        // New rows are always written as unsynced and scanned, whatever the isSync and isScanned
        // fields of the DTO hold.
        contentValues.put("is_sync", Integer.toString(NOT_SYNCCED));
        contentValues.put("is_scanned", Integer.toString(SCANNED));
        // Seconds since the epoch, the same unit removeBarcodesOlderThan2Days compares against.
        contentValues.put("timeStamp", (int) (System.currentTimeMillis() / 1000));
        contentValues.put("scanned_type", barcodeDbDto.getScanType());

        try {
            // insertOrThrow raises an SQLiteException on failure, for example a constraint
            // violation, and this catch turns it into -1.
            id = barcodeDb.insertOrThrow(tableName, null, contentValues);
        } catch (SQLiteException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            Utility.iLog(TAG, ex.getMessage());
            Utility.iLog("DB", "could not add barcodeDbDto into table");
            id = -1;
        }
        return id;
    }

    /**
     * Groups matching rows by cnote, each mapped to its barcodes and their pallet ids. For
     * example, rows (B1, C1, 5), (B2, C1, null) and (B3, C2, 7) give {C1: {B1: 5, B2: null}, C2:
     * {B3: 7}}. A barcode repeated under the same cnote keeps the pallet of the last row read. On
     * an exception the map holds only the rows read before it.
     */
    public static HashMap<String, HashMap<String, Long>> getBarcodesSetSynccedAndScannedTrue(
            DBManager dbManager, int taskId, boolean isSynced, boolean isScanned) {
        String tablename = "BARCODE";
        String[] columns = {"barcode", "pallet_id", "cnote"};
        String selection = "task_id =? AND is_sync =? AND is_scanned =?";
        // The booleans are turned into the same "1" or "0" text that the inserts store.
        String[] selectionArgs = {String.valueOf(taskId), Integer.toString(isSynced ? SYNCCED : NOT_SYNCCED), Integer.toString(isScanned ? SCANNED : NOT_SCANNED)};
        String groupBy = null;
        HashMap<String, HashMap<String, Long>> data = new HashMap<>();
        try {
            SQLiteDatabase barcodeDb = dbManager.getDataBase();
            Cursor cursor = barcodeDb.query(tablename, columns, selection, selectionArgs, groupBy, null, null);
            // An empty cursor is closed at once and an empty map is returned.
            if (cursor != null && cursor.getCount() == 0) {
                cursor.close();
            } else if (cursor != null) {
                while (cursor.moveToNext()) {
                    String barcode = cursor.getString(cursor.getColumnIndex("barcode"));
                    String cnoteNumber = cursor.getString(cursor.getColumnIndex("cnote"));
                    Integer palletId = cursor.isNull(cursor.getColumnIndex("pallet_id")) ? null : cursor.getInt(cursor.getColumnIndex("pallet_id"));
                    if (data.containsKey(cnoteNumber)) {
                        HashMap<String, Long> barcodeToPalletId = data.get(cnoteNumber);
                        barcodeToPalletId.put(barcode, palletId == null ? null : (long) palletId);
                    } else {
                        HashMap<String, Long> barcodeToPalletId = new HashMap<>();
                        barcodeToPalletId.put(barcode, palletId == null ? null : Long.valueOf(palletId));
                        data.put(cnoteNumber, barcodeToPalletId);
                    }
                }
                cursor.close();
            }
            barcodeDb.close();
            dbManager.close();
        } catch (Exception e) {
            try {
                dbManager.close();
            }
            catch (Exception ex) {
                Utility.iLog(TAG, ex.getMessage());
            }
        }
        return data;
    }

    /**
     * Collects the task's rows that are still unsynced but scanned, in cursor order, one
     * SyncBarcodeDTO each; on an exception the list holds only the rows read before it.
     */
    public static List<SyncBarcodeDTO> getBarcodesForSync(DBManager dbManager, int taskId) {
        String tableName = "BARCODE";
        String[] columns = {"barcode", "cnote", "pallet_id", "timeStamp","scanned_type"};
        String selection = "task_id =? AND is_sync =? AND is_scanned =?";
        String[] selectionArgs = {String.valueOf(taskId), Integer.toString(NOT_SYNCCED), Integer.toString(SCANNED)};

        ArrayList<SyncBarcodeDTO> data = new ArrayList<>();

        try {
            SQLiteDatabase db =dbManager.getDataBase();
            Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.getCount() == 0) {
                cursor.close();
            } else if (cursor != null) {
                while (cursor.moveToNext()) {
                    SyncBarcodeDTO barcodeData;

                    String barcodeString = cursor.getString(cursor.getColumnIndex("barcode"));

                    // The null check keeps a missing pallet as null, because getInt would return 0
                    // for it.
                    Integer palletIdInt = cursor.isNull(cursor.getColumnIndex("pallet_id")) ? null : cursor.getInt(cursor.getColumnIndex("pallet_id"));

                    String cnoteString = cursor.getString(cursor.getColumnIndex("cnote"));

                    Integer timeStamp = cursor.getInt(cursor.getColumnIndex("timeStamp"));

                    String scanType = cursor.isNull(cursor.getColumnIndex("scanned_type")) ? null : cursor.getString(cursor.getColumnIndex("scanned_type"));

                    barcodeData = new SyncBarcodeDTO(taskId, barcodeString, cnoteString, true, palletIdInt, timeStamp, scanType);
                    data.add(barcodeData);
                }
                cursor.close();
            }
            db.close();
            dbManager.close();
        } catch (Exception e) {
            try {
                dbManager.close();
            }
            catch (Exception ex) {
                Utility.iLog(TAG, ex.getMessage());
            }
        }
        return data;
    }

    /**
     * Sets both flags on the rows of this task whose barcode is in the collection and returns how
     * many rows changed, or -1 when the collection is null or empty or the update throws.
     */
    public static int updateBarcodesAfterSync(DBManager dbManager, Collection<String> barcodes, boolean isSync, boolean isScanned, int taskId) {
        int updatedRow = -1;

        if (barcodes != null && !barcodes.isEmpty()) {
            StringBuilder barcodeString = new StringBuilder();
            for (String b : barcodes) {
                // Each value is escaped and quoted by sqlEscapeString before being joined with ",
                // ". A null element becomes the text "null" through String.valueOf.
                barcodeString.append(DatabaseUtils.sqlEscapeString(String.valueOf(b))).append(", ");
            }

            String result = barcodeString.toString();
            // Cuts the trailing separator, so [A, B] gives "'A', 'B', " and then "'A', 'B'". The
            // non-empty check above ensures at least two characters exist to drop.
            barcodeString = new StringBuilder(result.substring(0, result.length() - 2));

            try {
                ContentValues updatedValues = new ContentValues();
                updatedValues.put("is_sync", isSync ? Integer.toString(SYNCCED) : Integer.toString(NOT_SYNCCED));
                updatedValues.put("is_scanned", isScanned ? Integer.toString(SCANNED) : Integer.toString(NOT_SCANNED));

                SQLiteDatabase barcodeDb = dbManager.getDataBase();
                // The barcode list is written inline into the IN clause, while the task id is
                // passed as a bound argument.
                updatedRow = barcodeDb.update("BARCODE", updatedValues, "barcode IN (" + barcodeString + ") AND task_id =?", new String[]{String.valueOf(taskId)});
                barcodeDb.close();
                dbManager.close();
            } catch (Exception e) {
                try {
                    dbManager.close();
                }
                catch (Exception ex) {
                    Utility.iLog(TAG, ex.getMessage());
                }
            }
        }
        return updatedRow;
    }

    /**
     * Builds the same escaped IN list as updateBarcodesAfterSync and returns the number of deleted
     * rows, or -1 for a null or empty collection or an exception.
     */
    public static int deleteBarcodesForTaskId(DBManager dbManager, Collection<String> barcodes, int taskId) {
        int deletedRow = -1;

        if (barcodes != null && !barcodes.isEmpty()) {
            StringBuilder barcodeString = new StringBuilder();
            for (String b : barcodes) {
                barcodeString.append(DatabaseUtils.sqlEscapeString(String.valueOf(b))).append(", ");
            }

            String result = barcodeString.toString();
            barcodeString = new StringBuilder(result.substring(0, result.length() - 2));

            try {
                SQLiteDatabase barcodeDb = dbManager.getDataBase();
                deletedRow = barcodeDb.delete("BARCODE", "barcode IN (" + barcodeString + ") AND task_id =?", new String[]{String.valueOf(taskId)});
                barcodeDb.close();
                dbManager.close();
            } catch (Exception e) {
                try {
                    dbManager.close();
                }
                catch (Exception ex) {
                    Utility.iLog(TAG, ex.getMessage());
                }
            }
        }
        return deletedRow;
    }

    /**
     * Deletes rows whose stored timestamp is more than 48 hours in the past and returns how many
     * were removed, or -1 on an exception.
     */
    public static int removeBarcodesOlderThan2Days(DBManager manager, String tablename) {
        int numRowsDeleted = -1;
        try {
            SQLiteDatabase barcodeDb = manager.getDataBase();
            String condition = "timeStamp < ?";
            // 1000 × 3600 × 24 × 2 is 172,800,000 ms, which fits in int before being subtracted
            // from the long current time; dividing the cutoff by 1000 matches the seconds stored
            // by addBarcodeToDb.
            long twoDaysTime = System.currentTimeMillis() - 1000 * 3600 * 24 * 2;
            String[] conditions = {String.valueOf(twoDaysTime / 1000)};
            numRowsDeleted = barcodeDb.delete(tablename, condition, conditions);
            barcodeDb.close();
            manager.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utility.iLog(TAG, e.getMessage());
            Utility.iLog("ACTIVE MANAGER", e.getMessage());
        } finally {
            // The manager is closed here on both the success and the failure path.
            manager.close();
        }

        return numRowsDeleted;
    }

}
