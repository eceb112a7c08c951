package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.enums.TaskType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * Request body to create a task, or to assign an existing one (id) to users (userEmailList).
 * taskEntityMap maps an entity type name to a list of strings (ids or names). It is a raw Map
 * because Java callers read it as Map&lt;String, List&lt;String&gt;&gt; while Kotlin callers
 * assign Map&lt;String, Any&gt;.
 */
@Setter
@SuppressWarnings("rawtypes")
public class TaskCreateAssignDTO implements Serializable {
    public Long id;
    @Getter
    public TaskType taskType;
    public List<String> userEmailList;
    @Getter
    public FloorLocationType floorLocationType;
    @Getter
    public Map taskEntityMap;
}
