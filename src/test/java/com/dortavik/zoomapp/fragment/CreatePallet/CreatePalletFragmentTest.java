/*
 * Robolectric tests of the pallet screen, opened and scanned through ShopFloorScreens. A pallet
 * barcode opens a pallet, box scans raise the count, closing shows a suggested place, and the
 * place dialog, found by its fragment tag, moves the pallet to a chosen zone and lane. The second
 * test checks the toasts for a non-pallet first scan, a duplicate box and a second pallet, the
 * refusal to close with an unknown box, and removing that box through its row's dialog.
 */
package com.dortavik.zoomapp.fragment.CreatePallet;

import static com.dortavik.zoomapp.fragment.ShopFloorScreens.open;
import static com.dortavik.zoomapp.fragment.ShopFloorScreens.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.fragment.ShopFloorScreens;
import com.dortavik.zoomapp.utils.PlacePalletDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatePalletFragmentTest {

    @Test
    public void scannedPalletIsFilledClosedAndPlaced() throws Exception {
        MainActivity main = ShopFloorScreens.signIn();
        CreatePalletFragment screen = open(main, R.id.nav_create_pallet, CreatePalletFragment.class);

        scan(screen.createPalletEditText, "PLT0031");
        // Boxes are scanned only once the close button shows and the field is enabled.
        AppTest.waitUntil("the pallet", () -> screen.closePalletButton.getVisibility() == View.VISIBLE
                && screen.createPalletEditText.isEnabled());
        assertEquals("PALLET: PLT0031", screen.palletId.getText().toString());
        scan(screen.createPalletEditText, "X-CN7101-1");
        assertEquals("Packages scanned: 1", screen.tvTotalScannedBoxes.getText().toString());

        screen.closePalletButton.performClick();
        AppTest.waitUntil("the suggested location", () -> screen.palletLocation.getVisibility() == View.VISIBLE);
        // Only the start of the suggestion is fixed, since the place after the zone is left open.
        assertTrue(screen.palletLocation.getText().toString().startsWith("Place PALLET at Z3 >> "));
        assertEquals(View.GONE, screen.closePalletButton.getVisibility());

        screen.tvEditLocation.performClick();
        // A one-element array lets the lambda store the fragment it finds, because a captured
        // local must be effectively final.
        PlacePalletDialog[] dialog = new PlacePalletDialog[1];
        // The dialog also needs its zone adapter before its spinners can be set.
        AppTest.waitUntil("the place-pallet dialog", () -> (dialog[0] = (PlacePalletDialog) main.getSupportFragmentManager()
                .findFragmentByTag("PLACE_PALLET_DIALOG")) != null && dialog[0].zoneArrayAdapter != null);
        // The dialog's suggestion must match the text on the screen.
        assertEquals(screen.palletLocation.getText().toString(),
                "Place PALLET at " + dialog[0].suggestedLocation.getText());
        select(dialog[0].zoneSpinner, "Z3");
        select(dialog[0].laneSpinner, "Z3-L2");
        select(dialog[0].sfCNTypeSpinner, "NORMAL");
        dialog[0].submitPlacePallet.performClick();

        AppTest.waitUntil("the new location", () -> "Place PALLET at Z3 >> Z3-L2".equals(screen.palletLocation.getText().toString()));
    }

    @Test
    public void openPalletRefusesOtherPalletsDuplicatesAndUnknownBoxes() throws Exception {
        MainActivity main = ShopFloorScreens.signIn();
        CreatePalletFragment screen = open(main, R.id.nav_create_pallet, CreatePalletFragment.class);

        scan(screen.createPalletEditText, "X-CN7101-1");
        // A box barcode before any pallet is refused with a toast.
        assertEquals("This barcode is not a pallet or crate barcode.", ShadowToast.getTextOfLatestToast());
        scan(screen.createPalletEditText, "PLT9111");
        AppTest.waitUntil("the pallet", () -> screen.closePalletButton.getVisibility() == View.VISIBLE
                && screen.createPalletEditText.isEnabled());
        scan(screen.createPalletEditText, "NO-SUCH-BOX-1");
        scan(screen.createPalletEditText, "NO-SUCH-BOX-1");
        // The repeated box gives a toast and is not counted twice.
        assertEquals("Duplicate barcode", ShadowToast.getTextOfLatestToast());
        assertEquals("Packages scanned: 1", screen.tvTotalScannedBoxes.getText().toString());
        scan(screen.createPalletEditText, "PLT9112");
        // A second pallet barcode is refused while one is open.
        assertEquals("Close the current PALLET first.", ShadowToast.getTextOfLatestToast());

        screen.closePalletButton.performClick();
        AppTest.waitUntil("the refusal", () -> AppTest.visibleTexts(screen.getView()).contains("Box NO-SUCH-BOX-1 not found"));
        // The refusal keeps the pallet open, so the button stays visible.
        assertEquals(View.VISIBLE, screen.closePalletButton.getVisibility());

        // Clicking the box row opens a dialog whose action removes it, bringing the count to 0.
        screen.palletRecyclerView.getChildAt(0).performClick();
        ShopFloorScreens.shownDialogWith(R.id.dialog_action).findViewById(R.id.dialog_action).performClick();
        AppTest.waitUntil("the box removed", () -> "Packages scanned: 0".equals(screen.tvTotalScannedBoxes.getText().toString()));
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals against the String, so only adapters holding strings
            // can match.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // the looper's layout pass reports the selection to the dialog
                AppTest.waitUntil(item + " selected", () -> item.equals(spinner.getSelectedItem()));
                return;
            }
        }
        // Reached only when no position holds the item.
        throw new AssertionError(item + " is not offered");
    }
}
