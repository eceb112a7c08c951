/*
 * Checks damage reporting for a scanned asset from the loading screen. The asset scan leads to the
 * asset damage screen, started for a result, and the test checks the request's code and extras. It
 * then takes a photo and must pick a damage type before the action finishes the screen. The result
 * is delivered straight to the loading screen's onActivityResult, after which the last-scan panel
 * must be hidden.
 */
package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.RadioButton;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The test runs on a 411dp by 891dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ReportDamageForAssetActivityTest {

    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    @Test
    public void aScannedAssetIsMarkedDamagedWithItsPhoto() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1001);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "CNET004");
        // The test waits for the last-scanned label to show the asset before reporting damage,
        // because the scan is handled asynchronously.
        AppTest.waitUntil("the asset scanned", () -> "CNET004".equals(loading.mLastScanBarcodeNumber.getText().toString()));
        loading.mReportDamage.performClick();

        ReportDamageForAssetActivity damage = AppTest.next(loading, ReportDamageForAssetActivity.class);
        ShadowActivity.IntentForResult request = TaskScreens.startedForResult(loading, ReportDamageForAssetActivity.class);
        // The request must use code 101 and carry the scanned asset and the task id as extras.
        assertEquals(101, request.requestCode);
        assertEquals("CNET004", ((SfAssetDTO) request.intent.getSerializableExtra("asset_dto")).getBarcode());
        assertEquals(1001L, request.intent.getLongExtra("task_id", 0));

        TaskScreens.takePicture(damage);
        damage.mAction.performClick();
        // A photo alone is not enough: without a damage type, the action shows this toast.
        assertEquals(damage.getString(R.string.select_damage_type), ShadowToast.getTextOfLatestToast());

        ((RadioButton) damage.findViewById(R.id.functionally_damaged)).setChecked(true);
        damage.mAction.performClick();
        AppTest.waitUntil("the damage reported", damage::isFinishing);
        // The finished screen's result code is delivered directly, with no data intent.
        loading.onActivityResult(request.requestCode, org.robolectric.Shadows.shadowOf(damage).getResultCode(), null);

        assertEquals(View.GONE, loading.mLastScanContainer.getVisibility());
        assertFalse(damage.imageUploadLayout.getImageUploadStateList().isEmpty());
    }
}
