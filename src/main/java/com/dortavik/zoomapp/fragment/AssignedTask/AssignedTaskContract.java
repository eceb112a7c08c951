/*
 * Defines the two sides of the assigned-task screen. View is what the fragment implements and
 * passes to its presenter. UserActionListener is the presenter side, which the fragment calls with
 * list loads, task clicks, accept or reject choices and scanner checks.
 */
package com.dortavik.zoomapp.fragment.AssignedTask;

import android.content.Intent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.ArrayList;
import java.util.Set;

public interface AssignedTaskContract {
    interface View extends BaseContract.View {
        void openDialogForScannerUnpaired();

        void setTasksList(ArrayList<TaskDTO> taskDTOList);

        void setTaskDetails(TaskDetailsDTO taskDetails);

        void removeSwipeRefreshLayout();

        void startInStockAudit(TaskDTO taskDTO);

        void shouldShowNoTaskMessage(boolean shouldShow);

        CoordinatorLayout getSnackBarView();

        ArrayList<TaskDTO> filterTaskListByTaskType(Set<TaskType> taskTypes, ArrayList<TaskDTO> taskDTOList);
    }

    interface UserActionListener {
        /**
         * Returns the Intent for the activity that should handle these task details; the fragment
         * treats null as nothing to start.
         */
        Intent decideWhichActivityToStartForResult(TaskDetailsDTO taskDetailsDTO, FragmentActivity activity);

        void setIsScannerPaired();

        void onTaskItemClickAction(TaskDTO taskDTO);

        void startTask(Long taskId);

        void acceptRejectTaskId(Long taskId, Boolean isAccepted);

        void apiCallForGettingTaskList();

        boolean isScannerPaired();

        void fetchAssetPatternMapping();
        void fetchCnTypes();
    }
}
