/*
 * Drives the barcode-issue screen through its real views, reached once from the unloading screen
 * and once from the loading screen. In each test the steps are taken in the order the screen
 * unlocks them: the photo, then the CN, then the new barcode. The first test follows a valid
 * report to its result intent, the uploaded photo and a reloaded task that holds the record. The
 * second test walks the refusals for an unknown CN, a fully scanned CN and a barcode that already
 * exists. Each test ends with TaskScreens.closeScreens so that no screen is left open for the next
 * one.
 */
package com.dortavik.zoomapp.activity.BarcodeScanIssue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.TaskScreens;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.UploadStatus;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A box whose barcode cannot be read gets a new label against its CN: opened from the unloading
 * screen (pa2's 2005, shop floor: a pallet for the box) and the loading screen (pa1's 1012).
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScanIssueActivityTest {

    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    /** Types the CN into step 1 and closes the keyboard with Done, as the user does. */
    static void enterCnote(BarcodeScanIssueActivity issue, String cnote) {
        // Setting the text does not submit it on its own. The asserts after this helper depend on
        // the Done action, which makes the screen check the CN and show its toast or the next
        // step.
        issue.editStep1Entry.setText(cnote);
        issue.editStep1Entry.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void aNewLabelIsReportedForACnOnANewPalletWithItsPhoto() {
        UnloadingActivity unloading = AppTest.next(TaskScreens.openTask("pa2@logistics-co.example", "pa2pass", 2005), UnloadingActivity.class);
        // The header click needs the task loaded, so the test waits until the presenter holds a
        // task DTO before clicking.
        AppTest.waitUntil("the task", () -> unloading.presenter.getTaskDetailsDTO() != null);
        unloading.mReportUnconnectedHeader.performClick();

        BarcodeScanIssueActivity issue = AppTest.next(unloading, BarcodeScanIssueActivity.class);
        // Step 1 stays hidden until a photo is taken, so the CN cannot be entered before the
        // picture.
        assertEquals(View.GONE, issue.rellayStep1.getVisibility());
        TaskScreens.takePicture(issue);
        assertEquals(View.VISIBLE, issue.rellayStep1.getVisibility());
        enterCnote(issue, "CN2151");

        // CN2151 has no open pallet yet: a virtual one is created and offered
        AppTest.waitUntil("the create-pallet dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.create_virtual_pallet) != null);
        // The dialog is kept in a local so the next wait checks that this same dialog has closed,
        // rather than whichever dialog is latest at that moment.
        Dialog createPallet = ShadowDialog.getLatestDialog();
        createPallet.findViewById(R.id.create_virtual_pallet).performClick();
        AppTest.waitUntil("the box step", () -> !createPallet.isShowing() && issue.palletSpinner.getSelectedItem() != null
                && issue.rellayStep2.getVisibility() == View.VISIBLE);
        // The selected pallet is read as text and compared later with the record's pallet id,
        // which is turned into a String for the comparison.
        String pallet = issue.palletSpinner.getSelectedItem().toString();

        TaskScreens.scan(issue.editStep2Entry, "NEW-CN2151-9");
        // The action is clicked only after the screen shows the scanned label back and has enabled
        // the button, which marks the lookup as finished.
        AppTest.waitUntil("the new label looked up", () -> "NEW-CN2151-9".equals(issue.tvStep2.getText().toString()) && issue.mAction.isEnabled());
        issue.mAction.performClick();

        // The screen finishing is the sign that the record and its photo were both sent. The
        // result code and extras are only read after that.
        AppTest.waitUntil("the record and its photo sent", issue::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(issue).getResultCode());
        // The extra key is the text of the new_deps string resource, so it is looked up through
        // getString rather than written out.
        DEPSRecordTaskDetailDTO record = (DEPSRecordTaskDetailDTO) shadowOf(issue).getResultIntent().getSerializableExtra(issue.getString(R.string.new_deps));
        assertEquals(DEPSType.UNCONNECTED, record.getDepsType());
        assertEquals("NEW-CN2151-9", record.getNewBarcode());
        assertEquals("CN2151", record.getCnote());
        assertEquals(pallet, String.valueOf(record.getPalletId()));
        assertEquals(UploadStatus.UPLOADED, issue.imageUploadLayout.getImageUploadStateList().get(0).getServerUploadStatus());

        // The result is handed back to the unloading screen before the refresh. The old DTO
        // reference is kept so the wait can tell a reloaded task, which is a new object, from the
        // one already held, and the new record is matched by its id.
        TaskScreens.returnResult(unloading, issue);
        TaskDetailsDTO before = unloading.presenter.getTaskDetailsDTO();
        unloading.mRefresh.performClick();
        AppTest.waitUntil("the task reloaded with the record", () -> unloading.presenter.getTaskDetailsDTO() != before
                && unloading.presenter.getTaskDetailsDTO().getCnDepsRecords().stream().anyMatch(d -> record.getId().equals(d.getId())));
    }

    @Test
    public void anUnknownOrCompletedCnAndABarcodeAlreadyKnownAreRefused() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1012);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "D4-CN1098-1");
        loading.rellayReportShortageOrUnconnected.performClick();

        BarcodeScanIssueActivity issue = AppTest.next(loading, BarcodeScanIssueActivity.class);
        TaskScreens.takePicture(issue);
        // Three CNs are tried in turn. The unknown one gets the invalid-CN toast, CN1098 gets the
        // completely-scanned toast and leaves step 2 hidden, and only CN1097 opens step 2.
        enterCnote(issue, "CN9999");
        assertEquals(issue.getString(R.string.invalid_cnote_error_message, "CN9999"), ShadowToast.getTextOfLatestToast());
        enterCnote(issue, "CN1098");
        assertEquals(issue.getString(R.string.cnote_completely_scanned, "CN1098"), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, issue.rellayStep2.getVisibility());
        enterCnote(issue, "CN1097");
        assertEquals(View.VISIBLE, issue.rellayStep2.getVisibility());

        // A barcode that already exists is refused with the flash message and the duplicate sound.
        // The label and the entry are cleared and the action stays disabled, so nothing can be
        // submitted.
        TaskScreens.scan(issue.editStep2Entry, "L1-CN1001-1");
        AppTest.waitUntil("the refusal", () -> issue.mFlashMessageContainer.getVisibility() == View.VISIBLE);
        assertEquals(issue.getString(R.string.barcode_already_exist), issue.mFlashMessage.getText().toString());
        assertEquals(R.raw.duplicate_error, shadowOf(issue.mediaPlayer).getSourceResId());
        assertEquals("", issue.tvStep2.getText().toString());
        assertFalse(issue.mAction.isEnabled());
        assertTrue(issue.editStep2Entry.getText().toString().isEmpty());
    }
}
