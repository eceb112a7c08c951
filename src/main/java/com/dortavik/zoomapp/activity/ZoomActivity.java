/*
 * Base activity for the app's screens, implementing BaseContract.View. Subclasses and other code
 * report failed calls, show toasts, snackbars and progress, and log analytics through it. onCreate
 * fills the preference manager and analytics fields, so a subclass must call super.onCreate before
 * using them. Most error handling goes to Utility. The snackbar methods build their messages here,
 * and all of them go through showSnackbar, which dismisses the previous snackbar before making the
 * next one.
 */
package com.dortavik.zoomapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;

import java.net.UnknownHostException;

import retrofit2.Response;

/**
 * Base activity for BaseContract.View: error handling, toasts, snackbars, progress, analytics and
 * request logging. Snackbars anchor on the content view; only one is kept at a time.
 */
public class ZoomActivity extends AppCompatActivity implements BaseContract.View, Constant {

  /**
   * Filled in onCreate from PreferenceManager.getInstance and null before that.
   */
  public PreferenceManager preferenceManager;
  /**
   * The most recently shown snackbar. Methods that style it after showSnackbar depend on this
   * field pointing at the one just made.
   */
  public Snackbar snackbar;
  public FirebaseAnalytics mFirebaseAnalytics;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    preferenceManager = PreferenceManager.getInstance();
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
  }

  public PreferenceManager getPreferenceManager() {
    return preferenceManager;
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public boolean isVisible() {
    // Counts as visible until the activity starts finishing or is destroyed. A late callback can
    // check this before touching views.
    return !isFinishing() && !isDestroyed();
  }

  /**
   * Clears the task and starts the app again from its launcher screen.
   */
  public void restartApp() {
    Intent intent = new Intent(this, SplashActivity.class);
    // CLEAR_TASK together with NEW_TASK removes every activity in the task before the splash
    // screen starts. finish then ends this instance too.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    finish();
  }

  @Override
  public <T> void handleResponseNotSuccess(Context context, ResponseDTO<T> responseDTO) {
    Utility.handleResponseNotSuccess(context, responseDTO);
  }

  @Override
  public <T> void handleCallFailure(Context context, Response<T> response) {
    Utility.handleCallFailure(context, response);
  }

  @Override
  public void handleCallError(Context context, Throwable throwable) {
    Utility.handleCallError(context, throwable);
  }

  @Override
  public <T> void handleCallFailureUsingSnackbar(Context context, Response<T> response, View v,
                                                 OnClickListener retryClickListener) {
    // A 401 clears the stored login and opens login; the snackbar still shows the generic message.
    if (response.code() == 401) {
      Utility.clearPreferences(preferenceManager);
      Utility.handleCallFailure(context, response);
    }
    buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(v, getString(R.string.call_failure_string),
        retryClickListener);
  }

  @Override
  public void handleCallErrorUsingSnackbar(Context context, Throwable t, View v,
                                           OnClickListener retryClickListener) {
    handleCallErrorUsingSnackbarAndAction(context, t, v, retryClickListener);
  }

  public void handleCallErrorUsingSnackbarAndAction(Context context, Throwable t, View v,
                                                    OnClickListener retryClickListener) {
    // getMessage can be null, which the next check also handles.
    String errorMsg = t.getMessage();
    // A host-name lookup failure usually means no network, so a connectivity hint replaces it.
    if (t instanceof UnknownHostException || errorMsg == null) {
      errorMsg = getString(R.string.check_internet_connection);
    }
    buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(v, errorMsg, retryClickListener);
  }

  @Override
  public void buildAndShowIndefiniteSnackbarWithMessageForError(View v, String errorMsg) {
    showSnackbar(v, errorMsg, Snackbar.LENGTH_INDEFINITE, Color.YELLOW);
  }

  @Override
  public void buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(View v, String errorMsg,
                                                                         OnClickListener retryClickListener) {
    showSnackbar(v, errorMsg, Snackbar.LENGTH_INDEFINITE, Color.YELLOW);
    // The snackbar field is the one just created by showSnackbar, so the bold text and the action
    // apply to the new snackbar.
    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    // Tapping the action runs retryClickListener and also dismisses the indefinite snackbar.
    snackbar.setAction(getString(R.string.retry_action), retryClickListener);
    snackbar.setActionTextColor(getResources().getColor(R.color.white));
  }

  @Override
  public void buildAndShowIndefiniteSnackbarWithMessage(String message, OnClickListener listener) {
    // Anchored on the activity's content view rather than on a view the caller passes.
    showSnackbar(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE, Color.YELLOW);
    // With a null listener there is no action. The indefinite snackbar stays until hideSnackbar or
    // a later snackbar replaces it.
    if (listener != null) {
      snackbar.setAction(getString(R.string.retry_action), listener);
      snackbar.setActionTextColor(Color.RED);
    }
  }

  @Override
  public void buildAndShowIndefiniteSnackbarWithMessage(int stringRes, OnClickListener listener) {
    buildAndShowIndefiniteSnackbarWithMessage(getString(stringRes), listener);
  }

  @Override
  public void buildAndShowSnackbarWithMessage(String message) {
    // Long duration with white text, unlike the error variants, which stay up indefinitely with
    // yellow text.
    showSnackbar(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG, Color.WHITE);
  }

  @Override
  public void buildAndShowSnackbarWithMessage(int stringRes) {
    buildAndShowSnackbarWithMessage(getString(stringRes));
  }

  /**
   * Replaces any earlier snackbar with one of up to five lines in the given text colour.
   */
  public void showSnackbar(View v, String message, int duration, int textColor) {
    // Dismissing first keeps at most one snackbar from this activity on screen, even if the new
    // one is anchored on a different view.
    hideSnackbar();
    // Snackbar.make looks for a suitable parent, starting from the given view.
    snackbar = Snackbar.make(v, message, duration);
    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
    // Up to five lines, so longer error messages wrap instead of being cut off at the default.
    textView.setMaxLines(5);
    textView.setTextColor(textColor);
    snackbar.show();
  }

  @Override
  public void hideSnackbar() {
    // The field is never reset after dismissing, so this may dismiss a snackbar that has already
    // gone; that call does nothing visible.
    if (snackbar != null) {
      snackbar.dismiss();
    }
  }

  @Override
  public <T> void sendCustomEvent(String action, Response<T> response) {
    Utility.sendCustomEvent(this, action, response);
  }

  @Override
  public void showProgressIndicator() {
    Utility.showProgressBar(this, null);
  }

  @Override
  public void showProgressIndicator(int stringRes) {
    Utility.showProgressBar(this, getString(stringRes));
  }

  @Override
  public void showProgressIndicator(String message) {
    Utility.showProgressBar(this, message);
  }

  @Override
  public void hideProgressIndicator() {
    Utility.hideProgressBar();
  }

  @Override
  public void makeToast(int stringRes) {
    Toast.makeText(this, getString(stringRes), Toast.LENGTH_LONG).show();
  }

  @Override
  public void makeToast(CharSequence message) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void setUserIdInFirebaseAnalytics(Long id) {
    // A null id is sent as the string "null", because String.valueOf takes the Object overload for
    // a Long.
    mFirebaseAnalytics.setUserId(String.valueOf(id));
  }

  @Override
  public void sendScreenName(String screenName) {
    mFirebaseAnalytics.setCurrentScreen(this, screenName, null);
  }

  @Override
  public void sendAnalyticsEvent(String eventName, String message, Long id) {
    // Event parameters: value holds the id as text ("null" when absent), item_name repeats the
    // event name, item_category holds the message, and content_type is always "consignment".
    Bundle bundle = new Bundle();
    bundle.putString("value", String.valueOf(id));
    bundle.putString("item_name", eventName);
    bundle.putString("item_category", message);
    bundle.putString("content_type", "consignment");
    mFirebaseAnalytics.logEvent(eventName, bundle);
  }
}
