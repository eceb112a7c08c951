/*
 * Seven status values held by SfAssetDTO.assetStatus.
 */
package com.dortavik.zoomapp.model.AssetRelatedDTOs;

public enum SfAssetStatus {
    NEW,
    RECEIVED_AT_OU,
    CLOSED,
    LOADED,
    SHORTAGE,
    EXCESS,
    IN_USE;
}
