/*
 * Creates, upgrades and opens the app's SQLite database file, running SQL statements built by
 * DBUtils. onCreate makes the logs, barcode and location-tagging tables, and onUpgrade picks its
 * statements from the stored old version through a switch. Most steps catch SQLiteException and
 * only log it, so a failed statement does not stop the open. getDataBase first makes sure the
 * helper has created or upgraded the file, then returns a second handle opened directly on the
 * same path; callers close both.
 */
package com.dortavik.zoomapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortavik.zoomapp.Utility;

import static com.dortavik.zoomapp.db.DBUtils.*;

public class DBManager extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, with the version stored
     * in the file as oldVersion.
     */
    public static final int CURRENT_DATABASE_VERSION = 11;
    /**
     * Kept so getDataBase can resolve the file path and open the database through the Context.
     */
    public Context context;

    public DBManager(Context context) {
        super(context, DATABASE_NAME, null, CURRENT_DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three statements share one try, so if one throws, the ones after it are skipped.
        // Every query uses IF NOT EXISTS, so running them again is harmless. The AREA_AUDIT table
        // is not created here, and BARCODE already has every column that upgrades add.
        try {
            db.execSQL(getLocalLogsTableCreationQuery());
            db.execSQL(getBarcodeTableCreationQuery());
            db.execSQL(getLocationTaggingTableCreationQuery());
        } catch (SQLiteException e) {
            Utility.iLog("DB", e.getMessage());
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Old versions 3 through 8 run their block and then fall through into the block for 9.
        // Every other case ends at its own break, so only the block for that old version runs.
        switch (oldVersion) {
            // Old version 10 only removes barcode rows that have neither a barcode nor a pallet
            // id. Both the try and the catch break, so this case never falls into the next one.
            case 10:
                try {
                    db.execSQL(deletedExcessBarcodeEntries());
                    break;
                } catch (SQLiteException e) {
                    Utility.iLog("DB", e.getMessage());
                    break;
                }
            case 8:
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
                // Example from version 5: pallet_id is added to BARCODE and AREA_AUDIT is created.
                // Control then falls into the block for 9, which adds scanned_type, creates
                // LOCATION_TAGGING, copies the AREA_AUDIT rows across and drops AREA_AUDIT. If the
                // ALTER throws, for example because the column already exists, the AREA_AUDIT
                // creation is skipped.
                try {
                    db.execSQL("ALTER TABLE BARCODE ADD COLUMN pallet_id INT;");
                    db.execSQL(getAreaAuditTableCreationQuery());
                } catch (SQLiteException e) {
                    Utility.iLog("DB", e.getMessage());
                }
            case 9:
                try {
                    // These four statements share one try, so if adding scanned_type throws, the
                    // copy and the drop do not run.
                    db.execSQL(addScanTypeColumnToBarcodeTable());
                    db.execSQL(getLocationTaggingTableCreationQuery());
                    db.execSQL(migrateDataFromAreaAuditTableToLocationTaggingTable());
                    db.execSQL(dropAreaAuditTable());
                } catch (SQLiteException e) {
                    Utility.iLog("DB", e.getMessage());
                }
                // Kept in its own try so the cleanup of empty barcode rows still runs when the
                // migration above failed.
                try {
                    db.execSQL(deletedExcessBarcodeEntries());
                } catch (SQLiteException e) {
                    Utility.iLog("DB", e.getMessage());
                }
                break;
            // Version 2 only creates BARCODE with today's full column set, then stops without
            // running any later block.
            case 2:
                try {
                    db.execSQL(getBarcodeTableCreationQuery());
                } catch (SQLiteException e) {
                    Utility.iLog("DB", e.getMessage());
                }
                break;

            case 1:
                // Unlike the other cases this is not wrapped in a try, so a failure here
                // propagates out of onUpgrade. onCreate then recreates all three tables.
                db.execSQL("DROP TABLE IF EXISTS LOCAL_LOGS");
                onCreate(db);
                break;
        }
    }

    /**
     * The getWritableDatabase call is made only to trigger create or upgrade; its handle is
     * discarded. The returned handle is opened separately on getPath's path. Synchronized on this
     * helper instance.
     */
    public synchronized SQLiteDatabase getDataBase() {
        getWritableDatabase();
        return context.openOrCreateDatabase(getPath(context), Context.MODE_PRIVATE, null);
    }
}
