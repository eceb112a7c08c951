/*
 * Robolectric tests for the QC items of the main screen's drawer, signed in as sup1. The static
 * helpers sign in and open a drawer item, type a scan with Enter, and return the fragment in the
 * container. The first test creates a ticket for CN9003 and checks that the form resets
 * afterwards. The second test covers a refused unknown CN, then the repeat-QC question for CN9002:
 * cancelling it clears the scan, and confirming it moves on to MeasureQcFragment.
 */
package com.dortavik.zoomqc.createqc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomqc.R;
import com.dortavik.zoomqc.measureqc.MeasureQcFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The QC jobs of the main screen's drawer: create a QC ticket for a CN, and Do QC up to the
 * measurement screen (CN9003 for tickets; CN9002 has been QC'd before).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateQcFragmentTest {

    /** Signs in and opens the drawer item; returns the main screen showing it. */
    public static MainActivity open(String user, int drawerItem) {
        // The email and password both come from the user name, for example sup1 signs in with the
        // password sup1pass.
        MainActivity main = AppTest.signIn(user + "@logistics-co.example", user + "pass");
        // The item must be visible for this user before it is tapped, so a missing menu entry
        // fails here and not later.
        assertTrue(main.navigationView.getMenu().findItem(drawerItem).isVisible());
        main.navigationView.getMenu().performIdentifierAction(drawerItem, 0);
        // Idling runs the fragment transaction, so the screen is shown by the time open returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Types the barcode into the scan box and sends Enter, as the scanner does. */
    public static void scan(MainActivity main, String barcode) {
        EditText box = main.findViewById(R.id.barcode_scan_edit_text_box);
        box.setText(barcode);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void createsTicketForScannedCnAndClearsTheField() {
        MainActivity main = open("sup1", R.id.nav_create_qc_ticket);
        assertEquals("Create QC ticket", main.getSupportActionBar().getTitle());
        // Create stays disabled until a CN has been scanned.
        assertFalse(main.findViewById(R.id.btn_create).isEnabled());

        scan(main, "CN9003");
        assertEquals("CN9003", ((TextView) main.findViewById(R.id.tv_display_barcode)).getText().toString());
        main.findViewById(R.id.btn_create).performClick();

        // The pattern accepts any ticket number made of 7 and four more digits, for example "QC
        // ticket 70012 created".
        AppTest.waitUntil("the ticket", () -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().matches("QC ticket 7\\d{4} created"));
        // After success the displayed barcode, the scan box and the Create button are all reset.
        assertEquals("", ((TextView) main.findViewById(R.id.tv_display_barcode)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.barcode_scan_edit_text_box)).getText().toString());
        assertFalse(main.findViewById(R.id.btn_create).isEnabled());
    }

    @Test
    public void doQcRefusesUnknownBarcodeAndAsksBeforeRepeatingQc() {
        MainActivity main = open("sup1", R.id.nav_do_qc);
        assertEquals("Do QC", main.getSupportActionBar().getTitle());

        scan(main, "CN9999");
        // An unknown consignment is refused through the activity's snackbar and nothing is
        // displayed.
        AppTest.waitUntil("the refusal", () -> main.snackbar != null && main.snackbar.isShown());
        assertEquals("Consignment CN9999 not found",
                ((TextView) main.snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.tv_display_barcode)).getText().toString());

        // CN9002 has been QC'd before: cancelling the question clears the scan.
        scan(main, "QC-CN9002-1");
        // The question is recognised by its repeat_qc_button, and it must be showing, not merely
        // the latest dialog created.
        AppTest.waitUntil("the repeat-QC question", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.repeat_qc_button) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.cancel_button).performClick();
        // Cancelling closes the dialog at once and leaves the create screen in place with the scan
        // cleared.
        assertFalse(question.isShowing());
        assertTrue(shown(main) instanceof CreateQcFragment);
        assertEquals("", ((TextView) main.findViewById(R.id.tv_display_barcode)).getText().toString());

        scan(main, "CN9002");
        // Excluding the cancelled dialog makes the wait end only on the new question raised for
        // CN9002.
        AppTest.waitUntil("the repeat-QC question", () -> ShadowDialog.getLatestDialog() != question
                && ShadowDialog.getLatestDialog().findViewById(R.id.repeat_qc_button) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.repeat_qc_button).performClick();
        // Idling runs the navigation to the measurement screen before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown(main) instanceof MeasureQcFragment);
        // The measurement screen shows the client and CN loaded for CN9002.
        assertEquals("Client Thirteen", ((TextView) main.findViewById(R.id.clientName)).getText().toString());
        assertEquals("CN9002", ((TextView) main.findViewById(R.id.consignmentNumber)).getText().toString());
        assertEquals("QC measurement", main.getSupportActionBar().getTitle());
    }
}
