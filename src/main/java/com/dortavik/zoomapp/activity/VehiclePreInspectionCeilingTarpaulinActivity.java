/*
 * Shows only the ceiling tarpaulin check for a task that already has a pre-inspection record, and
 * writes each answer straight into that record. The submit button sends the record to the ZoomWms
 * API. A successful reply replaces the stored task in shared preferences, and the activity
 * finishes with RESULT_OK. Results are not kept in separate fields or saved state, only in the
 * record itself.
 */
package com.dortavik.zoomapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionActivityFragment;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionCeilingTarpaulinCheckFragment;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.VehiclePreInspectionDTO;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApis;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehiclePreInspectionCeilingTarpaulinActivity extends ZoomActivity implements VehiclePreInspectionActivityFragment.VehiclePreInspectionListener {

    public static final String TAG = VehiclePreInspectionCeilingTarpaulinActivity.class.getSimpleName();
    public static final int VEHICLE_PREINSPECTION_CEILING_TARPAULIN = 2000;
    public VehiclePreInspectionDTO vehiclePreInspectionDTO;
    public TaskDetailsDTO taskDetailsDTO;
    public TextView tvToolbarVehicleNumber;
    public TextView tvToolbarRoute;
    public Button mAction;
    public View mActionIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_pre_inspection_ceiling_tarpaulin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvToolbarVehicleNumber = findViewById(R.id.tv_toolbar_vehicle_number);
        tvToolbarRoute = findViewById(R.id.tv_toolbar_route);
        mActionIndicator = findViewById(R.id.action_indicator);
        mAction = findViewById(R.id.action);
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performVehiclePreInspection();
            }
        });

        taskDetailsDTO = PreferenceManager.getTaskDetailsFromSharedPref();
        // All listener setters write into the task's pre-inspection record, so a task without an
        // id or without that record closes the screen at once.
        if (taskDetailsDTO == null || taskDetailsDTO.getId() == null || taskDetailsDTO.getVehiclePreInspection() == null) {
            finish();
            return;
        }

        vehiclePreInspectionDTO = taskDetailsDTO.getVehiclePreInspection();
        tvToolbarVehicleNumber.setText(!CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList()) ? taskDetailsDTO.getMetadataList().get(0).getVehicleNumber() : "");
        tvToolbarRoute.setText(!TextUtils.isEmpty(taskDetailsDTO.getDisplayName()) ? taskDetailsDTO.getDisplayName() : "");
        // The single check fragment goes under the shared tag and onto the back stack, so pressing
        // back from it empties the stack and finishes the activity.
        VehiclePreInspectionCeilingTarpaulinCheckFragment ceilingTarpaulinCheckFragment = new VehiclePreInspectionCeilingTarpaulinCheckFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, ceilingTarpaulinCheckFragment,
                "VEHICLE_PREINSPECTION").addToBackStack(null).commit();
        ceilingTarpaulinCheckFragment.setUpdatedValueListener(this);

    }

    /**
     * Sends the current record for this task with the user's token. The Gson copy of the record is
     * used only for the custom event sent alongside the response, not as the request body.
     */
    private void performVehiclePreInspection() {
        showActionInProgress(true);
        ZoomWmsApis zoomWmsClient = ApiClient.getZoomWmsClient();
        String requestBody = new Gson().toJson(vehiclePreInspectionDTO, VehiclePreInspectionDTO.class);
        Call<ResponseDTO<TaskDetailsDTO>> vehiclePreInspectionCall = zoomWmsClient.performVehiclePreInspection(Utility.getToken(this),
                taskDetailsDTO.getId(), vehiclePreInspectionDTO);
        vehiclePreInspectionCall.enqueue(new Callback<ResponseDTO<TaskDetailsDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<TaskDetailsDTO>> call, Response<ResponseDTO<TaskDetailsDTO>> response) {
                // Stops here if the activity is no longer usable, so no view is touched after it
                // has gone.
                if (!Utility.isContextAvaiable(VehiclePreInspectionCeilingTarpaulinActivity.this)) return;

                Utility.sendCustomEvent(VehiclePreInspectionCeilingTarpaulinActivity.this, requestBody, response);
                if (response.isSuccessful()) {
                    ResponseDTO<TaskDetailsDTO> responseDTO = response.body();
                    // Success needs a 2xx response whose body has status exactly SUCCESS and a
                    // non-null payload; anything else goes to the not-success handler with the
                    // body, which may be null.
                    if (responseDTO != null && responseDTO.getStatus() != null && responseDTO.getStatus().equals("SUCCESS")
                            && responseDTO.getPayload() != null) {
                        markVehiclePreInspectionDone(responseDTO.getPayload());
                    } else {
                        Utility.handleResponseNotSuccess(VehiclePreInspectionCeilingTarpaulinActivity.this, responseDTO);
                    }
                    showActionInProgress(false);
                } else {
                    // Non-2xx responses reset the button before the failure handler runs.
                    showActionInProgress(false);
                    Utility.handleCallFailure(VehiclePreInspectionCeilingTarpaulinActivity.this, response);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<TaskDetailsDTO>> call, Throwable t) {
                // Network or conversion failures land here; the button is restored before the
                // error is reported.
                if (!Utility.isContextAvaiable(VehiclePreInspectionCeilingTarpaulinActivity.this)) return;
                showActionInProgress(false);
                Utility.handleCallError(VehiclePreInspectionCeilingTarpaulinActivity.this, t);
            }
        });
    }

    /**
     * While a request is in flight, the indicator shows and the button text is blanked; the submit
     * label returns when the request ends.
     */
    private void showActionInProgress(boolean show) {
        if (show) {
            mActionIndicator.setVisibility(View.VISIBLE);
            mAction.setText("");
        } else {
            mActionIndicator.setVisibility(View.GONE);
            mAction.setText(R.string.submit);
        }
    }

    /**
     * Once back empties the fragment back stack, the activity finishes rather than showing an
     * empty container.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    /**
     * Each setter writes into the shared record, so the next submit sends the latest value; the
     * leakage result is stored as the container-sealed flag.
     */
    @Override
    public void setLeakageCheckResult(boolean isPassed) {
        vehiclePreInspectionDTO.setIsContainerSealed(isPassed);
    }

    @Override
    public void setHiddenLockCheckResult(boolean isPassed) {
        vehiclePreInspectionDTO.setHiddenLockPresent(isPassed);
    }

    @Override
    public void setFloorTarpaulinCheckResult(boolean isPassed) {
        vehiclePreInspectionDTO.setFloorTarpaulinPresent(isPassed);
    }

    @Override
    public void setCeilingTarpaulinCheckResult(boolean isPassed) {
        vehiclePreInspectionDTO.setCeilingTarpaulinPresent(isPassed);
    }

    @Override
    public void setCargoBarCheckResult(Integer value) {
        vehiclePreInspectionDTO.setCargoBarCount(value);
    }

    @Override
    public void setCargoNetCheckResult(Integer value) {
        vehiclePreInspectionDTO.setCargoNetCount(value);
    }

    @Override
    public void setCargoMatCheckResult(Integer value) {
        vehiclePreInspectionDTO.setCargoMatCount(value);
    }

    /**
     * Saves the returned task for later reads from shared preferences and hands RESULT_OK, with no
     * data, back to the caller before closing.
     */
    @Override
    public void markVehiclePreInspectionDone(TaskDetailsDTO responsePayload) {
        taskDetailsDTO = responsePayload;
        PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Answers from the record, so a value already stored on the task shows up as the current one.
     */
    @Override
    public Boolean getCeilingTarpaulinTestPassed() {
        return vehiclePreInspectionDTO.getCeilingTarpaulinPresent();
    }
}
