/*
 * Serializable description of one entity attached to a task, with optional vehicle and dock
 * details; TaskDTO keeps a list of these.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.dortavik.zoomapp.enums.TaskEntityType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@Builder
@AllArgsConstructor
@ToString
public class TaskMetadataDTO implements Serializable {
    public TaskEntityType entityType;
    public String entityId;
    public String vehicleType;
    public String vehicleNumber;
    public String dockNumber;

}
