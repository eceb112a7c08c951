/*
 * Robolectric tests of the shop-floor screen that builds stock-audit tasks. The helpers open it
 * from the drawer, pick a zone, tick lanes in the multi-choice dialog, optionally tap a cell, add
 * the choice as a row and submit, and they must run in that order, since each waits for the view
 * the previous step reveals: the lane spinner after a zone, the cells after lanes are confirmed.
 * The first test follows a submission into a freshly opened supervisor list; the second checks the
 * messages for adding without a lane, submitting nothing, and a lane the server refuses.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.CreateStockAuditTaskSF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.SplashActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.AuditTaskCellViewAdapter;
import com.dortavik.zoomapp.fragment.BoxAuditTask.ViewBoxAuditTask.ViewStockAuditTasksFragment;
import com.dortavik.zoomapp.fragment.BoxAuditTask.ViewBoxAuditTask.ViewStockAuditTasksFragmentTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating stock-audit tasks on the shop floor (sup1; the free lane Z2-L4 and cell Z2-L3-C4).
 */
@RunWith(RobolectricTestRunner.class)
public class CreateBoxAuditTaskSfFragmentTest {

    static CreateBoxAuditTaskSfFragment open(MainActivity main) {
        // Triggers the drawer item directly; the wait needs the fragment in the container and more
        // than one zone entry before selection is tried.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_create_stock_audit_task_shop_floor, 0);
        AppTest.waitUntil("the zones", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CreateBoxAuditTaskSfFragment && ((CreateBoxAuditTaskSfFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).spinnerZone.getCount() > 1);
        return (CreateBoxAuditTaskSfFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Picks the zone, then ticks the lanes in the lane spinner's dialog and presses Ok. */
    static void pick(CreateBoxAuditTaskSfFragment create, String zone, String... lanes) {
        // The zone's position is looked up by its text in the fragment's own adapter.
        create.spinnerZone.setSelection(create.zoneArrayAdapter.getPosition(zone));
        AppTest.waitUntil("the lanes of " + zone, () -> create.multiSpinnerLane.isShown());
        create.multiSpinnerLane.performClick();
        // The lane spinner's click shows an AlertDialog with a list; ShadowAlertDialog hands back
        // the latest one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (String lane : lanes) {
            // Each lane is clicked by its index among the dialog's item labels.
            shadowOf(dialog).clickOnItem(Arrays.asList(items).indexOf(lane));
        }
        // The positive button confirms the ticked lanes, after which the cell list is expected to
        // appear.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTest.waitUntil("the cells", () -> create.rvCellView.isShown());
    }

    static void tapCell(CreateBoxAuditTaskSfFragment create, String name) {
        RecyclerView cells = create.rvCellView;
        // Laying the list out 1080 by 20000 binds every cell to a view holder, so
        // findViewHolderForAdapterPosition has a holder to return for each position.
        cells.measure(0, 0);
        cells.layout(0, 0, 1080, 20000);
        AuditTaskCellViewAdapter adapter = (AuditTaskCellViewAdapter) cells.getAdapter();
        for (int i = 0; i < adapter.sfCellDTOList.size(); i++) {
            // Matches on the adapter's data, then clicks the name view of that position's holder.
            if (adapter.sfCellDTOList.get(i).getName().equals(name)) {
                ((AuditTaskCellViewAdapter.ViewHolder) cells.findViewHolderForAdapterPosition(i)).tvCellName.performClick();
            }
        }
    }

    /** A tap; ButterKnife's listeners take one tap a frame. */
    static void tap(View view) {
        view.performClick();
        // Running the looper after each click puts consecutive taps in separate frames.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String taskRows(CreateBoxAuditTaskSfFragment create) {
        // The same tall layout binds every task row before its texts are read.
        create.rvAuditTasks.measure(0, 0);
        create.rvAuditTasks.layout(0, 0, 1080, 20000);
        return AppTest.visibleTexts(create.rvAuditTasks);
    }

    @Test
    public void aLaneAndACellBecomeCreatedAuditTasks() {
        MainActivity main = AppTest.signIn("sup1@logistics-co.example", "sup1pass");
        CreateBoxAuditTaskSfFragment create = open(main);

        pick(create, "Z2", "Z2-L4");
        tap(create.btnAddAuditTask);
        pick(create, "Z2", "Z2-L3");
        tapCell(create, "Z2-L3-C4");
        tap(create.btnAddAuditTask);
        // Each added row lists its zone and lane, plus the cell for the second: Z2, Z2-L4, then
        // Z2, Z2-L3, Z2-L3-C4.
        assertEquals("Z2\nZ2-L4\nZ2\nZ2-L3\nZ2-L3-C4", taskRows(create));

        tap(create.getView().findViewById(R.id.btn_submit));
        // The success toast is the sign the server accepted both rows.
        AppTest.waitUntil("the tasks created", () -> "Tasks created successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // the supervisor's list shows them, opened anew
        MainActivity again = AppTest.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        // The list is read from a new MainActivity reached through a freshly built splash screen.
        ViewStockAuditTasksFragment list = ViewStockAuditTasksFragmentTest.openTaskList(again);
        String rows = ViewStockAuditTasksFragmentTest.rows(list);
        // New task ids are not fixed, so a four-digit id starting with 5 is accepted; the id must
        // follow a newline, so it is never the first row, (?s) lets .* cross newlines, and the
        // optional tail allows rows after it.
        assertTrue(rows, rows.matches("(?s).*\\n5\\d\\d\\d\\nZ2\\nZ2-L4\\nCreated\\nAssign\\nCancel(\\n.*)?"));
        assertTrue(rows, rows.matches("(?s).*\\n5\\d\\d\\d\\nZ2\\nZ2-L3\\nCreated\\nAssign\\nCancel(\\n.*)?"));
    }

    @Test
    public void nothingIsAddedWithoutALaneNorSubmittedEmptyAndTheServerRefusesACoveredLane() {
        MainActivity main = AppTest.signIn("sup1@logistics-co.example", "sup1pass");
        CreateBoxAuditTaskSfFragment create = open(main);
        View submit = create.getView().findViewById(R.id.btn_submit);

        tap(create.btnAddAuditTask);
        // Adding with no lane picked shows this message instead of creating a row.
        AppTest.waitUntil("the lane message", () -> AppTest.visibleTexts(create.getView()).contains("Select at least one lane."));
        tap(submit);
        // Submitting with no rows shows the empty message.
        AppTest.waitUntil("the empty message", () -> AppTest.visibleTexts(create.getView()).contains("No audit task was created."));

        // open audit 3006 covers cell Z2-L3-C2
        pick(create, "Z2", "Z2-L3");
        tap(create.btnAddAuditTask);
        tap(submit);
        // The server's refusal is shown on the screen, and the row stays listed afterwards.
        AppTest.waitUntil("the refusal", () -> AppTest.visibleTexts(create.getView()).contains("already covers Z2-L3"));
        assertEquals("Z2\nZ2-L3", taskRows(create));
    }
}
