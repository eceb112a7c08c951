/*
 * Floor location holder with zone, lane and cell names and a flag for further hierarchy levels.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import com.dortavik.zoomapp.enums.FloorLocationType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@AllArgsConstructor
@NoArgsConstructor
@Getter
public class LocationDTO implements Serializable {

  public Long              floorLocationId;
  public FloorLocationType floorLocationType;
  public String   zoneName;
  public String   laneName;
  public String   cellName;
  public boolean  furtherHeirarchyExist;

}
