/*
 * Lists nine asset action constants, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum AssetAction {
  SCAN,
  UNSCAN,
  UNAVAILABLE,
  CREATE_PALLET,
  RESET_PALLET,
  CLOSE_PALLET,
  PLACE_PALLET,
  EDIT_CLOSE_PALLET,
  EDIT_CELL_TYPE
}
