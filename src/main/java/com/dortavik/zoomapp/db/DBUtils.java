/*
 * Holds the table and column names and builds the SQL strings that the database managers run for
 * creating, upgrading and cleaning tables. Each builder only concatenates constants into a new
 * string; nothing here touches a database. Each column fragment constant ends in a comma and a
 * space, so the last column of every CREATE is written by hand, closing with " INT); ". getPath
 * gives the file location that DBManager.getDataBase opens directly, so it has to match the name
 * passed to SQLiteOpenHelper.
 */
package com.dortavik.zoomapp.db;

import android.content.Context;
import android.os.Build;

public class DBUtils {

    public static final String TABLE_LOCAL_LOGS = "LOCAL_LOGS";
    public static final String TABLE_BARCODE = "BARCODE";
    public static final String TABLE_AREA_AUDIT = "AREA_AUDIT";
    public static final String TABLE_LOCATION_TAGGING = "LOCATION_TAGGING";

    /**
     * Used both as the SQLiteOpenHelper name and inside getPath, so the helper and the direct open
     * reach the same file.
     */
    public static final String DATABASE_NAME = "SCAN_APP_DB";

    /**
     * Each fragment ends with ", " so the next appended column continues the list. The last column
     * in a CREATE must not use one of these.
     */
    public static final String SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY = " TEXT, ";
    public static final String SET_TYPE_AS_NUMERIC_AND_CONTINUE_QUERY = " NUMERIC, ";
    public static final String SET_TYPE_AS_INT_AND_CONTINUE_QUERY = " INT, ";

    //logs of DB
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String REQUEST_BODY = "requestBody";
    public static final String RESPONSE_CODE = "responseCode";
    public static final String RESPONSE_BODY = "responseBody";
    public static final String TIMESTAMP = "timeStamp";
    public static final String TIMESTAMP_STRING = "timeStampString";
    public static final String APP_VERSION = "appVersion";
    public static final String IMEI_NUMBER = "imeiNumber";
    public static final String MAC_ADDRESS = "macAddress";
    public static final String USER_ID = "userId";

    // barcode database
    public static final String CNOTE = "cnote";
    public static final String BARCODE = "barcode";
    /**
     * Present in the current BARCODE create query and also added by ALTER for databases upgraded
     * from versions 3 through 9.
     */
    public static final String SCANNED_TYPE = "scanned_type";
    public static final String TASK_ID = "task_id";
    public static final String IS_SYNC = "is_sync";
    public static final String IS_SCANNED = "is_scanned";
    /**
     * Added to BARCODE by ALTER on upgrades from versions 3 through 8, and already part of the
     * create query.
     */
    public static final String PALLET_ID = "pallet_id";

    //area audit table
    public static final String SCANNED_BY_ID = "scanned_by_id";
    public static final String FLOOR_LOCATION_TYPE = "floor_location_type";
    public static final String FLOOR_LOCATION_ID = "floor_location_id";


    /**
     * Builds, for example, "CREATE TABLE IF NOT EXISTS LOCAL_LOGS (id INTEGER PRIMARY KEY
     * AUTOINCREMENT NOT NULL, url TEXT, ..., timeStamp INT); ". The timeStamp column holds
     * seconds, as written by LocalLogsDBManager.addLog.
     */
    public static String getLocalLogsTableCreationQuery() {
        StringBuilder localLogsTableCreationQuery = new StringBuilder();

        localLogsTableCreationQuery.append("CREATE TABLE IF NOT EXISTS " + TABLE_LOCAL_LOGS + " (")
                .append(ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append(URL + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(RESPONSE_CODE + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(REQUEST_BODY + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(RESPONSE_BODY + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(USER_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(TIMESTAMP_STRING + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(APP_VERSION + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(IMEI_NUMBER + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(MAC_ADDRESS + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(TIMESTAMP + " INT); ");

        return localLogsTableCreationQuery.toString();
    }

    /**
     * Includes pallet_id and scanned_type, so a fresh install already has the columns that
     * onUpgrade adds for older versions.
     */
    public static String getBarcodeTableCreationQuery() {
        StringBuilder barcodeTableCreationQuery = new StringBuilder();

        barcodeTableCreationQuery.append("CREATE TABLE IF NOT EXISTS " + TABLE_BARCODE + " (")
                .append(ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append(BARCODE + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(CNOTE + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(SCANNED_TYPE + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(TASK_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(PALLET_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(IS_SYNC + SET_TYPE_AS_NUMERIC_AND_CONTINUE_QUERY)
                .append(IS_SCANNED + SET_TYPE_AS_NUMERIC_AND_CONTINUE_QUERY)
                .append(TIMESTAMP + " INT); ");

        return barcodeTableCreationQuery.toString();
    }

    /**
     * Only run while upgrading from versions 3 through 8. The table is emptied into
     * LOCATION_TAGGING and dropped in the block for version 9.
     */
    public static String getAreaAuditTableCreationQuery() {
        StringBuilder areaAuditTableCreationQuery = new StringBuilder();
        areaAuditTableCreationQuery.append("CREATE TABLE IF NOT EXISTS " + TABLE_AREA_AUDIT + " (")
                .append(ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append(FLOOR_LOCATION_TYPE + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(TASK_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(PALLET_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(FLOOR_LOCATION_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(SCANNED_BY_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(IS_SYNC + SET_TYPE_AS_NUMERIC_AND_CONTINUE_QUERY)
                .append(IS_SCANNED + SET_TYPE_AS_NUMERIC_AND_CONTINUE_QUERY)
                .append(TIMESTAMP + " INT); ");
        return areaAuditTableCreationQuery.toString();
    }

    /**
     * The column order here must match the SELECT in
     * migrateDataFromAreaAuditTableToLocationTaggingTable, because that INSERT has no column list.
     * It has the AREA_AUDIT columns minus scanned_by_id.
     */
    public static String getLocationTaggingTableCreationQuery() {
        StringBuilder locationTaggingTableCreationQuery = new StringBuilder();
        locationTaggingTableCreationQuery.append("CREATE TABLE IF NOT EXISTS " + TABLE_LOCATION_TAGGING + " (")
                .append(ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, ")
                .append(FLOOR_LOCATION_TYPE + SET_TYPE_AS_TEXT_AND_CONTINUE_QUERY)
                .append(TASK_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(PALLET_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(FLOOR_LOCATION_ID + SET_TYPE_AS_INT_AND_CONTINUE_QUERY)
                .append(IS_SYNC + SET_TYPE_AS_NUMERIC_AND_CONTINUE_QUERY)
                .append(IS_SCANNED + SET_TYPE_AS_NUMERIC_AND_CONTINUE_QUERY)
                .append(TIMESTAMP + " INT); ");
        return locationTaggingTableCreationQuery.toString();
    }

    /**
     * INSERT ... SELECT with no target column list maps the eight selected columns to
     * LOCATION_TAGGING by position. Ids are copied as they are, and scanned_by_id is left behind.
     */
    public static String migrateDataFromAreaAuditTableToLocationTaggingTable() {
        StringBuilder dataMigrationFromAreaAuditTableToLocationTaggingTable = new StringBuilder();
        String commas = ",";
        dataMigrationFromAreaAuditTableToLocationTaggingTable.append("INSERT INTO " + TABLE_LOCATION_TAGGING + " ")
                .append("SELECT " + ID + commas)
                .append(FLOOR_LOCATION_TYPE + commas)
                .append(TASK_ID + commas)
                .append(PALLET_ID + commas)
                .append(FLOOR_LOCATION_ID + commas)
                .append(IS_SYNC + commas)
                .append(IS_SCANNED + commas)
                .append(TIMESTAMP)
                .append(" FROM " + TABLE_AREA_AUDIT + ";");
        return dataMigrationFromAreaAuditTableToLocationTaggingTable.toString();
    }

    /**
     * IF EXISTS makes running it twice a no-op instead of an error.
     */
    public static String dropAreaAuditTable() {
        StringBuilder dropAreaAuditTable = new StringBuilder();
        dropAreaAuditTable.append("DROP TABLE IF EXISTS " + TABLE_AREA_AUDIT + ";");
        return dropAreaAuditTable.toString();
    }

    /**
     * From API 17 it uses the data directory reported by ApplicationInfo. Older versions build
     * "/data/data/<package>/databases/SCAN_APP_DB" from the package name.
     */
    public static String getPath(Context context) {
        String path;
        if (Build.VERSION.SDK_INT >= 17) {
            path = context.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME;
        } else {
            path = "/data/data/" + context.getPackageName() + "/databases/" + DATABASE_NAME;
        }
        return path;
    }

    /**
     * SQLite rejects adding a column that already exists. In DBManager that error also skips the
     * statements after it in the same try.
     */
    public static String addScanTypeColumnToBarcodeTable() {
        return "ALTER TABLE " + TABLE_BARCODE
                + " ADD COLUMN " + SCANNED_TYPE + " TEXT;";
    }

    /**
     * Deletes only rows where both barcode and pallet_id are NULL. A row with either value set is
     * kept.
     */
    public static String deletedExcessBarcodeEntries() {
        return "DELETE FROM " + TABLE_BARCODE
                + " WHERE " + BARCODE + " IS NULL AND " + PALLET_ID + " IS NULL;";
    }
}
