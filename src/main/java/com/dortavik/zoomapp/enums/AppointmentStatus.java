/*
 * Lists four appointment status constants, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum  AppointmentStatus {
    APPROVED,
    PENDING,
    REJECTED,
    CONFIRMED
}
