/*
 * Holds the values of one location-tagging scan that addPallet writes to LOCATION_TAGGING, through
 * public fields that also have getters. It is Serializable, so it can be passed where Java
 * serialization is needed. The isSync and isScanned fields are not read when inserting, since the
 * insert writes fixed flag values.
 */
package com.dortavik.zoomapp.db;

import java.io.Serializable;

public class LocationTaggingDbDTO implements Serializable {
    public String floorLocationType;
    public int floorLocationId;
    public int taskId;
    public int palletId;
    public boolean isSync;
    public boolean isScanned;

    public String getFloorLocationType() {
        return floorLocationType;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getFloorLocationId() {
        return floorLocationId;
    }

    public int getPalletId() {
        return palletId;
    }

    public boolean isSync() {
        return isSync;
    }

    public boolean isScanned() {
        return isScanned;
    }

    public LocationTaggingDbDTO() {
    }

    public LocationTaggingDbDTO(String floorLocationType, int floorLocationId, int taskId, int palletId, boolean isSync, boolean isScanned) {
        this.floorLocationType = floorLocationType;
        this.floorLocationId = floorLocationId;
        this.taskId = taskId;
        this.isSync = isSync;
        this.isScanned = isScanned;
        this.palletId = palletId;
    }
}
