/*
 * Tests location tagging as the pa3 account, opened from the assigned-task list: creating a task
 * from the drawer, tagging pallets to cells, lanes and zones, and refusing unknown pallets or
 * locations. Every tag takes the same order: scan a pallet into the barcode box, wait for the
 * last-scanned banner, then scan a location into the location box. Lane and cell lists are checked
 * as their joined visible texts. After submit, each pallet's location is read back through the API
 * client.
 */
package com.dortavik.zoomapp.activity.LocationTaggingTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.rest.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationTaggingActivityTest {

    @Test
    public void aTaskCreatedFromTheDrawerOpensFromTheTaskList() {
        MainActivity main = AppTest.signIn("pa3@logistics-co.example", "pa3pass");
        // The drawer item is visible for this user. performIdentifierAction opens it, and the
        // create button appears once that screen is shown.
        assertTrue(main.navigationView.getMenu().findItem(R.id.nav_location_tagging).isVisible());
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_location_tagging, 0);
        AppTest.waitUntil("the create screen", () -> main.findViewById(R.id.btn_create_task) != null);

        main.findViewById(R.id.btn_create_task).performClick();
        // The new task id is taken from the creation toast by removing every non-digit. The task
        // is then opened from the list like any assigned task.
        AppTest.waitUntil("the task created", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("Task \\d+ created\\."));
        String id = ShadowToast.getTextOfLatestToast().toString().replaceAll("\\D", "");

        LocationTaggingActivity screen = open(main, id);
        assertEquals("Location tagging task", screen.tvToolbarHeader.getText().toString());
        // the new task gathers the untagged pallets standing in lanes or zones, PLT0024 in Z3-L2 among them
        AppTest.waitUntil("the task's lanes", () -> AppTest.visibleTexts(screen.recyclerViewLanes).contains("Z3-L2"));
    }

    @Test
    public void palletsTaggedToCellsAreListedUnderTheirLaneSyncedAndSubmitted() throws Exception {
        MainActivity main = AppTest.signIn("pa3@logistics-co.example", "pa3pass");
        LocationTaggingActivity screen = open(main, "3101");
        // Before any tag, task 3101 lists lanes Z3-L2 and Z4 and counts no scanned pallets.
        AppTest.waitUntil("the task's lanes", () -> AppTest.visibleTexts(screen.recyclerViewLanes).equals("Z3-L2\nZ4"));
        assertEquals("0", screen.tvTaskScannedPalletCount.getText().toString());

        tag(screen, "PLT0020", "Z3-L3-C5");
        tag(screen, "PLT0021", "Z3-L3-C6");

        // Both pallets moved into cells of Z3-L3, so that lane alone is listed. Its cell list
        // shows each cell followed by the CN on the pallet.
        assertEquals("2", screen.tvTaskScannedPalletCount.getText().toString());
        AppTest.waitUntil("one lane with both pallets", () -> AppTest.visibleTexts(screen.recyclerViewLanes).equals("Z3-L3")
                && AppTest.visibleTexts(screen.recyclerViewCells).equals("Z3-L3-C5\nCN8001\nZ3-L3-C6\nCN8002"));

        screen.mSubmit.performClick();
        AppTest.next(screen, MainActivity.class);
        assertTrue(screen.isFinishing());
        // After submit, the server reports each pallet in the cell it was tagged to.
        assertEquals("Z3-L3-C5", currentLocation("PLT0020").getCellName());
        assertEquals("Z3-L3-C6", currentLocation("PLT0021").getCellName());
    }

    @Test
    public void unknownPalletsAndLocationsAreRefusedAndARetaggedPalletMoves() {
        MainActivity main = AppTest.signIn("pa3@logistics-co.example", "pa3pass");
        LocationTaggingActivity screen = open(main, "3102");

        // The unknown pallet is refused with a snackbar, and the barcode box stays visible for
        // another scan.
        scan(screen.mBarcodeScanEditTextBox, "PLT9999");
        AppTest.waitUntil("the unknown pallet refused", () -> snackbarText(screen).equals("Pallet PLT9999 not found"));
        assertEquals(View.VISIBLE, screen.mBarcodeScanEditTextBox.getVisibility());

        scan(screen.mBarcodeScanEditTextBox, "PLT0022");
        AppTest.waitUntil("the location box", () -> screen.mEnterLocationAutoCompleteTextBox.getVisibility() == View.VISIBLE);
        // Z3-L1 is answered with scan_further and does not tag the pallet. The count only reaches
        // 1 after Z4 is scanned.
        scan(screen.mEnterLocationAutoCompleteTextBox, "Z3-L1");
        assertEquals(screen.getString(R.string.scan_further), snackbarText(screen));
        // the same pallet scanned again is read as a location
        scan(screen.mEnterLocationAutoCompleteTextBox, "PLT0022");
        assertEquals("Could not detect a location from PLT0022.", snackbarText(screen));

        scan(screen.mEnterLocationAutoCompleteTextBox, "Z4");
        assertEquals("1", screen.tvTaskScannedPalletCount.getText().toString());
        // Retagging PLT0022 to Z3-L2 keeps the count at 1, so the count is of pallets, not of
        // tags. The pallet is now listed under its new lane.
        tag(screen, "PLT0022", "Z3-L2");
        assertEquals("1", screen.tvTaskScannedPalletCount.getText().toString());
        AppTest.waitUntil("the pallet in its new lane", () -> AppTest.visibleTexts(screen.recyclerViewLanes).equals("Z4\nZ3-L2"));
        // an empty pallet tagged to a cell of another lane: its row shows no CN
        tag(screen, "PLT0023", "Z3-L1-C1");
        AppTest.waitUntil("the lanes", () -> AppTest.visibleTexts(screen.recyclerViewLanes).equals("Z3-L2\nZ3-L1")
                && AppTest.visibleTexts(screen.recyclerViewCells).equals("-\nCN8003"));
        // Clicking the second lane's name switches the cell list to that lane, which here holds
        // only cell Z3-L1-C1.
        screen.recyclerViewLanes.getChildAt(1).findViewById(R.id.tv_lane_name).performClick();
        AppTest.waitUntil("the cell's row", () -> AppTest.visibleTexts(screen.recyclerViewCells).startsWith("Z3-L1-C1"));
        assertEquals("Z3-L1-C1", AppTest.visibleTexts(screen.recyclerViewCells));
    }

    /** Opens the task from the assigned-task list as a user with a paired scanner would. */
    private static LocationTaggingActivity open(MainActivity main, String taskId) {
        // Pairs a scanner first, then opens the task row whose text carries the task number. The
        // wait on the location box's adapter ensures the shop floor map is loaded before any tag
        // scans a location.
        AppTest.pairScanner();
        View row = AppTest.taskRow(main, Long.parseLong(taskId));
        assertTrue(AppTest.visibleTexts(row).contains("Task #" + taskId));
        row.findViewById(R.id.task_holder).performClick();
        LocationTaggingActivity screen = AppTest.next(main, LocationTaggingActivity.class);
        AppTest.waitUntil("the shop floor map", () -> screen.mEnterLocationAutoCompleteTextBox.getAdapter() != null);
        return screen;
    }

    /** Scans a pallet, waits for the banner asking for its location, then scans the location. */
    private static void tag(LocationTaggingActivity screen, String pallet, String location) {
        scan(screen.mBarcodeScanEditTextBox, pallet);
        AppTest.waitUntil("the pallet " + pallet, () -> screen.linlayLastScannedPalletContainer.getVisibility() == View.VISIBLE);
        scan(screen.mEnterLocationAutoCompleteTextBox, location);
        // The banner is gone once the location has been taken, so GONE confirms the tag.
        assertEquals(View.GONE, screen.linlayLastScannedPalletContainer.getVisibility());
    }

    /** Types a barcode into the box and sends the Enter key, as a scanner would. */
    private static void scan(EditText box, String barcode) {
        box.setText(barcode);
        // Enter is sent as a key-down then a key-up, the way a scanner ends its input.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static String snackbarText(LocationTaggingActivity screen) {
        // Returns empty while no snackbar has been shown, so waits can compare text without a null
        // check.
        if (screen.snackbar == null) return "";
        return ((TextView) screen.snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Where the stub server now has the pallet (the state the location finder reads). */
    private static BarcodeScanDTO currentLocation(String pallet) throws Exception {
        // Runs the call synchronously with execute and returns the first entry of the response
        // payload.
        return ApiClient.getZoomWmsClient().getCurrentLocationOfBarcode(pallet).execute().body().getPayload().get(0);
    }
}
