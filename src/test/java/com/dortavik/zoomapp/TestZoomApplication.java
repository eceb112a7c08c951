package com.dortavik.zoomapp;

/**
 * The host's part for each test: a test is a fresh start of the app, but Robolectric keeps the
 * app's static fields from one test to the next, which a new process would not. Robolectric takes
 * this class (Test + the manifest's application) in place of ZoomApplication.
 */
public class TestZoomApplication extends ZoomApplication {

    @Override
    public void onCreate() {
        PreferenceManager.mInstance = null;
        super.onCreate();
    }
}
