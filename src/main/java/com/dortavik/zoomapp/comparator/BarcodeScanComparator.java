/*
 * Orders barcode scans so unscanned ones come before scanned ones; two scanned or two unscanned
 * scans compare equal, so a stable sort keeps their order.
 */
package com.dortavik.zoomapp.comparator;

import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;

import java.util.Comparator;

public class BarcodeScanComparator implements Comparator<BarcodeScanDTO> {
    @Override
    public int compare(BarcodeScanDTO barcodeScanDTO, BarcodeScanDTO t1) {

      if(barcodeScanDTO.getIsScanned() && t1.getIsScanned())
          return 0;
      if(barcodeScanDTO.getIsScanned())
          return 1;
      if(t1.getIsScanned())
          return -1;
      return 0;
    }
}
