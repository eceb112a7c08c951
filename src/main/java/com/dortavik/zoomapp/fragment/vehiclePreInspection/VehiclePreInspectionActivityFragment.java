/*
 * Drives a vehicle pre-inspection screen. onCreateView reads the task type, test results and cargo
 * counts from the arguments that getInstance builds, hides the test that does not apply, and
 * pre-checks the matching pass or fail rows. Each pass or fail tap and each edit of a quantity
 * field updates the fragment's own fields and reports the new value to the optional
 * VehiclePreInspectionListener. The submit button runs validate, which checks only the cargo items
 * marked as present. performVehiclePreInspection then sends all fields in one Retrofit call and
 * hands the returned task details to the listener. Every listener call is skipped while the
 * listener is null, so setListener has to run before the user interacts for any change to be
 * reported.
 */
package com.dortavik.zoomapp.fragment.vehiclePreInspection;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.customviews.CheckableLinearLayout;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.fragment.ZoomFragment;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.VehiclePreInspectionDTO;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApis;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself, so a single onClick switch serves every option row and
 * the submit button.
 */
public class VehiclePreInspectionActivityFragment extends ZoomFragment implements View.OnClickListener {
    public static final String TAG = VehiclePreInspectionActivityFragment.class.getSimpleName();
    /**
     * Argument keys for the three cargo counts. The other argument keys are literal strings
     * written in getInstance and read again in onCreateView, so the two places must change
     * together.
     */
    public final static String CARGO_BAR_COUNT = "CARGO_BAR_COUNT";
    public final static String CARGO_NET_COUNT = "CARGO_NET_COUNT";
    public final static String CARGO_MAT_COUNT = "CARGO_MAT_COUNT";
    /**
     * Quantity inputs. When arguments are present, a watcher on each field keeps the matching
     * count field and pass/fail pair in step with what is typed.
     */
    public EditText cargoBarQuantityText;
    public EditText cargoMatQuantityText;
    public EditText cargoNetQuantityText;
    /**
     * Each inspection item has a failed row and a passed row. Every click or edit handler below
     * that checks one row of a pair also clears its partner.
     */
    public CheckableLinearLayout linlayLeakageTestFailed;
    public CheckableLinearLayout linlayHiddenLockTestFailed;
    public CheckableLinearLayout linlayFloorTarpaulinTestFailed;
    public CheckableLinearLayout linlayCeilingTarpaulinTestFailed;
    public CheckableLinearLayout linlayCargoBarTestFailed;
    public CheckableLinearLayout linlayCargoMatTestFailed;
    public CheckableLinearLayout linlayCargoNetTestFailed;
    public CheckableLinearLayout linlayLeakageTestPassed;
    public CheckableLinearLayout linlayHiddenLockTestPassed;
    public CheckableLinearLayout linlayFloorTarpaulinTestPassed;
    public CheckableLinearLayout linlayCeilingTarpaulinTestPassed;
    public CheckableLinearLayout linlayCargoBarTestPassed;
    public CheckableLinearLayout linlayCargoMatTestPassed;
    public CheckableLinearLayout linlayCargoNetTestPassed;
    /**
     * Optional host callback; it may be null, and every notification below is guarded against
     * that.
     */
    public VehiclePreInspectionListener listener;
    /**
     * Containers hidden by task type: the leakage row for UNLOADING and the ceiling tarpaulin row
     * for LOADING.
     */
    public LinearLayout linlayLeakageTest;
    public LinearLayout linlayCeilingTarpaulingTest;
    /**
     * Progress view shown in place of the submit label while the request runs; see
     * showActionInProgress.
     */
    public View mActionIndicator;
    public Button mAction;


    /**
     * Null means no result has been chosen or restored yet, for example a test that does not apply
     * to the task type. performVehiclePreInspection sends these values as they stand.
     */
    public Boolean leakageTestPassed;
    public Boolean hiddenLockTestPassed;
    public Boolean floorTarpaulinTestPassed;
    public Boolean ceilingTarpaulinTestPassed;
    /**
     * Cargo counts. Zero means the item is absent, and validate requires a positive value whenever
     * the item's passed row is checked.
     */
    public Integer cargoBarCount;
    public Integer cargoNetCount;
    public Integer cargoMatCount;
    /**
     * Task being inspected, read from the arguments. It is passed to the API call on its own and
     * inside the request body, and it is written onto the returned task details.
     */
    public long taskId;
    public long tripId;

    public VehiclePreInspectionActivityFragment() {
    }

    public void setListener(VehiclePreInspectionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the fragment with all inputs in an arguments bundle, so they come back when the
     * system recreates the fragment. The put calls unbox the Boolean and Integer arguments, so
     * every value that gets stored must be non-null, and taskType must be non-null as well. The
     * leakage flag is stored only for LOADING and the ceiling flag only for UNLOADING, so the
     * other flag may be null for those types.
     */
    public static VehiclePreInspectionActivityFragment getInstance(Boolean isLeakageTestPassed, Boolean isHiddenLockPassed, Boolean isFloorTarpaulinTestPassed,
                                                                   Boolean isCeilingTarpaulinTestPassed, Integer cargoBarCount, Integer cargoNetCount,
                                                                   Integer cargoMatCount, long taskId, TaskType taskType)
    {
        Bundle bundle = new Bundle();
        if (taskType.equals(TaskType.LOADING)) {
            bundle.putBoolean("IS_LEAKAGE_TEST_PASSED", isLeakageTestPassed);
        }
        bundle.putBoolean("IS_HIDDEN_LOCK_PASSED", isHiddenLockPassed);
        bundle.putBoolean("IS_FLOOR_TARPAULIN_TEST_PASSED", isFloorTarpaulinTestPassed);
        if (taskType.equals(TaskType.UNLOADING)) {
            bundle.putBoolean("IS_CEILING_TARPAULIN_TEST_PASSED", isCeilingTarpaulinTestPassed);
        }
        bundle.putLong("TASK_ID", taskId);
        // Stored as the enum's toString text, and onCreateView compares against that same text.
        bundle.putString("TASK_TYPE", taskType.toString());
        bundle.putInt(CARGO_BAR_COUNT, cargoBarCount);
        bundle.putInt(CARGO_NET_COUNT, cargoNetCount);
        bundle.putInt(CARGO_MAT_COUNT, cargoMatCount);

        VehiclePreInspectionActivityFragment activityFragment = new VehiclePreInspectionActivityFragment();
        activityFragment.setArguments(bundle);
        return activityFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_vehicle_pre_inspection, container, false);

        linlayLeakageTestFailed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_leakage_test_failed);
        linlayHiddenLockTestFailed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_hidden_lock_test_failed);
        linlayFloorTarpaulinTestFailed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_floor_tarpaulin_test_failed);
        linlayCeilingTarpaulinTestFailed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_ceiling_tarpaulin_test_failed);
        linlayCargoBarTestFailed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_cargo_bar_test_failed);
        linlayCargoNetTestFailed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_cargo_net_test_failed);
        linlayCargoMatTestFailed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_cargo_mat_test_failed);
        linlayCeilingTarpaulinTestFailed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_ceiling_tarpaulin_test_failed);
        linlayCeilingTarpaulinTestFailed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_ceiling_tarpaulin_test_failed);

        linlayLeakageTestPassed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_leakage_test_passed);
        linlayHiddenLockTestPassed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_hidden_lock_test_passed);
        linlayFloorTarpaulinTestPassed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_floor_tarpaulin_test_passed);
        linlayCeilingTarpaulinTestPassed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_ceiling_tarpaulin_test_passed);
        linlayCargoBarTestPassed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_cargo_bar_test_passed);
        linlayCargoNetTestPassed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_cargo_net_test_passed);
        linlayCargoMatTestPassed = (CheckableLinearLayout) fragView.findViewById(R.id.linlay_cargo_mat_test_passed);

        cargoBarQuantityText = (EditText) fragView.findViewById(R.id.cargoBarQuantityText);
        cargoNetQuantityText = (EditText) fragView.findViewById(R.id.cargoNetQuantityText);
        cargoMatQuantityText = (EditText) fragView.findViewById(R.id.cargoMatQuantityText);

        mActionIndicator = fragView.findViewById(R.id.action_indicator);
        mAction = (Button) fragView.findViewById(R.id.action);
        linlayLeakageTest = (LinearLayout) fragView.findViewById(R.id.linlay_leakage_test);
        linlayCeilingTarpaulingTest = (LinearLayout) fragView.findViewById(R.id.linlay_ceiling_tarpaulin_test);

        mAction.setOnClickListener(this);

        Bundle bundle = getArguments();
        linlayLeakageTestFailed.setOnClickListener(this);
        linlayHiddenLockTestFailed.setOnClickListener(this);
        linlayFloorTarpaulinTestFailed.setOnClickListener(this);
        linlayCeilingTarpaulinTestFailed.setOnClickListener(this);

        linlayLeakageTestPassed.setOnClickListener(this);
        linlayHiddenLockTestPassed.setOnClickListener(this);
        linlayFloorTarpaulinTestPassed.setOnClickListener(this);
        linlayCeilingTarpaulinTestPassed.setOnClickListener(this);

        linlayCargoBarTestFailed.setOnClickListener(this);
        linlayCargoBarTestPassed.setOnClickListener(this);
        linlayCargoNetTestFailed.setOnClickListener(this);
        linlayCargoNetTestPassed.setOnClickListener(this);
        linlayCargoMatTestFailed.setOnClickListener(this);
        linlayCargoMatTestPassed.setOnClickListener(this);

        // Without arguments, no state is restored and no quantity watchers are attached, so typing
        // in the quantity fields then changes neither the counts nor the rows.
        if (null != bundle) {
            String taskType = bundle.getString("TASK_TYPE");
            // For LOADING the ceiling test is hidden and only the leakage flag is read. getBoolean
            // returns false for a missing key, so limiting each read to the type that stored the
            // key keeps the other flag null rather than false.
            if (TaskType.LOADING.toString().equals(taskType)) {
                linlayCeilingTarpaulingTest.setVisibility(View.GONE);
                leakageTestPassed = bundle.getBoolean("IS_LEAKAGE_TEST_PASSED");
            }
            hiddenLockTestPassed = bundle.getBoolean("IS_HIDDEN_LOCK_PASSED");
            floorTarpaulinTestPassed = bundle.getBoolean("IS_FLOOR_TARPAULIN_TEST_PASSED");
            if (TaskType.UNLOADING.toString().equals(taskType)) {
                linlayLeakageTest.setVisibility(View.GONE);
                ceilingTarpaulinTestPassed = bundle.getBoolean("IS_CEILING_TARPAULIN_TEST_PASSED");
            }
            cargoBarCount = bundle.getInt(CARGO_BAR_COUNT);
            cargoNetCount = bundle.getInt(CARGO_NET_COUNT);
            cargoMatCount = bundle.getInt(CARGO_MAT_COUNT);
            taskId = bundle.getLong("TASK_ID");
            // These null checks leave both rows of a pair unchecked for any test not read above.
            if(null != leakageTestPassed) {
                linlayLeakageTestFailed.setChecked(!leakageTestPassed);
                linlayLeakageTestPassed.setChecked(leakageTestPassed);
            }
            if(null != hiddenLockTestPassed) {
                linlayHiddenLockTestFailed.setChecked(!hiddenLockTestPassed);
                linlayHiddenLockTestPassed.setChecked(hiddenLockTestPassed);
            }
            if(null != floorTarpaulinTestPassed) {
                linlayFloorTarpaulinTestFailed.setChecked(!floorTarpaulinTestPassed);
                linlayFloorTarpaulinTestPassed.setChecked(floorTarpaulinTestPassed);
            }
            if(null != ceilingTarpaulinTestPassed) {
                linlayCeilingTarpaulinTestFailed.setChecked(!ceilingTarpaulinTestPassed);
                linlayCeilingTarpaulinTestPassed.setChecked(ceilingTarpaulinTestPassed);
            }
            // A count of zero, which is also the getInt default when the key is absent, pre-checks
            // the failed row and leaves the text field as laid out. For example, cargoBarCount 3
            // puts "3" in the field and checks the passed row.
            if (cargoBarCount > 0) {
                cargoBarQuantityText.setText(cargoBarCount.toString());
                linlayCargoBarTestPassed.setChecked(true);
            } else {
                linlayCargoBarTestFailed.setChecked(true);
            }
            if (cargoNetCount > 0) {
                cargoNetQuantityText.setText(cargoNetCount.toString());
                linlayCargoNetTestPassed.setChecked(true);
            } else {
                linlayCargoNetTestFailed.setChecked(true);
            }
            if (cargoMatCount > 0) {
                cargoMatQuantityText.setText(cargoMatCount.toString());
                linlayCargoMatTestPassed.setChecked(true);
            } else {
                linlayCargoMatTestFailed.setChecked(true);
            }
            // The watchers are added only after the initial setText calls above, so restoring the
            // fields neither fires them nor notifies the listener. onTextChanged runs on every
            // edit of the field.
            cargoBarQuantityText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onCargoBarQuantityChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            cargoNetQuantityText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onCargoNetQuantityChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            cargoMatQuantityText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    onCargoMatQuantityChanged();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        return fragView;
    }

    /**
     * Re-parses the whole field on each change. A positive value becomes the count and checks the
     * passed row. An empty field, zero, a negative number, or text that overflows int all reset
     * the count to 0 and check the failed row; for example, "99999999999" throws
     * NumberFormatException. The listener hears the outcome in every case.
     */
    private void onCargoBarQuantityChanged() {
        // Validate Cargo bar count
        if (!TextUtils.isEmpty(cargoBarQuantityText.getText())) {
            try {
                int quantity = Integer.parseInt(cargoBarQuantityText.getText().toString());
                if (quantity > 0) {
                    cargoBarCount = quantity;
                    linlayCargoBarTestFailed.setChecked(false);
                    linlayCargoBarTestPassed.setChecked(true);
                    if(listener != null)
                        listener.setCargoBarCheckResult(cargoBarCount);
                } else {
                    resetCargoBarCount();
                }
            } catch (NumberFormatException e) {
                resetCargoBarCount();
            }
        } else {
            resetCargoBarCount();
        }
    }

    /**
     * Fallback shared by the bar watcher's three rejection branches. It forces a count of 0 and
     * the failed row, and reports 0 to the listener.
     */
    private void resetCargoBarCount() {
        cargoBarCount = 0;
        linlayCargoBarTestFailed.setChecked(true);
        linlayCargoBarTestPassed.setChecked(false);
        if(listener != null)
            listener.setCargoBarCheckResult(cargoBarCount);
    }

    /**
     * Applies the same rules as onCargoBarQuantityChanged to the net field and net count.
     */
    private void onCargoNetQuantityChanged() {
        // Validate Cargo net count
        if (!TextUtils.isEmpty(cargoNetQuantityText.getText())) {
            try {
                int quantity = Integer.parseInt(cargoNetQuantityText.getText().toString());
                if (quantity > 0) {
                    cargoNetCount = quantity;
                    linlayCargoNetTestFailed.setChecked(false);
                    linlayCargoNetTestPassed.setChecked(true);
                    if(listener != null)
                        listener.setCargoNetCheckResult(cargoNetCount);
                } else {
                    resetCargoNetCount();
                }
            } catch (NumberFormatException e) {
                resetCargoNetCount();
            }
        } else {
            resetCargoNetCount();
        }
    }

    /**
     * Fallback for the net watcher: it forces a count of 0 and the failed row, and reports 0.
     */
    private void resetCargoNetCount() {
        cargoNetCount = 0;
        linlayCargoNetTestFailed.setChecked(true);
        linlayCargoNetTestPassed.setChecked(false);
        if(listener != null)
            listener.setCargoNetCheckResult(cargoNetCount);
    }

    /**
     * Applies the same rules as onCargoBarQuantityChanged to the mat field and mat count.
     */
    private void onCargoMatQuantityChanged() {
        // Validate Cargo mat count
        if (!TextUtils.isEmpty(cargoMatQuantityText.getText())) {
            try {
                int quantity = Integer.parseInt(cargoMatQuantityText.getText().toString());
                if (quantity > 0) {
                    cargoMatCount = quantity;
                    linlayCargoMatTestFailed.setChecked(false);
                    linlayCargoMatTestPassed.setChecked(true);
                    if(listener != null)
                        listener.setCargoMatCheckResult(cargoMatCount);
                } else {
                    resetCargoMatCount();
                }
            } catch (NumberFormatException e) {
                resetCargoMatCount();
            }
        } else {
            resetCargoMatCount();
        }
    }

    /**
     * Fallback for the mat watcher: it forces a count of 0 and the failed row, and reports 0.
     */
    private void resetCargoMatCount() {
        cargoMatCount = 0;
        linlayCargoMatTestFailed.setChecked(true);
        linlayCargoMatTestPassed.setChecked(false);
        if(listener != null)
            listener.setCargoMatCheckResult(cargoMatCount);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. For the four tests, a tap sets the Boolean field, checks the
        // tapped row, clears its partner and reports the value. Cargo rows delegate to the
        // not-available and confirm handlers, and the action button submits only when validate
        // passes.
        switch (view.getId()) {
            case R.id.linlay_leakage_test_failed:
                leakageTestPassed = false;
                linlayLeakageTestFailed.setChecked(true);
                linlayLeakageTestPassed.setChecked(false);
                if(listener != null)
                    listener.setLeakageCheckResult(false);
                break;
            case R.id.linlay_hidden_lock_test_failed:
                hiddenLockTestPassed = false;
                linlayHiddenLockTestFailed.setChecked(true);
                linlayHiddenLockTestPassed.setChecked(false);
                if(listener != null)
                    listener.setHiddenLockCheckResult(false);
                break;
            case R.id.linlay_floor_tarpaulin_test_failed:
                floorTarpaulinTestPassed = false;
                linlayFloorTarpaulinTestFailed.setChecked(true);
                linlayFloorTarpaulinTestPassed.setChecked(false);
                if(listener != null)
                    listener.setFloorTarpaulinCheckResult(false);
                break;
            case R.id.linlay_ceiling_tarpaulin_test_failed:
                ceilingTarpaulinTestPassed = false;
                linlayCeilingTarpaulinTestFailed.setChecked(true);
                linlayCeilingTarpaulinTestPassed.setChecked(false);
                if(listener != null)
                    listener.setCeilingTarpaulinCheckResult(false);
                break;
            case R.id.linlay_cargo_bar_test_failed:
                onCargoBarNotAvailableClick();
                break;
            case R.id.linlay_cargo_net_test_failed:
                onCargoNetNotAvailableClick();
                break;
            case R.id.linlay_cargo_mat_test_failed:
                onCargoMatNotAvailableClick();
                break;
            case R.id.linlay_leakage_test_passed:
                leakageTestPassed = true;
                linlayLeakageTestPassed.setChecked(true);
                linlayLeakageTestFailed.setChecked(false);
                if(listener != null)
                    listener.setLeakageCheckResult(true);
                break;
            case R.id.linlay_hidden_lock_test_passed:
                hiddenLockTestPassed = true;
                linlayHiddenLockTestPassed.setChecked(true);
                linlayHiddenLockTestFailed.setChecked(false);
                if(listener != null)
                    listener.setHiddenLockCheckResult(true);
                break;
            case R.id.linlay_floor_tarpaulin_test_passed:
                floorTarpaulinTestPassed = true;
                linlayFloorTarpaulinTestPassed.setChecked(true);
                linlayFloorTarpaulinTestFailed.setChecked(false);
                if(listener != null)
                    listener.setFloorTarpaulinCheckResult(true);
                break;
            case R.id.linlay_ceiling_tarpaulin_test_passed:
                ceilingTarpaulinTestPassed = true;
                linlayCeilingTarpaulinTestPassed.setChecked(true);
                linlayCeilingTarpaulinTestFailed.setChecked(false);
                if(listener != null)
                    listener.setCeilingTarpaulinCheckResult(true);
                break;
            case R.id.linlay_cargo_bar_test_passed:
                onCargoBarConfirmClick();
                break;
            case R.id.linlay_cargo_net_test_passed:
                onCargoNetConfirmClick();
                break;
            case R.id.linlay_cargo_mat_test_passed:
                onCargoMatConfirmClick();
                break;
            case R.id.action:
                if (validate()) {
                    performVehiclePreInspection();
                }
                break;
        }
    }

    /**
     * Marks bars as absent. When the bar watcher is attached, setting the text to "0" fires it,
     * and it already resets the count to 0 and notifies the listener. The lines after that set the
     * same state and report 0 a second time.
     */
    private void onCargoBarNotAvailableClick() {
        cargoBarCount = 0;
        cargoBarQuantityText.setText(String.valueOf(cargoBarCount));
        linlayCargoBarTestFailed.setChecked(true);
        linlayCargoBarTestPassed.setChecked(false);
        if(listener != null)
            listener.setCargoBarCheckResult(cargoBarCount);
    }

    /**
     * Takes the typed quantity when the passed row is tapped. With a positive value such as "4",
     * the count becomes 4 and the passed row is checked. Otherwise the passed row is cleared, the
     * failed row is left as it was, and a toast asks for a count. The listener is told the count
     * either way.
     */
    private void onCargoBarConfirmClick() {
        cargoBarCount = getQuantityValueFromText(cargoBarQuantityText.getText());
        if (cargoBarCount > 0) {
            linlayCargoBarTestFailed.setChecked(false);
            linlayCargoBarTestPassed.setChecked(true);
        } else {
            linlayCargoBarTestPassed.setChecked(false);
            Toast.makeText(getContext(),
                getString(R.string.error_asset_count, getString(R.string.cargo_bar).toLowerCase(Locale.getDefault())),
                Toast.LENGTH_LONG).show();
        }
        if(listener != null)
            listener.setCargoBarCheckResult(cargoBarCount);
    }

    private void onCargoNetNotAvailableClick() {
        cargoNetCount = 0;
        cargoNetQuantityText.setText(String.valueOf(cargoNetCount));
        linlayCargoNetTestFailed.setChecked(true);
        linlayCargoNetTestPassed.setChecked(false);
        if(listener != null)
            listener.setCargoNetCheckResult(cargoNetCount);
    }

    /**
     * Applies the same confirm rules as onCargoBarConfirmClick to the net field, count and toast.
     */
    private void onCargoNetConfirmClick() {
        cargoNetCount = getQuantityValueFromText(cargoNetQuantityText.getText());
        if (cargoNetCount > 0) {
            linlayCargoNetTestFailed.setChecked(false);
            linlayCargoNetTestPassed.setChecked(true);
        } else {
            linlayCargoNetTestPassed.setChecked(false);
            Toast.makeText(getContext(),
                getString(R.string.error_asset_count, getString(R.string.cargo_net).toLowerCase(Locale.getDefault())),
                Toast.LENGTH_LONG).show();
        }
        if(listener != null)
            listener.setCargoNetCheckResult(cargoNetCount);
    }

    /**
     * Marks nets as absent. As with bars, the text change can fire the watcher, so the listener
     * may hear 0 twice.
     */
    private void onCargoMatNotAvailableClick() {
        cargoMatCount = 0;
        cargoMatQuantityText.setText(String.valueOf(cargoMatCount));
        linlayCargoMatTestFailed.setChecked(true);
        linlayCargoMatTestPassed.setChecked(false);
        if(listener != null)
            listener.setCargoMatCheckResult(cargoMatCount);
    }

    /**
     * Applies the same confirm rules as onCargoBarConfirmClick to the mat field, count and toast.
     */
    private void onCargoMatConfirmClick() {
        cargoMatCount = getQuantityValueFromText(cargoMatQuantityText.getText());
        if (cargoMatCount > 0) {
            linlayCargoMatTestFailed.setChecked(false);
            linlayCargoMatTestPassed.setChecked(true);
        } else {
            linlayCargoMatTestPassed.setChecked(false);
            Toast.makeText(getContext(),
                getString(R.string.error_asset_count, getString(R.string.cargo_mat).toLowerCase(Locale.getDefault())),
                Toast.LENGTH_LONG).show();
        }
        if(listener != null)
            listener.setCargoMatCheckResult(cargoMatCount);
    }

    /**
     * Empty or non-numeric text gives 0. A negative number is returned as parsed, so "-2" gives
     * -2, which the callers reject because they test for a value above 0.
     */
    private int getQuantityValueFromText(CharSequence quantityText) {
        if (TextUtils.isEmpty(quantityText)) {
            return 0;
        }
        try {
            return Integer.parseInt(String.valueOf(quantityText));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The && chain stops at the first failing item, so each submit shows at most one error toast.
     * Only the cargo items are checked here; the four test results are not validated.
     */
    private boolean validate() {
        return isCargoBarInputValid() && isCargoNetInputValid() && isCargoMatInputValid();
    }

    /**
     * An item whose passed row is checked needs a positive count. When the passed row is
     * unchecked, the item is accepted whatever its count is.
     */
    private boolean isCargoBarInputValid() {
        if (linlayCargoBarTestPassed.isChecked()) {
            if (cargoBarCount > 0) {
                return true;
            } else {
                Toast.makeText(getContext(),
                    getString(R.string.error_asset_count, getString(R.string.cargo_bar).toLowerCase(Locale.getDefault())),
                    Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    private boolean isCargoNetInputValid() {
        if (linlayCargoNetTestPassed.isChecked()) {
            if (cargoNetCount > 0) {
                return true;
            } else {
                Toast.makeText(getContext(),
                    getString(R.string.error_asset_count, getString(R.string.cargo_net).toLowerCase(Locale.getDefault())),
                    Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    private boolean isCargoMatInputValid() {
        if (linlayCargoMatTestPassed.isChecked()) {
            if (cargoMatCount > 0) {
                return true;
            } else {
                Toast.makeText(getContext(),
                    getString(R.string.error_asset_count, getString(R.string.cargo_mat).toLowerCase(Locale.getDefault())),
                    Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the progress view, builds the DTO from the current fields and enqueues the call. The
     * response arrives asynchronously, so nothing after enqueue waits for it.
     */
    private void performVehiclePreInspection() {
        showActionInProgress(true);
        VehiclePreInspectionDTO pi = new VehiclePreInspectionDTO(taskId, leakageTestPassed, hiddenLockTestPassed, floorTarpaulinTestPassed, ceilingTarpaulinTestPassed,
            cargoBarCount, cargoNetCount, cargoMatCount);
        ZoomWmsApis zoomWmsApis = ApiClient.getZoomWmsClient();
        // Serialized once and kept final so the callback can pass the exact request text, together
        // with the response, to Utility.sendCustomEvent.
        final String requestBody = new Gson().toJson(pi, VehiclePreInspectionDTO.class);
        zoomWmsApis.performVehiclePreInspection(Utility.getToken(getActivity()), taskId, pi).enqueue(new Callback<ResponseDTO<TaskDetailsDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<TaskDetailsDTO>> call, Response<ResponseDTO<TaskDetailsDTO>> response) {
                // The callback may arrive after the fragment's activity is gone. When
                // Utility.isContextAvaiable reports false, the response is dropped and the
                // progress view is left as it was.
                if(!Utility.isContextAvaiable(getActivity())) return;
                Utility.sendCustomEvent(getActivity(), requestBody, response);
                if (response.isSuccessful()) {
                    ResponseDTO<TaskDetailsDTO> responseDTO = response.body();
                    TaskDetailsDTO taskDetailsDTO;
                    // Success needs a body, a status exactly equal to "SUCCESS" and a non-null
                    // payload. The assignment inside the condition runs only once the earlier
                    // checks pass, because && short-circuits.
                    if (null != responseDTO && null != responseDTO.getStatus() && responseDTO.getStatus().equals("SUCCESS")
                            && null != (taskDetailsDTO = responseDTO.getPayload())) {
                        // The payload's id is overwritten with this task's id before the payload
                        // reaches the listener.
                        taskDetailsDTO.setId(taskId);
                        if(listener != null)
                            listener.markVehiclePreInspectionDone(taskDetailsDTO);
                    } else {
                        // A successful HTTP response that fails the checks above, including one
                        // with a null body, goes to handleResponseNotSuccess.
                        handleResponseNotSuccess(getActivity(), responseDTO);
                    }
                    showActionInProgress(false);
                } else {
                    showActionInProgress(false);
                    // Unsuccessful HTTP responses go to handleCallFailure. Transport errors reach
                    // onFailure instead and go to handleCallError.
                    handleCallFailure(getActivity(), response);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<TaskDetailsDTO>> call, Throwable t) {
                // Same guard as in onResponse: nothing is touched when the activity context is no
                // longer available.
                if(!Utility.isContextAvaiable(getActivity())) return;
                showActionInProgress(false);
                handleCallError(getActivity(), t);
            }
        });
    }

    /**
     * With true, shows the progress view and empties the button label. With false, hides the
     * progress view and restores the submit label.
     */
    private void showActionInProgress(boolean enable) {
        if (enable) {
            mActionIndicator.setVisibility(View.VISIBLE);
            mAction.setText("");
        } else {
            mActionIndicator.setVisibility(View.GONE);
            mAction.setText(R.string.submit);
        }
    }

    /**
     * Callbacks for the host. The set…CheckResult methods receive each change as it happens, and
     * markVehiclePreInspectionDone receives the server's task details after a successful submit.
     */
    public interface VehiclePreInspectionListener {
        void markVehiclePreInspectionDone(TaskDetailsDTO taskDetailsDTO);
        void setLeakageCheckResult(boolean result);
        void setHiddenLockCheckResult(boolean result);
        void setFloorTarpaulinCheckResult(boolean result);
        void setCeilingTarpaulinCheckResult(boolean result);
        void setCargoBarCheckResult(Integer cargoBarCount);
        void setCargoNetCheckResult(Integer cargoNetCount);
        void setCargoMatCheckResult(Integer cargoMatCount);
        Boolean getCeilingTarpaulinTestPassed();
    }
}
