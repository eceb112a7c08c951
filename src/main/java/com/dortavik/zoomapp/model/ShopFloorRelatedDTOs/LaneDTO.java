package com.dortavik.zoomapp.model.ShopFloorRelatedDTOs;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A lane of a zone, with its cells. isAlreadySelected is set on the client only.
 */
public class LaneDTO implements Serializable {
    @Getter
    public Long id;
    @Getter
    public String name;
    @Getter
    public List<CellDTO> cells;
    @Getter
    @Setter
    public boolean isAlreadySelected;
}
