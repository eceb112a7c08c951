/*
 * Holds one user's part in a task, meaning their email, task status and user type. Lombok
 * generates the accessors, builder, all-args constructor and toString.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import com.dortavik.zoomapp.enums.TaskStatus;
import com.dortavik.zoomapp.enums.TaskUserType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@Builder
@Getter
@Setter
@ToString
public class TaskUserDTO implements Serializable {
    public String userEmail;
    public TaskStatus status;
    public TaskUserType userType;
}
