/*
 * Loads box audit tasks and carries out cancel, approve and dependency checks for the task list
 * screen, reporting results through the view. Each method shows a progress message, calls the API
 * with a LoadCallBackImpl, and handles the loaded value in onDataLoaded after calling the parent
 * handler. The second LoadCallBackImpl argument is a retry action that calls the same method again
 * with the same arguments, so a retry repeats the whole request, including its progress message.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.ViewBoxAuditTask;

import android.view.View;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.InAppDTOs.TableConfigDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ActionableTaskDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;
import com.dortavik.zoomapp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewStockAuditTasksPresenter implements ViewStockAuditTasksContract.UserActionListener {

    public ZoomWmsApisInterface zoomWmsApisInterface;
    public ViewStockAuditTasksContract.View view;

    public ViewStockAuditTasksPresenter(ViewStockAuditTasksContract.View view, ZoomWmsApisInterface zoomWmsApisInterface) {
        this.view = view;
        this.zoomWmsApisInterface = zoomWmsApisInterface;
    }

    @Override
    public void getBoxAuditTaskList() {
        view.showProgressIndicator(R.string.loading_tasks);
        // Only BOX_AUDIT tasks are requested, and the whole returned list replaces the view's
        // rows.
        zoomWmsApisInterface.getActionableTasks(TaskType.BOX_AUDIT, new LoadCallBackImpl<ArrayList<ActionableTaskDTO>>(view, (View view) -> getBoxAuditTaskList()) {
            @Override
            public void onDataLoaded(ArrayList<ActionableTaskDTO> filteredTaskList) {
                super.onDataLoaded(filteredTaskList);
                view.updateTaskList(filteredTaskList);
            }
        });
    }

    @Override
    public void cancelTask(Long taskId, int position) {
        // The task id is formatted into the progress text, so the string resource needs one format
        // placeholder for it.
        view.showProgressIndicator(String.format(view.getString(R.string.cancelling_task_with_id), taskId));
        zoomWmsApisInterface.deleteTaskById(taskId, new LoadCallBackImpl<Boolean>(view, (View view) -> cancelTask(taskId, position)) {
            @Override
            public void onDataLoaded(Boolean isCancelRequestSuccessful) {
                super.onDataLoaded(isCancelRequestSuccessful);
                // Expects a non-null result, since a null Boolean would throw on unboxing; true
                // removes the row at the position captured when the cancel started.
                if (isCancelRequestSuccessful) {
                    view.removeTaskById(position);
                } else {
                    // A failed cancel keeps the row and shows a snackbar that stays until
                    // dismissed; its action repeats the cancel.
                    view.buildAndShowIndefiniteSnackbarWithMessage(view.getString(R.string.failed_to_cancel_task), (View.OnClickListener) v -> cancelTask(taskId, position));
                }
            }
        });
    }

    @Override
    public void approveStockAudit(Long taskId, int position) {
        view.showProgressIndicator(String.format(view.getString(R.string.approving_audit_task), taskId));
        zoomWmsApisInterface.approveBoxAuditTask(taskId, new LoadCallBackImpl<Boolean>(view, (View view) -> approveStockAudit(taskId, position)) {
            @Override
            public void onDataLoaded(Boolean isStockAuditApprovalSuccessful) {
                super.onDataLoaded(isStockAuditApprovalSuccessful);
                // Success marks the row completed in place; failure shows a plain snackbar with no
                // retry action.
                if (isStockAuditApprovalSuccessful) {
                    view.updateTaskItemAtPosition(position);
                } else {
                    view.buildAndShowSnackbarWithMessage(R.string.failed_to_approve_stock_audit);
                }
            }
        });
    }

    @Override
    public void getDepsSummaryForTask(Long taskId, Runnable runnable, String actionTitle) {
        view.showProgressIndicator(R.string.checking_for_deps);
        zoomWmsApisInterface.getDepsSummaryForTask(taskId, new LoadCallBackImpl<HashMap<String, List<AuditViewDTO>>>(view, (View view) -> getDepsSummaryForTask(taskId, runnable, actionTitle)) {
            @Override
            public void onDataLoaded(HashMap<String, List<AuditViewDTO>> boxToAuditMap) {
                super.onDataLoaded(boxToAuditMap);
                // When no dependencies are reported, the action runs at once; a null runnable
                // makes this branch do nothing.
                if (boxToAuditMap.isEmpty()) {
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    // Otherwise the map is shown as a three-column summary table; the dialog
                    // receives the runnable and uses actionTitle as its submit button text.
                    TableConfigDTO tableConfigDTO = TableConfigDTO.builder()
                            .tableTitle(view.getString(R.string.summary))
                            .firstColumnHeader(view.getString(R.string.title_s_no))
                            .secondColumnHeader(view.getString(R.string.cn_number))
                            .thirdColumnHeader(view.getString(R.string.number_of_boxes))
                            .submitButtonText(actionTitle)
                            .build();
                    DialogUtils.showDialogForSummaryOrAlert(view.getContext(), boxToAuditMap, runnable, tableConfigDTO, true);
                }
            }
        });
    }
}
