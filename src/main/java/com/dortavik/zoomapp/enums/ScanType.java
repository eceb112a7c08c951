/*
 * Lists six scan outcomes, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum ScanType {
  EXPECTED,
  MISPLACED,
  EXCESS,
  SHORTAGE,
  NEW_ENTRY,
  UNCONNECTED
}
