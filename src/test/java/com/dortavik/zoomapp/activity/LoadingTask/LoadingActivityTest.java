/*
 * Exercises the loading screen through its views: box and asset scans, duplicate and unknown
 * barcodes, closing manifests with their photo, the submit flow and its follow-up questions, and
 * the work it hands to other screens through intents. The helpers open a task as a given user,
 * read the resource id of the last sound given to the media player, and find a box by barcode in
 * the task DTO the presenter currently holds. Slow outcomes are awaited with AppTest.waitUntil on
 * visible state rather than with fixed sleeps. A DTO reference captured before a refresh lets a
 * wait tell a reloaded task from the one already held.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.activity.ActivityIncompleteQC;
import com.dortavik.zoomapp.activity.BarcodeScanIssue.BarcodeScanIssueActivity;
import com.dortavik.zoomapp.activity.PicUploadActivity;
import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.activity.TaskScreens;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF.BarcodeNotMatchedFromManifestDialogFragment;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LoadingActivityTest {

    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    static LoadingActivity open(String user, String password, long taskId) {
        return TaskScreens.openLoading(user, password, taskId);
    }

    /**
     * Opens the task as the pa1 account, which the tests use unless a task belongs to another
     * user.
     */
    static LoadingActivity open(long taskId) {
        return open("pa1@logistics-co.example", "pa1pass", taskId);
    }

    /**
     * The raw resource id set on the shadowed media player identifies the last sound played, such
     * as R.raw.small_beep or R.raw.duplicate_error.
     */
    static int lastSound(LoadingActivity loading) {
        return shadowOf(loading.mediaPlayer).getSourceResId();
    }

    /**
     * Walks every consignment of the held task DTO in order and returns the first box whose
     * barcode matches. It returns null when no box matches, and a caller that calls getIsScanned
     * on that result fails with a NullPointerException.
     */
    static BarcodeScanDTO box(LoadingActivity loading, String barcode) {
        for (ConsignmentScanDTO cn : TaskHelper.getAllConsignmentsFromTaskDetailsDTO(loading.presenter.getTaskDetailsDTO())) {
            for (BarcodeScanDTO b : cn.getBarcodeList()) {
                if (b.getBarcode().equals(barcode)) return b;
            }
        }
        return null;
    }

    @Test
    public void aScannedBoxIsShownThenSyncedToTheServer() {
        LoadingActivity loading = open(1001);
        assertEquals("KA01AB1001", loading.mToolbarVehicleNumber.getText().toString());

        // A known box is first accepted locally: the last-scan panel, the small beep and a pending
        // sync flag all appear before anything is reloaded.
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L1-CN1002-1");

        assertEquals(View.VISIBLE, loading.mLastScanContainer.getVisibility());
        assertEquals("CN1002", loading.mLastScanConsignmentNumber.getText().toString());
        assertEquals("L1-CN1002-1", loading.mLastScanBarcodeNumber.getText().toString());
        assertEquals(R.raw.small_beep, lastSound(loading));
        assertTrue(loading.barcodePublisher.ifSyncRequired());
        loading.mLastScanConsignmentNumber.performClick();
        // Clicking the CN opens a dialog whose visible texts contain the CN followed by a
        // bracketed value.
        assertTrue(AppTest.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("CN1002 ( CL01 )"));
        // The dialog is dismissed and the looper idled so that it is gone before the refresh is
        // clicked.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // The old DTO reference lets the wait detect the reload by identity. After the reload, the
        // sync flag is cleared and the server copy marks the box as scanned.
        TaskDetailsDTO local = loading.presenter.getTaskDetailsDTO();
        loading.mRefresh.performClick();
        AppTest.waitUntil("the task reloaded from the server", () -> loading.presenter.getTaskDetailsDTO() != local);
        assertFalse(loading.barcodePublisher.ifSyncRequired());
        assertTrue(box(loading, "L1-CN1002-1").getIsScanned());
    }

    @Test
    public void aDuplicateOrUnknownBarcodeIsAnsweredAsTheCodeDoes() {
        LoadingActivity loading = open(1001);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L1-CN1001-3");
        // Only the second scan of the same barcode is a duplicate, and it is answered with the
        // duplicate sound and the duplicate snackbar.
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L1-CN1001-3");

        assertEquals(R.raw.duplicate_error, lastSound(loading));
        assertEquals(loading.getString(R.string.duplicate_barcode), TaskScreens.snackbar(loading));

        // The not-in-manifest dialog belongs to another screen's work: only what it is handed is
        // checked here.
        Bundle[] handed = new Bundle[1];
        // The callback is registered before the unknown scan so the fragment's arguments are
        // captured at pre-attach. The final false limits it to this fragment manager, so fragments
        // in child managers are not seen.
        loading.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull android.content.Context context) {
                if (f instanceof BarcodeNotMatchedFromManifestDialogFragment) handed[0] = f.getArguments();
            }
        }, false);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "ZZ-CN9999-1");
        assertEquals(R.raw.not_recognized, lastSound(loading));
        // Idling runs the pending fragment transaction, which is what makes the callback fire.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the not-in-manifest dialog", handed[0]);
        assertEquals("ZZ-CN9999-1", handed[0].getString("barcode"));
        assertEquals(0, handed[0].getInt("current_scanned_manifest_sequence_pointer"));
    }

    @Test
    public void aVehicleAssetIsScannedThenUnscanned() {
        LoadingActivity loading = open(1001);
        // The asset scan is awaited before the ASSET label, the asset panel and the single scanned
        // code on the first asset row are checked.
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "CNET003");
        AppTest.waitUntil("the asset scanned", () -> "CNET003".equals(loading.mLastScanBarcodeNumber.getText().toString()));
        assertEquals("ASSET", loading.mLastScanConsignmentNumber.getText().toString());
        assertEquals(View.VISIBLE, loading.linlayAssetContainer.getVisibility());
        assertEquals(1, loading.assetAdapter.getData().get(0).getScannedBarCodes().size());

        // Scanning the same asset a second time is refused with a snackbar that names it.
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "CNET003");
        assertEquals(loading.getString(R.string.warn_asset_already_loaded, "CNET003"), TaskScreens.snackbar(loading));

        loading.btnEditAssets.performClick();
        // The click only schedules the dialog's transaction, so the looper is idled before the
        // fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        AssetBarcodeDialogFragment edit = (AssetBarcodeDialogFragment) loading.getSupportFragmentManager().findFragmentByTag("AssetBarcodeDialogFragment");
        AppTest.waitUntil("the asset rows", () -> edit.recyclerViewAssetBarcodes.getChildCount() > 0);
        // Deleting the first row and confirming sends the unscan. The dialog no longer being added
        // is the signal, after which the first asset row holds no scanned codes.
        edit.recyclerViewAssetBarcodes.getChildAt(0).findViewById(R.id.row_delete).performClick();
        edit.dialogAction.performClick();

        AppTest.waitUntil("the unscan sent", () -> !edit.isAdded());
        assertEquals(0, loading.assetAdapter.getData().get(0).getScannedBarCodes().size());
    }

    @Test
    public void closingAManifestTakesItsPhotoThenMovesToTheNext() {
        LoadingActivity loading = open(1005);
        assertTrue(loading.tvCurrentManifest.getText().toString().startsWith("MF-1005-A"));
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L7-CN1051-1");

        // Closing the manifest opens the photo screen with the id of the manifest being closed,
        // which is 100501 for task 1005.
        loading.btnNextManifest.performClick();

        PicUploadActivity photo = AppTest.next(loading, PicUploadActivity.class);
        assertEquals(100501L, photo.getIntent().getLongExtra("manifest_id", 0));
        TaskScreens.takePicture(photo);
        photo.mAction.performClick();
        // The photo screen's result is handed back to loading explicitly, and the wait for
        // manifest B relies on that hand-over.
        TaskScreens.returnResult(loading, photo);

        AppTest.waitUntil("the next manifest", () -> loading.tvCurrentManifest.getText().toString().startsWith("MF-1005-B"));
        // Once the screen is past the first manifest, the button to go back to the previous one
        // becomes visible.
        assertEquals(View.VISIBLE, loading.btnPreviousManifest.getVisibility());
    }

    @Test
    public void mandatoryAssetsMarkedUnavailableLeadToTheManifestPhoto() {
        LoadingActivity loading = open(1007);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L9-CN1071-1");
        // After submit on task 1007, the screen asks about mandatory assets. Choosing btn_action1
        // leads to the photo screen for manifest 100701.
        TaskScreens.submitAndConfirmSummary(loading);

        AppTest.waitUntil("the unavailable-assets question", () -> loading.getSupportFragmentManager()
                .findFragmentByTag("MarkAssetsUnavalaibleOrContinueScanningDialogFragment") != null);
        MarkAssetsUnavalaibleOrContinueScanningDialogFragment question = (MarkAssetsUnavalaibleOrContinueScanningDialogFragment)
                loading.getSupportFragmentManager().findFragmentByTag("MarkAssetsUnavalaibleOrContinueScanningDialogFragment");
        assertTrue(question.dialogMessage.getText().toString().startsWith("Mandatory Requirement"));
        question.mDialogView.findViewById(R.id.btn_action1).performClick();

        PicUploadActivity photo = AppTest.next(loading, PicUploadActivity.class);
        assertEquals(100701L, photo.getIntent().getLongExtra("manifest_id", 0));
    }

    @Test
    public void submittingShowsWhoScannedThenReturnsToTheMainScreen() {
        LoadingActivity loading = open("pa4@logistics-co.example", "pa4pass", 4002);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L6-CN4201-1");
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L6-CN4201-2");

        // The helper returns the count view from the submit summary. This user scanned two boxes,
        // so it reads 2.
        TextView paCount = TaskScreens.submitAndConfirmSummary(loading);

        assertEquals("2", paCount.getText().toString());
        AppTest.next(loading, MainActivity.class);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void anRtoForwardTaskWithABoxMissingHandlesItsDepsBeforeSubmitting() {
        LoadingActivity loading = open(1101);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "RF1-CN1101-1");
        TaskScreens.submitAndConfirmSummary(loading);

        // The barcode-issue summary shows 1/2 because only one box of the RTO forward task was
        // scanned. Its submit button lets the task end on the main screen.
        AppTest.waitUntil("the barcode-issue summary", () -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_deps_view) != null);
        Dialog deps = ShadowDialog.getLatestDialog();
        assertTrue(AppTest.visibleTexts(deps.getWindow().getDecorView()).contains("1/2"));
        deps.findViewById(R.id.btn_submit).performClick();

        AppTest.next(loading, MainActivity.class);
    }

    @Test
    public void aTaskWithAnActiveUnloadingInLoadingHandsOverToIt() {
        LoadingActivity loading = open(1004);
        // Task 1004 opens with a question about an active unloading task, and btn_action2 accepts
        // handing over to it.
        AppTest.waitUntil("the pending UIL question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_action2) != null);
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(AppTest.visibleTexts(question.getWindow().getDecorView()).contains(loading.getString(R.string.complete_active_uil_task)));
        question.findViewById(R.id.btn_action2).performClick();

        // The unloading screen is started for a result with request code 1010 and flagged as a UIL
        // task with 1004 as its parent. The stored task details switch to task 1301.
        ShadowActivity.IntentForResult uil = TaskScreens.startedForResult(loading, UnloadingActivity.class);
        assertEquals(1010, uil.requestCode);
        assertTrue(uil.intent.getBooleanExtra("is_uil_task", false));
        assertEquals(1004L, uil.intent.getLongExtra("parent_task_id", 0));
        assertEquals(Long.valueOf(1301), PreferenceManager.getTaskDetailsFromSharedPref().getId());
    }

    @Test
    public void boxDamageAndBarcodeIssuesAreHandedToTheirScreens() {
        LoadingActivity loading = open(1001);
        // A box is scanned first so that the damage and barcode-issue screens receive its CN and
        // barcode.
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L1-CN1001-1");
        loading.mReportDamage.performClick();

        // The damage report is started with request code 1001, the DAMAGE type and the scanned
        // box's CN and barcode.
        ShadowActivity.IntentForResult damage = TaskScreens.startedForResult(loading, ReportDEPSActivity.class);
        assertEquals(1001, damage.requestCode);
        assertEquals(ReportDEPSActivity.DEPSType.DAMAGE, damage.intent.getSerializableExtra("type"));
        assertEquals("CN1001", damage.intent.getStringExtra("cNote"));
        assertEquals("L1-CN1001-1", damage.intent.getStringExtra("barcode"));

        loading.rellayReportShortageOrUnconnected.performClick();
        // The barcode-issue screen gets request code 1005 and the task id as a serializable Long,
        // which is why the expected value is 1001L. It also gets the current CN and a map of the
        // task's CNs that includes CN1003.
        ShadowActivity.IntentForResult issue = TaskScreens.startedForResult(loading, BarcodeScanIssueActivity.class);
        assertEquals(1005, issue.requestCode);
        assertEquals(1001L, issue.intent.getSerializableExtra("task_id"));
        assertEquals("CN1001", issue.intent.getStringExtra("cNote"));
        assertTrue(((java.util.Map<?, ?>) issue.intent.getSerializableExtra("cnote_list")).containsKey("CN1003"));
    }

    @Test
    public void incompleteConsignmentsAreNotLoadedAndListedOnSubmit() {
        LoadingActivity loading = open("pa4@logistics-co.example", "pa4pass", 4001);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L5-CN4101-1");
        // A box of an incomplete CN is not loaded: the not-recognized sound plays, a dialog with
        // the incomplete-CN text appears, and the box stays unscanned.
        assertEquals(R.raw.not_recognized, lastSound(loading));
        assertTrue(AppTest.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(loading.getString(R.string.incomplete_cn)));
        assertFalse(box(loading, "L5-CN4101-1").getIsScanned());
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L5-CN4102-1");

        TaskScreens.submitAndConfirmSummary(loading);
        // Peeking inside the wait leaves the intent in the queue, so getNextStartedActivity can
        // then take it. Its extras carry the LOADING title and a map that includes CN4101.
        AppTest.waitUntil("the incomplete-QC list", () -> shadowOf(loading).peekNextStartedActivity() != null
                && ActivityIncompleteQC.class.getName().equals(shadowOf(loading).peekNextStartedActivity().getComponent().getClassName()));
        Intent list = shadowOf(loading).getNextStartedActivity();
        assertEquals("LOADING", list.getStringExtra("incomplete_qc_map_title"));
        assertTrue(list.getSerializableExtra("incomplete_qc_map").toString().contains("CN4101"));
    }
}
