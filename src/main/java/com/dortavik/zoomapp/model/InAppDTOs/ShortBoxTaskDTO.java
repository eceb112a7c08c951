/*
 * Collects short-box consignments along with a total count that starts at 0 and is set separately
 * from the list.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
@Getter
public class ShortBoxTaskDTO implements Serializable {
    public List<ShortBoxConsignmentDTO> shortBoxConsignmentList;
    public Integer totalShortPackageCount = 0;
}
