/*
 * Shows the tasks assigned to the user in a swipe-to-refresh list, filtered by task-type tabs, and
 * hands every user action to an AssignedTaskPresenter. onCreate builds the presenter before
 * onCreateView uses it to request the task list. Results come back through setTasksList, which
 * stores the full list and reapplies the selected tab's filter to the adapter. setTaskDetails
 * checks a chosen task and launches an activity for it, and onActivityResult reloads the list when
 * that activity returns.
 */
package com.dortavik.zoomapp.fragment.AssignedTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.PerformStockAuditTask.BoxAuditTaskActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.AssignedTaskAdapter;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.fragment.ZoomFragment;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AssignedTaskFragment extends ZoomFragment implements SwipeRefreshLayout.OnRefreshListener, AssignedTaskContract.View, TabLayout.OnTabSelectedListener, AssignedTaskAdapter.Listener {

    public static final String TAG = AssignedTaskFragment.class.getSimpleName();

    @BindView(R.id.no_task_container)
    public LinearLayout mNotaskContainer;
    @BindView(R.id.no_task_message)
    public TextView mNoTaskMessage;
    @BindView(R.id.pending_task_recycler_view)
    public RecyclerView mPendingTaskRecyclerView;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tabs_task_type)
    public TabLayout tabLayout;
    @BindView(R.id.no_task_image)
    public ImageView noTaskImage;

    @BindView(R.id.coordinator_layout)
    public CoordinatorLayout coordinatorLayout;


    /**
     * Full, unfiltered task list; tab 0 hands this same object to the adapter, the other tabs give
     * it filtered copies.
     */
    public ArrayList<TaskDTO> taskList;
    public AssignedTaskAdapter adapter;
    public Unbinder unbinder;

    public AssignedTaskFragment() {

    }
    public AssignedTaskContract.UserActionListener presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment passes itself as the View together with the API singleton; this must happen
        // here because onCreateView already calls the presenter.
        presenter=new AssignedTaskPresenter(this,ZoomWmsApisImpl.getInstance());
        presenter.fetchAssetPatternMapping();
        presenter.fetchCnTypes();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_assigned_task, container, false);
        // Binding must come before any use of the view fields below; the Unbinder is kept so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, mView);
        initialiseListeners();
        sendScreenName("Assigned_Task_Screen");
        initializePendingTaskRecyclerView();

        presenter.apiCallForGettingTaskList();

        // The listener is attached at the end of addTabs, so the automatic selection of the first
        // tab added does not call onTabSelected.
        addTabs();

        return mView;
    }

    private void addTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_title_all)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_title_loading)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_title_unloading)));
        // onTabSelected picks its type filter by tab position, so this tab order must match its
        // cases; the role-dependent tabs carry their case as a tag, as either may be left out.
        if (Utility.isRolePresent("ROLE_SCAN_APP_STOCK_AUDIT")) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_title_stock_audit)).setTag(3));
        }
        if (Utility.isRolePresent("ROLE_SCAN_APP_RTO")) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_title_return)).setTag(4));
        }
        tabLayout.addOnTabSelectedListener(this);

    }

    private void initializePendingTaskRecyclerView() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mPendingTaskRecyclerView.setLayoutManager(mLayoutManager);

        // The field outlives the view, so a recreated view reuses the list already loaded instead
        // of starting empty.
        if (taskList == null) {
            this.taskList = new ArrayList<TaskDTO>();
        }

        // The fragment acts as the adapter's Listener and receives onTaskItemClickAction and
        // onTaskAcceptRejectButtonClick.
        adapter = new AssignedTaskAdapter(getActivity(), this, taskList, this, PreferenceManager.getUserEmail());
        mPendingTaskRecyclerView.setAdapter(adapter);
    }

    private void initialiseListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {

        presenter.apiCallForGettingTaskList();

        presenter.fetchAssetPatternMapping();
        presenter.fetchCnTypes();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on every start so that pairing changes made while the screen was hidden are
        // picked up.
        presenter.setIsScannerPaired();
    }

    @Override
    public void openDialogForScannerUnpaired() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_unpaired_scanner, null);
        builder.setView(dialogView);

        LinearLayout cancelButton = dialogView.findViewById(R.id.cancel);
        TextView closeTextView = dialogView.findViewById(R.id.tv_close);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The Cancel row, the close text and a touch outside the dialog all simply dismiss it.
        alertDialog.setCanceledOnTouchOutside(true);
        cancelButton.setOnClickListener(view -> alertDialog.dismiss());
        closeTextView.setOnClickListener(view -> alertDialog.dismiss());
    }

    @Override
    public void onTaskItemClickAction(TaskDTO taskDTO) {
        presenter.onTaskItemClickAction(taskDTO);
    }

    @Override
    public void onTaskAcceptRejectButtonClick(TaskDTO taskDTO, Boolean isAccepted) {
        // Only the task id and the choice reach the presenter.
        presenter.acceptRejectTaskId(taskDTO.getId(), isAccepted);
    }

    @Override
    public void setTaskDetails(TaskDetailsDTO taskDetailsDTO) {
        if (TaskType.RTO_REVERSE.equals(taskDetailsDTO.getTaskType())&&
                TaskHelper.checkIfConsignmentsInTaskIsIncomplete(taskDetailsDTO)){
            // The message names the CN of the first consignment of the first manifest, so at least
            // one of each must exist.
            String incompleteCn = taskDetailsDTO.getManifests().get(0).getConsignmentsList().get(0).getCnote();
            buildAndShowIndefiniteSnackbarWithMessage(getString(R.string.reverse_cn_incomplete, incompleteCn), null);
            return;
        }
        if (TaskType.RTO_FORWARD.equals(taskDetailsDTO.getTaskType()) &&
                TaskHelper.checkIfConsignmentsInTaskIsValid(taskDetailsDTO)){
            String incompleteCn = taskDetailsDTO.getManifests().get(0).getConsignmentsList().get(0).getCnote();
            buildAndShowIndefiniteSnackbarWithMessage(getString(R.string.forward_cn_still_not_received, incompleteCn), null);
            return;
        }
        if (TaskHelper.isTaskClosedForCurrentUser(taskDetailsDTO.getUserList())) {
            buildAndShowIndefiniteSnackbarWithMessage(R.string.error_task_closed_for_current_user, null);
            return;
        }
        // getActivity() is null once the fragment is detached, and then nothing is launched.
        if (getActivity() != null) {
            Intent intent = presenter.decideWhichActivityToStartForResult(taskDetailsDTO,getActivity());
            if (intent != null) {
                // The details are saved before launching so that onActivityResult can read the
                // task back after a cancel.
                PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
                startActivityForResult(intent, 8);
            }
        }
    }

    @Override
    public void setTasksList(ArrayList<TaskDTO> taskList) {
        this.taskList = taskList;

        // The filter is reapplied only while the fragment is visible. Otherwise the adapter keeps
        // its old list until the next tab selection.
        if (isVisible() && tabLayout != null) {
            onTabSelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
        }

    }

    @Override
    public void startInStockAudit(TaskDTO taskItem) {
        Intent intent = new Intent(getActivity(), BoxAuditTaskActivity.class);
        // The whole TaskDTO travels as the "task_dto" extra; request code 7 distinguishes it from
        // the code 8 used in setTaskDetails.
        intent.putExtra("task_dto", taskItem);
        startActivityForResult(intent, 7);
    }

    @Override
    public void removeSwipeRefreshLayout() {
        // isVisible() keeps this from touching the refresh view when the screen is not showing.
        if (isVisible() && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is examined, so returns from request codes 7 and 8 are handled alike.
        // Any code other than OK or CANCELED is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // On success the adapter is emptied at once and a fresh list is fetched, so
                // finished tasks are no longer shown.
                this.taskList = new ArrayList<TaskDTO>();
                adapter.setTaskDTOList(this.taskList);
                adapter.notifyDataSetChanged();
                presenter.apiCallForGettingTaskList();
                break;

            case Activity.RESULT_CANCELED:
                // A cancel without result data changes nothing. With data, the task saved in
                // setTaskDetails decides the next step: a missing task or a BOX_AUDIT task stops
                // here.
                if (data != null) {
                    TaskDTO taskDTO = PreferenceManager.getTaskDetailsFromSharedPref();
                    if (taskDTO == null) {
                        return;
                    }
                    if (taskDTO.getTaskType().equals(TaskType.BOX_AUDIT)) {
                        return;
                    }
                    // A null list is rebuilt and refetched; an existing one is only redrawn.
                    if (this.taskList == null) {
                        this.taskList = new ArrayList<TaskDTO>();
                        adapter.setTaskDTOList(this.taskList);
                        adapter.notifyDataSetChanged();
                        presenter.apiCallForGettingTaskList();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are null after this, so late callbacks must not reach them.
        unbinder.unbind();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Set<TaskType> taskTypes;
        // A tag, when present, overrides the position. For example, a user with only the RTO role
        // gets the return tab at position 3 but tag 4, so it filters RTO_FORWARD and RTO_REVERSE
        // rather than the stock-audit types.
        switch (tab.getTag() != null ? (int) tab.getTag() : tab.getPosition()) {
            case 0:
                adapter.setTaskDTOList(taskList);
                break;
            case 1:
                taskTypes = new HashSet<>();
                taskTypes.add(TaskType.LOADING);
                adapter.setTaskDTOList(filterTaskListByTaskType(taskTypes, taskList));
                break;
            case 2:
                taskTypes = new HashSet<>();
                taskTypes.add(TaskType.UNLOADING);
                taskTypes.add(TaskType.RETURN_SCAN);
                taskTypes.add(TaskType.UNLOADING_IN_LOADING);
                adapter.setTaskDTOList(filterTaskListByTaskType(taskTypes, taskList));
                break;
            case 3:
                taskTypes = new HashSet<>();
                taskTypes.add(TaskType.BOX_AUDIT);
                taskTypes.add(TaskType.BOX_MOVEMENT);
                taskTypes.add(TaskType.LOCATION_TAGGING);
                adapter.setTaskDTOList(filterTaskListByTaskType(taskTypes, taskList));
                break;
            case 4:
                taskTypes = new HashSet<>();
                taskTypes.add(TaskType.RTO_FORWARD);
                taskTypes.add(TaskType.RTO_REVERSE);
                adapter.setTaskDTOList(filterTaskListByTaskType(taskTypes, taskList));
                break;
            default:
                adapter.setTaskDTOList(taskList);
        }
        // Run after every list change so the empty message follows the filtered count.
        checkForNoTaskAssigned();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reads the adapter's count, so it reflects the filtered list and not the full taskList.
     */
    public void checkForNoTaskAssigned() {
        if (adapter.getItemCount() != 0) {
            shouldShowNoTaskMessage(false);
        } else {
            shouldShowNoTaskMessage(true);
        }
    }

    @Override
    public ArrayList<TaskDTO> filterTaskListByTaskType(Set<TaskType> taskTypes, ArrayList<TaskDTO> taskDTOList) {
        ArrayList<TaskDTO> filteredTaskDtoList = new ArrayList<>();
        for (TaskDTO taskDTO : taskDTOList) {
            if (taskTypes.contains(taskDTO.getTaskType())) {
                filteredTaskDtoList.add(taskDTO);
            }
        }
        return filteredTaskDtoList;
    }

    @Override
    public void shouldShowNoTaskMessage(boolean shouldShow) {
        // Switches between the list and the empty-state message plus image; mNotaskContainer
        // itself is not touched.
        if (shouldShow) {
            mPendingTaskRecyclerView.setVisibility(View.GONE);
            mNoTaskMessage.setVisibility(View.VISIBLE);
            noTaskImage.setVisibility(View.VISIBLE);
        } else {
            mPendingTaskRecyclerView.setVisibility(View.VISIBLE);
            mNoTaskMessage.setVisibility(View.GONE);
            noTaskImage.setVisibility(View.GONE);
        }
    }

    @Override
    public CoordinatorLayout getSnackBarView() {
        return coordinatorLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity must be a MainActivity for this cast to succeed.
        if (getActivity() != null && ((MainActivity) getActivity()).getSupportActionBar() != null) {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.assigned_task);
        }
    }

    /**
     * Clearing all tabs first makes positions restart at 0, so the role tabs are re-added
     * according to the roles held now.
     */
    public void refreshTabs() {
        tabLayout.removeAllTabs();
        addTabs();
    }
}
