/*
 * Lists seven vehicle inspection items, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum VehicleInspectionAsset {
  CONTAINER_SEAL,
  HIDDEN_LOCK,
  FLOOR_TARPAULIN,
  CEILING_TARPAULIN,
  CARGO_NET,
  CARGO_MAT,
  CARGO_BAR;
}
