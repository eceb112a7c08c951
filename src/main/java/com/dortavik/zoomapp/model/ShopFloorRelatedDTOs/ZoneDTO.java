/*
 * Zone with its lanes, type name and a flag for another existing task. Lombok's class-level
 * setters cover every field.
 */
package com.dortavik.zoomapp.model.ShopFloorRelatedDTOs;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
public class ZoneDTO implements Serializable {

    @Getter
    @Setter
    public Long id;

    @Getter
    public List<LaneDTO> lanes;

    @Getter
    public String zoneTypeName;

    @Getter
    public boolean anotherTaskExists;

}
