/*
 * Result of a task sync, with failure reasons keyed by barcode.
 */
package com.dortavik.zoomapp.model.TaskSpecificDTOs;

import java.util.HashMap;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaskSyncResultDto {

    public Boolean status;
    public HashMap<String, String> barcodeToFailureReasonMap;

}
