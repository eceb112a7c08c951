/*
 * Robolectric tests for the question shown when a box from another task is scanned into the
 * not-in-manifest dialog while unloading task 2007. askedAbout builds that state: it opens the
 * task and scans an unknown barcode to raise the dialog. It then scans the given box into that
 * dialog and returns the fragment registered under SUGGEST_EXCESS_FRAGMENT. Each test reads the
 * message, answers, and checks the task's DEPS records: yes appends an EXCESS record, no leaves
 * the count unchanged.
 */
package com.dortavik.zoomapp.fragment.suggestexcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.TaskScreens;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF.BarcodeNotMatchedFromManifestDialogFragment;
import com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF.BarcodeNotMatchedFromManifestDialogFragmentTest;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A known box of another task scanned while unloading (pa2's 2007): the not-in-manifest dialog's
 * look-up calls it EXCESS and the user says whether it is excess.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestExcessDialogFragmentTest {

    /** Opens the task, scans an unknown barcode, then the box in the dialog; returns the question. */
    static SuggestExcessDialogFragment askedAbout(String box) {
        // AppTest.next returns the activity started after the task opens, expected to be the
        // unloading screen for this task.
        UnloadingActivity unloading = AppTest.next(TaskScreens.openTask("pa2@logistics-co.example", "pa2pass", 2007), UnloadingActivity.class);
        // A scan typed before the box field is enabled would not be handled, so the helper waits
        // for it.
        AppTest.waitUntil("the scan box enabled", unloading.mBarcodeScanEditTextBox::isEnabled);
        // This barcode is not in the manifest, which raises the not-matched dialog. That dialog is
        // fetched by the helper from its own test.
        TaskScreens.scan(unloading.mBarcodeScanEditTextBox, "ZZ-2007-1");
        BarcodeNotMatchedFromManifestDialogFragment dialog = BarcodeNotMatchedFromManifestDialogFragmentTest.shown(unloading);
        TaskScreens.scan(dialog.mBarcodeScanHolder, box);
        // The question appears only after the box is looked up, hence the wait on its tag.
        AppTest.waitUntil("the excess question", () -> unloading.getSupportFragmentManager()
                .findFragmentByTag(UnloadingActivity.SUGGEST_EXCESS_FRAGMENT) != null);
        // Idling lets the removal of the not-matched dialog complete, so the assertion below sees
        // it gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        return (SuggestExcessDialogFragment) unloading.getSupportFragmentManager().findFragmentByTag(UnloadingActivity.SUGGEST_EXCESS_FRAGMENT);
    }

    static String message(SuggestExcessDialogFragment question) {
        // Only the message view's text is read, so the title and buttons do not affect the
        // comparison.
        return AppTest.visibleTexts(question.requireView().findViewById(R.id.message));
    }

    @Test
    public void yesOnABoxShortElsewhereReportsItExcessToTheTask() {
        SuggestExcessDialogFragment question = askedAbout("X-CN7101-2");
        // For X-CN7101-2 the message is the open-shortage text filled with the CN and hub codes.
        assertEquals(question.getString(R.string.open_shortage_message, "CN7101", "HUB01"), message(question));
        UnloadingActivity unloading = (UnloadingActivity) question.requireActivity();
        question.requireView().findViewById(R.id.yes).performClick();

        // The wait ends when a different dialog is newest and holds dialog_action, the placement
        // message shown after a yes.
        AppTest.waitUntil("the placement message", () -> ShadowDialog.getLatestDialog() != question.getDialog()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action) != null);
        Dialog placement = ShadowDialog.getLatestDialog();
        assertTrue(AppTest.visibleTexts(placement.getWindow().getDecorView()).contains(unloading.getString(R.string.deps_placement_message)));
        assertFalse(question.isAdded());
        List<DEPSRecordTaskDetailDTO> records = unloading.presenter.getTaskDetailsDTO().getCnDepsRecords();
        // The report is expected as the last record in the list.
        DEPSRecordTaskDetailDTO excess = records.get(records.size() - 1);
        assertEquals(DEPSType.EXCESS, excess.getDepsType());
        assertEquals("X-CN7101-2", excess.getBarcode());
        // The record carries the task being unloaded, not the task the box came from.
        assertEquals(Long.valueOf(2007), excess.getTaskId());
    }

    @Test
    public void noOnABoxToMoveClosesTheQuestionWithoutAReport() {
        SuggestExcessDialogFragment question = askedAbout("X-CN7101-1");
        // For X-CN7101-1 the question carries the manual-movement text instead.
        assertEquals(question.getString(R.string.manual_movement_message), message(question));
        UnloadingActivity unloading = (UnloadingActivity) question.requireActivity();
        // The count is taken before answering so the test can show that no answers adds no record.
        int records = unloading.presenter.getTaskDetailsDTO().getCnDepsRecords().size();
        question.requireView().findViewById(R.id.no).performClick();

        AppTest.waitUntil("the answer saved", () -> !question.isAdded());
        assertEquals(records, unloading.presenter.getTaskDetailsDTO().getCnDepsRecords().size());
    }
}
