/*
 * Defines the view and presenter sides of the box audit task list: the presenter loads tasks and
 * runs cancel, approve and dependency checks, and the view updates rows by position.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.ViewBoxAuditTask;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ActionableTaskDTO;

import java.util.ArrayList;

public interface ViewStockAuditTasksContract {
    interface View extends BaseContract.View {
        void updateTaskList(ArrayList<ActionableTaskDTO> tasks);

        void removeTaskById(int position);

        void updateTaskItemAtPosition(int position);
    }

    interface UserActionListener {
        void getBoxAuditTaskList();

        void cancelTask(Long taskId, int position);

        void approveStockAudit(Long taskId, int position);

        void getDepsSummaryForTask(Long taskId, Runnable runnable, String actionTitle);

    }
}
