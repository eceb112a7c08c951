package com.dortavik.zoomapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.PerformStockAuditTask.BoxAuditTaskActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.AssignedTaskAdapter;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Push messages (Firebase delivers them to the service; the open task screens react to its
 * broadcast) and the registration token. pa3's audit 3008 is this area's own.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Signs in, pairs a scanner, taps the task's row and returns the task screen it opens.
     */
    private static <T extends Activity> T openTask(String user, String password, String task, Class<T> screen) {
        MainActivity main = AppTest.signIn(user, password);
        BluetoothDevice scanner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(scanner).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(scanner));
        RecyclerView tasks = main.findViewById(R.id.pending_task_recycler_view);
        int[] position = {-1};
        AppTest.waitUntil(task, () -> {
            AssignedTaskAdapter adapter = (AssignedTaskAdapter) tasks.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                if (task.equals(adapter.taskDTOList.get(i).getDisplayName())) {
                    position[0] = i;
                    tasks.scrollToPosition(i);
                    return tasks.findViewHolderForAdapterPosition(i) != null;
                }
            }
            return false;
        });
        tasks.findViewHolderForAdapterPosition(position[0]).itemView.performClick();
        return AppTest.next(main, screen);
    }

    /**
     * Hands the service a data message, as Firebase delivers it.
     */
    private static void deliver(String taskId, String notificationType) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("123456789012@fcm.googleapis.com")
                        .addData("taskId", taskId).addData("notificationType", notificationType).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * How often the app has asked the server for task 3008's details (OkHttp logs each request).
     */
    private static long detailsFetches() {
        return ShadowLog.getLogs().stream().filter(log -> log.msg != null && log.msg.startsWith("--> GET")
                && log.msg.contains("/tasks/3008 ")).count();
    }

    @Test
    public void aMessageForTheOpenTaskRefreshesItsScreenAndAnUnassignmentClosesIt() {
        BoxAuditTaskActivity audit = openTask("pa3@logistics-co.example", "pa3pass",
                "Push messages: audit in progress (BA8)", BoxAuditTaskActivity.class);
        AppTest.waitUntil("the audit", () -> audit.presenter.getTaskDetailsDTO() != null);

        long fetched = detailsFetches();
        deliver("3008", MyFirebaseMessagingService.TASK_UPSERT);
        AppTest.waitUntil("the details fetched again", () -> detailsFetches() > fetched);

        deliver("3003", MyFirebaseMessagingService.TASK_UNASSIGNED);
        assertFalse(audit.isFinishing());

        deliver("3008", MyFirebaseMessagingService.TASK_UNASSIGNED);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("scan_app_notification_intent", last.getAction());
        assertEquals(3008L, last.getLongExtra("taskId", 0));
        assertTrue(audit.isFinishing());
        assertEquals(audit.getString(R.string.notification_task_reassigned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewTokenIsSentWithTheDeviceInfoAtSignIn() {
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");
        AppTest.signIn("pa1@logistics-co.example", "pa1pass");
        AppTest.waitUntil("the device info update", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null
                && log.msg.startsWith("--> POST") && log.msg.contains("/app-release-monitor/update?")
                && log.msg.contains("&firebase_token=fcm-token-1&")));
    }
}
