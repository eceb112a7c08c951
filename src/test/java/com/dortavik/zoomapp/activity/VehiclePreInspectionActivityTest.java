/*
 * Walks task 1002's vehicle pre-inspection one step at a time, where each step is the fragment in
 * fragment_container. A step is answered either by tapping an option view or by typing an asset
 * count and confirming it. One test saves and rebuilds the screen partway through and checks that
 * the answers survive into the summary and into the stored task details sent at the end. The other
 * shows that a zero count is refused. TaskScreens.closeScreens runs after every test.
 */
package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.AssetInspectionFragment;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionActivityFragment;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.VehiclePreInspectionDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VehiclePreInspectionActivityTest {

    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    private static Fragment step(VehiclePreInspectionActivity inspection) {
        // Idles first so that the transaction bringing in the next step has committed before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return inspection.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void tap(VehiclePreInspectionActivity inspection, int option) {
        step(inspection).requireView().findViewById(option).performClick();
    }

    /**
     * Fails unless the current step is an asset count, then types the count and taps confirm.
     */
    private static void count(VehiclePreInspectionActivity inspection, String count) {
        Fragment asset = step(inspection);
        assertTrue(asset instanceof AssetInspectionFragment);
        ((EditText) asset.requireView().findViewById(R.id.count)).setText(count);
        asset.requireView().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void theChecksAndAssetCountsAreSentThenTheStartPhotoScreenOpens() {
        MainActivity main = TaskScreens.openTask("pa1@logistics-co.example", "pa1pass", 1002);
        VehiclePreInspectionActivity inspection = AppTest.next(main, VehiclePreInspectionActivity.class);
        assertEquals("KA01AB1002", inspection.tvToolbarVehicleNumber.getText().toString());

        tap(inspection, R.id.linlay_thumbs_up);      // container sealed
        // the screen is recreated mid-way and goes on from the step it showed, answers kept
        Bundle saved = new Bundle();
        // The saved state goes into a fresh activity built from the same intent, and the later
        // taps go to that new instance.
        new Instrumentation().callActivityOnSaveInstanceState(inspection, saved);
        inspection = Robolectric.buildActivity(VehiclePreInspectionActivity.class, inspection.getIntent()).setup(saved).get();
        tap(inspection, R.id.linlay_thumbs_down);    // no hidden lock
        tap(inspection, R.id.linlay_thumbs_up);      // floor tarpaulin in place
        count(inspection, "2");                      // cargo bars
        // Not available on the cargo net is stored as a count of 0 and shows on the summary as a
        // failed check.
        tap(inspection, R.id.notAvailable);          // no cargo net
        count(inspection, "1");                      // cargo mats

        VehiclePreInspectionActivityFragment summary = (VehiclePreInspectionActivityFragment) step(inspection);
        assertEquals("2", summary.cargoBarQuantityText.getText().toString());
        assertTrue(summary.linlayCargoNetTestFailed.isChecked());
        assertTrue(summary.linlayHiddenLockTestFailed.isChecked());
        summary.mAction.performClick();

        // Submitting the summary opens StartLoadingUnloadingActivity, stores the answers in the
        // task details and finishes the inspection screen.
        AppTest.next(inspection, StartLoadingUnloadingActivity.class);
        VehiclePreInspectionDTO sent = PreferenceManager.getTaskDetailsFromSharedPref().getVehiclePreInspection();
        assertEquals(Boolean.TRUE, sent.getIsContainerSealed());
        assertEquals(Boolean.FALSE, sent.getHiddenLockPresent());
        assertEquals(Integer.valueOf(2), sent.getCargoBarCount());
        assertEquals(Integer.valueOf(0), sent.getCargoNetCount());
        assertEquals(Integer.valueOf(1), sent.getCargoMatCount());
        assertTrue(inspection.isFinishing());
    }

    @Test
    public void anAssetConfirmedWithoutACountStaysOnItsStep() {
        MainActivity main = TaskScreens.openTask("pa1@logistics-co.example", "pa1pass", 1002);
        VehiclePreInspectionActivity inspection = AppTest.next(main, VehiclePreInspectionActivity.class);
        tap(inspection, R.id.linlay_thumbs_up);
        tap(inspection, R.id.linlay_thumbs_up);
        tap(inspection, R.id.linlay_thumbs_up);

        // A count of 0 for cargo bars is refused: the step stays the one tagged CARGO_BAR, its
        // confirm view stays unchecked, and a toast names the asset.
        count(inspection, "0");

        Fragment cargoBar = step(inspection);
        assertEquals("CARGO_BAR", cargoBar.getTag());
        assertFalse(((com.dortavik.zoomapp.customviews.CheckableLinearLayout) cargoBar.requireView().findViewById(R.id.confirm)).isChecked());
        assertEquals(inspection.getString(R.string.error_asset_count, "cargo bar"), ShadowToast.getTextOfLatestToast());
    }
}
