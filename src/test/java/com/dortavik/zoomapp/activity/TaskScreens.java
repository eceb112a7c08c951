package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.customviews.ImageUploadRecyclerView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the task-screen tests share: opening a task from the main screen's list, typing a scan as a
 * scanner does, and answering the camera as the host would.
 */
public final class TaskScreens {

    private TaskScreens() {
    }

    /** Signs in and taps the row of the task in the main screen's list, with a scanner paired. */
    public static MainActivity openTask(String user, String password, long taskId) {
        // The device plays every sound the app asks for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new RecordLoadingScreens());
        MainActivity main = AppTest.signIn(user, password);
        AppTest.tapTask(main, taskId);
        return main;
    }

    /** The loading screens this test opened, whose scan publishers run on their own thread. */
    private static final List<LoadingActivity> LOADING_SCREENS = new ArrayList<>();

    /**
     * Ends the scan publishers of the loading screens the test left open (the host never stops
     * them), so they do not sync into the next test.
     */
    public static void closeScreens() {
        for (LoadingActivity loading : LOADING_SCREENS) {
            loading.barcodePublisher.scheduler.shutdownNow();
        }
        LOADING_SCREENS.clear();
    }

    private static class RecordLoadingScreens implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (activity instanceof LoadingActivity) {
                LOADING_SCREENS.add((LoadingActivity) activity);
            }
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }

    /** Signs in and opens the task, which the app shows on its loading screen. */
    public static LoadingActivity openLoading(String user, String password, long taskId) {
        return AppTest.next(openTask(user, password, taskId), LoadingActivity.class);
    }

    /** The text of the screen's snackbar. */
    public static String snackbar(ZoomActivity activity) {
        return ((TextView) activity.snackbar.getView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    /** Submits as the user does: Submit, then OK on the summary of who scanned what. */
    public static TextView submitAndConfirmSummary(LoadingActivity loading) {
        loading.mSubmit.performClick();
        AppTest.waitUntil("the task summary", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.item_count_pa) != null);
        Dialog summary = ShadowDialog.getLatestDialog();
        TextView paCount = summary.findViewById(R.id.item_count_pa);
        summary.findViewById(R.id.ok).performClick();
        return paCount;
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    public static void returnResult(Activity from, Activity finished) {
        AppTest.waitUntil(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        ShadowActivity.IntentForResult request = startedForResult(from, finished.getClass());
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Types the barcode into the scan field and sends Enter, as a scanner does. */
    public static void scan(EditText field, String barcode) {
        field.setText(barcode);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Taps the first picture cell of the screen's uploader and answers the camera the app starts:
     * the picture is written to the file the app handed to the camera.
     */
    public static void takePicture(Activity activity) {
        takePicture(activity, find(activity.getWindow().getDecorView(), ImageUploadRecyclerView.class));
    }

    /** Takes the picture in the first cell of the given uploader of the screen. */
    public static void takePicture(Activity activity, ImageUploadRecyclerView uploader) {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);

        RecyclerView cells = uploader.findViewById(R.id.image_upload_recycler_view1);
        AppTest.waitUntil("a picture cell", () -> cells.getChildCount() > 0);
        cells.getChildAt(0).findViewById(R.id.image_container).performClick();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the camera to start", started);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        shadowOf(activity).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(uploader.imageUploadAdapter.getCurrentPhotoPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    /** Waits for the screen the activity starts for a result, checks it and returns the request. */
    public static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> expected) {
        AppTest.waitUntil(expected.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivityForResult() != null
                && expected.getName().equals(shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** The first view of the given class under the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
