/*
 * Signs in as several users of the stub server and checks what the main screen shows them. The
 * tests cover tabs by role, task lists by tab, the cached patterns after a refresh, accepting an
 * assignment, the drawer's items and titles, and the what's-new dialog. open taps a task row and
 * polls for the intent the tap started, so one test can check which screen each task type leads to
 * and what task it stored. The main field is reassigned at each sign-in.
 */
package com.dortavik.zoomapp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.PerformStockAuditTask.BoxAuditTaskActivity;
import com.dortavik.zoomapp.activity.StartLoadingUnloadingActivity;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.activity.VehiclePreInspectionActivity;
import com.dortavik.zoomapp.adapter.AssignedTaskAdapter;
import com.dortavik.zoomapp.fragment.AssignedTask.AssignedTaskFragment;
import com.dortavik.zoomapp.fragment.BoxAuditTask.ViewBoxAuditTask.ViewStockAuditTasksFragment;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    private RecyclerView taskList() {
        return main.findViewById(R.id.pending_task_recycler_view);
    }

    /**
     * Taps the task's row and returns what the app opens for it, with the task it stored.
     */
    private Intent open(long taskId) {
        AppTest.taskRow(main, taskId).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to open returns the
        // next screen that has not yet been checked.
        AppTest.waitUntil("a screen for " + taskId, () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void assignedTasksAreListedByTabAndRefreshedWithThePatternsCached() {
        main = AppTest.signIn("pa5@logistics-co.example", "pa5pass");
        AppTest.taskRow(main, 4501);
        TabLayout tabs = main.findViewById(R.id.tabs_task_type);
        // pa5 sees five tabs: the one at index 1 lists two loading tasks and the one at index 4
        // lists one return task.
        assertEquals(5, tabs.getTabCount());

        tabs.getTabAt(1).select();
        AppTest.waitUntil("the loading tab", () -> taskList().getAdapter().getItemCount() == 2);
        tabs.getTabAt(4).select();
        AppTest.waitUntil("the return tab", () -> taskList().getAdapter().getItemCount() == 1);

        AssignedTaskFragment fragment = (AssignedTaskFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.TAG_ASSIGNED_TASK_FRAGMENT);
        // Refreshing is switched on before onRefresh is called, so the wait below ends only once
        // the refresh has turned it off.
        fragment.swipeRefreshLayout.setRefreshing(true);
        fragment.onRefresh();
        AppTest.waitUntil("the refresh to end", () -> !fragment.swipeRefreshLayout.isRefreshing());
        // The refresh stores the asset patterns and the CN types in the OTHER preferences.
        assertNotNull(PreferenceManager.getInstance().type(PreferenceManager.TYPE.OTHER).getString("assetRegexV2", null));
        assertNotNull(PreferenceManager.getInstance().type(PreferenceManager.TYPE.OTHER).getString("sfCnTypes", null));

        // without the stock-audit role the return tab comes fourth and still lists return tasks only
        AppTest.expireSession();
        main = AppTest.signIn("rto1@logistics-co.example", "rto1pass");
        AppTest.taskRow(main, 4508);
        TabLayout rtoTabs = main.findViewById(R.id.tabs_task_type);
        assertEquals(4, rtoTabs.getTabCount());
        rtoTabs.getTabAt(3).select();
        // rto1 has rows for both 4507 and 4508, yet the return tab lists 4507 alone.
        AppTest.waitUntil("the return tab", () -> taskList().getAdapter().getItemCount() == 1
                && ((AssignedTaskAdapter) taskList().getAdapter()).taskDTOList.get(0).getId() == 4507);
    }

    @Test
    public void aUserWithoutTasksOrRolesSeesTheNoTaskMessageAndOnlyTheTaskList() {
        AppTest.signIn("pa5@logistics-co.example", "pa5pass");
        AppTest.expireSession();
        main = AppTest.signIn("noroles@logistics-co.example", "noroles1");
        AppTest.waitUntil("the no-task message", () -> main.findViewById(R.id.no_task_message).getVisibility() == View.VISIBLE);
        // A user without tasks or roles gets the no-task message and three tabs.
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tabs_task_type)).getTabCount());

        Menu drawer = main.navigationView.getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            // In the drawer, only the assigned-task item is visible and every other item is
            // hidden.
            assertEquals(drawer.getItem(i).getItemId() == R.id.nav_assigned_task, drawer.getItem(i).isVisible());
        }
    }

    @Test
    public void anAcceptedAuditAssignmentComesBackAsATaskToOpen() {
        main = AppTest.signIn("pa5@logistics-co.example", "pa5pass");
        View assigned = AppTest.taskRow(main, 4505);
        // An audit assignment not yet accepted shows the accept and reject options, and accepting
        // hides them in the reloaded row.
        assertEquals(View.VISIBLE, assigned.findViewById(R.id.cl_accept_reject_options).getVisibility());

        assigned.findViewById(R.id.btn_accept_task).performClick();
        AppTest.waitUntil("the accepted task", () -> AppTest.taskRow(main, 4505)
                .findViewById(R.id.cl_accept_reject_options).getVisibility() == View.GONE);
    }

    @Test
    public void aTappedTaskIsStartedAndOpensTheScreenForItsType() {
        main = AppTest.signIn("pa5@logistics-co.example", "pa5pass");
        AppTest.pairScanner();

        assertEquals(VehiclePreInspectionActivity.class.getName(),
                open(4501).getComponent().getClassName());
        // Opening 4501 stores it as the current task in the preferences; audit task 4506 is passed
        // to its screen as the task_dto extra instead.
        assertEquals(Long.valueOf(4501), PreferenceManager.getTaskDetailsFromSharedPref().getId());
        assertEquals(StartLoadingUnloadingActivity.class.getName(),
                open(4502).getComponent().getClassName());
        assertEquals(UnloadingActivity.class.getName(),
                open(4503).getComponent().getClassName());
        assertEquals(Long.valueOf(4503), PreferenceManager.getTaskDetailsFromSharedPref().getId());

        Intent audit = open(4506);
        assertEquals(BoxAuditTaskActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals(Long.valueOf(4506), ((TaskDTO) audit.getSerializableExtra("task_dto")).getId());
    }

    @Test
    public void aTaskDoesNotOpenWithoutAScannerOrWhileItsReturnHasNotArrived() {
        main = AppTest.signIn("pa5@logistics-co.example", "pa5pass");
        AppTest.taskRow(main, 4503).performClick();
        // Without a paired scanner, tapping a task opens an alert dialog.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        AppTest.pairScanner();
        AppTest.taskRow(main, 4504).performClick();
        // With a scanner paired, task 4504 is refused until the forward CN CN4504 has been
        // received, and no screen is started.
        String refusal = main.getString(R.string.forward_cn_still_not_received, "CN4504");
        AppTest.waitUntil("the refusal", () -> AppTest.visibleTexts(main.getWindow().getDecorView()).contains(refusal));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerItemsOpenTheirScreensWithTheirTitles() {
        main = AppTest.signIn("pa1@logistics-co.example", "pa1pass");
        Menu drawer = main.navigationView.getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            // pa1 sees every drawer item.
            assertTrue(drawer.getItem(i).isVisible());
        }

        drawer.performIdentifierAction(R.id.nav_view_stock_audit_task, 0);
        AppTest.waitUntil("the audit list", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof ViewStockAuditTasksFragment);
        assertEquals(main.getString(R.string.view_stock_audit), main.getSupportActionBar().getTitle());

        drawer.performIdentifierAction(R.id.nav_assigned_task, 0);
        AppTest.waitUntil("the task list", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AssignedTaskFragment);
        assertEquals(main.getString(R.string.assigned_task), main.getSupportActionBar().getTitle());
    }

    private long whatsNewDialogsShown() {
        // Counts every dialog shown so far whose visible text includes the what's-new title.
        return ShadowDialog.getShownDialogs().stream().filter(dialog -> AppTest.visibleTexts(
                dialog.getWindow().getDecorView()).contains(main.getString(R.string.whats_new))).count();
    }

    @Test
    public void whatsNewIsShownOncePerVersion() {
        main = AppTest.signIn("pa5@logistics-co.example", "pa5pass");
        assertEquals(1, whatsNewDialogsShown());

        // A second main screen started in the same run shows no new what's-new dialog, so the
        // count stays at 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, whatsNewDialogsShown());
    }
}
