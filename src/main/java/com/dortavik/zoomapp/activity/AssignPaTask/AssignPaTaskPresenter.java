/*
 * Holds the state of the assign screen and calls the warehouse API. extractDataFromBundle loads
 * the task and preselects the emails of its current assignees. fetchPAList then builds one row per
 * user, with the current user first and the rest sorted by email, and ticks the rows whose email
 * is in the selected set. onItemSelect and onItemDeselect change that set, and onSubmitButtonClick
 * sends it either as a re-audit or as a box audit assignment. Each server call shows a progress
 * indicator and passes a retry lambda that repeats the same call.
 */
package com.dortavik.zoomapp.activity.AssignPaTask;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.StockAuditOptionDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ActionableTaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskCreateAssignDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskUserDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

public class AssignPaTaskPresenter implements AssignPaTaskContract.UserActionListener {
    public ZoomWmsApisInterface zoomWmsApisInterface;
    public AssignPaTaskContract.View view;
    @Getter
    @Setter
    public ArrayList<StockAuditOptionDTO> stockAuditOptionListItems;
    @Getter
    @Setter
    public Set<String> selectedUserEmailIds;
    @Getter
    @Setter
    public TaskDTO taskDTO;
    @Getter
    @Setter
    public boolean isReaudit;

    public AssignPaTaskPresenter(ZoomWmsApisInterface zoomWmsApisInterface, AssignPaTaskContract.View view) {
        this.zoomWmsApisInterface = zoomWmsApisInterface;
        this.view = view;
        stockAuditOptionListItems = new ArrayList<>();
        selectedUserEmailIds = new HashSet<>();
    }

    @Override
    public void fetchPAList() {
        view.showProgressIndicator(R.string.fetching_the_pa_list);

        // The map is keyed by email with the name as value; retry calls fetchPAList again, which
        // also shows the progress indicator again.
        zoomWmsApisInterface.getPaList(new LoadCallBackImpl<HashMap<String, String>>(view, (retry) -> fetchPAList()){
            @Override
            public void onDataLoaded(HashMap<String, String> data) {
                ArrayList<StockAuditOptionDTO> stockAuditOptionDTOS = new ArrayList<>();

                String currentUserEmail = AssignPaTaskPresenter.this.view.getUserEmail();
                String currentUserName = AssignPaTaskPresenter.this.view.getFirstName();

                // The current user is removed here so they do not appear twice, since a separate
                // row for them is added at position 0 below.
                data.remove(currentUserEmail);

                // Display text is the value with the key in brackets, e.g. value "N" and key "k"
                // give "N (k)".
                for(Map.Entry<String, String> entry : data.entrySet()){
                    stockAuditOptionDTOS.add(
                            StockAuditOptionDTO
                                    .builder()
                                    .entityId(entry.getKey())
                                    .entityDisplayName(String.format("%s (%s)", entry.getValue(), entry.getKey()))
                                    .isSelected(selectedUserEmailIds.contains(entry.getKey()))
                                    .build()
                    );
                }

                // Sorting is by email ignoring case, and happens before the current user's row is
                // added.
                Collections.sort(stockAuditOptionDTOS, getComparatorForSortingListBasedOnEntityId());

                StockAuditOptionDTO selfStockAuditOptionDTO = StockAuditOptionDTO
                        .builder()
                        .entityId(currentUserEmail)
                        .entityDisplayName(currentUserName)
                        .entityDisplayName(String.format("%s (%s)", currentUserName, currentUserEmail))
                        .isSelected(selectedUserEmailIds.contains(currentUserEmail))
                        .build();

                // Inserted after sorting, so the current user stays first whatever their email.
                stockAuditOptionDTOS.add(0, selfStockAuditOptionDTO);

                // Numbers rows 0 to n-1 in their final order, so listPosition equals the index in
                // the full list even inside a filtered view.
                int index = 0;
                for (StockAuditOptionDTO stockAuditOptionDTO : stockAuditOptionDTOS) {
                    if (stockAuditOptionDTO.isSelected())
                        selectedUserEmailIds.add(stockAuditOptionDTO.getEntityId());

                    stockAuditOptionDTO.setListPosition(index++);
                }

                AssignPaTaskPresenter.this.view.updateRecyclerViewData(stockAuditOptionDTOS);
                // Kept as the full list that filtering and clearing the search read from.
                setStockAuditOptionListItems(stockAuditOptionDTOS);

                // The parent handler runs only after the rows are shown and stored.
                super.onDataLoaded(data);
            }
        });
    }

    @Override
    public void extractDataFromBundle(Bundle bundle) {
        // The cast requires the serialized object to be an ActionableTaskDTO; the re-audit flag
        // defaults to false when absent.
        setTaskDTO((ActionableTaskDTO) bundle.getSerializable("actionable_task_dto"));
        setReaudit(bundle.getBoolean("is_reaudit_task", false));

        // Must run before fetchPAList so that the fetched rows come out already ticked for the
        // current assignees.
        setPreselectedUserEmailIds(getTaskDTO());
    }

    @Override
    public void setPreselectedUserEmailIds(TaskDTO taskDTO) {
        // A null or empty assignee list leaves the set unchanged.
        if(CollectionUtils.isEmpty(taskDTO.getPaList())){
            return;
        }
        for (TaskUserDTO taskUserDTO : taskDTO.getPaList()) {
            selectedUserEmailIds.add(taskUserDTO.getUserEmail());
        }
    }

    /**
     * Non-null emails compare ignoring case, e.g. "beta" sorts after "Alpha"; if either email is
     * null the pair counts as equal.
     */
    private Comparator<StockAuditOptionDTO> getComparatorForSortingListBasedOnEntityId() {
        return (q1, q2) -> {
            if (q1.getEntityId() != null && q2.getEntityId() != null)
                return q1.getEntityId().compareToIgnoreCase(q2.getEntityId());
            return 0;
        };
    }

    @Override
    public void assignAuditTask(TaskCreateAssignDTO createAuditTaskRequest){
        view.showProgressIndicator(R.string.assigning_stock_audit_task);

        zoomWmsApisInterface.createAuditTask(createAuditTaskRequest, new LoadCallBackImpl<TaskDTO>(view, ((retry) -> assignAuditTask(createAuditTaskRequest))){
            @Override
            public void onDataLoaded(TaskDTO data) {
                // The parent handler runs first, then the screen closes with the id of the
                // returned task.
                super.onDataLoaded(data);

                AssignPaTaskPresenter.this.view.finishActivity(data.getId());
            }
        });
    }

    @Override
    public void reAuditBoxAuditTask(Long auditTaskId, Set<String> selectedEmailList) {
        view.showProgressIndicator(R.string.assigning_stock_audit_task);

        zoomWmsApisInterface.reAuditBoxAuditTask(auditTaskId, selectedEmailList, new LoadCallBackImpl<TaskDTO>(view, ((retry) -> reAuditBoxAuditTask(auditTaskId, selectedEmailList))){
            @Override
            public void onDataLoaded(TaskDTO data) {
                super.onDataLoaded(data);

                AssignPaTaskPresenter.this.view.finishActivity(data.getId());
            }
        });
    }

    @Override
    public void filterStockAuditListItems(String newText) {
        // With no list loaded yet or an empty query, the screen is left as it is.
        if(CollectionUtils.isEmpty(getStockAuditOptionListItems()) || TextUtils.isEmpty(newText))
            return;

        ArrayList<StockAuditOptionDTO> filteredListItems = new ArrayList<>();

        for (StockAuditOptionDTO stockAuditOptionDTO : getStockAuditOptionListItems()) {
            // Matches a case-insensitive substring of the email only, not the display name; e.g.
            // "AB" matches an id "xabc".
            if (stockAuditOptionDTO.getEntityId().toLowerCase().contains(newText.toLowerCase()))
                filteredListItems.add(stockAuditOptionDTO);
        }


        view.updateRecyclerViewData(filteredListItems);
    }

    @Override
    public ArrayList<StockAuditOptionDTO> returnSelectedItems() {
        ArrayList<StockAuditOptionDTO> selectedItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(getStockAuditOptionListItems())) {
            for (StockAuditOptionDTO stockAuditOptionDTO : getStockAuditOptionListItems()) {
                // Reads each row's isSelected flag rather than the set of selected emails.
                if (stockAuditOptionDTO.isSelected()) selectedItems.add(stockAuditOptionDTO);
            }
        }
        return selectedItems;
    }

    @Override
    public void unSelectItem(int index) {
        // Out-of-range indexes are ignored; only the row's flag changes, not the email set.
        if (index > -1 && index < getStockAuditOptionListItems().size())
            getStockAuditOptionListItems().get(index).setSelected(false);
    }

    @Override
    public void onItemSelect(StockAuditOptionDTO stockAuditOptionDTO) {
        // Selecting the same email twice still leaves one entry in the set.
        selectedUserEmailIds.add(stockAuditOptionDTO.getEntityId());
    }

    @Override
    public void onItemDeselect(StockAuditOptionDTO stockAuditOptionDTO) {
        selectedUserEmailIds.remove(stockAuditOptionDTO.getEntityId());
    }

    @Override
    public void onSubmitButtonClick() {
        // With nothing selected no request is sent, and a snackbar asks the user to pick at least
        // one person.
        if(selectedUserEmailIds.isEmpty()){
            view.buildAndShowSnackbarWithMessage(R.string.error_select_atleast_one_option);
            return;
        }

        if(isReaudit){
            // A re-audit sends the existing task id together with the live email set.
            reAuditBoxAuditTask(taskDTO.getId(), selectedUserEmailIds);
        }else{
            // Otherwise a BOX_AUDIT request is built with the task id and a list copied from the
            // set, so later selection changes do not alter it.
            TaskCreateAssignDTO createAuditTaskRequest = new TaskCreateAssignDTO();
            createAuditTaskRequest.setTaskType(TaskType.BOX_AUDIT);
            createAuditTaskRequest.setUserEmailList(new ArrayList<>(selectedUserEmailIds));
            createAuditTaskRequest.setId(taskDTO.getId());

            assignAuditTask(createAuditTaskRequest);
        }
    }
}
