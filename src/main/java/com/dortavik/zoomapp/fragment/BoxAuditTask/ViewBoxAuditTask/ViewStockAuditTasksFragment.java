/*
 * Shows the list of box audit tasks and turns row actions into presenter calls or screen changes.
 * The presenter, created in onCreate, loads tasks and reports back through updateTaskList,
 * removeTaskById and updateTaskItemAtPosition, which act on the adapter by row position. Cancel
 * and reassign ask for confirmation first. Approve and re-audit first go through the presenter's
 * dependency check, which runs the action directly or from a summary dialog. Assign and re-audit
 * open AssignPaTaskActivity, and an OK result from it reloads the list.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.ViewBoxAuditTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.AssignPaTask.AssignPaTaskActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.ViewStockAuditTaskAdapter;
import com.dortavik.zoomapp.enums.DisplayStatus;
import com.dortavik.zoomapp.fragment.ZoomFragment;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ActionableTaskDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.utils.DialogUtils;

import java.util.ArrayList;

public class ViewStockAuditTasksFragment extends ZoomFragment implements ViewStockAuditTasksContract.View,
        ViewStockAuditTaskAdapter.ViewStockClickListener {

    @BindView(R.id.rv_stock_audit_list)
    public RecyclerView rvStockAuditTaskList;
    @BindView(R.id.tv_empty_list_message)
    public TextView tvEmptyListMessage;
    @BindView(R.id.tv_audit_type_header)
    public TextView tvAuditTypeHeader;

    public ViewStockAuditTaskAdapter stockAuditTaskAdapter;
    public ViewStockAuditTasksContract.UserActionListener presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so it already exists when onCreateView asks it
        // to load tasks.
        presenter = new ViewStockAuditTasksPresenter(this, ZoomWmsApisImpl.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_stock_audit_task, container, false);
        ButterKnife.bind(this, view);
        presenter.getBoxAuditTaskList();

        // The same column header reads as zone when the shop floor is enabled and as audit type
        // otherwise.
        if (Utility.isShopFloorEnabled(getContext())) {
            tvAuditTypeHeader.setText(getString(R.string.string_zone));
        } else {
            tvAuditTypeHeader.setText(getString(R.string.string_audit_type));
        }

        rvStockAuditTaskList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts empty and only gets rows through updateTaskList.
        stockAuditTaskAdapter = new ViewStockAuditTaskAdapter(getContext(), new ArrayList<>(), this);
        rvStockAuditTaskList.setAdapter(stockAuditTaskAdapter);
        return view;
    }

    @OnClick(R.id.btn_refresh_task_list)
    public void onRefreshTaskButtonClick() {
        presenter.getBoxAuditTaskList();
    }

    @Override
    public void updateTaskList(ArrayList<ActionableTaskDTO> boxAuditActionableTasks) {
        // An empty result only switches visibility to the empty message; the adapter is not
        // updated in that branch.
        if (boxAuditActionableTasks.isEmpty()) {
            rvStockAuditTaskList.setVisibility(View.GONE);
            tvEmptyListMessage.setVisibility(View.VISIBLE);
        } else {
            stockAuditTaskAdapter.updateData(boxAuditActionableTasks);
            rvStockAuditTaskList.setVisibility(View.VISIBLE);
            tvEmptyListMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelClick(ActionableTaskDTO task, int position) {
        // presenter.cancelTask runs only when the dialog is confirmed.
        DialogUtils.showConfirmationDialogWithMessage(getContext(),
                () -> presenter.cancelTask(task.getId(), position), null,
                getString(R.string.alert), getString(R.string.dialog_confirm_delete_task), true);
    }

    @Override
    public void onReassignClick(ActionableTaskDTO task, int position) {
        // Reassigning asks for confirmation first, then follows the same path as a first
        // assignment.
        DialogUtils.showConfirmationDialogWithMessage(getContext(),
                () -> onAssignClick(task, position), null,
                getString(R.string.alert), getString(R.string.warning_reassign_task), true);
    }

    @Override
    public void onAssignClick(ActionableTaskDTO task, int position) {
        // Returns without doing anything when the fragment is not attached, since the Intent needs
        // an activity context.
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), AssignPaTaskActivity.class);
        intent.putExtra("actionable_task_dto", task);
        intent.putExtra("is_reaudit_task", false);
        // onActivityResult does not check request code 0, so an OK result from any activity
        // started here reloads the list.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is MainActivity; any other host activity would throw ClassCastException
        // here.
        if (getActivity() != null && ((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.view_stock_audit);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            presenter.getBoxAuditTaskList();
        }
    }


    @Override
    public void removeTaskById(int position) {
        // With one row left, the empty state is shown before the removal, so cancelling the last
        // task leaves the empty message visible.
        if (1 == stockAuditTaskAdapter.getItemCount()) {
            updateTaskList(new ArrayList<>());
        }
        stockAuditTaskAdapter.removeElementFromList(position);
    }

    @Override
    public void updateTaskItemAtPosition(int position) {
        // Marks the row completed locally and redraws only that row, without reloading the list.
        stockAuditTaskAdapter.getTaskItemAtPosition(position).setDisplayStatus(DisplayStatus.COMPLETED);
        stockAuditTaskAdapter.notifyItemChanged(position);
    }

    @Override
    public void onApproveClick(ActionableTaskDTO task, int position) {
        // Approval is sent only once the dependency check lets it through; if a summary is shown,
        // the approve label becomes its submit text.
        presenter.getDepsSummaryForTask(task.getId(), () -> presenter.approveStockAudit(task.getId(), position),
                getString(R.string.btn_stock_audit_approve));
    }

    @Override
    public void onReauditClick(ActionableTaskDTO task, int position) {
        // Follows the same flow as assign but sets is_reaudit_task to true, and only after the
        // dependency check allows it. The attach check is repeated because this callback may run
        // later.
        presenter.getDepsSummaryForTask(task.getId(), () -> {
            if (getActivity() == null) return;
            Intent intent = new Intent(getActivity(), AssignPaTaskActivity.class);
            intent.putExtra("actionable_task_dto", task);
            intent.putExtra("is_reaudit_task", true);
            startActivityForResult(intent, 0);
        }, getString(R.string.btn_stock_audit_reaudit));
    }
}
