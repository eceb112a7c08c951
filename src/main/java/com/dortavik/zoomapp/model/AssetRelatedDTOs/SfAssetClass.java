/*
 * Fixed set of four asset class constants.
 */
package com.dortavik.zoomapp.model.AssetRelatedDTOs;

public enum  SfAssetClass {
    MOVABLE,
    CONSUMABLES,
    VEHICLE_ASSET,
    OU_ASSET
}
