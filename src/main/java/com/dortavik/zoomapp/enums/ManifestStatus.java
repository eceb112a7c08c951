/*
 * Lists four manifest states, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum ManifestStatus {

    CREATED,
    LOADED,
    UNLOADED,
    DELETED
}
