/*
 * Lists nine task types, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum TaskType {
  LOADING,
  UNLOADING,
  RETURN_SCAN,
  UNLOADING_IN_LOADING,
  LOCATION_TAGGING,
  BOX_AUDIT,
  BOX_MOVEMENT,
  RTO_FORWARD,
  RTO_REVERSE
}
