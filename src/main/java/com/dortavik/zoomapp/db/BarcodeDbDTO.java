/*
 * A serializable holder for one scanned barcode on its way into the local table.
 * BarcodeDBManager.addBarcodeToDb reads it through the getters, and it has constructors for the
 * flag-based and the pallet-based cases.
 */
package com.dortavik.zoomapp.db;

import com.dortavik.zoomapp.enums.ScanType;

import java.io.Serializable;

public class BarcodeDbDTO implements Serializable {

    public String barcode;
    public String cnote;
    public int taskId;
    public boolean isSync;
    public boolean isScanned;
    public int palletId;
    public String scanType;

    /**
     * Leaves palletId at 0, which the insert treats as no pallet, and scanType null.
     */
    public BarcodeDbDTO(String barcode, String cnote, int taskId, boolean isSync, boolean isScanned) {
        this.barcode = barcode;
        this.cnote = cnote;
        this.taskId = taskId;
        this.isSync = isSync;
        this.isScanned = isScanned;
    }

    /**
     * A null pallet stays 0, which means no pallet on insert. Task and pallet ids are narrowed to
     * int, and isSync and isScanned stay false.
     */
    public BarcodeDbDTO(String barcode, String cnote, long taskId, Long palletId, ScanType scanType) {
        this.barcode = barcode;
        this.cnote = cnote;
        this.taskId = (int)taskId;
        if(palletId!=null){
            this.palletId = palletId.intValue();
        }
        if(scanType != null){
            // The enum's toString text is what ends up in the scanned_type column.
            this.scanType = scanType.toString();
        }
    }

    public BarcodeDbDTO() {
    }

    public String getBarcode() {
        return barcode;
    }

    public String getCnote() {
        return cnote;
    }

    public int getTaskId() {
        return taskId;
    }

    public boolean isSync() {
        return isSync;
    }

    public boolean isScanned() {
        return isScanned;
    }

    public int getPalletId() {
        return palletId;
    }

    public String getScanType() {
        return scanType;
    }
}
