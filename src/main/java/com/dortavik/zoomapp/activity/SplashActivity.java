/*
 * After a 300 ms delay, routes the user by the "logged_in" flag in the LOGIN preferences:
 * LoginActivity when it is unset, otherwise a backend user lookup. For a logged-in user it sends
 * device info without waiting on the result and requests the user profile with the stored token
 * and session counts. A profile with a user name has its fields copied into the LOGIN preferences,
 * then old local records are pruned and MainActivity opens. An empty user name or a non-success
 * HTTP status clears preferences and returns to login. A network failure shows a snackbar whose
 * retry action repeats the lookup.
 */
package com.dortavik.zoomapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.PreferenceManager.TYPE;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.db.BarcodeDBWrapper;
import com.dortavik.zoomapp.db.LoacationTaggingDBWrapper;
import com.dortavik.zoomapp.db.LocalLogsDBWrapper;
import com.dortavik.zoomapp.model.Language;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.AppProperties;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSOUserDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApis;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends ZoomActivity {
  public static final String TAG = SplashActivity.class.getSimpleName();

  public LinearLayout splashLayout;
  public ZoomBackendApis apiService;
  public ArrayList<TaskDTO> taskList;
  public final String INTENT_TASKLIST = "INTENT_TASKLIST";
  public CoordinatorLayout mCoordinatorLayout;
  public View loadingIndicatorView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    splashLayout = (LinearLayout)findViewById(R.id.splash_layout);
    mCoordinatorLayout =  findViewById(R.id.ll_app_container);
    loadingIndicatorView=  findViewById(R.id.loading_indicator);
    // The routing runs on the main thread after 300 ms. The login branch finishes at once, while
    // the logged-in branch leaves finishing to the user-info callback.
    new Handler().postDelayed(() -> {
      if (getPreferenceManager()
          .type(TYPE.LOGIN)
          .getBoolean("logged_in", false)) {
        splashLayout.setVisibility(View.VISIBLE);
        apiService = ApiClient.getZoomBackendApisClient();
        // Both session counts default to -1 when they were never stored, and that -1 is sent to
        // the backend unchanged.
        int noOfActiveSessions = getPreferenceManager()
            .type(TYPE.LOGIN)
            .getInt("no_of_active_sessions", -1);
        int noOfActiveSessionsForCurrentApp = getPreferenceManager()
            .type(TYPE.LOGIN)
            .getInt("no_of_active_sessions_for_app", -1);
        // The device-info call has empty callbacks, so its outcome never affects routing. Only
        // getCurrentUserInfo decides where the user goes.
        updateDeviceInfo(Utility.getTokenOnly(this));
        getCurrentUserInfo(Utility.getTokenOnly(this), noOfActiveSessions, noOfActiveSessionsForCurrentApp);
      } else {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
      }
    }, 300);
  }

  /**
   * Shows the loading indicator and requests the profile for "scan_app" with the token and both
   * counts. The reply is handled asynchronously in the callback below.
   */
  private void getCurrentUserInfo(String token, int noOfActiveSessions, int noOfActiveSessionsForCurrentApp) {

    loadingIndicatorView.setVisibility(View.VISIBLE);

    ApiClient.getZoomBackendApisClient()
        .getUserInformation(token, "scan_app", noOfActiveSessions, noOfActiveSessionsForCurrentApp)
        .enqueue(new Callback<SSOUserDTO>() {
          @Override
          public void onResponse(@NonNull Call<SSOUserDTO> call, @NonNull Response<SSOUserDTO> response) {
            // The callback may arrive after the activity is gone. When Utility.isContextAvaiable
            // reports that, nothing is touched, so no views are updated and no activity is
            // started.
            if (!Utility.isContextAvaiable(SplashActivity.this)) {
              return;
            }

            if (response.isSuccessful()) {
              SSOUserDTO ssoUserDTO = response.body();
              if(ssoUserDTO != null) {
                // A non-empty user name counts as a valid session. A null or empty one is treated
                // as a rejected login: preferences are cleared, any backend error message is
                // toasted, and the user returns to login.
                if (!TextUtils.isEmpty(ssoUserDTO.getUser_name())) {
                  // Each field is written only when present, so a field missing from the response
                  // keeps its previously stored value. Every field is saved with its own apply.
                  if (ssoUserDTO.getEmail() != null) {
                    getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .edit()
                        .putString("email", ssoUserDTO.getEmail())
                        .apply();
                  }
                  if (ssoUserDTO.getFirst_name() != null) {
                    getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .edit()
                        .putString("first_name", ssoUserDTO.getFirst_name())
                        .apply();
                  }
                  if (ssoUserDTO.getOrganizationType() != null) {
                    getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .edit()
                        .putString(
                            "organization_type",
                            ssoUserDTO.getOrganizationType().toString())
                        .apply();
                  }
                  if (ssoUserDTO.getShopFloorEnabled() != null) {
                    getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .edit()
                        .putString("is_shop_floor_enabled",
                            ssoUserDTO.getShopFloorEnabled().toString())
                        .apply();
                  }

                  // Authorities are stored in their toString form; an empty list replaces any
                  // older value.
                  if (ssoUserDTO.getAuthorities() != null) {
                    getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .edit()
                        .putString("app_authorities",
                            ssoUserDTO.getAuthorities().toString())
                        .apply();
                  }
                  // App properties are stored as Gson JSON of AppProperties, so whatever reads
                  // "key_app_properties" back must deserialize it with that class.
                  if(ssoUserDTO.getAppProperties() != null) {
                    getPreferenceManager().type(TYPE.LOGIN).edit()
                        .putString(
                            "key_app_properties",
                            new Gson().toJson(ssoUserDTO.getAppProperties(), AppProperties.class)
                        ).apply();
                  }

                  // Unlike the fields around it, session properties are passed on without a null
                  // check.
                  PreferenceManager.saveSessionProperties(ssoUserDTO.getSessionProperties());

                  if (ssoUserDTO.getUserId() != null) {
                    getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .edit()
                        .putLong("user_id", ssoUserDTO.getUserId())
                        .apply();
                  }
                  // The user's language is matched case-insensitively against the supported list,
                  // so "EN" matches a code "en". The loop does not stop early, so the last match
                  // wins, and no match leaves the stored language as it was.
                  if (!TextUtils.isEmpty(ssoUserDTO.getUserLanguage())) {
                    List<Language> supportedLanguages = Utility.getSupportedLanguagesList();
                    for (Language language : supportedLanguages) {
                      if (language.getCode().equalsIgnoreCase(ssoUserDTO.getUserLanguage())) {
                        PreferenceManager.setUserLanguage(language);
                      }
                    }
                  }
                  if (!TextUtils.isEmpty(ssoUserDTO.getSubordinateLoginBy())) {
                    getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .edit()
                        .putString("subordinate_login_by", ssoUserDTO.getSubordinateLoginBy())
                        .apply();
                  }
                  if (!TextUtils.isEmpty(ssoUserDTO.getSubordinateLoginByName())) {
                    getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .edit()
                        .putString("subordinate_login_by_name",
                            ssoUserDTO.getSubordinateLoginByName())
                        .apply();
                  }
                  // Only this path reaches MainActivity, after all the fields above are saved.
                  openMainActivity();
                } else {

                  Utility.clearPreferences(getPreferenceManager());
                  if (!TextUtils.isEmpty(ssoUserDTO.getErrorMessage())) {
                    Toast
                        .makeText(SplashActivity.this, ssoUserDTO.getErrorMessage(),
                            Toast.LENGTH_LONG).show();
                  }
                  Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                  startActivity(intent);
                  finish();
                }
              } else {
                // A successful response with no body returns to login without clearing
                // preferences.
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
              }
            } else {
              // Any non-success status clears preferences first. Only 401 also shows the
              // token-expired toast, and both branches end at LoginActivity.
              Utility.clearPreferences(getPreferenceManager());
              if (response.code() == 401) {
                String errorString = getString(R.string.call_failure_token_expired);
                Toast.makeText(SplashActivity.this, errorString, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
              } else {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
              }
            }
          }

          @Override
          public void onFailure(@NonNull Call<SSOUserDTO> call, @NonNull Throwable t) {
            if (!Utility.isContextAvaiable(SplashActivity.this)) {
              return;
            }
            // The indicator is hidden here because the base-class snackbar offers a retry that
            // shows it again through getCurrentUserInfo.
            loadingIndicatorView.setVisibility(View.GONE);
            handleCallErrorUsingSnackbarAndAction(SplashActivity.this,
                t, mCoordinatorLayout, new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    // The retry re-reads the token and counts from preferences instead of reusing
                    // the earlier arguments, so values stored in the meantime are used.
                    int noOfActiveSessions = getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .getInt("no_of_active_sessions", -1);
                    int noOfActiveSessionsForCurrentApp = getPreferenceManager()
                        .type(TYPE.LOGIN)
                        .getInt("no_of_active_sessions_for_app", -1);
                    getCurrentUserInfo(Utility.getTokenOnly(SplashActivity.this),
                        noOfActiveSessions, noOfActiveSessionsForCurrentApp);
                  }
                });
          }
        });
  }

  /**
   * Sends the IMEI, the FCM token stored under "fcm_registration_toke" (null when absent), the
   * fixed string "4.98" and the current language code.
   */
  private void updateDeviceInfo(String token) {
    String imei = Utility.getIMEInumber(this);
    String fcmToken = PreferenceManager
        .getInstance()
        .type(TYPE.LOGIN)
        .getString("fcm_registration_toke", null);
    ApiClient.getZoomBackendApisClient().updateDeviceInfo(
        token,
        "scan_app",
        "4.98",
        imei,
        fcmToken,
        PreferenceManager.getUserLanguage().getCode()).enqueue(new Callback<Void>() {
      @Override
      public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
      }

      @Override
      public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
      }
    });
  }

  private void openMainActivity() {
    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
    //remove logs older than 2 days from db
    LocalLogsDBWrapper.removeLogsOlderThan2Days();
    // Barcodes and pallets use the same two-day cutoff as the logs, and all three tables are
    // pruned before MainActivity starts.
    BarcodeDBWrapper.removeBarcodesOlderThan2Days();
    LoacationTaggingDBWrapper.removePalletsOlderThan2Days();
    startActivity(intent);
    finish();
  }
}
