/*
 * Shop-floor cell with position, lane link and selection flags. Only id, name and the three task
 * or selection flags have setters.
 */
package com.dortavik.zoomapp.model.ShopFloorRelatedDTOs;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
public class CellDTO implements Serializable {
    @Getter
    @Setter
    public Long id;
    public Boolean isActive;
    @Getter
    @Setter
    public String name;
    @Getter
    public String prefix;
    @Getter
    public int sequence;
    @Getter
    public Long laneId;
    @Getter
    public boolean auditDoneRecently;
    @Getter
    @Setter
    public boolean anotherTaskExists;
    @Getter
    @Setter
    public boolean isSelected;
    @Getter
    @Setter
    public boolean isAlreadySelected;

    /**
     * Hand-written getter for the boxed isActive flag, which has no Lombok accessor, so it may
     * return null.
     */
    public Boolean getActive() {
        return isActive;
    }
}
