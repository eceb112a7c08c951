/*
 * Robolectric tests that drive the not-in-manifest dialog through real task screens. A scan the
 * screen does not match opens the dialog, which the test fetches by its fragment tag once the main
 * looper is idle, and further scans go into the dialog's own field. In loading, a barcode the
 * dialog then recognizes becomes the screen's last scan and the dialog closes, while another
 * unknown one turns it into a not-part-of-task prompt whose action button dismisses it. In the
 * audit, the rescan raises a second confirmation dialog, and confirming it is checked by
 * refreshing until the task details report that box as scanned.
 */
package com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.PerformStockAuditTask.BoxAuditTaskActivity;
import com.dortavik.zoomapp.activity.TaskScreens;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The not-in-manifest dialog as the task screens open it on a barcode they do not know: loading
 * (pa1's 1011) and a stock audit (pa3's 3008, cell Z1-L1-C6). The unconnected and excess answers
 * of the look-up are followed in ReportDEPSActivityTest and SuggestExcessDialogFragmentTest.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeNotMatchedFromManifestDialogFragmentTest {

    @After
    public void closeScreens() {
        // Runs after every test through TaskScreens.closeScreens, so screens opened by one test
        // are not left behind for the next.
        TaskScreens.closeScreens();
    }

    /** The dialog the screen opened. */
    public static BarcodeNotMatchedFromManifestDialogFragment shown(AppCompatActivity screen) {
        // Idling the main looper first runs a pending fragment transaction, so a dialog shown by a
        // commit that has not yet executed can still be found; with no fragment under the tag the
        // cast passes null through.
        shadowOf(Looper.getMainLooper()).idle();
        return (BarcodeNotMatchedFromManifestDialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("BarcodeNotMatchedFromManifestDialogFragment");
    }

    @Test
    public void whileLoadingABoxOfTheManifestScannedInTheDialogIsLoadedAndAnUnknownOneIsLeftOut() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1011);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "D3-CN1096-1");
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "ZZ-1011-1");
        // The dialog is fetched only after the second scan, whose barcode the expected subtitle
        // echoes.
        BarcodeNotMatchedFromManifestDialogFragment dialog = shown(loading);
        // The dialog window's visible texts, joined by newlines in view order, pin both content
        // and order: close label, title, scanned barcode, prompt.
        assertEquals("Close\nBarcode not recognized\nZZ-1011-1\nScan the barcode again",
                AppTest.visibleTexts(dialog.getDialog().getWindow().getDecorView()));

        // The rescan goes into the dialog's own field, not the screen's; a recognized barcode
        // switches the title and shows up as the screen's last scan.
        TaskScreens.scan(dialog.mBarcodeScanHolder, "D3-CN1096-2");
        assertEquals(loading.getString(R.string.barcode_recognized), dialog.mTitle.getText().toString());
        assertEquals("D3-CN1096-2", loading.mLastScanBarcodeNumber.getText().toString());
        // Waiting for removal keeps the next shown() call from returning this old instance under
        // the same tag.
        AppTest.waitUntil("the dialog to close", () -> !dialog.isAdded());

        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "ZZ-1011-2");
        BarcodeNotMatchedFromManifestDialogFragment again = shown(loading);
        TaskScreens.scan(again.mBarcodeScanHolder, "ZZ-1011-3");
        assertEquals(loading.getString(R.string.barcode_not_part_of_task) + "\nZZ-1011-3",
                again.mTitle.getText() + "\n" + again.mSubTitle.getText());
        assertEquals(View.VISIBLE, again.mActionContainer.getVisibility());
        assertEquals(loading.getString(R.string.unload_from_vehicle), again.mAction.getText().toString());
        // The idle after the click runs the dismissal so isAdded is read after it.
        again.mAction.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isAdded());
    }

    @Test
    public void inAnAuditABoxTheServerCallsMisplacedIsScannedAsMisplacedOnConfirmation() {
        // AppTest.next returns the audit screen that opening task 3008 leads to; scans must wait
        // until the field is enabled and the box list is filled.
        BoxAuditTaskActivity audit = AppTest.next(TaskScreens.openTask("pa3@logistics-co.example", "pa3pass", 3008), BoxAuditTaskActivity.class);
        AppTest.waitUntil("the audit's boxes", () -> audit.etBarcodeScan.isEnabled() && audit.rvConsignmentList.getAdapter().getItemCount() > 0);
        TaskScreens.scan(audit.etBarcodeScan, "A1-CN6001-2");
        BarcodeNotMatchedFromManifestDialogFragment dialog = shown(audit);

        // The same barcode scanned again in the dialog leads to a second dialog rather than a
        // recognized title.
        TaskScreens.scan(dialog.mBarcodeScanHolder, "A1-CN6001-2");
        // getLatestDialog can still return the first dialog, so the wait needs a different,
        // showing dialog that carries the second action button.
        AppTest.waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != dialog.getDialog()
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_action2) != null);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertEquals("MISPLACED", ((TextView) confirmation.findViewById(R.id.dialog_title)).getText().toString());
        // The expected message comes from the app's own resource with four arguments, so only the
        // filled-in values are fixed by the test.
        assertEquals(audit.getString(R.string.error_dialog_message_box_misplaced, "CN6001", "HUB02", "110005", "CLU-N"),
                ((TextView) confirmation.findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(dialog.isAdded());
        confirmation.findViewById(R.id.btn_action2).performClick();

        // The DTO from before the refresh is kept so the wait tells a newly fetched one apart by
        // identity, not by content.
        TaskDetailsDTO before = audit.presenter.getTaskDetailsDTO();
        audit.mRefresh.performClick();
        // Flattens every consignment's boxes and looks for this barcode flagged scanned;
        // Boolean.TRUE.equals counts a null flag as not scanned.
        AppTest.waitUntil("the misplaced box synced", () -> audit.presenter.getTaskDetailsDTO() != before
                && TaskHelper.getAllConsignmentsFromTaskDetailsDTO(audit.presenter.getTaskDetailsDTO()).stream()
                .flatMap(cn -> cn.getBarcodeList().stream())
                .anyMatch(box -> "A1-CN6001-2".equals(box.getBarcode()) && Boolean.TRUE.equals(box.getIsScanned())));
    }
}
