/*
 * Drives the login screen, reached from a fresh splash launch, through each way in. These are
 * password login with OA switching, the session OTP, expired and forgotten passwords, a stored
 * login, an expired token, the request language and the dev settings. The @Before grants the
 * runtime permissions so the steps are not held up by permission requests. Several tests then read
 * the login preferences, and the login, OTP and expired-password tests each check that no password
 * is stored there.
 */
package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.switchuser.oa.SelectOaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void openLogin() {
        // The login screen is taken as the screen the splash started after its own setup.
        login = AppTest.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        shadowOf(login.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void typeLogin(String user, String password) {
        login.mEmail.setText(user);
        login.mPassword.setText(password);
        login.mLoginButton.performClick();
    }

    private void waitForText(String text) {
        // Waits until any visible text in the window contains the message. This is used for server
        // replies that arrive later.
        AppTest.waitUntil(text, () -> AppTest.visibleTexts(login.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void loginThenPickingAnOaSwitchesToItAndOpensTheMainScreen() {
        typeLogin("pa2@logistics-co.example", "pa2pass");
        SelectOaActivity selectOa = AppTest.next(login, SelectOaActivity.class);
        // After login the stored email is the PA's and no password is kept.
        assertEquals("pa2@logistics-co.example", PreferenceManager.getUserEmail());
        assertNull(PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getString("password", null));

        RecyclerView oaList = selectOa.findViewById(R.id.oaRecyclerView);
        // Submit stays disabled until an OA row is picked.
        AppTest.waitUntil("the OA list", () -> oaList.getChildCount() > 0);
        assertFalse(selectOa.findViewById(R.id.submit).isEnabled());
        oaList.getChildAt(0).performClick();
        selectOa.findViewById(R.id.submit).performClick();

        AppTest.next(selectOa, MainActivity.class);
        // After the switch, the stored email is the OA's and the PA's email is kept as the
        // subordinate login.
        assertEquals("oa1@logistics-co.example", PreferenceManager.getUserEmail());
        assertEquals("pa2@logistics-co.example", PreferenceManager.getKeySubordinateLoginByEmail());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        typeLogin("pa2@logistics-co.example", "wrong-password");
        waitForText("Invalid username or password");
        // A refused login starts no next screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void fieldsAreCheckedBeforeAnyRequest() {
        // An empty field and a five-digit number both fail the email-or-mobile check. The
        // ten-digit number passes it, so its earlier error is cleared first and only the short
        // password is flagged. The hidden progress indicator shows that no request was made.
        typeLogin("", "pa2pass");
        assertEquals(login.getString(R.string.invalid_email_or_mobile), login.mEmail.getError());

        typeLogin("98765", "pa2pass");
        assertEquals(login.getString(R.string.invalid_email_or_mobile), login.mEmail.getError());

        login.mEmail.setError(null);
        typeLogin("9876500002", "abc");
        assertNull(login.mEmail.getError());
        assertEquals(login.getString(R.string.invalid_password), login.mPassword.getError());
        assertEquals(View.GONE, login.mLoginProgressIndicator.getVisibility());
    }

    @Test
    public void concurrentSessionsAskForTheSessionOtp() {
        typeLogin("busy@logistics-co.example", "busypass");
        AppTest.waitUntil("the OTP panel", () -> login.mLinlayVerifyOtpContainer.getVisibility() == View.VISIBLE);

        // A wrong OTP leaves the panel open with the server's message. The right one moves on and
        // sets logged_in.
        login.mOTP.setText("1111");
        login.mVerifyOTPButton.performClick();
        waitForText("Invalid OTP");

        login.mOTP.setText("4321");
        login.mVerifyOTPButton.performClick();
        AppTest.next(login, SelectOaActivity.class);
        assertTrue(PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getBoolean("logged_in", false));
        assertNull(PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getString("password", null));
    }

    @Test
    public void anExpiredPasswordIsResetThenTheUserIsIn() {
        typeLogin("expired@logistics-co.example", "oldpass1");
        AppTest.waitUntil("the reset panel", () -> login.mLinlayResetPasswordContainer.getVisibility() == View.VISIBLE);

        login.mNewPassword.setText("newpass1");
        // Mismatched new passwords are caught on the form with an error on the retype field.
        login.mRetypePassword.setText("newpass2");
        login.mResetPasswordButton.performClick();
        assertEquals(login.getString(R.string.password_mismatch), login.mRetypePassword.getError());

        login.mRetypePassword.setText("newpass1");
        login.mResetPasswordButton.performClick();
        AppTest.next(login, SelectOaActivity.class);
        assertNull(PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getString("password", null));
    }

    @Test
    public void forgotPasswordSendsAnOtpVerifiesItAndTheNewPasswordSignsIn() {
        // tvNavigation switches to the forgot-password panel. The flow then goes OTP, verify,
        // reset, and finally back to the login panel, where the new password signs in.
        login.tvNavigation.performClick();
        login.mEmailOrMobile.setText("forgot@logistics-co.example");
        login.mSendOTPButton.performClick();
        AppTest.waitUntil("the OTP panel", () -> login.mLinlayVerifyOtpContainer.getVisibility() == View.VISIBLE);

        login.mOTP.setText("654321");
        login.mVerifyOTPButton.performClick();
        AppTest.waitUntil("the reset panel", () -> login.mLinlayResetPasswordContainer.getVisibility() == View.VISIBLE);

        login.mNewPassword.setText("brandnew1");
        login.mRetypePassword.setText("brandnew1");
        login.mResetPasswordButton.performClick();
        AppTest.waitUntil("the login panel", () -> login.currentlySelected == login.mLinlayLoginContainer);

        typeLogin("forgot@logistics-co.example", "brandnew1");
        AppTest.next(login, SelectOaActivity.class);
    }

    @Test
    public void aStoredLoginOpensTheMainScreenAndAnExpiredTokenGoesBackToLogin() {
        AppTest.signIn("pa4@logistics-co.example", "pa4pass");
        // Clearing first_name lets the test see that launching with a stored login fills it in
        // again.
        PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).edit().putString("first_name", null).commit();
        AppTest.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        assertNotNull(PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getString("first_name", null));

        // With the session expired, the splash goes back to login and shows the token-expired
        // toast. logged_in is read with a default of true, so false means a stored false.
        AppTest.expireSession();
        AppTest.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        assertFalse(PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getBoolean("logged_in", true));
        assertEquals(login.getString(R.string.call_failure_token_expired), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenLanguageIsStoredAndSentWithRequests() throws Exception {
        Spinner languages = login.findViewById(R.id.language_spinner);
        // Seven languages are offered, and the choice is stored asynchronously. Any later request
        // carries the code in both headers, and raw() exposes the OkHttp request with its final
        // headers.
        assertEquals(7, languages.getAdapter().getCount());
        languages.setSelection(1);
        AppTest.waitUntil("the choice", () -> "hi".equals(PreferenceManager.getUserLanguage().getCode()));

        Response sent = ApiClient.getZoomBackendApisClient().getTutorials(false).execute().raw();
        assertEquals("hi", sent.request().header("userLanguage"));
        assertEquals("hi", sent.request().header("Accept-Language"));
    }

    @Test
    public void devSettingsStoreTheChosenEnvironmentAndRestartTheApp() {
        login.apiEnvironment.performClick();
        DevSettingsActivity devSettings = AppTest.next(login, DevSettingsActivity.class);
        // Kubernetes with namespace snow is preselected. Choosing develop hides the namespace
        // field, and the looper is idled before Go so the choice has settled. Go stores the
        // environment and restarts at the splash screen.
        assertTrue(devSettings.radioKubernetes.isChecked());
        assertEquals("snow", devSettings.namespaceText.getText().toString());

        devSettings.radioDevelop.performClick();
        assertEquals(View.GONE, devSettings.namespaceText.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        devSettings.findViewById(R.id.dev_settings_go).performClick();

        assertEquals("develop", PreferenceManager.getApiEnvironment());
        AppTest.next(devSettings, SplashActivity.class);
    }
}
