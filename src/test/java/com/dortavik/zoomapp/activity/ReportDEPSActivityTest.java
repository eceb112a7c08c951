/*
 * Checks DEPS reporting end to end. A task screen opens the report screen, the test takes a photo
 * through the camera helper and confirms, and the finished screen's result intent carries the
 * record. The record is handed back to the task screen, which must reload its task with a record
 * of the same id and type. In the damage case, the open record also makes submit start the report
 * screen again as a prompt. The After hook stops the loading screens' scan publishers so they do
 * not sync into the next test.
 */
package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.UploadStatus;
import com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF.BarcodeNotMatchedFromManifestDialogFragment;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Reporting DEPS with photos, from the task screens that open it: a damaged box while loading
 * (pa1's 1009) and the damage prompt on submit; an unknown box reported unconnected from the
 * not-in-manifest dialog while unloading (pa2's 2006).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDEPSActivityTest {

    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    /** The record the finished DEPS screen hands back. */
    static DEPSRecordTaskDetailDTO handedBack(Activity deps) {
        // The result is read only after the screen finishes; the record sits in the result intent
        // under the key given by the new_deps string resource.
        AppTest.waitUntil("the record and its photo sent", deps::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(deps).getResultCode());
        return (DEPSRecordTaskDetailDTO) shadowOf(deps).getResultIntent().getSerializableExtra(deps.getString(R.string.new_deps));
    }

    static boolean carries(TaskDetailsDTO task, DEPSRecordTaskDetailDTO record) {
        List<DEPSRecordTaskDetailDTO> records = task.getCnDepsRecords();
        // A task with no record list carries nothing; the null guard in the loop condition covers
        // that case.
        for (int i = 0; records != null && i < records.size(); i++) {
            // A match needs both the id and the DEPS type, so the same id under another type does
            // not count; the handed-back record's id must be non-null.
            if (record.getId().equals(records.get(i).getId()) && record.getDepsType() == records.get(i).getDepsType()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aDamagedBoxIsReportedWithItsPhotoAndPromptedOnSubmit() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1009);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "D1-CN1091-1");
        loading.mReportDamage.performClick();

        ReportDEPSActivity damage = AppTest.next(loading, ReportDEPSActivity.class);
        // The details show the consignment, then the scanned barcode, on separate lines.
        assertEquals("CN1091\nD1-CN1091-1", AppTest.visibleTexts(damage.mCNBarcodeDetailContainer));
        assertFalse("confirm waits for the photo", damage.mConfirmDEPS.isEnabled());
        TaskScreens.takePicture(damage);
        damage.mConfirmDEPS.performClick();

        DEPSRecordTaskDetailDTO record = handedBack(damage);
        assertEquals(DEPSType.DAMAGE, record.getDepsType());
        assertEquals("D1-CN1091-1", record.getBarcode());
        // The first photo cell must already be uploaded by the time the record is handed back.
        assertEquals(UploadStatus.UPLOADED, damage.imageUploadLayout.getImageUploadStateList().get(0).getServerUploadStatus());
        // The task is captured before the result is delivered, so the wait can tell, by identity,
        // that a new task object arrived.
        TaskDetailsDTO before = loading.presenter.getTaskDetailsDTO();
        TaskScreens.returnResult(loading, damage);
        AppTest.waitUntil("the task reloaded with the record", () -> loading.presenter.getTaskDetailsDTO() != before
                && carries(loading.presenter.getTaskDetailsDTO(), record));

        // the open damage stops the submit with the prompt to resolve it
        TaskScreens.submitAndConfirmSummary(loading);
        // Submitting with the damage still open must start the report screen for a result with
        // request code 1006.
        ShadowActivity.IntentForResult prompt = TaskScreens.startedForResult(loading, ReportDEPSActivity.class);
        assertEquals(1006, prompt.requestCode);
        // Robolectric does not launch started activities, so the prompt screen is built from the
        // captured intent.
        ReportDEPSActivity resolve = Robolectric.buildActivity(ReportDEPSActivity.class, prompt.intent).setup().get();
        String shown = AppTest.visibleTexts(resolve.mPromptDamageContainer);
        // The prompt lists, in order, the count, a line for one damaged package, the consignment,
        // the barcode and the record's id.
        assertTrue(shown, shown.startsWith("1\n1 package damaged\nCN1091\nD1-CN1091-1\n" + record.getId()));
        resolve.mConfirmDEPS.performClick();
        assertTrue(resolve.isFinishing());
    }

    @Test
    public void anUnknownBoxIsReportedUnconnectedWithItsPhoto() {
        UnloadingActivity unloading = AppTest.next(TaskScreens.openTask("pa2@logistics-co.example", "pa2pass", 2006), UnloadingActivity.class);
        AppTest.waitUntil("the scan box enabled", unloading.mBarcodeScanEditTextBox::isEnabled);
        TaskScreens.scan(unloading.mBarcodeScanEditTextBox, "ZZ-2006-1");
        // Idling runs the fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        BarcodeNotMatchedFromManifestDialogFragment dialog = (BarcodeNotMatchedFromManifestDialogFragment)
                unloading.getSupportFragmentManager().findFragmentByTag("BarcodeNotMatchedFromManifestDialogFragment");
        // Scanning the same unknown barcode again in the dialog is what offers the report action.
        TaskScreens.scan(dialog.mBarcodeScanHolder, "ZZ-2006-1");
        AppTest.waitUntil("the report offered", () -> dialog.mActionContainer.getVisibility() == View.VISIBLE);
        assertEquals(unloading.getString(R.string.report_unconnected), dialog.mAction.getText().toString());
        dialog.mAction.performClick();

        ReportDEPSActivity report = AppTest.next(unloading, ReportDEPSActivity.class);
        assertEquals("ZZ-2006-1", report.mUnconnectedBarcode.getText().toString());
        TaskScreens.takePicture(report, report.imageUploadLayout);
        report.mConfirmDEPS.performClick();

        DEPSRecordTaskDetailDTO record = handedBack(report);
        // An unconnected box comes back as an EXCESS record.
        assertEquals(DEPSType.EXCESS, record.getDepsType());
        assertEquals("ZZ-2006-1", record.getBarcode());
        assertEquals(UploadStatus.UPLOADED, report.imageUploadLayout.getImageUploadStateList().get(0).getServerUploadStatus());
        TaskScreens.returnResult(unloading, report);
        // Unlike the damage case, the refresh button is clicked after the result is delivered, and
        // the task is captured just before the click.
        TaskDetailsDTO before = unloading.presenter.getTaskDetailsDTO();
        unloading.mRefresh.performClick();
        AppTest.waitUntil("the task reloaded with the record", () -> unloading.presenter.getTaskDetailsDTO() != before
                && carries(unloading.presenter.getTaskDetailsDTO(), record));
    }
}
