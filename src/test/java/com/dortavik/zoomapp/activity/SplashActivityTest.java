/*
 * Checks that, with no stored login, the splash screen goes to the login screen, whose container,
 * email and password fields and login button are all visible.
 */
package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutStoredLoginSplashOpensLoginWithItsFields() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        LoginActivity login = AppTest.next(splash, LoginActivity.class);

        // The splash screen finishes once it has started the login screen.
        assertTrue(splash.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_container).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
    }
}
