package com.dortavik.zoomapp.model;

import com.dortavik.zoomapp.enums.CellType;
import com.dortavik.zoomapp.enums.FloorLocationType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A shop-floor location (zone, lane or cell) as shown to the user. BarcodeScanDTO extends it.
 * The all-args constructor takes the fields in declaration order. isLimbo and isOverflow are
 * boxed, so they stay null unless set or sent.
 */
@Getter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CellLaneZoneDisplayDTO implements Serializable {
    @Setter
    public Long floorLocationId;
    @Setter
    public FloorLocationType floorLocationType;
    @Setter
    public String zoneName;
    @Setter
    public String laneName;
    @Setter
    public String cellName;
    @Setter
    public String crossDockNumber;
    public CellType cellType;
    public Boolean isLimbo;
    public Boolean isOverflow;
}
