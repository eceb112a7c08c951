/*
 * One barcode or floor-location scan event, carried for syncing. Each constructor widens its ids
 * to Long and turns a timestamp given in seconds into milliseconds. Lombok adds the setters; the
 * getters are written by hand, with the flag read through isScanned().
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.dortavik.zoomapp.enums.FloorLocationType;

import java.io.Serializable;

import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
public class SyncBarcodeDTO implements Serializable {

    public Long taskId;
    public String barcode;
    public String cnote;
    public boolean isScanned;
    public Long palletId;
    public Long timestamp;
    public FloorLocationType floorLocationType;
    public Long floorLocationId;
    public String scanType;

    public Long getTaskId() {
        return taskId;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getCnote() {
        return cnote;
    }

    public boolean isScanned() {
        return isScanned;
    }

    public Long getPalletId() {
        return palletId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public FloorLocationType getFloorLocationType() {
        return floorLocationType;
    }

    public Long getFloorLocationId() {
        return floorLocationId;
    }

    public String getScanType() {
        return scanType;
    }

    /* Timestamps are passed in seconds and stored in milliseconds */
    public SyncBarcodeDTO(Integer taskId, String barcode, String cnote, boolean isScanned, Integer palletId, Integer timestamp, String scanType) {
        // taskId and timestamp are unboxed here, so passing null for either throws
        // NullPointerException; palletId alone may be null.
        this.taskId = taskId.longValue();
        this.barcode = barcode;
        this.cnote = cnote;
        this.isScanned = isScanned;
        this.palletId = (palletId == null ? null : palletId.longValue());
        // The value is widened to long before multiplying, so 1,700,000,000 seconds becomes
        // 1,700,000,000,000 ms instead of overflowing int.
        this.timestamp = timestamp.longValue() * 1000L;
        this.scanType = scanType;
    }

    /**
     * This variant leaves scanType null.
     */
    public SyncBarcodeDTO(Long taskId, String barcode, String cnote, boolean isScanned, Long palletId, Long timestamp) {
        this.taskId = taskId;
        this.barcode = barcode;
        this.cnote = cnote;
        this.isScanned = isScanned;
        this.palletId = palletId;
        // A null Long timestamp throws NullPointerException when it is unboxed for the
        // multiplication.
        this.timestamp = timestamp * 1000L;
    }

    public SyncBarcodeDTO(Long taskId, String barcode, String cnote, boolean isScanned, Long palletId, Long timestamp, String scanType) {
        this.taskId = taskId;
        this.barcode = barcode;
        this.cnote = cnote;
        this.isScanned = isScanned;
        this.palletId = palletId;
        this.timestamp = timestamp * 1000L;
        this.scanType = scanType;
    }

    /**
     * Floor-location scan: barcode, cnote and scanType stay null.
     */
    public SyncBarcodeDTO(Integer taskId, Integer floorLocationId, String floorLocationTypeName, boolean isScanned, Integer palletId, Integer timestamp) {
        this.taskId = taskId.longValue();
        this.floorLocationId = floorLocationId.longValue();
        // valueOf needs the exact enum constant name and throws IllegalArgumentException
        // otherwise.
        this.floorLocationType = FloorLocationType.valueOf(floorLocationTypeName);
        this.isScanned = isScanned;
        // Unlike the first constructor, palletId is unboxed with no null check here.
        this.palletId = palletId.longValue();
        this.timestamp = timestamp.longValue() * 1000L;
    }
}
