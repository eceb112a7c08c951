/*
 * Serializable transport object for one task, with Lombok-generated getters, setters and toString;
 * getPaList picks out the assigned users whose type is PA.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.enums.TaskStatus;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.enums.TaskUserType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class TaskDTO implements Serializable {
    public Long id;
    public TaskType taskType;
    public Long assignedAt;
    public Long scheduledEndTime;
    public String locationCode;
    public List<TaskMetadataDTO> metadataList;
    public String displayName;
    public TaskStatus status;
    public List<TaskUserDTO> userList;
    public UserDTO pa;
    public UserDTO oaScanner;

    /**
     * Returns null, not an empty list, when userList is null or empty; otherwise it returns a new
     * list that is still empty if no user has type PA, so callers must handle both cases.
     */
    public List<TaskUserDTO> getPaList() {
        if (CollectionUtils.isEmpty(userList)) {
            return null;
        }
        List<TaskUserDTO> paList = new ArrayList<TaskUserDTO>(userList.size());

        for (TaskUserDTO user : userList) {
            if (user.getUserType() != null && user.getUserType().equals(TaskUserType.PA)) {
                paList.add(user);
            }
        }
        return paList;
    }
}
