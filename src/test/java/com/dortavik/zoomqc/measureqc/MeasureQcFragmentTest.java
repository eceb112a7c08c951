/*
 * Robolectric tests that walk the Do QC flow as a user would: open the screen, scan a barcode,
 * reach the measurement screen, fill volume and weight rows, and confirm. The helpers share one
 * order. measure reaches the screen, row idles the main looper before looking up a laid-out row,
 * type and typeBoxes set the row's EditTexts, and submitted waits for the success toast and the
 * return to Do QC. Assertions read back either the fragment's MeasureQcTaskDTO or the one captured
 * on its way to the host.
 */
package com.dortavik.zoomqc.measureqc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomqc.R;
import com.dortavik.zoomqc.createqc.CreateQcFragment;
import com.dortavik.zoomqc.createqc.CreateQcFragmentTest;
import com.dortavik.zoomqc.customviews.DecimalNumberView;
import com.dortavik.zoomqc.model.MeasureQcTaskDTO;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Measuring a consignment from Do QC: volume rows (and weight rows) typed into the rows'
 * DecimalNumberViews, then submitted. CN9002 (2 boxes, weight with volume, QC'd before) for sup1
 * (granular weight); CN9001 (4 boxes, never QC'd, so straight to the measurement) for pa4.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureQcFragmentTest {

    /** Do QC for the barcode up to the measurement screen, answering Repeat QC when asked. */
    private static MainActivity measure(String user, String barcode, boolean askedToRepeat) {
        // Reuses the create-QC test's helpers, so both suites reach Do QC and scan in the same
        // way.
        MainActivity main = CreateQcFragmentTest.open(user, R.id.nav_do_qc);
        CreateQcFragmentTest.scan(main, barcode);
        if (askedToRepeat) {
            // Both checks are needed because getLatestDialog may be null, or may be an earlier
            // dialog without the repeat button, while the answer is still on its way.
            AppTest.waitUntil("the repeat-QC question", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.repeat_qc_button) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.repeat_qc_button).performClick();
        }
        // The measurement screen replaces Do QC only after the scan has been handled, so the test
        // waits for it instead of asserting at once.
        AppTest.waitUntil("the measurement screen", () -> CreateQcFragmentTest.shown(main) instanceof MeasureQcFragment);
        return main;
    }

    private static View row(MainActivity main, int list, int position) {
        // Idling runs pending adapter updates and layout, so a row just added by an add button has
        // a view; without it findViewByPosition would return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = main.findViewById(list);
        // findViewByPosition returns null for a position that is not laid out, so callers ask only
        // for rows that are on screen.
        return rows.getLayoutManager().findViewByPosition(position);
    }

    /** Types "integer.fraction" into the row's number view as a user would, part by part. */
    private static void type(View row, int numberView, String integer, String fraction) {
        // DecimalNumberView holds separate integer and fraction EditTexts; setting each text fires
        // the same text watchers as typing, which is how the view's limits and error clearing get
        // exercised.
        DecimalNumberView view = row.findViewById(numberView);
        ((EditText) view.findViewById(R.id.integerEditText)).setText(integer);
        ((EditText) view.findViewById(R.id.fractionEditText)).setText(fraction);
    }

    private static void typeBoxes(View row, String boxes) {
        ((EditText) row.findViewById(R.id.boxesEditText)).setText(boxes);
    }

    private static void submitted(MainActivity main) {
        // The toast text is the only sign of success that the test reads; the fragment swap is
        // checked after it, once the looper has run.
        AppTest.waitUntil("the submission", () -> "QC measurement submitted".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CreateQcFragmentTest.shown(main) instanceof CreateQcFragment);
        assertEquals("Do QC", main.getSupportActionBar().getTitle());
    }

    @Test
    public void volumeRowsWithWeightPerBoxAreAddedAndSubmitted() {
        // CN9002 has a QC count, so the repeat question appears and must be answered before the
        // measurement screen opens.
        MainActivity main = measure("sup1", "CN9002", true);
        MeasureQcFragment fragment = (MeasureQcFragment) CreateQcFragmentTest.shown(main);
        // With weight taken with volume, the separate weight list is hidden and each volume row
        // carries its own weight per box.
        assertEquals(View.GONE, main.findViewById(R.id.weightDetailsList).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.weightPerBoxWithVolumeLabel).getVisibility());

        View first = row(main, R.id.volumeDetailsList, 0);
        // The first row never offers removal, so the list cannot become empty.
        assertEquals(View.GONE, first.findViewById(R.id.removeButton).getVisibility());
        // "40" and "5" combine to 40.5, which is checked against the sent DTO below.
        type(first, R.id.lengthView, "40", "5");
        type(first, R.id.breadthView, "30", "0");
        type(first, R.id.heightView, "20", "0");
        typeBoxes(first, "1");
        type(first, R.id.weightPerBoxView, "12", "5");
        // Adding appends row 1; only the last row keeps its add button, as the next assertion
        // shows for row 0.
        first.findViewById(R.id.addButton).performClick();

        View second = row(main, R.id.volumeDetailsList, 1);
        assertEquals(View.GONE, row(main, R.id.volumeDetailsList, 0).findViewById(R.id.addButton).getVisibility());
        type(second, R.id.lengthView, "10", "0");
        type(second, R.id.breadthView, "10", "0");
        type(second, R.id.heightView, "10", "0");
        typeBoxes(second, "1");
        type(second, R.id.weightPerBoxView, "3", "0");
        // The two rows have 1 box each, which gives 2 in total and matches CN9002's 2 boxes, so
        // confirm goes through; wrongEntriesAreRefused sends 1 box and is stopped.
        main.findViewById(R.id.confirmQCMeasurement).performClick();

        submitted(main);
        MeasureQcTaskDTO sent = fragment.getMeasureQcTaskDTO();
        assertEquals(2, sent.getVolumeDetails().size());
        assertEquals(40.5, sent.getVolumeDetails().get(0).length, 0.001);
        // Each volume row yields one weight detail carrying that row's weight per box: 12.5 from
        // row 0 and 3.0 from row 1.
        assertEquals(2, sent.getWeightDetails().size());
        assertEquals(12.5, sent.getWeightDetails().get(0).weightPerBox, 0.001);
        assertEquals(3.0, sent.getWeightDetails().get(1).weightPerBox, 0.001);
    }

    @Test
    public void withoutGranularWeightTheTotalWeightIsSentPerBox() {
        MainActivity main = measure("pa4", "QC-CN9001-2", false);
        MeasureQcFragment fragment = (MeasureQcFragment) CreateQcFragmentTest.shown(main);
        // What the screen hands to the main screen for submission is kept.
        MeasureQcTaskDTO[] sent = new MeasureQcTaskDTO[1];
        // Keeps the real host so the proxy below can forward every call to it.
        MeasureQcFragment.MeasureQcFragmentInteractionListener host = fragment.getMeasureQcFragmentInteractionListener();
        // A dynamic proxy over the listener interface records the DTO passed to
        // confirmMeasureQcTask and forwards every call, so the submission flow runs unchanged.
        fragment.setMeasureQcFragmentInteractionListener((MeasureQcFragment.MeasureQcFragmentInteractionListener) Proxy.newProxyInstance(
                host.getClass().getClassLoader(), new Class<?>[] {MeasureQcFragment.MeasureQcFragmentInteractionListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("confirmMeasureQcTask")) sent[0] = (MeasureQcTaskDTO) args[0];
                    // Forwarding through reflection passes the host's return value back to the
                    // fragment.
                    return method.invoke(host, args);
                }));
        // Once, the screen tells that the weight row takes the total weight.
        assertEquals("Enter the total weight of all boxes. It is split per box when you confirm.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The hint dialog is closed before the rows are filled.
        ShadowDialog.getLatestDialog().dismiss();

        View volume = row(main, R.id.volumeDetailsList, 0);
        type(volume, R.id.lengthView, "40", "0");
        type(volume, R.id.breadthView, "30", "0");
        type(volume, R.id.heightView, "20", "0");
        typeBoxes(volume, "4");
        View weight = row(main, R.id.weightDetailsList, 0);
        // Without granular weight there is one weight row for the whole consignment, so it offers
        // no add button.
        assertEquals(View.GONE, weight.findViewById(R.id.addButton).getVisibility());
        type(weight, R.id.weightView, "10", "0");
        // The first confirm leaves the weight row's box count empty, so the row shows its boxes
        // error and nothing is submitted.
        main.findViewById(R.id.confirmQCMeasurement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, weight.findViewById(R.id.boxesErrorTextView).getVisibility());
        // 4 boxes, matching the 4 entered in the volume row.
        typeBoxes(weight, "4");
        main.findViewById(R.id.confirmQCMeasurement).performClick();

        submitted(main);
        // The captured DTO holds the split value: a total of 10.0 over 4 boxes gives 2.5 per box.
        assertEquals(2.5, sent[0].getWeightDetails().get(0).weightPerBox, 0.001);
        // the row keeps the total, so confirming again sends the same weight per box
        assertEquals(10.0, fragment.getMeasureQcTaskDTO().getWeightDetails().get(0).weightPerBox, 0.001);
    }

    @Test
    public void wrongEntriesAreRefused() {
        MainActivity main = measure("sup1", "CN9002", true);
        View first = row(main, R.id.volumeDetailsList, 0);
        DecimalNumberView length = first.findViewById(R.id.lengthView);

        // The integer part takes at most 3 digits; an empty dimension shows the view's error.
        type(first, R.id.lengthView, "12345", "678");
        // The integer part keeps its first 3 digits ("123") and the fraction its first 2 ("67"),
        // so the value is 123.67.
        assertEquals(123.67, length.getValue(), 0.001);
        ((EditText) length.findViewById(R.id.integerEditText)).setText("");
        ((EditText) length.findViewById(R.id.fractionEditText)).setText("");
        // Adding a row while a dimension is empty is refused; the view shows its error and the
        // list keeps its single row.
        first.findViewById(R.id.addButton).performClick();
        assertEquals(View.VISIBLE, length.findViewById(R.id.errorTextView).getVisibility());
        assertEquals("Enter a value", ((TextView) length.findViewById(R.id.errorTextView)).getText().toString());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.volumeDetailsList)).getAdapter().getItemCount());

        // A complete row whose boxes fall short of the consignment's is not submitted.
        type(first, R.id.lengthView, "40", "0");
        // Entering a value clears the error without another click.
        assertEquals(View.GONE, length.findViewById(R.id.errorTextView).getVisibility());
        type(first, R.id.breadthView, "30", "0");
        type(first, R.id.heightView, "20", "0");
        typeBoxes(first, "1");
        type(first, R.id.weightPerBoxView, "5", "0");
        // 1 box against CN9002's 2 leaves 2 − 1 = 1 box unmeasured, which the dialog reports and
        // the screen stays open.
        main.findViewById(R.id.confirmQCMeasurement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Volume details are missing for 1 box(es).", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertTrue(CreateQcFragmentTest.shown(main) instanceof MeasureQcFragment);
    }
}
