/*
 * Application subclass that prepares process-wide state once on start: it stores itself in the
 * static context, initializes the PreferenceManager singleton before fetching it, sets up
 * ApiClient headers and Firebase, creates the database wrappers and builds both API clients up
 * front. Helpers such as Utility depend on PreferenceManager.getInstance working after this runs.
 */
package com.dortavik.zoomapp;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.dortavik.zoomapp.db.BarcodeDBWrapper;
import com.dortavik.zoomapp.db.DBManager;
import com.dortavik.zoomapp.db.LoacationTaggingDBWrapper;
import com.dortavik.zoomapp.db.LocalLogsDBWrapper;
import com.dortavik.zoomapp.rest.ApiClient;

public class ZoomApplication extends Application {

    public DBManager dbManager;
    public static Context context;
    public static final String TAG = ZoomApplication.class.getSimpleName();

    public static Context getContext() {
        return context;
    }

    public static PreferenceManager preferenceManager;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        PreferenceManager.initialize(getApplicationContext());
        preferenceManager = PreferenceManager.getInstance();

        ApiClient.initializeHeaderValues(getApplicationContext());
        FirebaseApp.initializeApp(getApplicationContext());


        // COMMON_DB is deleted on every process start, before DBManager is created, so its
        // contents never survive a restart.
        context.deleteDatabase("COMMON_DB");

        dbManager = new DBManager(this);
        LocalLogsDBWrapper.initialize(this);
        BarcodeDBWrapper.initialize(this);
        LoacationTaggingDBWrapper.initialize(this);

        ApiClient.getZoomBackendApisClient();

        ApiClient.getZoomWmsClient();

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        // System.gc only requests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
        super.onLowMemory();
    }
}
