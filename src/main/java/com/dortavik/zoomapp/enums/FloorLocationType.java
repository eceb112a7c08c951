/*
 * Lists four floor location kinds, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum FloorLocationType {
    ZONE,
    CELL,
    LANE,
    CROSS_DOCK_TASK,
}
