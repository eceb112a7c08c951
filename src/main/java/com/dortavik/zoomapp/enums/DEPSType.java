/*
 * Lists six type constants, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum DEPSType {
    DAMAGE,
    PILFERAGE,
    SHORTAGE,
    EXCESS,
    WRONG_SCAN,
    UNCONNECTED
}
