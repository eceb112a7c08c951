/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming data payload is turned into an
 * app-wide broadcast with action scan_app_notification_intent, carrying taskId, parentTaskId,
 * notificationType and entityId. A notification payload is only logged. A new registration token
 * is stored in the LOGIN preferences so other code can read it back under the same key. The
 * service keeps no state between messages, and each callback works only on its argument.
 */
package com.dortavik.zoomapp.services;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dortavik.zoomapp.PreferenceManager;

/**
 * Extending FirebaseMessagingService to communicate with
 * Firebase Cloud Messaging server
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public final String TAG = "MyFCMMessagingService";

    /**
     * Each constant's value spells its own field name.
     */
    public static String TASK_UPSERT = "TASK_UPSERT";
    public static String SHOP_FLOOR_STATUS_UPDATE = "SHOP_FLOOR_STATUS_UPDATE";
    public static String TASK_UNASSIGNED = "TASK_UNASSIGNED";
    public static String CN_INBOUND_CLEAR = "CN_INBOUND_CLEAR";
    public static String TASK_SUBMITTED_ANOTHER_USER = "TASK_SUBMITTED_ANOTHER_USER";
    public static String MANIFEST_CLOSED = "MANIFEST_CLOSED";
    public static String PALLET_CLOSED = "PALLET_CLOSED";
    public static String CN_REMOVED_FROM_UNLOADING = "CN_REMOVED_FROM_UNLOADING";
    public static String CN_TOTAL_BOXES_CHANGE = "CN_TOTAL_BOXES_CHANGE";
    public static String CN_LOADING_PLAN_UNPLAN = "CN_LOADING_PLAN_UNPLAN";
    public static String TASK_CLOSED_OR_CANCELLED = "TASK_CLOSED_OR_CANCELLED";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Check if message contains a data payload.

        Log.d(TAG, "From: " + remoteMessage.getFrom());


        // Extras are built only when the data map has entries, so a message with only a
        // notification payload sends no broadcast.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // Using broadcast manager to send our
            // notification and data payload to the activities

            Intent intent = new Intent("scan_app_notification_intent");
            // taskId becomes a primitive long extra that is 0 when absent, and entityId one that
            // defaults to -1. parentTaskId goes in as a Serializable Long that is null when
            // absent, so receivers must read it with getSerializableExtra. A non-numeric value
            // makes Long.valueOf throw NumberFormatException out of this handler.
            intent.putExtra("taskId", (remoteMessage.getData().get("taskId") != null) ? Long.valueOf(remoteMessage.getData().get("taskId")) : 0L);
            intent.putExtra("parentTaskId", (remoteMessage.getData().get("parentTaskId") != null) ? Long.valueOf(remoteMessage.getData().get("parentTaskId")) : null);
            intent.putExtra("notificationType", remoteMessage.getData().get("notificationType"));
            intent.putExtra("entityId", (remoteMessage.getData().get("entityId") != null) ? Long.valueOf(remoteMessage.getData().get("entityId")) : -1L);
            sendBroadcast(intent);
        }

        // Check if message contains a
        // Notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).edit().putString("fcm_registration_toke", token).apply();
    }
}
