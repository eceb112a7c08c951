/*
 * Lists four document type constants, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum DEPSDocumentType {
    DEPS_REPORTED,
    MATERIAL_TALLY_DETAIL,
    DEPS_REPACKAGED,
    EXCESS_UNCONNECTED_BOX
}
