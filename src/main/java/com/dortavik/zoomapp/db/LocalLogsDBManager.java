/*
 * Writes, reads and prunes rows of the LOCAL_LOGS table, which records a request's url, bodies,
 * response code, user and device details. Each public method opens a handle through
 * DBManager.getDataBase, runs one operation, then closes the handle and the helper. On an
 * exception it closes the helper and returns -1 or whatever it has gathered so far. Timestamps are
 * stored as seconds, returned as milliseconds, and the prune cutoffs are compared against the
 * seconds column.
 */
package com.dortavik.zoomapp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dortavik.zoomapp.Utility;

import java.util.ArrayList;
import java.util.List;

import static com.dortavik.zoomapp.db.DBUtils.*;

public class LocalLogsDBManager {

    public static final String TAG = "LocalLogsDBManager";

    /**
     * A where clause of "1" matches every row, so the whole table is emptied. Returns the deleted
     * count, or -1 if anything threw.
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

    public static int addLog(DBManager dbManager, String tableName, ScanLogDTO logDTO) {
        int logNumber = -1;
        try {
            SQLiteDatabase db = dbManager.getDataBase();
            addLog(tableName, logDTO, db);
            // Set to 1 once the inner addLog returns. That method catches insert failures itself,
            // so 1 means the call ran, not that a row was stored.
            logNumber = 1;
            db.close();
            dbManager.close();
        } catch (Exception e) {
            try {
                dbManager.close();
            } catch (Exception e1) {
                Utility.iLog(TAG, e1.getMessage());
            }
        }
        return logNumber;
    }

    /**
     * Synchronized on the class. Milliseconds are divided down to seconds before the int cast, for
     * example 1,700,000,000,123 ms becomes 1,700,000,000. A failed insert is reported to
     * Crashlytics and logged, not thrown.
     */
    public synchronized static void addLog(String tableName, ScanLogDTO logDTO, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        int timeStamp = (int) (logDTO.getTimestamp() / 1000L);
        values.put(TIMESTAMP, timeStamp);
        values.put(TIMESTAMP_STRING, logDTO.getTimestampString());
        values.put(RESPONSE_BODY, logDTO.getReponseBody());
        values.put(REQUEST_BODY, logDTO.getRequestBody());
        values.put(RESPONSE_CODE, logDTO.getResponseCode());
        values.put(URL, logDTO.getUrl());
        values.put(USER_ID, logDTO.getUserId());
        values.put(APP_VERSION, logDTO.getAppVersion());
        values.put(IMEI_NUMBER, logDTO.getImeiNumber());
        values.put(MAC_ADDRESS, logDTO.getMacAddress());
        try {
            db.insertOrThrow(tableName, null, values);
        } catch (SQLiteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utility.iLog(TAG, e.getMessage());
            Utility.iLog("DB", "could not add log into table");
        }
    }

    public static List<ScanLogDTO> getLogs(DBManager dbManager) {
        List<ScanLogDTO> logs = new ArrayList<>();
        try {
            SQLiteDatabase db = dbManager.getDataBase();
            // Reads every column of every row with no ordering, so the list follows whatever order
            // SQLite returns.
            Cursor resultSet = db.query(TABLE_LOCAL_LOGS, null, null, null, null, null, null);
            //checking for empty resultset having empty column fields
            if (resultSet != null && resultSet.getCount() == 0) {
                resultSet.close();
            } else {
                if (resultSet != null) {
                    while (resultSet.moveToNext()) {
                        String requestBody = resultSet.getString(resultSet.getColumnIndex(REQUEST_BODY));
                        String responseBody = resultSet.getString(resultSet.getColumnIndex(RESPONSE_BODY));
                        String appVersion = resultSet.getString(resultSet.getColumnIndex(APP_VERSION));
                        String imeiNumber = resultSet.getString(resultSet.getColumnIndex(IMEI_NUMBER));
                        String macAddress = resultSet.getString(resultSet.getColumnIndex(MAC_ADDRESS));
                        int responseCode = resultSet.getInt(resultSet.getColumnIndex(RESPONSE_CODE));
                        String url = resultSet.getString(resultSet.getColumnIndex(URL));
                        // Stored in seconds by addLog; converted back to milliseconds.
                        long timestamp = resultSet.getInt(resultSet.getColumnIndex(TIMESTAMP)) * 1000L;
                        int userId = resultSet.getInt(resultSet.getColumnIndex(USER_ID));
                        String timestampString = resultSet.getString(resultSet.getColumnIndex(TIMESTAMP_STRING));
                        logs.add(new ScanLogDTO(responseBody, requestBody, url, responseCode, userId, timestamp, timestampString, appVersion, imeiNumber, macAddress));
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
        return logs;
    }

    public static int removeLogsOlderThan2Days(DBManager dbManager, String tableName) {
        int numberOfLogs = -1;
        try {
            SQLiteDatabase db = dbManager.getDataBase();
            // calculating 2 days in millis
            //noinspection ConstantConditions
            long twoDays = 1000 * 60 * 60 * 24 * 2;
            // The cutoff is converted to seconds to match the column. Rows stamped earlier than
            // now minus two days are deleted.
            numberOfLogs = db.delete(tableName, TIMESTAMP + " < ?", new String[]{String.valueOf((System.currentTimeMillis() - twoDays) / 1000L)});
            db.close();
            dbManager.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utility.iLog(TAG, e.getMessage());
            Utility.iLog("ACTIVE MANAGER", e.getMessage());
        } finally {
            // Runs after success as well, so the helper is closed a second time on that path.
            dbManager.close();
        }
        return numberOfLogs;
    }

    public static int removeLogsBeforeTimestamp(DBManager dbManager, String tableName, long timestamp) {
        int numberOfLogs = -1;
        try {
            SQLiteDatabase db = dbManager.getDataBase();
            // The argument is compared directly with the seconds column. Passing milliseconds
            // would put the cutoff far in the future and delete every row.
            numberOfLogs = db.delete(tableName, TIMESTAMP + " < ?", new String[]{String.valueOf(timestamp)});
            db.close();
            dbManager.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Utility.iLog(TAG, e.getMessage());
            Utility.iLog("ACTIVE MANAGER", e.getMessage());
        } finally {
            dbManager.close();
        }
        return numberOfLogs;
    }
}
