/*
 * Drives the unloading screen the way a user reaches it: sign in, pair a scanner, tap the task's
 * row, then type barcodes into the scan field followed by Enter. Each test then polls with
 * AppTest.waitUntil until the visible text or visibility of a view changes. The static main field
 * holds the main screen from the latest sign-in. backToMain uses it to hand the closing screen's
 * result back and to check that the task has left the list. The row and button helpers find views
 * by the text they show, so every assertion rests on what is on screen.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.AssignedTaskAdapter;
import com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF.BarcodeNotMatchedFromManifestDialogFragment;
import com.dortavik.zoomapp.utils.PlacePalletDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The unloading screen opened from the task row on the main screen, against the stub server. The
 * tests on pa2's unloading task 2001 (MF-2001-A: CN2101 with 3 boxes, CN2102 with 2; MF-2001-B:
 * CN2103 with 2) each keep to their own consignment and leave the task open; the other tasks
 * (see stubs/server/data.json) have one test each.
 */
@RunWith(RobolectricTestRunner.class)
public class UnloadingActivityTest {

    /** The main screen the test signed in to. */
    static MainActivity main;

    @Test
    public void boxesScannedOntoANewPalletAreSyncedShownUnderTheirConsignmentAndCanBeUnscanned() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2001L);

        // No pallet is current yet, so this first box brings up the create-pallet dialog, and the
        // typed PLT0030 becomes the pallet the box goes onto.
        scan(screen, "UL1-CN2101-1");
        enter(createPalletDialogField(screen), "PLT0030");
        AppTest.waitUntil("the box on the new pallet", () -> "PALLET: PLT0030".equals(screen.currentPalletLabel.getText().toString())
                && texts(screen.palletBarcodesRecyclerView).contains("UL1-CN2101-1"));
        // With PLT0030 now current, the second box goes straight onto it without another dialog.
        scan(screen, "UL1-CN2101-2");
        AppTest.waitUntil("the second box on it", () -> texts(screen.palletBarcodesRecyclerView).contains("UL1-CN2101-2"));

        // After the refresh the open pallet's box list is hidden, and the CN row shows the scan
        // count with each pallet and its box count in parentheses, for example "PALLET:
        // PLT0030\n(2)".
        click(screen.mRefresh);
        AppTest.waitUntil("the scans back from the server under CN2101 with their pallet", () ->
                screen.palletBoxListLayout.getVisibility() == View.GONE && shows(screen, "CN2101", "2/3", "PALLET: PLT0030\n(2)"));

        // Tapping the pallet inside the CN row reopens that pallet's box list.
        click(clickableWith(cnRow(screen, "CN2101"), "PLT0030"));
        AppTest.waitUntil("the pallet's boxes", () -> texts(screen.palletBarcodesRecyclerView).contains("UL1-CN2101-2"));
        // Tapping a scanned box asks whether to unscan it, and confirmLatestDialog answers yes.
        click(clickableWith(screen.palletBarcodesRecyclerView, "UL1-CN2101-2"));
        confirmLatestDialog();
        // The row drops from 2/3 to 1/3 locally first; the refresh below checks that the server
        // holds the same count.
        AppTest.waitUntil("the unscan", () -> texts(cnRow(screen, "CN2101")).contains("1/3"));
        click(screen.mRefresh);
        AppTest.waitUntil("one box left on the server", () ->
                screen.palletBoxListLayout.getVisibility() == View.GONE && shows(screen, "CN2101", "1/3", "PALLET: PLT0030\n(1)"));
    }

    @Test
    public void aClosedPalletIsPlacedAtTheSuggestedOrAChosenLocation() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2001L);
        scan(screen, "UL1-CN2102-1");
        enter(createPalletDialogField(screen), "PLT0031");
        AppTest.waitUntil("the box on the new pallet", () -> texts(screen.palletBarcodesRecyclerView).contains("UL1-CN2102-1"));

        // Closing the pallet fills the location label with a suggestion in zone Z3.
        click(screen.closePallet);
        AppTest.waitUntil("the suggested location", () -> screen.tvPalletLocation.getText().toString().startsWith("PALLET PLT0031 at Z3"));
        // The first suggestion is kept so the next wait can tell when a different one has replaced
        // it.
        String suggested = screen.tvPalletLocation.getText().toString();
        assertEquals(View.VISIBLE, screen.btnEditLocation.getVisibility());

        click(screen.btnSuggestAnotherLocation);
        AppTest.waitUntil("another suggestion", () -> !screen.tvPalletLocation.getText().toString().equals(suggested));

        click(screen.btnEditLocation);
        PlacePalletDialog place = (PlacePalletDialog) screen.getSupportFragmentManager()
                .findFragmentByTag(UnloadingActivity.PLACE_PALLET_DIALOG);
        // The zone spinner's layout stays hidden until the free locations have loaded, so the
        // spinners are read only after that.
        AppTest.waitUntil("the free locations", () -> place.zoneSpinnerLayout.getVisibility() == View.VISIBLE);
        // The choices go in order zone, lane, cell; select idles the main thread after each so
        // anything the selection sets off runs before the next spinner is read.
        select(place.zoneSpinner, "Z3");
        select(place.laneSpinner, "Z3-L3");
        Spinner cells = place.cellSpinner;
        // Takes whatever cell is listed last, so the test does not depend on a particular cell
        // name; the final label joins zone, lane and cell with " >> ".
        String cell = cells.getAdapter().getItem(cells.getAdapter().getCount() - 1).toString();
        select(cells, cell);
        select(place.sfCNTypeSpinner, "NORMAL");
        click(place.submitPlacePallet);
        AppTest.waitUntil("the pallet at " + cell, () -> screen.tvPalletLocation.getText().toString()
                .equals("PALLET PLT0031 at Z3 >> Z3-L3 >> " + cell));
    }

    @Test
    public void aLimboPalletAndAResetPallet() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2001L);
        scan(screen, "UL1-CN2103-1");
        // Called only to wait for the create-pallet dialog; no barcode is typed, because the
        // virtual-pallet button below places the box instead.
        createPalletDialogField(screen);
        click(screen.alertDialog.findViewById(R.id.create_virtual_pallet));
        AppTest.waitUntil("the box on a virtual pallet", () -> texts(screen.palletBarcodesRecyclerView).contains("UL1-CN2103-1"));
        scan(screen, "UL1-CN2103-2");
        AppTest.waitUntil("CN2103 fully scanned", () -> texts(cnRow(screen, "CN2103")).contains("2/2"));

        // Creating a named pallet here, while CN2103 is fully scanned, makes PLT7001 appear in the
        // limbo pallet section rather than in the box list.
        click(screen.tvCreatePallet);
        enter(createPalletDialogField(screen), "PLT7001");
        AppTest.waitUntil("the limbo pallet", () -> screen.linlayLimboPalletLayout.getVisibility() == View.VISIBLE);
        assertEquals("PALLET: PLT7001", screen.tvLimboPalletName.getText().toString());
        // Removing the limbo pallet needs a confirmation, and after it the section is hidden at
        // once, with no wait.
        click(screen.findViewById(R.id.btn_remove_limbo_pallet));
        confirmLatestDialog();
        assertEquals(View.GONE, screen.linlayLimboPalletLayout.getVisibility());

        // Resetting the pallet, once confirmed, unscans its boxes, so CN2103 falls back to 0/2 and
        // the box list closes.
        click(screen.resetPallet);
        confirmLatestDialog();
        AppTest.waitUntil("the boxes unscanned", () -> texts(cnRow(screen, "CN2103")).contains("0/2")
                && screen.palletBoxListLayout.getVisibility() == View.GONE);
    }

    @Test
    public void aScannedPalletBarcodeTakesTheNextBoxesButBoxesOfTwoOpenPalletsAreNotMixed() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2004L);
        scan(screen, "UL4-CN2104-1");
        // A box barcode typed where a pallet barcode is expected is refused with a toast, and the
        // create-pallet dialog is still showing for the next try.
        enter(createPalletDialogField(screen), "UL4-CN2104-2");
        assertEquals(screen.getString(R.string.barcode_not_of_pallet_carret), ShadowToast.getTextOfLatestToast());
        enter(createPalletDialogField(screen), "PLT7003");
        AppTest.waitUntil("the box on PLT7003", () -> texts(screen.palletBarcodesRecyclerView).contains("UL4-CN2104-1"));
        // Scanning a box that is already on a pallet shows the duplicate warning as a snackbar.
        scan(screen, "UL4-CN2104-1");
        AppTest.waitUntil("the duplicate warning", () -> screen.getString(R.string.duplicate_barcode).equals(snackbarText(screen)));

        // A box of another CN asks for a new pallet even though PLT7003 is open, so CN2105 gets
        // PLT7004.
        scan(screen, "UL4-CN2105-1");
        enter(createPalletDialogField(screen), "PLT7004");
        AppTest.waitUntil("the CN2105 box on PLT7004", () -> texts(cnRow(screen, "CN2105")).contains("PALLET: PLT7004\n(1)"));
        // With PLT7004 current, the second CN2104 box is refused in a dialog that names it, and
        // CN2104 stays at 1/2.
        scan(screen, "UL4-CN2104-2");
        AppTest.waitUntil("the don't-mix error", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("UL4-CN2104-2"));
        assertTrue(texts(cnRow(screen, "CN2104")).contains("1/2"));

        // Scanning a pallet's barcode makes that pallet current, so the next CN2104 box lands on
        // PLT7003. That gives 3 / 3 in total: two CN2104 boxes and one CN2105 box.
        scan(screen, "PLT7003");
        AppTest.waitUntil("PLT7003 selected", () -> "PALLET: PLT7003".equals(screen.currentPalletLabel.getText().toString()));
        scan(screen, "UL4-CN2104-2");
        AppTest.waitUntil("the box on PLT7003", () -> texts(screen.palletBarcodesRecyclerView).contains("UL4-CN2104-2")
                && "3 / 3".equals(screen.tvTotalScannedStatus.getText().toString()));
    }

    @Test
    public void anUnknownBarcodeGoesToTheNotInManifestDialog() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2001L);
        // A one-slot array lets the anonymous callback hand the fragment it saw back to the test;
        // it keeps the last fragment attached.
        Fragment[] shown = new Fragment[1];
        // The false flag leaves child fragment managers out, so only fragments the screen itself
        // adds are recorded.
        screen.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                        shown[0] = f;
                    }
                }, false);

        scan(screen, "UNKNOWN-7001");
        // Idling the main looper lets the pending fragment transaction commit, so the fragment is
        // attached before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown[0] instanceof BarcodeNotMatchedFromManifestDialogFragment);
        assertEquals("UNKNOWN-7001", shown[0].getArguments().getString("barcode"));
    }

    @Test
    public void anExpectedAssetIsScannedAndTheUnscannedOneMarkedShort() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2001L);
        // A scanned asset barcode counts against its asset type in the asset list; here the
        // CARGO_NET count becomes 1/1.
        scan(screen, "CNET001");
        AppTest.waitUntil("the cargo net counted", () -> texts(screen.consolidatedAssetDetailsRecyclerView).contains("CARGO_NET\n(1/1)"));

        // The unscanned CARGO_MAT appears in the asset-shortage table of the dialog that follows
        // the summary.
        Dialog shortage = submitUpToTheShortageDialog(screen);
        assertTrue(texts(shortage.findViewById(R.id.tb_asset_shortage)).contains("CARGO_MAT"));
        click(shortage.findViewById(R.id.btn_confirm_assert_shortage));
        AppTest.waitUntil("the shortage marked", () -> !shortage.isShowing()
                && screen.getString(R.string.message_asset_scanned_successfully).equals(snackbarText(screen)));

        click(screen.mRefresh);
        // After the shortage is marked and the screen refreshed, the same dialog offers no
        // asset-shortage confirmation, only the CN confirm action.
        Dialog again = submitUpToTheShortageDialog(screen);
        assertEquals(View.GONE, again.findViewById(R.id.btn_confirm_assert_shortage).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_cn_confirm_action).getVisibility());
    }

    @Test
    public void theShortOfAReturnScanIsConfirmedAndTheTaskClosed() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2102L);
        Dialog shortage = submitUpToTheShortageDialog(screen);
        // Task 2102's CN2402 is listed as 0/1 SHORTAGE, and there are no asset shortages to
        // confirm.
        assertTrue(texts(shortage.findViewById(R.id.tb_cn_shortage_barcode_issue)).contains("CN2402\n0/1\nSHORTAGE"));
        assertEquals(View.GONE, shortage.findViewById(R.id.btn_confirm_assert_shortage).getVisibility());

        click(shortage.findViewById(R.id.btn_cn_confirm_action));
        backToMain(screen, 2102L);
    }

    @Test
    public void theManifestsArePagedThrough() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2001L);
        assertEquals("MF-2001-A", screen.tvCurrentManifest.getText().toString());
        // With two manifests, Previous is invisible on the first one and Next on the last.
        assertEquals(View.INVISIBLE, screen.btnPreviousManifest.getVisibility());

        click(screen.btnNextManifest);
        // The wait is on the row of a CN that only the second manifest holds, since the manifest
        // label alone does not show that its rows have loaded.
        AppTest.waitUntil("the second manifest", () -> cnRow(screen, "CN2103") != null);
        assertEquals("MF-2001-B", screen.tvCurrentManifest.getText().toString());
        assertEquals(View.INVISIBLE, screen.btnNextManifest.getVisibility());

        click(screen.btnPreviousManifest);
        AppTest.waitUntil("the first manifest", () -> cnRow(screen, "CN2101") != null && cnRow(screen, "CN2102") != null);
        assertEquals("MF-2001-A", screen.tvCurrentManifest.getText().toString());
    }

    @Test
    public void aFullyScannedReturnScanIsSubmittedFromItsSummaryAndLeavesTheList() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2101L);
        scan(screen, "RS1-CN2401-1");
        createPalletDialogField(screen);
        click(screen.alertDialog.findViewById(R.id.create_virtual_pallet));
        AppTest.waitUntil("the box on a pallet", () -> texts(screen.palletBarcodesRecyclerView).contains("RS1-CN2401-1"));
        scan(screen, "RS1-CN2401-2");
        AppTest.waitUntil("the CN scanned", () -> texts(cnRow(screen, "CN2401")).contains("2/2"));

        click(screen.mSubmitTask);
        Dialog summary = latestDialogWith(R.id.item_count_pa);
        // The summary counts 2 in item_count_pa and 0 in item_count_oa for the two scanned boxes.
        assertEquals("2", ((TextView) summary.findViewById(R.id.item_count_pa)).getText().toString());
        assertEquals("0", ((TextView) summary.findViewById(R.id.item_count_oa)).getText().toString());
        click(summary.findViewById(R.id.ok));
        backToMain(screen, 2101L);
    }

    @Test
    public void aBoxMovedOffItsPalletAndTheTaskSubmittedWithoutChecks() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2301L);
        // This task type hides the report-unconnected header, and each CN row starts on its
        // current pallet, here PLT0002 with 2 boxes and 0/2 scanned.
        assertEquals(View.GONE, screen.mReportUnconnectedHeader.getVisibility());
        assertTrue(shows(screen, "CN5001", "0/2", "PALLET: PLT0002\n(2)"));
        // Tapping the CN number opens a dialog whose button reveals the CN's barcode list.
        click(cnRow(screen, "CN5001").findViewById(R.id.cnote_number));
        Dialog cn = latestDialogWith(R.id.btn_show_barcodes);
        click(cn.findViewById(R.id.btn_show_barcodes));
        AppTest.waitUntil("the barcodes shown", () -> cn.findViewById(R.id.listview_barcodes).getVisibility() == View.VISIBLE);
        click(cn.findViewById(R.id.cancel));

        scan(screen, "BM1-CN5001-1");
        enter(createPalletDialogField(screen), "PLT7005");
        // Scanning a box and giving it the new pallet PLT7005 moves it there: the row counts 1/2
        // on PLT7005.
        AppTest.waitUntil("the box moved to PLT7005", () -> shows(screen, "CN5001", "1/2", "PALLET: PLT7005\n(1)"));
        assertEquals(View.GONE, screen.mReportDamage.getVisibility());

        click(screen.mSubmitTask);
        // The summary's OK closes the task straight away, with no shortage dialog, even though one
        // box is still unscanned.
        click(latestDialogWith(R.id.item_count_pa).findViewById(R.id.ok));
        backToMain(screen, 2301L);
    }

    @Test
    public void aStandAloneUnloadingInLoadingIsScannedAndSubmitted() {
        UnloadingActivity screen = open("pa1", "pa1pass", 1302L);
        // Task 1302 is an unloading run from a loading user, pa1, and like task 2301 it hides the
        // report-unconnected header and the damage button.
        assertEquals(View.GONE, screen.mReportUnconnectedHeader.getVisibility());
        scan(screen, "U2-CN1302-1");
        createPalletDialogField(screen);
        click(screen.alertDialog.findViewById(R.id.create_virtual_pallet));
        AppTest.waitUntil("the box on a pallet", () -> texts(cnRow(screen, "CN1302")).contains("1/2"));
        assertEquals(View.GONE, screen.mReportDamage.getVisibility());

        click(screen.mSubmitTask);
        click(latestDialogWith(R.id.item_count_pa).findViewById(R.id.ok));
        backToMain(screen, 1302L);
    }

    @Test
    public void anRtoReverseIsUnloadedOnTheSameScreen() {
        UnloadingActivity screen = open("pa2", "pa2pass", 2201L);
        // Task 2201 uses the same screen, with the toolbar naming its type and the
        // report-unconnected header shown.
        assertEquals("Rto reverse", screen.toolbarTaskType.getText().toString());
        assertEquals(View.VISIBLE, screen.mReportUnconnectedHeader.getVisibility());
        scan(screen, "RR1-CN2501-1");
        createPalletDialogField(screen);
        click(screen.alertDialog.findViewById(R.id.create_virtual_pallet));
        AppTest.waitUntil("the box on a pallet", () -> texts(cnRow(screen, "CN2501")).contains("1/2"));
    }

    /** Signs in, pairs a scanner and taps the task's row on the main screen. */
    static UnloadingActivity open(String user, String password, long taskId) {
        signInWithScanner(user, password);
        AppTest.tapTask(main, taskId);
        // AppTest.next gives back the screen that main started, typed as UnloadingActivity.
        return AppTest.next(main, UnloadingActivity.class);
    }

    static MainActivity signInWithScanner(String user, String password) {
        // Stores the new main screen in the static field, which backToMain later uses; the address
        // is built from the user name.
        main = AppTest.signIn(user + "@logistics-co.example", password);
        AppTest.pairScanner();
        return main;
    }

    /** The task's position in the main screen's list once it is (or is not) listed. */
    static int waitForTaskRow(MainActivity main, long taskId, boolean listed) {
        RecyclerView list = main.findViewById(R.id.pending_task_recycler_view);
        int[] position = {-1};
        AppTest.waitUntil("task " + taskId + (listed ? "" : " not") + " in the list", () -> {
            AssignedTaskAdapter adapter = (AssignedTaskAdapter) list.getAdapter();
            // A missing or empty adapter counts as not loaded yet, so waiting for a task to be
            // absent succeeds only while at least one other task is still listed.
            if (adapter == null || adapter.getItemCount() == 0) {
                return false;
            }
            // Reset on every poll so a position found in an earlier poll does not count after the
            // task has gone.
            position[0] = -1;
            // If the id appears more than once, the last matching index wins.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.taskDTOList.get(i).getId() == taskId) {
                    position[0] = i;
                }
            }
            return listed == (position[0] >= 0);
        });
        // Returns -1 when the wait was for the task to be absent.
        return position[0];
    }

    /** The screen closes with RESULT_OK; the main screen gets it and reloads its list without the task. */
    static void backToMain(UnloadingActivity screen, long taskId) {
        AppTest.waitUntil("the screen to close", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not deliver an activity result by itself; receiveResult matches the
        // screen's starting intent to the request main made and passes on the result intent.
        shadowOf(main).receiveResult(screen.getIntent(), Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        waitForTaskRow(main, taskId, false);
    }

    static Dialog submitUpToTheShortageDialog(UnloadingActivity screen) {
        // Goes through the submit summary to the CN shortage dialog; any earlier dialog that lacks
        // that table is skipped by the wait.
        click(screen.mSubmitTask);
        click(latestDialogWith(R.id.item_count_pa).findViewById(R.id.ok));
        return latestDialogWith(R.id.tb_cn_shortage_barcode_issue);
    }

    static Dialog latestDialogWith(int id) {
        // Looks only at the latest dialog, which must be showing and contain the id; the resource
        // entry name is only for the wait's message.
        AppTest.waitUntil("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id),
                () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String snackbarText(UnloadingActivity screen) {
        // Returns null when there is no snackbar or it is neither shown nor queued, so callers
        // compare with equals on the expected string.
        return screen.snackbar == null || !screen.snackbar.isShownOrQueued() ? null
                : ((TextView) screen.snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Types a barcode as the scanner does: the text, then Enter. */
    static void enter(EditText field, String barcode) {
        field.setText(barcode);
        // Sends both the down and the up event of Enter, so a listener that reacts to either
        // action receives one.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    static void scan(UnloadingActivity screen, String barcode) {
        // Waits until the field is enabled, so a barcode is never typed into a disabled field.
        AppTest.waitUntil("the scan box enabled", () -> screen.mBarcodeScanEditTextBox.isEnabled());
        enter(screen.mBarcodeScanEditTextBox, barcode);
    }

    static EditText createPalletDialogField(UnloadingActivity screen) {
        // Waits for the screen's alert dialog to be showing with the create-pallet field in it;
        // the field is null until then.
        AppTest.waitUntil("the create-pallet dialog", () -> screen.alertDialog != null && screen.alertDialog.isShowing()
                && screen.alertDialog.findViewById(R.id.create_pallet_barcode) != null);
        return screen.alertDialog.findViewById(R.id.create_pallet_barcode);
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are matched with equals against the adapter's items, so only items equal to
            // the string are found; a missing item fails with an AssertionError.
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                // Idling after setSelection lets the selection callback run before the caller
                // reads dependent views.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    static void confirmLatestDialog() {
        // In this screen's confirmation dialogs, btn_action2 is the button that confirms.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_action2));
    }

    /**
     * Taps the view and lets the main thread run: the bound buttons share ButterKnife's debounce,
     * which takes the next tap only after the main thread has run once.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(View view) {
        // A null view yields an empty string, so contains checks on a row that is not found return
        // false instead of throwing.
        return view == null ? "" : AppTest.visibleTexts(view);
    }

    /** Whether the CN's row shows all the texts (its count, its pallets with theirs). */
    static boolean shows(UnloadingActivity screen, String cnote, String... texts) {
        // A CN with no row gives an empty string, so every check fails and shows returns false.
        String row = texts(cnRow(screen, cnote));
        for (String text : texts) {
            if (!row.contains(text)) {
                return false;
            }
        }
        return true;
    }

    /** The consignment row of the current manifest that shows the CN. */
    static View cnRow(UnloadingActivity screen, String cnote) {
        // Only the list's attached child views are searched, so a row that is not laid out is not
        // found; the first row whose text contains the CN wins.
        RecyclerView list = screen.manifestDetailsRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(cnote)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The innermost view with a click listener under the root that shows the text. */
    static View clickableWith(View root, String text) {
        // Searches depth first and checks the children before the root, so the deepest view with a
        // click listener whose text contains the string is returned.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return root.hasOnClickListeners() && texts(root).contains(text) ? root : null;
    }
}
