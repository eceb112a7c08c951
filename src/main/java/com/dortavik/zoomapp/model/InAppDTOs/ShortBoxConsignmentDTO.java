/*
 * Groups one consignment's short-box count with its barcode scan records. The list is stored as
 * passed, and because only the four-argument constructor is declared, Java provides no no-argument
 * constructor.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ShortBoxConsignmentDTO implements Serializable {
    public String cnote;
    public String destination;
    public Integer shortBoxes;
    public List<BarcodeScanDTO> barcodeScanList;

    public ShortBoxConsignmentDTO(final String cnote, final String destination,
                                  final Integer shortBoxes, final List<BarcodeScanDTO> barcodeScanList) {
        this.cnote = cnote;
        this.destination = destination;
        this.shortBoxes = shortBoxes;
        this.barcodeScanList = barcodeScanList;
    }
}
