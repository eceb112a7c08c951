/*
 * Lists five status constants, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum DEPSStatus {
    OPEN,
    ACTION_TAKEN,
    BAD_POD_SUBMITTED,
    CLOSED,
    IN_TRANSIT
}
