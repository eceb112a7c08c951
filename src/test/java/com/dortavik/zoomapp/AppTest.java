package com.dortavik.zoomapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.activity.LoginActivity;
import com.dortavik.zoomapp.activity.SplashActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.AssignedTaskAdapter;
import com.dortavik.zoomapp.switchuser.oa.SelectOaActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * What the job tests share: waiting for the stub server's answers to reach the main thread, and
 * following the app from one screen to the one it starts.
 */
public final class AppTest {

    private AppTest() {
    }

    /**
     * Runs the main looper until the condition holds, its clock going on with real time; answers
     * from the stub server arrive on OkHttp's threads and are then posted to the main thread.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Waits for the activity to start another screen, checks that it is the expected one and
     * starts it with the app's own intent, as the host would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start",
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, started[0]).setup().get();
        assertNotNull(activity);
        return activity;
    }

    /**
     * Signs in through the app's own screens as a user would: the launcher, the login form, then
     * Skip on the OA selection; returns the main screen the app opens.
     */
    public static MainActivity signIn(String user, String password) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        login.mEmail.setText(user);
        login.mPassword.setText(password);
        login.mLoginButton.performClick();
        SelectOaActivity selectOa = next(login, SelectOaActivity.class);
        selectOa.findViewById(R.id.skip).performClick();
        return next(selectOa, MainActivity.class);
    }

    /** Leaves the signed-in user's session as the server's end of it does: a token it no longer knows. */
    public static void expireSession() {
        PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).edit().putString("access_token", "expired").commit();
    }

    /**
     * Pairs a Bluetooth scanner with the device: the app opens a task only with one paired.
     */
    public static void pairScanner() {
        BluetoothDevice scanner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(scanner).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(scanner));
    }

    /**
     * The task's row in the main screen's task list, scrolled into view once the list has it.
     */
    public static View taskRow(MainActivity main, long taskId) {
        RecyclerView list = main.findViewById(R.id.pending_task_recycler_view);
        int[] position = {-1};
        waitUntil("task " + taskId + " in the list", () -> {
            AssignedTaskAdapter adapter = (AssignedTaskAdapter) list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.taskDTOList.size(); i++) {
                if (adapter.taskDTOList.get(i).getId() == taskId) {
                    position[0] = i;
                    list.scrollToPosition(i);
                    return list.findViewHolderForAdapterPosition(i) != null;
                }
            }
            return false;
        });
        return list.findViewHolderForAdapterPosition(position[0]).itemView;
    }

    /**
     * Taps the task's row with a scanner paired, as a user opens a task.
     */
    public static void tapTask(MainActivity main, long taskId) {
        pairScanner();
        taskRow(main, taskId).performClick();
    }

    /**
     * The texts of the visible TextViews (buttons and fields included) under a view, in order.
     */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString().trim();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
