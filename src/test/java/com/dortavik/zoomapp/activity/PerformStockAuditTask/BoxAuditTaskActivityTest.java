/*
 * Drives the stock-audit screen end to end on Robolectric: the helpers sign in, open a task from
 * the main list and wait for its boxes to load, type barcodes into the scan field followed by
 * Enter, and read the visible text of dialogs. Submitting goes through a chain of dialogs: the
 * consignments left short, then the server's summary, and, for a misplaced box, a box-movement
 * notice. The screen finishes with RESULT_OK once the last dialog is confirmed. ShadowDialog keeps
 * reporting the latest dialog, so each wait names the dialog already handled and waits for a
 * different one.
 */
package com.dortavik.zoomapp.activity.PerformStockAuditTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.activity.TaskScreens;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.db.BarcodeDBWrapper;
import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF.BarcodeNotMatchedFromManifestDialogFragment;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Performing a stock audit (pa3's tasks 3002 and 3003), opened from the main screen's task list.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxAuditTaskActivityTest {

    /**
     * Waits until the scan field is enabled and the box list is non-empty, because the audit loads
     * after the screen opens. For task 3002 the toolbar must then read "Audit task 3002".
     */
    static BoxAuditTaskActivity openAudit(long taskId) {
        MainActivity main = AppTest.signIn("pa3@logistics-co.example", "pa3pass");
        AppTest.tapTask(main, taskId);
        BoxAuditTaskActivity audit = AppTest.next(main, BoxAuditTaskActivity.class);
        AppTest.waitUntil("the audit's boxes", () -> audit.etBarcodeScan.isEnabled()
                && audit.rvConsignmentList.getAdapter().getItemCount() > 0);
        assertEquals("Audit task " + taskId, audit.toolbarVehicleNumber.getText().toString());
        return audit;
    }

    static void scan(BoxAuditTaskActivity audit, String barcode) {
        EditText box = audit.etBarcodeScan;
        box.setText(barcode);
        // The barcode is set first, then Enter is sent as a down event and an up event, as a
        // scanner ends each read.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits for a dialog other than the one given that holds a view of the id, and returns it. */
    public static Dialog nextDialog(Dialog previous, int withViewId) {
        // A dialog qualifies only if it is the latest, is not the previous one, is showing and
        // holds the id. Without the previous check, the wait could return the dialog just clicked,
        // which can still be the latest and carry the same button. Pass null when no earlier
        // dialog matters.
        AppTest.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(withViewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The assertions match newline-separated runs of this text, so they depend on the order of the
     * dialog's visible views.
     */
    static String texts(Dialog dialog) {
        return AppTest.visibleTexts(dialog.getWindow().getDecorView());
    }

    @Test
    public void scansAreSyncedShortageHandledAndTheAuditSubmitted() {
        BoxAuditTaskActivity audit = openAudit(3002);

        // Both boxes of CN6003 and one of the two boxes of CN6004 are scanned, so only CN6004
        // stays short.
        scan(audit, "A2-CN6003-1");
        scan(audit, "A2-CN6003-2");
        scan(audit, "A2-CN6004-1");
        assertEquals("A2-CN6004-1", audit.tvLastScannedBarcode.getText().toString());
        // A lower-case repeat of a scanned barcode is expected to count as the same box and raise
        // the duplicate message.
        scan(audit, "a2-cn6003-1");
        AppTest.waitUntil("the duplicate message", () -> AppTest.visibleTexts(audit.coordinatorLayout)
                .contains(audit.getString(R.string.duplicate_barcode)));

        audit.btnSubmitAuditTask.performClick();
        // Idling the main looper runs the posted work that shows the consignment dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog consignments = nextDialog(null, R.id.btn_submit);
        // The dialog lists only consignments left short: CN6004 with 1 of 2 boxes, while the
        // complete CN6003 is absent.
        assertTrue(texts(consignments), texts(consignments).contains("CN6004\n1/2"));
        assertFalse(texts(consignments), texts(consignments).contains("CN6003"));
        consignments.findViewById(R.id.btn_submit).performClick();

        // handle-deps raised the shortage; the server's summary counts only the box not scanned
        Dialog summary = nextDialog(consignments, R.id.btn_submit);
        assertTrue(texts(summary), texts(summary).contains("SHORTAGE\nCELL\nCN number\nNo. of boxes\n1\nCN6004\n1"));
        summary.findViewById(R.id.btn_submit).performClick();

        AppTest.waitUntil("the audit to close", audit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(audit).getResultCode());
    }

    @Test
    public void unknownBarcodeGoesToTheNotInManifestDialogAndAMisplacedBoxGivesABoxMovementTask() {
        BoxAuditTaskActivity audit = openAudit(3003);
        // A one-element array lets the inner-class callback store the fragment it sees. The false
        // flag limits the callback to this activity's own fragment manager, not its child
        // managers.
        BarcodeNotMatchedFromManifestDialogFragment[] shown = {null};
        audit.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(FragmentManager fm, Fragment f, android.content.Context context) {
                // Pre-attach fires before the dialog builds its views, so the dialog's view fields
                // may still be null here; the later waits check them.
                if (f instanceof BarcodeNotMatchedFromManifestDialogFragment) {
                    shown[0] = (BarcodeNotMatchedFromManifestDialogFragment) f;
                }
            }
        }, false);

        scan(audit, "A1-CN6001-1");
        AppTest.waitUntil("the not-in-manifest dialog", () -> shown[0] != null);
        assertNotNull(shown[0]);
        // The dialog must receive the scanned barcode as its "barcode" argument, and the task in
        // shared preferences must still be 3003.
        assertEquals("A1-CN6001-1", shown[0].getArguments().getString("barcode"));
        assertEquals(3003, (long) PreferenceManager.getTaskDetailsFromSharedPref().getId());

        // what the dialog does when the server calls the box MISPLACED and the user confirms
        audit.pushBarcodeToInAppDB("A1-CN6001-1", "CN6001", 3003, null, ScanType.MISPLACED);
        scan(audit, "A3-CN6005-1");

        // an unknown box scanned again in the dialog is reported unconnected and joins the audit
        shown[0] = null;
        scan(audit, "ZZ-3003-1");
        // The wait also needs the scan holder, because the fragment is caught at pre-attach,
        // before its views exist.
        AppTest.waitUntil("the not-in-manifest dialog", () -> shown[0] != null && shown[0].mBarcodeScanHolder != null);
        TaskScreens.scan(shown[0].mBarcodeScanHolder, "ZZ-3003-1");
        AppTest.waitUntil("the report offered", () -> shown[0].mActionContainer.getVisibility() == View.VISIBLE);
        shown[0].mAction.performClick();
        ReportDEPSActivity report = AppTest.next(audit, ReportDEPSActivity.class);
        TaskScreens.takePicture(report, report.imageUploadLayout);
        report.mConfirmDEPS.performClick();
        TaskScreens.returnResult(audit, report);
        // The task object is kept so the wait can tell, by identity, that the refresh replaced it.
        TaskDetailsDTO loaded = audit.presenter.getTaskDetailsDTO();
        audit.mRefresh.performClick();
        // The reload counts only when a new task object carries a DEPS record whose new barcode is
        // the reported box.
        AppTest.waitUntil("the box synced and the audit reloaded", () -> audit.presenter.getTaskDetailsDTO() != loaded
                && audit.presenter.getTaskDetailsDTO().getCnDepsRecords().stream().anyMatch(record -> "ZZ-3003-1".equals(record.getNewBarcode())));
        // Queried for task 3003 with both flags true, the local barcode store must list the box
        // under UNCONNECTED.
        assertTrue(BarcodeDBWrapper.getBarcodesSetSyncedAndScannedTrue(3003, true, true).get("UNCONNECTED").containsKey("ZZ-3003-1"));

        // Dialogs from the earlier flow may still be the latest, so the one seen now is passed as
        // the dialog to skip.
        Dialog before = ShadowDialog.getLatestDialog();
        audit.btnSubmitAuditTask.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog consignments = nextDialog(before, R.id.btn_submit);
        consignments.findViewById(R.id.btn_submit).performClick();
        Dialog summary = nextDialog(consignments, R.id.btn_submit);
        assertTrue(texts(summary), texts(summary).contains("MISPLACED"));
        summary.findViewById(R.id.btn_submit).performClick();

        // With a misplaced box, the summary is followed by a box-movement notice, whose button id
        // differs from the earlier dialogs.
        Dialog boxMovement = nextDialog(summary, R.id.dialog_action);
        // (?s) lets .* span lines, and \d+ accepts any new task number.
        assertTrue(texts(boxMovement), texts(boxMovement).matches("(?s).*Box movement task \\d+ created\\..*"));
        // The audit stays open until the notice is dismissed.
        assertFalse(audit.isFinishing());
        boxMovement.findViewById(R.id.dialog_action).performClick();
        AppTest.waitUntil("the audit to close", audit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(audit).getResultCode());
    }
}
