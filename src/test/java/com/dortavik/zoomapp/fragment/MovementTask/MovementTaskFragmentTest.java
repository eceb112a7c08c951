/*
 * Robolectric tests for the movement-task screen, opened from the main screen's drawer after a
 * shop-floor sign-in. Each test types scans into the fragment and then waits on view state,
 * because every reply arrives asynchronously. The first test moves a pallet to the suggested
 * location, then scans it again to confirm that its current location now matches the suggestion.
 * The second test covers a refused barcode, a request for another suggestion, a cell-type filter
 * and cancelling the task.
 */
package com.dortavik.zoomapp.fragment.MovementTask;

import static com.dortavik.zoomapp.fragment.ShopFloorScreens.open;
import static com.dortavik.zoomapp.fragment.ShopFloorScreens.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.fragment.ShopFloorScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovementTaskFragmentTest {

    @Test
    public void scannedPalletMovesToTheSuggestedLocation() throws Exception {
        MainActivity main = ShopFloorScreens.signIn();
        MovementTaskFragment screen = open(main, R.id.nav_movement_task, MovementTaskFragment.class);

        // The scan fills the field and sends Enter. The suggestion comes back asynchronously, so
        // the test waits for the initiate button instead of asserting at once.
        scan(screen.barcodeScanEditText, "MV-CN7002-1");
        AppTest.waitUntil("the suggestion", () -> screen.btnInitiateMovement.getVisibility() == View.VISIBLE);
        // The current location reads as zone, level and cell joined by " >> ".
        assertEquals("Z1 >> Z1-L2 >> Z1-L2-C2", screen.tvCurrentLocation.getText().toString());
        String suggested = screen.tvSuggestedLocation.getText().toString();
        // Only the zone is fixed, because the suggested level and cell may vary. The actual value
        // is passed as the message so a failure shows it.
        assertTrue(suggested, suggested.startsWith("Z3 >> "));
        // The shadow of the background drawable reports which resource it was built from, here the
        // red-bordered box.
        assertEquals(R.drawable.elevated_view_with_red_boundary,
                shadowOf(screen.linlaySuggestedLocation.getBackground()).getCreatedFromResId());

        screen.btnInitiateMovement.performClick();
        // The confirmation is the latest showing dialog that holds btn_action2, which is then
        // tapped to confirm.
        Dialog confirm = ShopFloorScreens.shownDialogWith(R.id.btn_action2);
        assertTrue(AppTest.visibleTexts(confirm.getWindow().getDecorView()).contains("Move the PALLET to " + suggested + "?"));
        confirm.findViewById(R.id.btn_action2).performClick();
        // The move finishes only after the server replies, and the toast text is the signal that
        // it did.
        AppTest.waitUntil("the move", () -> "Pallet details have changed.".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful move the screen goes back to its scan prompt and hides the movement
        // panel.
        assertEquals(View.VISIBLE, screen.tvScanText.getVisibility());
        assertEquals(View.GONE, screen.linlayMovementLayout.getVisibility());

        // The assertion below relies on PLT0005 being the pallet scanned above as MV-CN7002-1. Its
        // current location must now equal the earlier suggestion.
        scan(screen.barcodeScanEditText, "PLT0005");
        AppTest.waitUntil("the pallet again", () -> screen.btnInitiateMovement.getVisibility() == View.VISIBLE);
        assertEquals(suggested, screen.tvCurrentLocation.getText().toString());
    }

    @Test
    public void suggestionChangesOnRequestAndByCellType() throws Exception {
        MainActivity main = ShopFloorScreens.signIn();
        MovementTaskFragment screen = open(main, R.id.nav_movement_task, MovementTaskFragment.class);

        // An unknown barcode is refused with an inline message. The scan field stays enabled so
        // the user can scan again.
        scan(screen.barcodeScanEditText, "NO-SUCH-BOX-2");
        AppTest.waitUntil("the refusal", () -> AppTest.visibleTexts(screen.getView()).contains("Scan a valid box or pallet barcode."));
        assertTrue(screen.barcodeScanEditText.isEnabled());

        scan(screen.barcodeScanEditText, "PLT0006");
        AppTest.waitUntil("the suggestion", () -> screen.btnInitiateMovement.getVisibility() == View.VISIBLE);
        String first = screen.tvSuggestedLocation.getText().toString();
        screen.btnSuggestAnotherLocation.performClick();
        // The wait compares against the first suggestion captured before the tap, so it ends only
        // once a different cell is shown.
        AppTest.waitUntil("another suggestion", () -> !first.equals(screen.tvSuggestedLocation.getText().toString()));
        // one request a tap: the first and the second suggestion are the ones left out next time
        assertEquals(2, ((MovementTaskPresenter) screen.presenter).alreadySuggestedCellIds.size());

        // Choosing RACK and tapping the mark button asks for a suggestion of that cell type. The
        // pattern expects zone Z3, a one-digit level and cell C7 on it, for example "Z3 >> Z3-L4
        // >> Z3-L4-C7".
        screen.sfCellTypeSpinner.setSelection(screen.sfCellTypeArrayAdapter.getPosition("RACK"));
        screen.getView().findViewById(R.id.btn_mark_container_category).performClick();
        AppTest.waitUntil("a rack cell", () -> screen.tvSuggestedLocation.getText().toString().matches("Z3 >> Z3-L\\d >> Z3-L\\d-C7"));

        // The checks follow the tap with no wait, so cancelling must reset the screen within the
        // click itself.
        screen.btnCancelTask.performClick();
        assertEquals(View.VISIBLE, screen.tvScanText.getVisibility());
        assertEquals(View.GONE, screen.linlayMovementLayout.getVisibility());
    }
}
