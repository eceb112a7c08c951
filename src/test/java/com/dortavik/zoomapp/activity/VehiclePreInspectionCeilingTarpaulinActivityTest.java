/*
 * For trip loading task 1006, submitting asks for a photo first and then for the ceiling tarpaulin
 * check before the main screen returns. One box is scanned, the summary confirmed and a picture
 * taken, and each screen's result is handed back to the loading screen in turn. The test then
 * checks that the yes answer is stored in the task details.
 */
package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class VehiclePreInspectionCeilingTarpaulinActivityTest {

    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    @Test
    public void submittingATripLoadingTaskAsksForTheCeilingTarpaulinFirst() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1006);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L8-CN1061-1");
        TaskScreens.submitAndConfirmSummary(loading);
        PicUploadActivity photo = AppTest.next(loading, PicUploadActivity.class);
        TaskScreens.takePicture(photo);
        photo.mAction.performClick();
        // Results are passed back by hand, first from the photo screen and later from the ceiling
        // screen, so the loading screen goes on to its next step.
        TaskScreens.returnResult(loading, photo);

        VehiclePreInspectionCeilingTarpaulinActivity ceiling = AppTest.next(loading, VehiclePreInspectionCeilingTarpaulinActivity.class);
        assertEquals("KA01AB1006", ceiling.tvToolbarVehicleNumber.getText().toString());
        // Idles so the check fragment is attached before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ceiling.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView()
                .findViewById(R.id.linlay_thumbs_up).performClick();
        ceiling.mAction.performClick();
        TaskScreens.returnResult(loading, ceiling);

        assertEquals(Boolean.TRUE, PreferenceManager.getTaskDetailsFromSharedPref().getVehiclePreInspection().getCeilingTarpaulinPresent());
        AppTest.next(loading, MainActivity.class);
    }
}
