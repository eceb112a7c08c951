package com.dortavik.zoomapp.model;

import com.dortavik.zoomapp.enums.ScanType;

import java.io.Serializable;

import lombok.Getter;

/**
 * A box looked up by its barcode within a task. It is passed to the suggest-excess dialog as a
 * Serializable argument.
 */
@Getter
public class BoxDTO implements Serializable {
    public String barCode;
    public String cnote;
    public ScanType scanType;
    public String status;
    public String currentLocationCode;
    public String nextLocationCode;
    public String toPinCode;
    public String nextClusterCode;
}
