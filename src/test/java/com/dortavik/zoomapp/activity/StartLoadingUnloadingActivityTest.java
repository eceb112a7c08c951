/*
 * Checks that opening a loading task first shows the start screen, titled with the start_loading
 * string. Its action stays disabled until a photo is taken. After the photo, the action opens the
 * loading screen for the task and finishes the start screen.
 */
package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The test runs on a 411dp by 891dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartLoadingUnloadingActivityTest {

    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    @Test
    public void theStartPhotoIsUploadedBeforeLoadingBegins() {
        MainActivity main = TaskScreens.openTask("pa1@logistics-co.example", "pa1pass", 1003);
        StartLoadingUnloadingActivity start = AppTest.next(main, StartLoadingUnloadingActivity.class);
        assertEquals(start.getString(R.string.start_loading), start.mTitle.getText().toString());
        assertFalse(start.mAction.isEnabled());

        // Taking the photo through the camera helper is what enables the action.
        TaskScreens.takePicture(start);
        assertTrue(start.mAction.isEnabled());
        start.mAction.performClick();

        LoadingActivity loading = AppTest.next(start, LoadingActivity.class);
        assertEquals("HUB01 to HUB02 (L3)", loading.mDisplayName.getText().toString());
        assertTrue(start.isFinishing());
    }
}
