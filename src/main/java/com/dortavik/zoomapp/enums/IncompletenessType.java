/*
 * Lists four incompleteness kinds, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum IncompletenessType {
    QC_NOT_DONE,
    INCOMPLETE,
    NOT_ARRIVED,
    INCOMPLETE_OR_QC_NOT_DONE;
}
