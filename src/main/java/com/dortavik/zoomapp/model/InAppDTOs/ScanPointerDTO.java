/*
 * Records where a scanned barcode points within a manifest and consignment, along with flags about
 * that consignment's state. A constructor sets the lookup result. updateCnProperties later fills
 * in the consignment flags, and isCnQualifiedForScanning reads two of them.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
public class ScanPointerDTO implements Serializable {
    @Getter
    public int manifestId;
    @Getter
    public int consignmentId;
    @Getter
    public int barcodeId;
    @Getter
    public Long palletId = null;
    @Getter
    public String palletType ="PALLET";

    @Getter
    public boolean barcodeFound;

    @Getter
    public boolean scanned;

    @Getter
    public boolean isArrived;

    @Getter
    public boolean isQcDone;

    @Getter
    public boolean isComplete;

    @Getter
    public String cnote;


    public ScanPointerDTO(int manifestId, int consignmentId, int barcodeId, boolean barcodeFound){
        this.manifestId = manifestId;
        this.consignmentId = consignmentId;
        this.barcodeId = barcodeId;
        this.barcodeFound = barcodeFound;
    }

    public ScanPointerDTO(int manifestId, int consignmentId, int barcodeId, boolean barcodeFound, boolean scanned){
        this.manifestId = manifestId;
        this.consignmentId = consignmentId;
        this.barcodeId = barcodeId;
        this.barcodeFound = barcodeFound;
        this.scanned = scanned;
    }

    /**
     * Used when only the found flag is known. The ids stay 0 and palletId stays null.
     */
    public ScanPointerDTO(boolean barcodeFound){
        this.barcodeFound = barcodeFound;
    }

    /**
     * The parameter order is arrived, complete, then QC done, which differs from the field order,
     * so positional calls must follow this signature.
     */
    public void updateCnProperties( boolean isArrived, boolean isComplete, boolean isQcDone){
        this.isArrived = isArrived;
        this.isComplete = isComplete;
        this.isQcDone = isQcDone;
    }

    /**
     * QC status is not part of this check. For example, a consignment that is arrived and complete
     * with isQcDone false still returns true.
     */
    public boolean isCnQualifiedForScanning(){
        return isArrived && isComplete;
    }

    @Override
    public String toString() {
        return "ScanPointerDTO{" +
                "manifestId=" + manifestId +
                ", consignmentId=" + consignmentId +
                ", barcodeId=" + barcodeId +
                ", barcodeFound=" + barcodeFound +
                ", scanned=" + scanned +
                '}';
    }
}
