/*
 * Holds a barcode, its cnote and an oldBarcode value, with Lombok accessors and toString.
 */
package com.dortavik.zoomapp.model.DepsRelatedDTOs;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ReplacedBarcode implements Serializable {

    public String barcode;
    public String cnote;
    public String oldBarcode;
}
