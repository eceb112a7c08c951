/*
 * Robolectric tests for MyFirebaseMessagingService. deliver builds a data message with a task id
 * and notification type and passes it to a freshly set-up service. detailsFetches counts the
 * logged GET requests for task 3008, so a refetch shows up as that count growing. The first test
 * checks that an upsert refetches the open audit and that an unassignment closes it, but only for
 * its own task. The second hands the service a token before sign-in and waits for it in the
 * device-info POST.
 */
package com.dortavik.zoomapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.PerformStockAuditTask.BoxAuditTaskActivity;
import com.dortavik.zoomapp.activity.TaskScreens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Push messages (Firebase delivers them to the service; the open task screens react to its
 * broadcast) and the registration token. pa3's audit 3008 is this area's own.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Hands the service a data message, as Firebase delivers it.
     */
    private static void deliver(String taskId, String notificationType) {
        // setupService creates and starts a new service instance on each call.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("123456789012@fcm.googleapis.com")
                        .addData("taskId", taskId).addData("notificationType", notificationType).build());
        // Idling runs main-thread work, such as handling the service's broadcast, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * How often the app has asked the server for task 3008's details (OkHttp logs each request).
     */
    private static long detailsFetches() {
        // The space after the path matches only requests for task 3008 itself, not longer paths
        // that begin with /tasks/3008.
        return ShadowLog.getLogs().stream().filter(log -> log.msg != null && log.msg.startsWith("--> GET")
                && log.msg.contains("/tasks/3008 ")).count();
    }

    @Test
    public void aMessageForTheOpenTaskRefreshesItsScreenAndAnUnassignmentClosesIt() {
        BoxAuditTaskActivity audit = AppTest.next(TaskScreens.openTask("pa3@logistics-co.example", "pa3pass", 3008),
                BoxAuditTaskActivity.class);
        AppTest.waitUntil("the audit", () -> audit.presenter.getTaskDetailsDTO() != null);

        // The baseline is taken after the screen has loaded, so only fetches caused by the message
        // raise the count.
        long fetched = detailsFetches();
        deliver("3008", MyFirebaseMessagingService.TASK_UPSERT);
        AppTest.waitUntil("the details fetched again", () -> detailsFetches() > fetched);

        // An unassignment for task 3003 must leave the audit screen for 3008 open.
        deliver("3003", MyFirebaseMessagingService.TASK_UNASSIGNED);
        assertFalse(audit.isFinishing());

        deliver("3008", MyFirebaseMessagingService.TASK_UNASSIGNED);
        // The last broadcast is the one sent for the 3008 unassignment, carrying the action and
        // task id the screens listen for.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("scan_app_notification_intent", last.getAction());
        assertEquals(3008L, last.getLongExtra("taskId", 0));
        assertTrue(audit.isFinishing());
        assertEquals(audit.getString(R.string.notification_task_reassigned), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewTokenIsSentWithTheDeviceInfoAtSignIn() {
        // The token is given before sign-in, and the test expects it as the firebase_token
        // parameter of the device-info update sent during sign-in.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");
        AppTest.signIn("pa1@logistics-co.example", "pa1pass");
        AppTest.waitUntil("the device info update", () -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null
                && log.msg.startsWith("--> POST") && log.msg.contains("/app-release-monitor/update?")
                && log.msg.contains("&firebase_token=fcm-token-1&")));
    }
}
