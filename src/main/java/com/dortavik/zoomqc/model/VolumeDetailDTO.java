/*
 * Carries one set of box dimensions, a box count and a per-box weight as a serializable value
 * holder; the fields are public, and the accessors only read or write them, with no checks or
 * computation.
 */
package com.dortavik.zoomqc.model;

import java.io.Serializable;

public final class VolumeDetailDTO implements Serializable {
    /**
     * The dimension fields and weightPerBox are boxed Doubles, so they stay null until set, while
     * noOfBoxes is an int that starts at 0.
     */
    public Double length;
    public Double breadth;
    public Double height;
    public int noOfBoxes;
    public Double weightPerBox;

    public VolumeDetailDTO() {
    }

    public final Double getLength() {
        return this.length;
    }

    public final void setLength(Double length) {
        this.length = length;
    }

    public final Double getBreadth() {
        return this.breadth;
    }

    public final void setBreadth(Double breadth) {
        this.breadth = breadth;
    }

    public final Double getHeight() {
        return this.height;
    }

    public final void setHeight(Double height) {
        this.height = height;
    }

    public final int getNoOfBoxes() {
        return this.noOfBoxes;
    }

    public final void setNoOfBoxes(int noOfBoxes) {
        this.noOfBoxes = noOfBoxes;
    }

    public final Double getWeightPerBox() {
        return this.weightPerBox;
    }

    public final void setWeightPerBox(Double weightPerBox) {
        this.weightPerBox = weightPerBox;
    }
}
