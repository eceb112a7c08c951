/*
 * Robolectric tests for the switch-user control on the loading screen of pa1's task 1008, run at a
 * fixed screen size. The first test switches to the OA, makes one scan as each user, and submits
 * to check the per-user counts. It then switches back through PaLoginDialogFragment with the PA's
 * password and checks that no password remains stored. The second test shows the login staying
 * usable after a wrong password and after a network failure. paLogin waits for that dialog by its
 * tag.
 */
package com.dortavik.zoomapp.switchuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.TaskScreens;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.switchuser.pa.PaLoginDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Switching user on the loading screen of a task with an OA assigned. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SwitchUserActivityTest {

    /**
     * Runs after each test to close the task screens the test opened.
     */
    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    private static PaLoginDialogFragment paLogin(LoadingActivity loading) {
        AppTest.waitUntil("the PA login", () -> loading.getSupportFragmentManager()
                .findFragmentByTag(PaLoginDialogFragment.class.getSimpleName()) != null);
        // Idling after the fragment is found lets its view be created before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (PaLoginDialogFragment) loading.getSupportFragmentManager().findFragmentByTag(PaLoginDialogFragment.class.getSimpleName());
    }

    @Test
    public void thePaHandsTheTaskToItsOaAndLogsBackIn() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1008);
        TextView switchUser = loading.findViewById(R.id.switch_user);
        // While the PA performs the task, the control is visible and offers to switch to the OA.
        assertEquals(View.VISIBLE, switchUser.getVisibility());
        assertEquals(loading.getString(R.string.switch_to_oa), switchUser.getText().toString());
        // This scan is made by the PA, which gives the PA count of one checked after submit.
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L10-CN1081-1");

        switchUser.performClick();
        // The label flips to switch-to-PA only once the OA login has completed.
        AppTest.waitUntil("the OA logged in", () -> loading.getString(R.string.switch_to_pa).contentEquals(switchUser.getText()));
        assertEquals("oa1@logistics-co.example", PreferenceManager.getUserEmail());
        assertTrue(loading.presenter.isOaPerformingTask());

        // This second scan is made by the OA, giving the OA count of one.
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "L10-CN1081-2");
        // The returned view holds the PA count, and the OA count is looked up in the same parent
        // view.
        TextView paCount = TaskScreens.submitAndConfirmSummary(loading);
        assertEquals("1", paCount.getText().toString());
        assertEquals("1", ((View) paCount.getParent()).<TextView>findViewById(R.id.item_count_oa).getText().toString());
        // The wait ends on the newest dialog, the message asking to call the PA, which shows the
        // PA's name.
        AppTest.waitUntil("the call-PA message", () -> AppTest.visibleTexts(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Asha"));

        switchUser.performClick();
        PaLoginDialogFragment login = paLogin(loading);
        TextView email = login.requireView().findViewById(R.id.emailOrMobileView);
        // The login is prefilled with the email of the PA who handed the task over, so only the
        // password is typed.
        assertEquals("pa1@logistics-co.example", email.getText().toString());
        ((TextView) login.requireView().findViewById(R.id.passwordView)).setText("pa1pass");
        login.requireView().findViewById(R.id.submitButton).performClick();

        AppTest.waitUntil("the PA logged back in", () -> loading.getString(R.string.switch_to_oa).contentEquals(switchUser.getText()));
        assertEquals("pa1@logistics-co.example", PreferenceManager.getUserEmail());
        // After logging back in, no password remains under the login preferences.
        assertNull(PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getString("password", null));
    }

    @Test
    public void aWrongPaPasswordKeepsTheLoginOpenForAnotherTry() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1008);
        TextView switchUser = loading.findViewById(R.id.switch_user);
        switchUser.performClick();
        AppTest.waitUntil("the OA logged in", () -> loading.getString(R.string.switch_to_pa).contentEquals(switchUser.getText()));

        switchUser.performClick();
        PaLoginDialogFragment login = paLogin(loading);
        ((TextView) login.requireView().findViewById(R.id.passwordView)).setText("wrongpass");
        View submit = login.requireView().findViewById(R.id.submitButton);
        submit.performClick();

        // On a refusal the submit button is re-enabled and a snackbar is shown, so the dialog can
        // be used again.
        AppTest.waitUntil("the refusal", () -> submit.isEnabled() && loading.snackbar != null && loading.snackbar.isShown());
        assertEquals("Invalid username or password", TaskScreens.snackbar(loading));
        // The failed attempt leaves the OA signed in.
        assertEquals("oa1@logistics-co.example", PreferenceManager.getUserEmail());

        // A login that never reaches the server also frees the submit button.
        ApiClient.ssoRetrofit = ApiClient.getSSOClient().newBuilder().baseUrl("https://unreachable.invalid/").build();
        // The SSO client is rebuilt with an unreachable base URL, so the next login fails before
        // getting any reply.
        try {
            submit.performClick();
            AppTest.waitUntil("the network error", () -> submit.isEnabled()
                    && loading.getString(R.string.network_error).equals(TaskScreens.snackbar(loading)));
        } finally {
            // Clearing the static field in finally runs even if the wait fails, so the replaced
            // client is not left in place.
            ApiClient.ssoRetrofit = null;
        }
    }
}
