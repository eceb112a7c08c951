/*
 * Base fragment that gives screens one shared way to report network outcomes and show feedback.
 * The failure and error callbacks turn a response status, an HTTP code or a throwable into a toast
 * or a snackbar, and a 401 restarts the app at LoginActivity in a new task. All snackbar methods
 * go through the single snackbar field and dismiss the previous one first, so this fragment shows
 * at most one snackbar at a time. sendCustomEvent stores each request and its response as a
 * ScanLogDTO in the local log store. onCreate must run before the analytics and preference-based
 * methods, because it sets mFirebaseAnalytics and preferenceManager.
 */
package com.dortavik.zoomapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.LoginActivity;
import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.db.LocalLogsDBWrapper;
import com.dortavik.zoomapp.db.ScanLogDTO;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.rest.ApiClient;

import java.io.IOException;
import java.net.UnknownHostException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import retrofit2.Response;

public class ZoomFragment extends Fragment implements BaseContract.View, Constant {

  /**
   * Bound optionally by ZoomFragment_ViewBinding, so this stays null when the layout has no such
   * view; the coordinatorLayout-based snackbar methods then return without showing anything.
   */
  @BindView(R.id.coordinatorLayout)
  public CoordinatorLayout coordinatorLayout;

  public PreferenceManager preferenceManager;
  /**
   * The only snackbar this fragment tracks: every show method dismisses it before replacing it,
   * and hideSnackbar dismisses it.
   */
  public Snackbar snackbar;
  public FirebaseAnalytics mFirebaseAnalytics;
  public View mView;

  /**
   * getActivity() must be non-null here; analytics is built from the application context, so it
   * does not keep a reference to the activity.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    preferenceManager = PreferenceManager.getInstance();
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity().getApplicationContext());
  }

  public PreferenceManager getPreferenceManager() {
    return preferenceManager;
  }

  /**
   * Acts only when the status is exactly "FAILURE". The server's error message replaces the
   * generic text unless it is null or empty. A null response or any other status shows nothing.
   */
  @Override
  public <T> void handleResponseNotSuccess(Context context, ResponseDTO<T> response) {
    if (context == null) {
      return;
    }
    if (response != null &&
        response.getStatus().equals("FAILURE")) {
      String errorMsg = getResources().getString(R.string.call_failure_string);
      if (!TextUtils.isEmpty(response.getErrorMessage())) {
        errorMsg = response.getErrorMessage();
      }
      Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * For a 401 the text switches to token-expired and LoginActivity starts with CLEAR_TASK and
   * NEW_TASK, which drops the current back stack. The toast is shown for every code. Stored
   * preferences are left intact here, unlike in handleCallFailureUsingSnackbar.
   */
  @Override
  public <T> void handleCallFailure(Context context, Response<T> response) {
    if (context == null) {
      return;
    }
    String errorToDisplay = getResources().getString(R.string.call_failure_string);
    if (response.code() == 401) {
      errorToDisplay = context.getString(R.string.call_failure_token_expired);
      Intent i = new Intent(context, LoginActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
          | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
    }
    Toast.makeText(context, errorToDisplay, Toast.LENGTH_LONG).show();
  }

  /**
   * A 401 clears stored preferences, toasts the token-expired text and restarts at LoginActivity,
   * then still shows the retry snackbar with the generic message. Any other code uses the raw
   * error body text as the message. ResponseBody.string() consumes that stream, and an IOException
   * leaves the generic text in place.
   */
  @Override
  public <T> void handleCallFailureUsingSnackbar(Context context, Response<T> response, View v,
                                                 OnClickListener retryClickListener) {
    String errorMsg = getResources().getString(R.string.call_failure_string);
    if (response.code() == 401) {
      String str = context.getString(R.string.call_failure_token_expired);
      if (preferenceManager != null)
        Utility.clearPreferences(preferenceManager);
      Toast.makeText(context, str, Toast.LENGTH_LONG)
          .show();
      Intent i = new Intent(context, LoginActivity.class);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
          | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(i);
    } else {
      if (response.errorBody() != null) {
        try {
          errorMsg = response.errorBody().string();
        } catch (IOException e) {
          // keep the generic message
        }
      }
    }
    buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(v, errorMsg, retryClickListener);
  }

  /**
   * Shows the same short network-error toast whatever the throwable is; t itself is not inspected.
   */
  @Override
  public void handleCallError(Context context, Throwable t) {
    if (context == null) {
      return;
    }
    Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
  }

  /**
   * Uses the throwable's own message, except that an UnknownHostException, raised when a host name
   * cannot be resolved, is shown as the check-connection text.
   */
  @Override
  public void handleCallErrorUsingSnackbar(Context context, Throwable t, View v,
                                           OnClickListener retryClickListener) {
    String errorMsg = t.getMessage();
    if (t instanceof UnknownHostException) {
      errorMsg = getString(R.string.check_internet_connection);
    }
    buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(v, errorMsg, retryClickListener);
  }

  /**
   * Indefinite and without an action, so it stays until hideSnackbar or the next snackbar call
   * dismisses it. The yellow text can wrap to five lines.
   */
  @Override
  public void buildAndShowIndefiniteSnackbarWithMessageForError(View v, String errorMsg) {
    if (snackbar != null) {
      snackbar.dismiss();
    }
    snackbar = Snackbar.make(v, errorMsg, Snackbar.LENGTH_INDEFINITE);
    View snackbarLayout = snackbar.getView();
    TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
    textView.setMaxLines(5);
    textView.setTextColor(Color.YELLOW);
    snackbar.show();
  }

  /**
   * Builds the same yellow indefinite snackbar, adds a Retry action in white that runs
   * retryClickListener, and styles the message in bold at size 18 sp. Snackbar dismisses itself
   * when its action is tapped.
   */
  @Override
  public void buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(View v, String errorMsg,
                                                                         OnClickListener retryClickListener) {
    if (snackbar != null) {
      snackbar.dismiss();
    }
    snackbar = Snackbar.make(v, errorMsg, Snackbar.LENGTH_INDEFINITE);
    View snackbarLayout = snackbar.getView();
    TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
    textView.setTextSize(18);
    textView.setMaxLines(5);
    textView.setTextColor(Color.YELLOW);
    snackbar.setAction(getString(R.string.retry_action), retryClickListener);
    // Looks up the same text view again and reapplies size 18 plus a bold version of its current
    // typeface.
    textView = snackbarLayout.findViewById(R.id.snackbar_text);
    textView.setTextSize(18);
    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

    snackbar.setActionTextColor(getResources().getColor(R.color.white));
    snackbar.show();
  }

  @Override
  public void hideSnackbar() {
    if (snackbar != null) {
      snackbar.dismiss();
    }
  }

  /**
   * Builds one ScanLogDTO from the request body and the Retrofit response, then stores it through
   * LocalLogsDBWrapper. Missing parts become empty strings or 0 instead of failing.
   */
  @Override
  public <T> void sendCustomEvent(String body, Response<T> response) {
    // Nothing is logged without a response, even when a body is given.
    if (response == null)
      return;
    try {
      SharedPreferences loginPref = PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN);
      // Falls back to 0 when the login preferences hold no user id.
      long userId = loginPref.getLong("user_id", 0);

      // Each link of raw().request().url() is checked, so a missing piece gives an empty URL
      // instead of an exception.
      String url = (response.raw() != null && response.raw().request() != null && response.raw().request().url() != null) ?
          response.raw().request().url().toString() : "";
      // A code of 0 marks a response with no raw OkHttp response behind it.
      int responseCode = response.raw() != null ? response.raw().code() : 0;
      String requestBody = body == null ? "" : body;
      // A successful body is logged through its toString. Otherwise the error body text is read,
      // which consumes that stream for any later reader of this response.
      String responseBody = "";
      if (response.body() != null) {
        responseBody = response.body().toString();
      } else if (response.errorBody() != null) {
        responseBody = response.errorBody().string();
      }
      long timestamp = System.currentTimeMillis();
      // The pattern gives the day, an unpadded month, a four-digit year and a 12-hour clock with
      // no AM/PM marker; the raw millis are stored alongside.
      SimpleDateFormat sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");
      String timestampString = sdf.format(new Date(timestamp));


      ScanLogDTO scanLogDTO = new ScanLogDTO(
          responseBody,
          requestBody,
          url,
          responseCode,
          userId,
          timestamp,
          timestampString,
          ApiClient.getAppVersion(),
          ApiClient.getImeiNumber(),
          ApiClient.getMacAddress()
      );
      LocalLogsDBWrapper.addLog(scanLogDTO);
    } catch (Exception je) {
      // logging failures must not crash the caller
    }
  }

  /**
   * Both makeToast overloads do nothing once the fragment is detached, because getContext() is
   * then null.
   */
  @Override
  public void makeToast(int text) {
    if (getContext() == null)
      return;
    Toast.makeText(getContext(), getResources().getString(text), Toast.LENGTH_LONG).show();
  }

  @Override
  public void makeToast(CharSequence text) {
    if (getContext() == null)
      return;
    Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
  }

  @Override
  public void showProgressIndicator() {
    Utility.showProgressBar(getContext(), null);
  }

  @Override
  public void showProgressIndicator(String message) {
    Utility.showProgressBar(getContext(), message);
  }

  /**
   * Resolves the string through getContext(), so unlike the other progress overloads it needs the
   * fragment to be attached.
   */
  @Override
  public void showProgressIndicator(int message) {
    Utility.showProgressBar(getContext(), getContext().getString(message));
  }

  @Override
  public void hideProgressIndicator() {
    Utility.hideProgressBar();
  }

  /**
   * listener only decides whether a red Close action appears. Tapping that action calls
   * hideSnackbar, and listener itself is never passed to the snackbar.
   */
  @Override
  public void buildAndShowIndefiniteSnackbarWithMessage(String s, OnClickListener listener) {
    if (coordinatorLayout == null) {
      return;
    }
    if (snackbar != null) {
      snackbar.dismiss();
    }
    snackbar = Snackbar.make(coordinatorLayout, s, Snackbar.LENGTH_INDEFINITE);
    if (listener != null) {
      snackbar.setAction(getString(R.string.close), view -> ZoomFragment.this.hideSnackbar());
      snackbar.setActionTextColor(Color.RED);
    }
    View snackbarLayout = snackbar.getView();
    TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
    textView.setMaxLines(5);
    textView.setTextColor(Color.YELLOW);
    snackbar.show();
  }

  /**
   * Here retry becomes the action itself, labelled Retry in red; without it the snackbar has no
   * action and stays up until dismissed.
   */
  @Override
  public void buildAndShowIndefiniteSnackbarWithMessage(int errorResId, OnClickListener retry) {
    if (coordinatorLayout == null) {
      return;
    }
    if (snackbar != null) {
      snackbar.dismiss();
    }
    snackbar = Snackbar.make(coordinatorLayout, getString(errorResId),
        Snackbar.LENGTH_INDEFINITE);
    if (retry != null) {
      snackbar.setAction(getString(R.string.retry_action), retry);
      snackbar.setActionTextColor(Color.RED);
    }
    View snackbarLayout = snackbar.getView();
    TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
    textView.setMaxLines(5);
    textView.setTextColor(Color.YELLOW);
    snackbar.show();
  }

  /**
   * LENGTH_LONG snackbars time out on their own and use white text, unlike the indefinite yellow
   * ones.
   */
  @Override
  public void buildAndShowSnackbarWithMessage(String s) {
    if (coordinatorLayout == null) {
      return;
    }
    if (snackbar != null) {
      snackbar.dismiss();
    }
    snackbar = Snackbar.make(coordinatorLayout, s, Snackbar.LENGTH_LONG);
    View snackbarLayout = snackbar.getView();
    TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
    textView.setMaxLines(5);
    textView.setTextColor(Color.WHITE);
    snackbar.show();
  }

  @Override
  public void buildAndShowSnackbarWithMessage(int msgResId) {
    if (coordinatorLayout == null) {
      return;
    }
    if (snackbar != null) {
      snackbar.dismiss();
    }
    snackbar = Snackbar.make(coordinatorLayout, getString(msgResId), Snackbar.LENGTH_LONG);
    View snackbarLayout = snackbar.getView();
    TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
    textView.setMaxLines(5);
    textView.setTextColor(Color.WHITE);
    snackbar.show();
  }

  /**
   * Needs onCreate to have run, since mFirebaseAnalytics is set there; the screen name is attached
   * to the current activity.
   */
  @Override
  public void sendScreenName(String screenName) {
    mFirebaseAnalytics.setCurrentScreen(getActivity(), screenName, null);
  }

  /**
   * actionName serves as both the event name and item_name, and content_type is always
   * "consignment". A null id is sent as the text "null", because String.valueOf(Object) prints
   * null that way.
   */
  @Override
  public void sendAnalyticsEvent(String actionName, String contentType, Long idForAnalytic) {
    if (idForAnalytic != null) {
      String.valueOf(idForAnalytic);
    }
    Bundle bundle = new Bundle();
    bundle.putString("value", String.valueOf(idForAnalytic));
    bundle.putString("item_name", actionName);
    bundle.putString("item_category", contentType);
    bundle.putString("content_type", "consignment");
    mFirebaseAnalytics.logEvent(actionName, bundle);
  }

  /**
   * A null userId is set as the string "null", for the same reason.
   */
  @Override
  public void setUserIdInFirebaseAnalytics(Long userId) {
    mFirebaseAnalytics.setUserId(String.valueOf(userId));
  }
}
