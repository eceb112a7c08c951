/*
 * Per-manifest summary built from a ManifestScanDTO. The constructor copies id, name, status and
 * both box counts, and gives each instance its own empty map from Long keys to PalletDetailsDTO.
 * Lombok's toString prints the map too.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import com.dortavik.zoomapp.enums.ManifestStatus;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;

import java.io.Serializable;
import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@Getter
public class LaneOrZoneDTO implements Serializable {
    public Long                        id;
    public String                      manifestName;
    public ManifestStatus              status;
    public Integer                     totalBoxes;
    public Integer                     totalBoxesScanned;
    public HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap;

  public LaneOrZoneDTO(ManifestScanDTO manifestScanDTO) {
    this.id                       = manifestScanDTO.getId();
    this.manifestName             = manifestScanDTO.getManifestName();
    this.status                   = manifestScanDTO.getStatus();
    this.totalBoxes               = manifestScanDTO.getTotalBoxes();
    this.totalBoxesScanned        = manifestScanDTO.getTotalBoxesScanned();
    // A fresh map per instance lets callers put entries without a null check. A null
    // manifestScanDTO fails at the first getter call.
    this.palletDetailsDTOHashMap  = new HashMap<Long, PalletDetailsDTO>();
  }

}
