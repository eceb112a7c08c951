/*
 * Task plus a display status and zone and lane names, exposed through Lombok getters and setters.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.dortavik.zoomapp.enums.DisplayStatus;

import lombok.Getter;
import lombok.Setter;

@Setter
public class ActionableTaskDTO extends TaskDTO {

    @Getter
    public DisplayStatus displayStatus;

	@Getter
	public String zoneName;

	@Getter
	public String laneName;
	
}
