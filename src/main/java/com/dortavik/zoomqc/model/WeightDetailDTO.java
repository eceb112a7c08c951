/*
 * Holds a per-box weight and a box count as a serializable value holder whose accessors read or
 * write the public fields unchanged.
 */
package com.dortavik.zoomqc.model;

import java.io.Serializable;

public final class WeightDetailDTO implements Serializable {
    /**
     * weightPerBox stays null until set; noOfBoxes starts at 0.
     */
    public Double weightPerBox;
    public int noOfBoxes;

    public WeightDetailDTO() {
    }

    public final Double getWeightPerBox() {
        return this.weightPerBox;
    }

    public final void setWeightPerBox(Double weightPerBox) {
        this.weightPerBox = weightPerBox;
    }

    public final int getNoOfBoxes() {
        return this.noOfBoxes;
    }

    public final void setNoOfBoxes(int noOfBoxes) {
        this.noOfBoxes = noOfBoxes;
    }
}
