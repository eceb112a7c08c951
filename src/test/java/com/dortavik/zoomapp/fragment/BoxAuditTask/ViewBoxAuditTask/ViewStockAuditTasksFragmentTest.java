/*
 * Robolectric tests of the supervisor's stock-audit list and the assignment screen it starts. Rows
 * are found by laying the RecyclerView out tall and matching each child's newline-joined texts
 * against the task id at their start; the row's view holder then supplies the action buttons.
 * assignTo ticks a PA, submits, and hands the assignment's RESULT_OK back to MainActivity by hand,
 * because Robolectric does not deliver activity results itself, and the list waits depend on that
 * result. The tests cover assigning, cancelling, approving after the summary dialog, and starting
 * a re-audit.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.ViewBoxAuditTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.AssignPaTask.AssignPaTaskActivity;
import com.dortavik.zoomapp.activity.PerformStockAuditTask.BoxAuditTaskActivityTest;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.AssignedTaskAdapter;
import com.dortavik.zoomapp.adapter.StockAuditListItemsAdapter;
import com.dortavik.zoomapp.adapter.ViewStockAuditTaskAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The supervisor's stock-audit list (sup1, seed tasks 3001-3007) and the PA assignment it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewStockAuditTasksFragmentTest {

    /** Opens the stock-audit list from the drawer and waits for its rows. */
    public static ViewStockAuditTasksFragment openTaskList(MainActivity main) {
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_view_stock_audit_task, 0);
        // The wait needs both the fragment in the container and at least one row from its adapter.
        AppTest.waitUntil("the audit task list", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ViewStockAuditTasksFragment && ((ViewStockAuditTasksFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).stockAuditTaskAdapter.getItemCount() > 0);
        return (ViewStockAuditTasksFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The texts of all rows of the list. */
    public static String rows(ViewStockAuditTasksFragment list) {
        RecyclerView rv = list.rvStockAuditTaskList;
        rv.measure(0, 0);
        // A tall layout binds every row as a child, so the texts cover the whole list and not only
        // what fits a screen.
        rv.layout(0, 0, 1080, 20000);
        return AppTest.visibleTexts(rv);
    }

    /** The row of the list whose texts start with the given text (a task id), or null. */
    public static View row(ViewStockAuditTasksFragment list, String start) {
        RecyclerView rv = list.rvStockAuditTaskList;
        // Called for its layout, so all rows exist as children before they are searched.
        rows(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The trailing newline keeps a shorter id such as 300 from matching the row of 3006.
            if (AppTest.visibleTexts(rv.getChildAt(i)).startsWith(start + "\n")) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static String texts(View view) {
        // A missing row becomes an empty string, so assertions and waits compare text without a
        // null check.
        return view == null ? "" : AppTest.visibleTexts(view);
    }

    static ViewStockAuditTaskAdapter.ViewStockAuditViewHolder holder(ViewStockAuditTasksFragment list, String id) {
        // Relies on row finding the id; the holder gives the row's action buttons.
        return (ViewStockAuditTaskAdapter.ViewStockAuditViewHolder) list.rvStockAuditTaskList.getChildViewHolder(row(list, id));
    }

    /** Ticks the PA's row on the assignment screen, then submits it and hands its result back. */
    static void assignTo(MainActivity main, AssignPaTaskActivity assign, String email) {
        // More than one entry must be listed before rows are ticked.
        AppTest.waitUntil("the PA list", () -> assign.stockAuditListItemsAdapter.getItemCount() > 1);
        RecyclerView rv = assign.rvPaList;
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            StockAuditListItemsAdapter.OuLocationsViewHolder pa = (StockAuditListItemsAdapter.OuLocationsViewHolder)
                    rv.getChildViewHolder(rv.getChildAt(i));
            // Child index is used as the adapter position, which holds because the tall layout
            // binds every row from the top; a PA already selected is not clicked again.
            if (pa.tvOptionValue.getText().toString().contains(email)
                    && !assign.stockAuditListItemsAdapter.data.get(i).isSelected()) {
                pa.relativeLayout.performClick();
            }
        }
        assign.findViewById(R.id.btn_submit).performClick();
        // Idling runs the submit's work before waiting for the screen to finish.
        shadowOf(Looper.getMainLooper()).idle();
        AppTest.waitUntil("the assignment to finish", assign::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(assign).getResultCode());
        // MainActivity started the assignment for a result; its start intent is taken from the
        // shadow and the result fed back, which the later list waits depend on.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
    }

    @Test
    public void aCreatedAuditIsAssignedToAPaWhoThenHasItInTheTaskList() {
        MainActivity main = AppTest.signIn("sup1@logistics-co.example", "sup1pass");
        ViewStockAuditTasksFragment list = openTaskList(main);
        // The row lists id, zone, lane, status and the two actions, Assign first.
        assertEquals("3006\nZ2\nZ2-L3\nCreated\nAssign\nCancel", texts(row(list, "3006")));

        holder(list, "3006").btnAction1.performClick();
        AssignPaTaskActivity assign = AppTest.next(main, AssignPaTaskActivity.class);
        assertEquals("Audit task #3006", assign.tvSelectstockAuditTypeHeader.getText().toString());
        AppTest.waitUntil("the PA list", () -> assign.stockAuditListItemsAdapter.getItemCount() > 1);
        // Submitting with nobody ticked must show the message and leave the screen open for
        // assignTo.
        assign.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppTest.waitUntil("the message", () -> AppTest.visibleTexts(assign.getWindow().getDecorView())
                .contains("Select at least one option."));
        assignTo(main, assign, "pa3@logistics-co.example");

        // The row's status and first action change once the result reaches MainActivity.
        AppTest.waitUntil("the task shown as assigned", () -> texts(row(list, "3006")).contains("Assigned\nReassign"));

        // The PA then signs in with the login preferences cleared, so no signed-in user remains
        // from the supervisor's session.
        freshDevice();
        MainActivity pa = AppTest.signIn("pa3@logistics-co.example", "pa3pass");
        AppTest.waitUntil("3006 among the PA's tasks", () -> accepts(pa, 3006));
    }

    /** The PA's own device: nobody signed in there yet. */
    private static void freshDevice() {
        // commit writes the cleared LOGIN preferences synchronously, so the following signIn sees
        // them empty.
        PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).edit().clear().commit();
    }

    /** Whether the PA's task list shows the task with its accept and reject buttons. */
    static boolean accepts(MainActivity pa, long taskId) {
        // Returns false until the task is bound with both buttons shown, so waitUntil keeps
        // polling.
        RecyclerView tasks = pa.findViewById(R.id.pending_task_recycler_view);
        AssignedTaskAdapter adapter = (AssignedTaskAdapter) tasks.getAdapter();
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1080, 20000);
        // The adapter can be null before the list has one, and the loop condition then returns
        // false.
        for (int i = 0; adapter != null && i < adapter.taskDTOList.size(); i++) {
            if (adapter.taskDTOList.get(i).getId() == taskId) {
                AssignedTaskAdapter.AssignedTaskViewHolder row =
                        (AssignedTaskAdapter.AssignedTaskViewHolder) tasks.findViewHolderForAdapterPosition(i);
                // A holder not yet bound at that position comes back null and counts as not shown.
                return row != null && row.btnAcceptTask.isShown() && row.btnRejectTask.isShown();
            }
        }
        return false;
    }

    @Test
    public void theSupervisorCancelsApprovesAfterTheDepsSummaryAndReauditsWithPas() {
        MainActivity main = AppTest.signIn("sup1@logistics-co.example", "sup1pass");
        ViewStockAuditTasksFragment list = openTaskList(main);

        // The second action of 3007 cancels it; the confirmation is fetched by its second-action
        // button and confirmed.
        holder(list, "3007").btnAction2.performClick();
        Dialog confirm = BoxAuditTaskActivityTest.nextDialog(null, R.id.btn_action2);
        confirm.findViewById(R.id.btn_action2).performClick();
        AppTest.waitUntil("3007 gone", () -> row(list, "3007") == null);

        assertEquals("3004\nZ2\nZ2-L2\nCompleted with Deps\nRe-audit\nApprove", texts(row(list, "3004")));
        // Approving 3004, whose status is completed with discrepancies, first shows a summary
        // dialog whose table must list the shortage.
        holder(list, "3004").btnAction2.performClick();
        Dialog summary = BoxAuditTaskActivityTest.nextDialog(confirm, R.id.btn_submit);
        assertTrue(texts(summary.getWindow().getDecorView()),
                texts(summary.getWindow().getDecorView()).contains("SHORTAGE\nCELL\nCN number\nNo. of boxes\n1\nCN6006\n1"));
        summary.findViewById(R.id.btn_submit).performClick();
        // Once approved the row keeps only its status, with no actions left.
        AppTest.waitUntil("3004 approved", () -> texts(row(list, "3004")).equals("3004\nZ2\nZ2-L2\nCompleted"));

        // The row count is kept so the re-audit task can be detected as one extra row.
        int rows = list.stockAuditTaskAdapter.getItemCount();
        // The first action of 3005 shows a summary; submitting it opens the assignment screen
        // flagged as a re-audit.
        holder(list, "3005").btnAction1.performClick();
        Dialog summary5 = BoxAuditTaskActivityTest.nextDialog(summary, R.id.btn_submit);
        summary5.findViewById(R.id.btn_submit).performClick();
        AssignPaTaskActivity reaudit = AppTest.next(main, AssignPaTaskActivity.class);
        assertTrue(reaudit.getIntent().getBooleanExtra("is_reaudit_task", false));
        assignTo(main, reaudit, "pa3@logistics-co.example"); // the audit's own PA, ticked already
        AppTest.waitUntil("the re-audit task listed", () -> list.stockAuditTaskAdapter.getItemCount() == rows + 1);
        // The original task keeps its completed row while the re-audit is a new one.
        assertEquals("3005\nZ2\nZ2-L3\nCompleted", texts(row(list, "3005")));
    }
}
