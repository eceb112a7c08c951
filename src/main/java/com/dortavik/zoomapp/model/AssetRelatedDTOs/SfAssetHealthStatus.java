/*
 * Four health states, from healthy to damaged.
 */
package com.dortavik.zoomapp.model.AssetRelatedDTOs;

public enum  SfAssetHealthStatus {
    HEALTHY,
    FUNCTIONALLY_DAMAGED,
    BARCODE_DAMAGED,
    DAMAGED
}
