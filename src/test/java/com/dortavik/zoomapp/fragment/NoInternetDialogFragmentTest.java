/*
 * Robolectric test that opens pa1's loading screen and removes the active network through the
 * ConnectivityManager shadow. It then taps Submit and checks that NoInternetDialogFragment shows
 * the check-connection text and is removed once its action button is tapped.
 */
package com.dortavik.zoomapp.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.TaskScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialog the task screens show when an action needs the network and there is none: Submit on
 * the loading screen (pa1's 1011).
 */
@RunWith(RobolectricTestRunner.class)
public class NoInternetDialogFragmentTest {

    /**
     * Runs after each test to close the task screens the test opened.
     */
    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    @Test
    public void submittingWithoutNetworkShowsTheDialogUntilItIsClosed() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1011);
        ConnectivityManager connectivity = (ConnectivityManager) loading.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, which is the condition that shows
        // the dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        loading.mSubmit.performClick();
        // Idling the main looper runs the pending fragment transaction, so the dialog can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        NoInternetDialogFragment dialog = (NoInternetDialogFragment) loading.getSupportFragmentManager().findFragmentByTag("NoInternetDialogFragment");
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(AppTest.visibleTexts(dialog.mDialogView).contains(loading.getString(R.string.check_internet_connection)));
        dialog.mActionButtonContainer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A false isAdded shows the fragment itself was removed, not only its dialog hidden.
        assertFalse(dialog.isAdded());
    }
}
