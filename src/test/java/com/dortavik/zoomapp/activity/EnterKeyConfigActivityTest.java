/*
 * Checks when the loading screen sends a scanner that ends its input without an Enter key to the
 * Enter-key setup screen. typeWithoutEnter imitates such a scanner by setting the text and then
 * sending a plain digit key. In the first test this opens the setup screen and clears the loading
 * scan field, and an Enter-terminated scan on the setup screen then closes it with a confirmation
 * toast. The second test shows that the setup is not offered once the field has already received
 * an Enter.
 */
package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EnterKeyConfigActivityTest {

    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    /** A scanner that sends no Enter: the characters just pile up in the scan field. */
    private static void typeWithoutEnter(EditText field, String barcode) {
        field.setText(barcode);
        // A digit key press, not Enter, follows the text, so the field sees input that is never
        // completed.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
    }

    @Test
    public void aScannerWithoutEnterIsSentToTheSetupWhichClosesOnAnEnter() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1001);
        typeWithoutEnter(loading.mBarcodeScanEditTextBox, "L1-CN1001-");

        EnterKeyConfigActivity setup = AppTest.next(loading, EnterKeyConfigActivity.class);
        assertEquals("", loading.mBarcodeScanEditTextBox.getText().toString());

        TaskScreens.scan(setup.findViewById(R.id.test_scan_edit_text), "L1-CN1001-1");
        assertEquals(setup.getString(R.string.enter_key_configured), ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void onceAnEnterCameTheSetupIsNotOffered() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1001);
        // An Enter-terminated scan comes first, and that earlier Enter is what keeps the later
        // unfinished input from opening the setup.
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L1-CN1001-2");
        typeWithoutEnter(loading.mBarcodeScanEditTextBox, "L1-CN1001-");

        // Advancing the main looper by two seconds lets any delayed check run before the test
        // asserts that no screen was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(loading).getNextStartedActivity());
    }
}
