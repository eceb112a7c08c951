package com.dortavik.zoomapp;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The host's part for each test: a test is a fresh start of the app, but Robolectric keeps static
 * fields from one test to the next, which a new process would not: the app's PreferenceManager,
 * FileProvider's folders of the earlier application, and ButterKnife's click switch, which it
 * turns back on through a main-looper task that a test ending right after a click leaves unrun. Robolectric takes this class (Test + the manifest's
 * application) in place of ZoomApplication.
 */
public class TestZoomApplication extends ZoomApplication {

    @Override
    public void onCreate() {
        PreferenceManager.mInstance = null;
        try {
            Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksEnabled.setAccessible(true);
            clicksEnabled.setBoolean(null, true);
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
