/*
 * Two entity kinds, MANIFEST and TRIP, with no attached behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum CargonetEntityType {
    MANIFEST, TRIP
}
