/*
 * Runs a vehicle pre-inspection as a chain of fragments in one container, holding each answer in
 * this activity until a summary fragment submits them. For LOADING tasks the chain is leakage
 * test, hidden lock, floor tarpaulin, then cargo bar, net and mat counts. Other task types skip
 * the leakage test and add a ceiling tarpaulin check after the floor check. Check fragments call
 * moveToNext and asset fragments call onAssetInspectionResponse; each handler records the result
 * and swaps in the next step. Answers survive recreation through the saved-state bundle, and the
 * task is read from and written back to shared preferences.
 */
package com.dortavik.zoomapp.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.enums.VehicleInspectionAsset;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.AssetInspectionFragment;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionActivityFragment;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionCeilingTarpaulinCheckFragment;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionFloorTarpaulinCheckFragment;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionHiddenLockFragment;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionLeakageTest;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.VehiclePreInspectionDTO;
import com.dortavik.zoomapp.tutorials.Module;
import com.dortavik.zoomapp.tutorials.TutorialListActivity;

public class VehiclePreInspectionActivity extends ZoomActivity implements VehiclePreInspectionLeakageTest.MoveToNextListener,
        VehiclePreInspectionActivityFragment.VehiclePreInspectionListener, AssetInspectionFragment.AssetInspectionFragmentInteractionListener {
    /**
     * Boxed so that null means the step has not been answered; a step the chain skips, such as the
     * leakage test on non-LOADING tasks, stays null unless a fragment sets it through a listener
     * setter.
     */
    public Boolean leakageTestPassed;
    public Boolean hiddenLockTestPassed;
    public Boolean floorTarpaulinTestPassed;
    public Boolean ceilingTarpaulinTestPassed;
    /**
     * Start from the task's stored pre-inspection counts when present, are replaced by each asset
     * screen's answer, and are served back to fragments through getUpdatedAssetCount.
     */
    public Integer cargoBarCount;
    public Integer cargoNetCount;
    public Integer cargoMatCount;
    /**
     * Loaded from shared preferences in onCreate; its task type picks the first step, the branch
     * after the floor check and the asset messages, and its id goes to the summary fragment.
     */
    public TaskDetailsDTO taskDetailsDTO;
    @BindView(R.id.tv_toolbar_vehicle_number)
    public TextView tvToolbarVehicleNumber;
    @BindView(R.id.tv_toolbar_route)
    public TextView tvToolbarRoute;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tutorials)
    public TextView tutorials;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_pre_inspection);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Tints the tutorials label's end icon with the value colour; the null check covers a
        // layout with no icon in that slot.
        Drawable[] drawables = tutorials.getCompoundDrawables();
        if (drawables[2] != null) { // drawableRight
            drawables[2].setColorFilter(ContextCompat.getColor(this, R.color.value), PorterDuff.Mode.SRC_ATOP);
        }

        // Without a stored task that has an id there is nothing to inspect, so the activity closes
        // before any toolbar text or fragment is set.
        taskDetailsDTO = PreferenceManager.getTaskDetailsFromSharedPref();

        if (taskDetailsDTO == null || taskDetailsDTO.getId() == null) {
            finish();
            return;
        }
        // Shows the vehicle number of the first metadata entry, or empty text when the list is
        // empty or null.
        tvToolbarVehicleNumber.setText(!CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList()) ? taskDetailsDTO.getMetadataList().get(0).getVehicleNumber() : "");
        tvToolbarRoute.setText(!TextUtils.isEmpty(taskDetailsDTO.getDisplayName()) ? taskDetailsDTO.getDisplayName() : "");
        // The first fragment is added only on a fresh start; after recreation the FragmentManager
        // restores the existing back stack, and adding again would put a second copy on it.
        if (savedInstanceState == null && taskDetailsDTO.getTaskType().equals(TaskType.LOADING)) {
            VehiclePreInspectionLeakageTest leakageFragment = new VehiclePreInspectionLeakageTest();
            // Every check screen uses the same container and the shared VEHICLE_PREINSPECTION tag,
            // which is how moveToNext finds the current one.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, leakageFragment,
                    "VEHICLE_PREINSPECTION").addToBackStack(null).commit();
            // Setting the listener after commit still reaches the fragment because the transaction
            // runs later on the main thread; after recreation onAttachFragment sets it instead.
            leakageFragment.setListener(this);
        } else if (savedInstanceState == null) {
            // Non-LOADING tasks start at the hidden lock check.
            VehiclePreInspectionHiddenLockFragment hiddenLockFragment = new VehiclePreInspectionHiddenLockFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, hiddenLockFragment,
                    "VEHICLE_PREINSPECTION").addToBackStack(null).commit();
            hiddenLockFragment.setListener(this);
        }


        // Counts from the stored task are applied first; the saved-state block below runs after
        // this one, so values held before recreation take precedence.
        VehiclePreInspectionDTO vehiclePreInspectionDTO = taskDetailsDTO.getVehiclePreInspection();
        if (vehiclePreInspectionDTO != null) {
            cargoBarCount = vehiclePreInspectionDTO.getCargoBarCount();
            cargoNetCount = vehiclePreInspectionDTO.getCargoNetCount();
            cargoMatCount = vehiclePreInspectionDTO.getCargoMatCount();
        }
        // Reads back the same keys and boxed types written in onSaveInstanceState; a key saved as
        // null restores as null.
        if (savedInstanceState != null) {
            leakageTestPassed = (Boolean) savedInstanceState.getSerializable("leakageTestPassed");
            hiddenLockTestPassed = (Boolean) savedInstanceState.getSerializable("hiddenLockTestPassed");
            floorTarpaulinTestPassed = (Boolean) savedInstanceState.getSerializable("floorTarpaulinTestPassed");
            ceilingTarpaulinTestPassed = (Boolean) savedInstanceState.getSerializable("ceilingTarpaulinTestPassed");
            cargoBarCount = (Integer) savedInstanceState.getSerializable("cargoBarCount");
            cargoNetCount = (Integer) savedInstanceState.getSerializable("cargoNetCount");
            cargoMatCount = (Integer) savedInstanceState.getSerializable("cargoMatCount");
        }
    }

    /**
     * Stores all seven answers with putSerializable so null, false and zero stay distinct across
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("leakageTestPassed", leakageTestPassed);
        outState.putSerializable("hiddenLockTestPassed", hiddenLockTestPassed);
        outState.putSerializable("floorTarpaulinTestPassed", floorTarpaulinTestPassed);
        outState.putSerializable("ceilingTarpaulinTestPassed", ceilingTarpaulinTestPassed);
        outState.putSerializable("cargoBarCount", cargoBarCount);
        outState.putSerializable("cargoNetCount", cargoNetCount);
        outState.putSerializable("cargoMatCount", cargoMatCount);
    }

    /**
     * Fragments rebuilt by the FragmentManager after recreation are new instances without the
     * listeners set when they were first created, so each known type is wired back to this
     * activity here; the ceiling check also needs its updated-value listener.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof VehiclePreInspectionLeakageTest) {
            ((VehiclePreInspectionLeakageTest) fragment).setListener(this);
        } else if (fragment instanceof VehiclePreInspectionHiddenLockFragment) {
            ((VehiclePreInspectionHiddenLockFragment) fragment).setListener(this);
        } else if (fragment instanceof VehiclePreInspectionFloorTarpaulinCheckFragment) {
            ((VehiclePreInspectionFloorTarpaulinCheckFragment) fragment).setListener(this);
        } else if (fragment instanceof VehiclePreInspectionCeilingTarpaulinCheckFragment) {
            ((VehiclePreInspectionCeilingTarpaulinCheckFragment) fragment).setListener(this);
            ((VehiclePreInspectionCeilingTarpaulinCheckFragment) fragment).setUpdatedValueListener(this);
        } else if (fragment instanceof VehiclePreInspectionActivityFragment) {
            ((VehiclePreInspectionActivityFragment) fragment).setListener(this);
        }
    }

    /**
     * super pops the top fragment off the back stack; because even the first step was added to the
     * back stack, popping it leaves an empty container, so the activity finishes once the count
     * reaches zero.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }

    /**
     * Looks up the fragment under the shared tag and branches on its type to learn which check
     * just finished, stores isPassed in that check's field and shows the next step. After the
     * floor check, LOADING tasks go straight to the cargo bar count while other types get the
     * ceiling tarpaulin check first. Asset screens are registered under their enum names, not the
     * shared tag.
     */
    @Override
    public void moveToNext(boolean isPassed) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("VEHICLE_PREINSPECTION");
        if (fragment instanceof VehiclePreInspectionLeakageTest) {
            leakageTestPassed = isPassed;
            VehiclePreInspectionHiddenLockFragment hiddenLockFragment = new VehiclePreInspectionHiddenLockFragment();
            replaceFragment(hiddenLockFragment, "VEHICLE_PREINSPECTION");
            hiddenLockFragment.setListener(this);
        } else if (fragment instanceof VehiclePreInspectionHiddenLockFragment) {
            hiddenLockTestPassed = isPassed;
            VehiclePreInspectionFloorTarpaulinCheckFragment floorTarpaulinCheckFragment = new VehiclePreInspectionFloorTarpaulinCheckFragment();
            replaceFragment(floorTarpaulinCheckFragment, "VEHICLE_PREINSPECTION");
            floorTarpaulinCheckFragment.setListener(this);
        } else if (fragment instanceof VehiclePreInspectionFloorTarpaulinCheckFragment) {
            floorTarpaulinTestPassed = isPassed;
            if (taskDetailsDTO.getTaskType().equals(TaskType.LOADING)) {
                replaceFragment(getAssetInspectionFragment(VehicleInspectionAsset.CARGO_BAR), VehicleInspectionAsset.CARGO_BAR.name());
            } else {
                VehiclePreInspectionCeilingTarpaulinCheckFragment ceilingTarpaulinCheckFragment = new VehiclePreInspectionCeilingTarpaulinCheckFragment();
                replaceFragment(ceilingTarpaulinCheckFragment, "VEHICLE_PREINSPECTION");
                ceilingTarpaulinCheckFragment.setListener(this);
                ceilingTarpaulinCheckFragment.setUpdatedValueListener(this);
            }
        } else if (fragment instanceof VehiclePreInspectionCeilingTarpaulinCheckFragment) {
            ceilingTarpaulinTestPassed = isPassed;
            replaceFragment(getAssetInspectionFragment(VehicleInspectionAsset.CARGO_BAR), VehicleInspectionAsset.CARGO_BAR.name());
        }
    }

    /**
     * Chains the asset screens in the order bar, net, mat, each tagged with its enum name; after
     * the mat answer it builds the summary fragment from every stored result plus the task id and
     * type, under the shared tag.
     */
    @Override
    public void onAssetInspectionResponse(VehicleInspectionAsset asset, Integer count) {
        if (VehicleInspectionAsset.CARGO_BAR == asset) {
            cargoBarCount = count;
            replaceFragment(getAssetInspectionFragment(VehicleInspectionAsset.CARGO_NET), VehicleInspectionAsset.CARGO_NET.name());
        } else if (VehicleInspectionAsset.CARGO_NET == asset) {
            cargoNetCount = count;
            replaceFragment(getAssetInspectionFragment(VehicleInspectionAsset.CARGO_MAT), VehicleInspectionAsset.CARGO_MAT.name());
        } else if (VehicleInspectionAsset.CARGO_MAT == asset) {
            cargoMatCount = count;
            VehiclePreInspectionActivityFragment f = VehiclePreInspectionActivityFragment.getInstance(leakageTestPassed,
                    hiddenLockTestPassed, floorTarpaulinTestPassed, ceilingTarpaulinTestPassed, cargoBarCount, cargoNetCount, cargoMatCount,
                    taskDetailsDTO.getId(), taskDetailsDTO.getTaskType());
            replaceFragment(f, "VEHICLE_PREINSPECTION");
            f.setListener(this);
        }
    }

    /**
     * These listener setters let a fragment overwrite a stored result directly without advancing
     * the chain.
     */
    @Override
    public void setLeakageCheckResult(boolean isPassed) {
        leakageTestPassed = isPassed;
    }

    @Override
    public void setHiddenLockCheckResult(boolean isPassed) {
        hiddenLockTestPassed = isPassed;
    }

    @Override
    public void setFloorTarpaulinCheckResult(boolean isPassed) {
        floorTarpaulinTestPassed = isPassed;
    }

    @Override
    public void setCeilingTarpaulinCheckResult(boolean isPassed) {
        ceilingTarpaulinTestPassed = isPassed;
    }

    @Override
    public void setCargoBarCheckResult(Integer value) {
        cargoBarCount = value;
    }

    @Override
    public void setCargoNetCheckResult(Integer value) {
        cargoNetCount = value;
    }

    @Override
    public void setCargoMatCheckResult(Integer value) {
        cargoMatCount = value;
    }

    /**
     * Persists the returned task before leaving so the next read from shared preferences gets the
     * updated task, then replaces this screen with StartLoadingUnloadingActivity.
     */
    @Override
    public void markVehiclePreInspectionDone(TaskDetailsDTO responsePayload) {
        taskDetailsDTO = responsePayload;
        Intent intent = new Intent(this, StartLoadingUnloadingActivity.class);
        PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
        startActivity(intent);
        finish();    }

    /**
     * Plain getters over the stored results; of these, only the ceiling one overrides an inherited
     * method.
     */
    public Boolean getLeakageTestPassed() {
        return leakageTestPassed;
    }

    public Boolean getHiddenLockTestPassed() {
        return hiddenLockTestPassed;
    }

    public Boolean getFloorTarpaulinTestPassed() {
        return floorTarpaulinTestPassed;
    }

    @Override
    public Boolean getCeilingTarpaulinTestPassed() {
        return ceilingTarpaulinTestPassed;
    }

    /**
     * Gives an asset screen the current count for its asset; any asset other than bar, net or mat
     * yields null.
     */
    @Override
    public Integer getUpdatedAssetCount(VehicleInspectionAsset vehicleInspectionAsset) {
        if (VehicleInspectionAsset.CARGO_BAR == vehicleInspectionAsset) {
            return cargoBarCount;
        } else if (VehicleInspectionAsset.CARGO_NET == vehicleInspectionAsset) {
            return cargoNetCount;
        } else if (VehicleInspectionAsset.CARGO_MAT == vehicleInspectionAsset) {
            return cargoMatCount;
        }
        return null;
    }

    /**
     * Opens the tutorial list for the VEHICLE_INSPECTION module.
     */
    @OnClick(R.id.tutorials)
    public void onTutorialsClick() {
        TutorialListActivity.Companion.start(this, Module.VEHICLE_INSPECTION);
    }

    /**
     * Each later step goes on the back stack so back returns to the previous screen;
     * commitAllowingStateLoss, unlike commit, does not throw when called after state has been
     * saved, though such a change can be lost if the activity is then recreated.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment,
                tag).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Maps an asset to its title string and icon and builds the fragment with the message for the
     * current task type. Example: CARGO_NET gives the cargo_net title and the ic_cargo_net icon.
     * An asset outside the three cases leaves the title null, and the method returns null.
     */
    private AssetInspectionFragment getAssetInspectionFragment(VehicleInspectionAsset vehicleInspectionAsset) {
        String assetTitle = null;
        int assetDrawableRes = 0;

        switch (vehicleInspectionAsset) {
            case CARGO_BAR:
                assetTitle = getString(R.string.cargo_bar);
                assetDrawableRes = R.drawable.ic_cargo_bar;
                break;
            case CARGO_NET:
                assetTitle = getString(R.string.cargo_net);
                assetDrawableRes = R.drawable.ic_cargo_net;
                break;
            case CARGO_MAT:
                assetTitle = getString(R.string.cargo_mat);
                assetDrawableRes = R.drawable.ic_cargo_mat;
                break;
        }

        if (assetTitle != null) {
            return AssetInspectionFragment.Companion.newInstance(vehicleInspectionAsset, assetTitle, getAssetCheckMessage(vehicleInspectionAsset), assetDrawableRes);
        }
        return null;
    }

    /**
     * LOADING tasks get the inspection wording and every other task type the verification wording;
     * an asset outside the three cases falls through to an empty string.
     */
    private String getAssetCheckMessage(VehicleInspectionAsset vehicleInspectionAsset) {
        if (taskDetailsDTO.getTaskType().equals(TaskType.LOADING)) {
            switch (vehicleInspectionAsset) {
                case CARGO_BAR:
                    return getString(R.string.cargo_bar_inspection_message);
                case CARGO_NET:
                    return getString(R.string.cargo_net_inspection_message);
                case CARGO_MAT:
                    return getString(R.string.cargo_mat_inspection_message);
            }
        } else {
            switch (vehicleInspectionAsset) {
                case CARGO_BAR:
                    return getString(R.string.cargo_bar_verification_message);
                case CARGO_NET:
                    return getString(R.string.cargo_net_verification_message);
                case CARGO_MAT:
                    return getString(R.string.cargo_mat_verification_message);
            }
        }
        return "";
    }
}
