/*
 * Defines both sides of the assign screen. View is what the presenter drives to show rows, close
 * the screen and read the current user. UserActionListener is what the activity calls to load,
 * filter, select and submit.
 */
package com.dortavik.zoomapp.activity.AssignPaTask;

import android.os.Bundle;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.model.StockAuditOptionDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskCreateAssignDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;

import java.util.ArrayList;
import java.util.Set;

public interface AssignPaTaskContract {
    interface View extends BaseContract.View {
        void updateRecyclerViewData(ArrayList<StockAuditOptionDTO> stockAuditOptionDTOS);

        /**
         * Called once a submit succeeds, with the id of the task the server returned.
         */
        void finishActivity(Long taskId);

        String getFirstName();
        String getUserEmail();
    }

    interface UserActionListener {
        ArrayList<StockAuditOptionDTO> getStockAuditOptionListItems();

        void setStockAuditOptionListItems(ArrayList<StockAuditOptionDTO> stockAuditOptionListItems);

        TaskDTO getTaskDTO();

        void setTaskDTO(TaskDTO taskDTO);

        /**
         * Chooses which request onSubmitButtonClick sends: a re-audit, or create and assign.
         */
        void setReaudit(boolean isReaudit);

        void extractDataFromBundle(Bundle data);

        void fetchPAList();

        void setPreselectedUserEmailIds(TaskDTO taskDTO);

        void assignAuditTask(TaskCreateAssignDTO createAuditTaskRequest);

        void reAuditBoxAuditTask(Long auditTaskId, Set<String> selectedEmailList);

        /**
         * Filters by the given text and pushes the result to View.updateRecyclerViewData.
         */
        void filterStockAuditListItems(String newText);

        ArrayList<StockAuditOptionDTO> returnSelectedItems();

        /**
         * The index refers to the full list; AssignPaTaskPresenter ignores values out of range.
         */
        void unSelectItem(int index);

        void onItemSelect(StockAuditOptionDTO stockAuditOptionDTO);

        void onItemDeselect(StockAuditOptionDTO stockAuditOptionDTO);

        void onSubmitButtonClick();
    }
}
