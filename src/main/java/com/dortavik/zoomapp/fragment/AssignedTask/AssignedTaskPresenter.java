/*
 * Loads the user's assigned tasks into the view, checks the network and Bluetooth pairing before a
 * tapped task opens, and prepares the task's details and the screen for it. Every server call goes
 * through a LoadCallBackImpl built with the view and a lambda that re-runs the same method, which
 * serves as its retry action. A non-audit task follows a fixed order: startTask, then
 * fetchTaskDetails, then view.setTaskDetails, after which the view can ask
 * decideWhichActivityToStartForResult for an Intent. The view must be an AssignedTaskFragment,
 * because setIsScannerPaired casts it to reach its preferences.
 */
package com.dortavik.zoomapp.fragment.AssignedTask;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.LocationTaggingTask.LocationTaggingActivity;
import com.dortavik.zoomapp.activity.StartLoadingUnloadingActivity;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.activity.VehiclePreInspectionActivity;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.enums.TaskEntityType;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.util.ArrayList;
import java.util.Set;

public class AssignedTaskPresenter implements AssignedTaskContract.UserActionListener {

    public static final String TAG = "Assigned Task Presenter";
    public ZoomWmsApisInterface zoomWmsApisInterface;
    public AssignedTaskContract.View view;

    public AssignedTaskPresenter(AssignedTaskContract.View view, ZoomWmsApisInterface zoomWmsApisInterface) {
        this.view = view;
        this.zoomWmsApisInterface = zoomWmsApisInterface;
    }

    @Override
    public void apiCallForGettingTaskList() {
        view.showProgressIndicator(R.string.loading_tasks);
        // The retry lambda calls this whole method again, so a retry shows the loading indicator
        // again too.
        zoomWmsApisInterface.getTaskList(new LoadCallBackImpl<ArrayList<TaskDTO>>(view,
                view -> apiCallForGettingTaskList()) {
            @Override
            public void onDataLoaded(ArrayList<TaskDTO> response) {
                super.onDataLoaded(response);
                view.removeSwipeRefreshLayout();
                view.setTasksList(response);
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(view.getSnackBarView(), errorMessage, view -> apiCallForGettingTaskList());
                view.removeSwipeRefreshLayout();
                view.shouldShowNoTaskMessage(true);
                view.hideProgressIndicator();
            }

            @Override
            public void onFailure(int id) {
                // Only the token-expired id goes to the base class handling. Any other id gets the
                // list-specific message, the empty-state text and a retry action.
                if (id == R.string.call_failure_token_expired)
                    super.onFailure(id);
                else {
                    view.removeSwipeRefreshLayout();
                    view.shouldShowNoTaskMessage(true);
                    view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(view.getSnackBarView(), view.getString(R.string.failed_to_fetch_task_list), view -> apiCallForGettingTaskList());
                    view.hideProgressIndicator();
                }
            }

            @Override
            public void onNetworkError(String errorMessage) {
                super.onNetworkError(errorMessage);
                // The raw errorMessage is not shown here. The user always sees the generic
                // failed-to-fetch text with a retry.
                view.buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(view.getSnackBarView(), view.getString(R.string.failed_to_fetch_task_list), view -> apiCallForGettingTaskList());
                view.removeSwipeRefreshLayout();
                view.shouldShowNoTaskMessage(true);
                view.hideProgressIndicator();
            }
        });
    }


    @Override
    public void onTaskItemClickAction(TaskDTO taskDTO) {
        // The checks run in order: network first, then pairing. Either failure returns before any
        // server call is made.
        if (!Utility.isNetworkAvailable(view.getContext())) {
            view.makeToast(R.string.network_not_available);
            return;
        }
        if (!isScannerPaired()) {
            view.openDialogForScannerUnpaired();
            return;
        }

        // A BOX_AUDIT task opens the in-stock audit straight away, with no startTask call. Every
        // other type is started on the server first.
        if (TaskType.BOX_AUDIT.equals(taskDTO.getTaskType())) {
            view.startInStockAudit(taskDTO);
        } else
            startTask(taskDTO.getId());
    }

    @Override
    public void setIsScannerPaired() {
        // The value stored is the localized paired or not-paired string, not a boolean. It
        // defaults to not-paired when no bonded device is found.
        String pairStatus = view.getString(R.string.not_paired);
        if (isScannerPaired()) {
            pairStatus = view.getString(R.string.paired);
        }
        ((AssignedTaskFragment) view).getPreferenceManager().type(PreferenceManager.TYPE.HEALTH)
                .edit()
                .putString("is_scanner_paired", pairStatus)
                .apply();
    }

    @Override
    public void fetchAssetPatternMapping() {
        // No handlers are overridden here, so the response passes only through LoadCallBackImpl's
        // own handlers.
        zoomWmsApisInterface.getAssetPatternMapping(new LoadCallBackImpl<>(view, view1 -> fetchAssetPatternMapping()));
    }

    @Override
    public void fetchCnTypes() {
        // Like fetchAssetPatternMapping, this relies only on the base callback, and its retry
        // re-issues the same request.
        zoomWmsApisInterface.getCellTypes(new LoadCallBackImpl<>(view, view -> fetchCnTypes()));
    }

    @Override
    public void startTask(Long taskId) {
        // This progress bar comes from Utility and is tied to the view's context, not to the
        // view's own progress indicator.
        Utility.showProgressBar(view.getContext(), view.getString(R.string.loading_task_details));
        zoomWmsApisInterface.startTask(taskId, new LoadCallBackImpl<Boolean>(view, view -> startTask(taskId)) {
            @Override
            public void onDataLoaded(Boolean response) {
                super.onDataLoaded(response);
                // Details are fetched only after the server confirms the start. A failure there
                // retries startTask, not the details call.
                fetchTaskDetails(taskId);
            }
        });
    }

    private void fetchTaskDetails(Long taskId) {
        // The retry re-fetches the details alone, without starting the task again.
        zoomWmsApisInterface.getLinehaulLoadingUnloading(taskId, new LoadCallBackImpl<TaskDetailsDTO>(view, view -> fetchTaskDetails(taskId)) {
            @Override
            public void onDataLoaded(TaskDetailsDTO response) {
                super.onDataLoaded(response);
                view.setTaskDetails(response);
            }
        });
    }


    @Override
    public Intent decideWhichActivityToStartForResult(TaskDetailsDTO taskDetailsDTO, FragmentActivity context) {
        // Returns null when the task type matches none of the branches below.
        Intent intent = null;
        if (TaskType.UNLOADING.equals(taskDetailsDTO.getTaskType())) {
            // For UNLOADING, the first metadata entry must be a TRIP and ifNotBf must hold before
            // any extra step. Pre-inspection is checked before the photo step. For example, a trip
            // unloading that needs no pre-inspection but needs pictures gets
            // StartLoadingUnloadingActivity, and any other case falls through to
            // UnloadingActivity.
            if (!CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList()) && TaskEntityType.TRIP.equals(taskDetailsDTO.getMetadataList().get(0).getEntityType()) &&
                    TaskHelper.ifNotBf(context) && TaskHelper.ifVehiclePreInspectionRequiredWhileUnloading(taskDetailsDTO))
                intent = new Intent(context, VehiclePreInspectionActivity.class);
            else if (!CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList()) && TaskEntityType.TRIP.equals(taskDetailsDTO.getMetadataList().get(0).getEntityType()) &&
                    TaskHelper.ifNotBf(context) && TaskHelper.ifPicNeedToBeTaken(taskDetailsDTO))
                intent = new Intent(context, StartLoadingUnloadingActivity.class);
            else
                intent = new Intent(context, UnloadingActivity.class);
        } else if (TaskType.LOADING.equals(taskDetailsDTO.getTaskType())) {
            // LOADING mirrors the unloading branch but uses the before-actual-loading
            // pre-inspection rule, and it falls back to LoadingActivity.
            if (!CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList()) && TaskEntityType.TRIP.equals(taskDetailsDTO.getMetadataList().get(0).getEntityType()) && TaskHelper.ifNotBf(context)
                    && TaskHelper.ifVehiclePreInspectionRequiredBeforeActualLoading(taskDetailsDTO))
                intent = new Intent(context, VehiclePreInspectionActivity.class);
            else if (!CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList()) && TaskEntityType.TRIP.equals(taskDetailsDTO.getMetadataList().get(0).getEntityType()) &&
                    TaskHelper.ifNotBf(context) && TaskHelper.ifPicNeedToBeTaken(taskDetailsDTO))
                intent = new Intent(context, StartLoadingUnloadingActivity.class);
            else
                intent = new Intent(context, LoadingActivity.class);
        } else if (TaskType.RETURN_SCAN.equals(taskDetailsDTO.getTaskType()) || TaskType.UNLOADING_IN_LOADING.equals(taskDetailsDTO.getTaskType()) ||
                TaskType.BOX_MOVEMENT.equals(taskDetailsDTO.getTaskType()))
            intent = new Intent(context, UnloadingActivity.class);
        else if (TaskType.LOCATION_TAGGING.equals(taskDetailsDTO.getTaskType())) {
            intent = new Intent(context, LocationTaggingActivity.class);
        } else if (TaskType.RTO_FORWARD.equals(taskDetailsDTO.getTaskType())) {
            intent = new Intent(context, LoadingActivity.class);
        } else if (TaskType.RTO_REVERSE.equals(taskDetailsDTO.getTaskType())) {
            intent = new Intent(context, UnloadingActivity.class);
        }
        return intent;
    }

    @Override
    public boolean isScannerPaired() {
        // True when any bonded device reports BOND_BONDED. The device is not checked to be a
        // scanner. It stays false when getDefaultAdapter returns null because the device has no
        // Bluetooth.
        boolean status = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        status = true;
                    }
                    String deviceName = device.getName();
                    String macAddress = device.getAddress();
                    String deviceDetail = deviceName + "\n" + macAddress;
                }
            }
        }
        return status;
    }

    @Override
    public void acceptRejectTaskId(Long taskId, Boolean accepted) {
        // accepted is unboxed here, so it must be non-null. It picks which progress message is
        // shown.
        if (accepted) {
            view.showProgressIndicator(R.string.accepting_the_box_audit_task);
        } else {
            view.showProgressIndicator(R.string.rejecting_box_audit_task);
        }
        zoomWmsApisInterface.acceptRejectTask(taskId, accepted, new LoadCallBackImpl<Boolean>(view, view -> acceptRejectTaskId(taskId, accepted)) {
            @Override
            public void onDataLoaded(Boolean response) {
                super.onDataLoaded(response);
                // The list reloads only on a true response, so the accepted or rejected task's new
                // state appears there.
                if (response)
                    apiCallForGettingTaskList();
            }
        });
    }
}
