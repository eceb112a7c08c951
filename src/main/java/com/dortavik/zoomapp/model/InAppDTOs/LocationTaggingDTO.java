/*
 * Per-task location tagging state seeded from a TaskDetailsDTO. The constructor copies id, task
 * type, scheduled end time, location code and display name. It starts an empty lane/zone list and
 * an empty pallet barcode-to-id map that callers fill afterwards.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * LocationTagging will be associated with there task id.
 * List of pallets
 */
@Getter
@Setter
public class LocationTaggingDTO implements Serializable {

    public Long                  id;
    public Long                  scheduledEndTime;
    public String                location;
    public TaskType              taskType;
    public Integer               totalBoxes;
    public Integer               totalBoxesScanned;
    public String                displayName;
    public List<LaneOrZoneDTO>   laneOrZoneDTOS;
    public HashMap<String, Long> palletBarcodeToIdMap;

    public LocationTaggingDTO(TaskDetailsDTO taskDetailsDTO){
      this.taskType = taskDetailsDTO.getTaskType();
      this.id = taskDetailsDTO.getId();
      this.scheduledEndTime = taskDetailsDTO.getScheduledEndTime();
      this.location = taskDetailsDTO.getLocationCode();
      // Both counts start at zero and are not read from taskDetailsDTO.
      this.totalBoxes = 0;
      this.totalBoxesScanned = 0;
      this.displayName = taskDetailsDTO.getDisplayName();
      this.laneOrZoneDTOS = new ArrayList<>();
      this.palletBarcodeToIdMap = new HashMap<>();
    }

    @Override
    public String toString() {
      return "LocationTaggingDTO{, taskType=" + taskType + ", totalBoxes=" + totalBoxes + ", totalBoxesScanned="
          + totalBoxesScanned + ", laneOrZoneDTOS=" + laneOrZoneDTOS + "}";
    }
}
