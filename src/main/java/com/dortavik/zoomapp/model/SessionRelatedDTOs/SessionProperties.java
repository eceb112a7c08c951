/*
 * Session flags, with Gson filling isQcWeightGranularInput from the QC_WEIGHT_GRANULAR_INPUT key.
 * The field is false when that key is absent.
 */
package com.dortavik.zoomapp.model.SessionRelatedDTOs;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

@Setter
public class SessionProperties {
    @SerializedName("QC_WEIGHT_GRANULAR_INPUT")
    @Getter
    public boolean isQcWeightGranularInput;
}
