/*
 * Runs the sign-in screen, which slides between four forms: password login, sending a one-time
 * code, verifying that code, and setting a new password. Each button starts an asynchronous
 * backend call. Its callback restores the button, shows a snackbar on error, or slides to the next
 * form through showAnimation, which also records the visible form in currentlySelected. Steps hand
 * values to each other through instance fields such as emailOrMobileForOtp, resetToken, username,
 * password and forcedResetToken, so a later step reads what an earlier callback stored. Every
 * successful sign-in path ends in getCurrentUserInfo, which saves the profile to the LOGIN
 * preferences and opens SelectOaActivity.
 */
package com.dortavik.zoomapp.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.adapter.LanguagesAdapter;
import com.dortavik.zoomapp.db.BarcodeDBWrapper;
import com.dortavik.zoomapp.db.LoacationTaggingDBWrapper;
import com.dortavik.zoomapp.db.LocalLogsDBWrapper;
import com.dortavik.zoomapp.model.Language;
import com.dortavik.zoomapp.model.ResponseDTOs.BackendResponseDTO;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.AppProperties;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSODTO;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSOUserDTO;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApis;
import com.dortavik.zoomapp.switchuser.oa.SelectOaActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity handles clicks on the login button, the send-OTP button and the navigation label
 * itself. The verify-OTP and reset-password buttons get separate listener objects, so a login
 * response can swap in OTP-login or forced-reset behaviour and navigating back to login can put
 * the defaults back.
 */
public class LoginActivity extends ZoomActivity implements
        View.OnClickListener {
    public static final String TAG = LoginActivity.class.getSimpleName();
    public static final int REQUEST_PERMISSIONS = 3;
    @BindView(R.id.email)
    public TextInputEditText mEmail;
    @BindView(R.id.password)
    public TextInputEditText mPassword;
    @BindView(R.id.login)
    public Button mLoginButton;
    /**
     * Each form pairs its button with a progress view. While a request runs, the view is shown and
     * the button is disabled with its text emptied; the callbacks hide the view and restore the
     * button's string resource.
     */
    @BindView(R.id.login_progress_indicator)
    public View mLoginProgressIndicator;
    /**
     * The four form containers share one place on screen. showAnimation slides one out and one in,
     * and onClick compares currentlySelected's id with R.id.login_container to decide where
     * navigation goes.
     */
    @BindView(R.id.login_container)
    public LinearLayout mLinlayLoginContainer;
    @BindView(R.id.sent_otp_container)
    public LinearLayout mLinlaySendOtpContainer;
    @BindView(R.id.email_or_mobile)
    public TextInputEditText mEmailOrMobile;
    @BindView(R.id.login_progress_indicator2)
    public View mSendOTPprogressContainer;
    @BindView(R.id.send_otp)
    public Button mSendOTPButton;
    @BindView(R.id.verify_otp_container)
    public LinearLayout mLinlayVerifyOtpContainer;
    @BindView(R.id.otp)
    public TextInputEditText mOTP;
    @BindView(R.id.login_progress_indicator3)
    public View mVerifyOTPProgressContainer;
    @BindView(R.id.verify_otp)
    public Button mVerifyOTPButton;
    /**
     * Tapping this label opens the send-OTP form from login, or returns to login from any other
     * form. Its text switches between the reset_password and back_to_login strings to match.
     */
    @BindView(R.id.tv_navigation)
    public TextView tvNavigation;
    @BindView(R.id.reset_password_container)
    public LinearLayout mLinlayResetPasswordContainer;
    @BindView(R.id.new_password)
    public TextInputEditText mNewPassword;
    @BindView(R.id.retype_password)
    public TextInputEditText mRetypePassword;
    @BindView(R.id.login_progress_indicator4)
    public View mResetPasswordProgressConatiner;
    @BindView(R.id.reset_password)
    public Button mResetPasswordButton;
    /**
     * Parent view for every snackbar this screen shows, both the indefinite error ones and the
     * short ones.
     */
    @BindView(R.id.coordinatorLayout)
    public CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.api_environment)
    public TextView apiEnvironment;

    /**
     * Holds the identifier last read by validateData or validateEmailOrMobile; both forms write to
     * this one field. The send-OTP success callback moves it into emailOrMobileForOtp and then
     * empties it.
     */
    public String emailOrMobile;
    /**
     * The identifier the code was sent to. VerifyOtpClickListener sends it with the code and
     * empties it after a successful check.
     */
    public String emailOrMobileForOtp;
    /**
     * The code last read by validateOtp. Both OTP listeners send this value, so validateOtp must
     * run before each request.
     */
    public String otp;
    /**
     * Token returned by a successful OTP verification. ResetPassordClickListener sends it with the
     * two new-password entries.
     */
    public String resetToken;
    /**
     * Copies of the reset-form inputs, taken on each reset click and emptied after a successful
     * reset.
     */
    public String newPassword;
    public String retypePassword;
    /**
     * Credentials held after a login response asks for a second step, either concurrent sessions
     * or an expired password. LoginUsingOtpClickListener and ForcedResetPassordClickListener use
     * them, and navigating back to login sets both to null.
     */
    public String username;
    public String password;
    /**
     * The form that is slid in. showAnimation sets it before the animation starts, so it already
     * names the new form while the slide is running.
     */
    public LinearLayout currentlySelected;
    /**
     * Taken from the response of a Password Expired login failure. ForcedResetPassordClickListener
     * sends no request while it is empty, and navigating back to login sets it to null.
     */
    public String forcedResetToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws. So the
        // title removal and the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login);

        // Binding must follow setContentView, because it looks the views up in the inflated
        // layout. It must also come before bindClickListeners and every later use of the fields.
        ButterKnife.bind(this);

        bindClickListeners();

        /* Show keyboard on app load */
        mEmail.requestFocus();
        // With SHOW_FORCED the keyboard stays open until something hides it; each click handler
        // hides it again before validating.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(mEmail.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);

        mLoginProgressIndicator.setVisibility(View.GONE);
        // The login form is shown first. The navigation branch in onClick reads this field, so it
        // must be set before any click can arrive.
        currentlySelected = mLinlayLoginContainer;

        setDevSettings();

        setLanguageOptions();

    }

    private void bindClickListeners() {
        // The login button, the send-OTP button and the label all go to onClick, which switches on
        // the view id.
        mLoginButton.setOnClickListener(this);
        mSendOTPButton.setOnClickListener(this);
        // These two start with the send-OTP and reset flow. Login responses replace them with the
        // second-step listeners, and the navigation branch puts these back.
        mVerifyOTPButton.setOnClickListener(new VerifyOtpClickListener());
        mResetPasswordButton.setOnClickListener(new ResetPassordClickListener());
        tvNavigation.setOnClickListener(this);
        // Hold to reveal the password. A press on the field's right-hand compound drawable (index
        // 2 of left, top, right, bottom) shows plain text, and lifting the finger there brings
        // back the password masking.
        mPassword.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // check if the right drawable is clicked
                if (event.getRawX() >= (mPassword.getRight() - mPassword
                        .getCompoundDrawables()[2].getBounds()
                        .width())) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    // Returning true consumes the touch, so the field does not also handle it.
                    // Touches elsewhere return false and reach the field as usual.
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (event.getRawX() >= (mPassword.getRight() - mPassword
                        .getCompoundDrawables()[2].getBounds()
                        .width())) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Slides one form out and another in at the same time. currentlySelected is updated here, so
     * every form change that should steer navigation has to go through this method.
     */
    private void showAnimation(LinearLayout movingOutContainer, LinearLayout movingInContainer) {
        // Set before the slide begins, so a click during the one-second animation already sees the
        // incoming form.
        currentlySelected = movingInContainer;
        movingInContainer.setVisibility(View.VISIBLE);
        // The outgoing form moves on X from 0 to +1000 pixels while the incoming one moves from
        // -1000 to 0. play().with() runs both together, each for 1000 ms.
        ObjectAnimator pushIn = ObjectAnimator.ofFloat(movingOutContainer, "translationX", 0, 1000);
        pushIn.setDuration(1000);
        ObjectAnimator pushOut = ObjectAnimator.ofFloat(movingInContainer, "translationX", -1000, 0);
        pushOut.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(pushIn).with(pushOut);
        animatorSet.start();
        // The listener is attached after start(); it still receives the end, because the animation
        // finishes on a later frame. It then hides the outgoing form with INVISIBLE. That form's
        // translation stays at +1000 until it is animated in again from -1000.
        pushIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                movingOutContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * One handler for three views, chosen by id: login, send OTP, and the navigation label. The
     * verify and reset buttons never come here, because they have their own listener objects.
     */
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        switch (v.getId()) {
            case R.id.login: {
                imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
                // The checks run in order: network, then field validation, then permissions. The
                // request is sent only when all three pass, and a missing network gives a toast
                // instead of a snackbar.
                if (Utility.isNetworkAvailable(this)) {
                    if (validateData()) {
                        // If any permission is missing, the system request is shown and this click
                        // sends no login request.
                        if (!checkPermissionsAndRequestIfNeccessary()) {
                            return;
                        }
                        // The button is disabled with empty text while the progress view shows.
                        // This blocks a second login request until a callback enables it again.
                        hideSnackbar();
                        mLoginProgressIndicator.setVisibility(View.VISIBLE);
                        mLoginButton.setEnabled(false);
                        mLoginButton.setText("");
                        // Form-encoded login with the typed identifier and password. The OTP
                        // argument is null on this first attempt; LoginUsingOtpClickListener sends
                        // the code in that position.
                        ApiClient.getSSOClient().create(ZoomBackendApis.class)
                                .getLogin("application/x-www-form-urlencoded", String.valueOf(mEmail.getText()),
                                        String.valueOf(mPassword.getText()), "zoom-scan-app", "password", null, "no")
                                .enqueue(new Callback<BackendResponseDTO<Object>>() {
                                    @Override
                                    public void onResponse(Call<BackendResponseDTO<Object>> call, Response<BackendResponseDTO<Object>> response) {
                                        // A callback can arrive after the screen is gone. Each
                                        // callback here stops at once when
                                        // Utility.isContextAvaiable returns false.
                                        if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                            return;
                                        }
                                        BackendResponseDTO<Object> login = response.body();
                                        // Branches in order: SUCCESS, FAILURE mentioning
                                        // concurrent sessions, FAILURE mentioning Password
                                        // Expired, any other FAILURE, and last a null body or
                                        // unknown status. String.contains is case-sensitive, so
                                        // the message must hold those exact words to start a
                                        // second-step flow.
                                        if (login != null && login.getStatus() != null && login.getStatus().equals("SUCCESS")) {
                                            // The body is typed BackendResponseDTO<Object>, so
                                            // Gson turns a JSON object in response into a
                                            // LinkedTreeMap. Any other shape, such as a plain
                                            // string, goes to the try-again branch below.
                                            if (login.getResponse() instanceof LinkedTreeMap) {
                                                mLoginButton.setEnabled(true);
                                                Gson gson = new Gson();
                                                // The map is turned back into JSON by serialising
                                                // the whole DTO to a tree and taking its response
                                                // member. That text is then parsed into SSODTO,
                                                // because the Object type gives no typed access to
                                                // the fields.
                                                String ssodtoJsonObject = gson.toJsonTree(login).getAsJsonObject().get("response").toString();
                                                SSODTO ssoInformation = gson.fromJson(ssodtoJsonObject, SSODTO.class);
                                                // The session is saved before the profile call.
                                                // password is stored as null and logged_in becomes
                                                // true now; the non-success branches of
                                                // getCurrentUserInfo reset logged_in and
                                                // access_token.
                                                getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                        .putString("email", String.valueOf(mEmail.getText()))
                                                        .putString("password", null)
                                                        .putString("access_token", String.valueOf(ssoInformation.getAccess_token()))
                                                        .putInt("no_of_active_sessions", ssoInformation.getNoOfActiveSessions())
                                                        .putInt("no_of_active_sessions_for_app", ssoInformation.getNoOfActiveSessionsForApp())
                                                        .putBoolean("logged_in", true).apply();
                                                // The progress view stays visible and the button
                                                // text stays empty here; getCurrentUserInfo's
                                                // callbacks restore them.
                                                getCurrentUserInfo(ssoInformation.getAccess_token(), ssoInformation.getNoOfActiveSessions(), ssoInformation.getNoOfActiveSessionsForApp());
                                            } else {
                                                mLoginProgressIndicator.setVisibility(View.INVISIBLE);
                                                mLoginButton.setText(getString(R.string.login));
                                                mLoginButton.setEnabled(true);
                                                String errorMessage = getResources().getString(R.string.try_again);
                                                buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout, errorMessage);
                                            }

                                        } else if (login != null && login.getStatus() != null && login.getStatus().equals("FAILURE") &&
                                                !TextUtils.isEmpty(login.getErrorMessage()) && login.getErrorMessage().contains("concurrent sessions")) {
                                            // The typed credentials move into fields and the
                                            // inputs are cleared. The verify-OTP button then gets
                                            // LoginUsingOtpClickListener, so the code entered next
                                            // is sent with these held credentials.
                                            username = mEmail.getText().toString().trim();
                                            password = mPassword.getText().toString();
                                            mEmail.setText("");
                                            mPassword.setText("");
                                            buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout, login.getErrorMessage());
                                            mLoginProgressIndicator.setVisibility(View.INVISIBLE);
                                            mLoginButton.setText(getString(R.string.login));
                                            mLoginButton.setEnabled(true);
                                            mVerifyOTPButton.setOnClickListener(new LoginUsingOtpClickListener());
                                            showAnimation(mLinlayLoginContainer, mLinlayVerifyOtpContainer);
                                            tvNavigation.setText(getResources().getString(R.string.back_to_login));
                                        } else if (login != null && login.getStatus() != null && login.getStatus().equals("FAILURE") &&
                                                !TextUtils.isEmpty(login.getErrorMessage()) && login.getErrorMessage().contains("Password Expired")) {
                                            // Here the response carries a reset token, not a
                                            // session. toString keeps it as text for
                                            // ForcedResetPassordClickListener, which replaces the
                                            // ordinary reset handler a few lines below.
                                            forcedResetToken = login.getResponse().toString();
                                            username = mEmail.getText().toString().trim();
                                            password = mPassword.getText().toString().trim();
                                            mEmail.setText("");
                                            mPassword.setText("");
                                            buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout, login.getErrorMessage());
                                            mLoginProgressIndicator.setVisibility(View.INVISIBLE);
                                            mLoginButton.setText(getString(R.string.login));
                                            mLoginButton.setEnabled(true);
                                            mResetPasswordButton.setOnClickListener(new ForcedResetPassordClickListener());
                                            showAnimation(mLinlayLoginContainer, mLinlayResetPasswordContainer);
                                            tvNavigation.setText(getResources().getString(R.string.back_to_login));
                                        } else if (login != null && login.getStatus() != null && login.getStatus().equals("FAILURE")) {
                                            mLoginProgressIndicator.setVisibility(View.INVISIBLE);
                                            mLoginButton.setText(getString(R.string.login));
                                            mLoginButton.setEnabled(true);
                                            String errorMessage = getResources().getString(R.string.try_again);

                                            // The server's message is shown when there is one;
                                            // otherwise the generic try-again string stays.
                                            if (!TextUtils.isEmpty(login.getErrorMessage())) {
                                                errorMessage = login.getErrorMessage();
                                            }
                                            buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout,
                                                    errorMessage);
                                        } else {
                                            // Reached for a null body, which Retrofit gives for
                                            // non-2xx HTTP responses, or for a status that is null
                                            // or neither SUCCESS nor FAILURE.
                                            mLoginProgressIndicator.setVisibility(View.INVISIBLE);
                                            mLoginButton.setText(getString(R.string.login));
                                            mLoginButton.setEnabled(true);
                                            String errorMessage = getResources().getString(R.string.try_again);
                                            buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout, errorMessage);
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<BackendResponseDTO<Object>> call, Throwable t) {
                                        if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                            return;
                                        }
                                        mLoginProgressIndicator.setVisibility(View.INVISIBLE);
                                        mLoginButton.setText(getString(R.string.login));
                                        mLoginButton.setEnabled(true);
                                        String noInternetConnection = getString(R.string.network_error);
                                        buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout,
                                                noInternetConnection);

                                        // A transport failure also drops any stored session.
                                        // commit writes at once, where apply would write in the
                                        // background.
                                        getPreferenceManager()
                                                .type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putBoolean("logged_in", false)
                                                .putString("access_token", null)
                                                .commit();
                                    }
                                });
                    } else {
                        return;
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Starts the forgot-password path: it checks the identifier field and asks the backend
            // to send a code to it.
            case R.id.send_otp: {
                imm.hideSoftInputFromWindow(mEmailOrMobile.getWindowToken(), 0);

                if (Utility.isNetworkAvailable(this)) {
                    // validateEmailOrMobile leaves the input in emailOrMobile, and that field is
                    // what the request sends.
                    if (validateEmailOrMobile()) {
                        mSendOTPprogressContainer.setVisibility(View.VISIBLE);
                        mSendOTPButton.setEnabled(false);
                        mSendOTPButton.setText("");
                        ApiClient.getSSOClient().create(ZoomBackendApis.class)
                                .sendOtp("application/x-www-form-urlencoded", emailOrMobile).enqueue(new Callback<BackendResponseDTO<String>>() {
                            @Override
                            public void onResponse(Call<BackendResponseDTO<String>> call, Response<BackendResponseDTO<String>> response) {
                                if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                    return;
                                }
                                BackendResponseDTO<String> sendMobileResponse = response.body();
                                // The button is restored before the status is checked, so every
                                // response path enables it again.
                                mSendOTPprogressContainer.setVisibility(View.INVISIBLE);
                                mSendOTPButton.setText(getString(R.string.send_otp));
                                mSendOTPButton.setEnabled(true);
                                if (sendMobileResponse != null && sendMobileResponse.getStatus() != null &&
                                        sendMobileResponse.getStatus().equals("SUCCESS")) {
                                    mEmailOrMobile.setText("");
                                    // The identifier is moved first, so the verify step still has
                                    // it after the input and emailOrMobile are emptied.
                                    emailOrMobileForOtp = emailOrMobile;
                                    emailOrMobile = "";
                                    showAnimation(mLinlaySendOtpContainer, mLinlayVerifyOtpContainer);
                                } else {
                                    String errorMessage = getString(R.string.send_otp_failure_message);
                                    if (sendMobileResponse != null && !TextUtils.isEmpty(sendMobileResponse.getErrorMessage())) {
                                        errorMessage = sendMobileResponse.getErrorMessage();
                                    }

                                    // Errors from this request use a short snackbar, while the
                                    // login errors use the indefinite one.
                                    Snackbar.make(mCoordinatorLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<BackendResponseDTO<String>> call, Throwable t) {
                                if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                    return;
                                }
                                mSendOTPprogressContainer.setVisibility(View.INVISIBLE);
                                mSendOTPButton.setText(getString(R.string.send_otp));
                                mSendOTPButton.setEnabled(true);
                                Snackbar.make(mCoordinatorLayout, getString(R.string.network_error), Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        return;
                    }

                } else {
                    Toast.makeText(this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();

                }
                break;
            }

            // Doubles as the way out of every second step, so it also resets the state those steps
            // set up.
            case R.id.tv_navigation: {
                // From the login form this opens the send-OTP form. From any other form it slides
                // back to login and undoes the second-step setup: the default listeners return,
                // and the held credentials and the forced-reset token are cleared.
                if (currentlySelected.getId() == R.id.login_container) {
                    showAnimation(mLinlayLoginContainer, mLinlaySendOtpContainer);
                    tvNavigation.setText(getResources().getString(R.string.back_to_login));
                } else {
                    // currentlySelected is passed as the outgoing form, so whichever form is
                    // showing slides away.
                    showAnimation(currentlySelected, mLinlayLoginContainer);
                    tvNavigation.setText(getResources().getString(R.string.reset_password));
                    mResetPasswordButton.setOnClickListener(new ResetPassordClickListener());
                    mVerifyOTPButton.setOnClickListener(new VerifyOtpClickListener());
                    username = null;
                    password = null;
                    forcedResetToken = null;
                }
            }
            break;

        }
    }

    /**
     * Returns true only when login may go ahead. On false it has already asked for the
     * permissions, so the caller just stops.
     */
    public boolean checkPermissionsAndRequestIfNeccessary() {
        // Runtime permissions exist only from API 23 (M). Earlier versions grant them at install,
        // so the check passes at once.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // All five must be granted. If even one is missing, all five are requested together with
        // REQUEST_PERMISSIONS as the request code, and false is returned.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS);
        return false;

    }

    /**
     * Shared last step of password login, OTP login and forced reset. It fetches the profile for
     * the new access token, saves it to the LOGIN preferences and opens the next screen, or clears
     * the stored session on a bad response.
     */
    private void getCurrentUserInfo(String accessToken, int noOfActiveSessions, int noOfActiveSessionsForApp) {
        hideSnackbar();
        ApiClient
                .getZoomBackendApisClient()
                .getUserInformation(accessToken, "scan_app", noOfActiveSessions, noOfActiveSessionsForApp)
                .enqueue(new Callback<SSOUserDTO>() {
                    @Override
                    public void onResponse(Call<SSOUserDTO> call, Response<SSOUserDTO> response) {
                        if (!Utility.isContextAvaiable(LoginActivity.this)) {
                            return;
                        }
                        // All three forms' buttons are restored, because any of them may have
                        // started this call. The idle ones are set to the state they already had.
                        mLoginProgressIndicator.setVisibility(View.INVISIBLE);
                        mLoginButton.setText(getString(R.string.login));
                        mLoginButton.setEnabled(true);

                        mVerifyOTPProgressContainer.setVisibility(View.INVISIBLE);
                        mVerifyOTPButton.setText(getString(R.string.verify_otp));
                        mVerifyOTPButton.setEnabled(true);

                        mResetPasswordProgressConatiner.setVisibility(View.INVISIBLE);
                        mResetPasswordButton.setText(getString(R.string.reset_password));
                        mResetPasswordButton.setEnabled(true);


                        if (response.isSuccessful()) {
                            // Device details are sent for every 2xx response, before the body is
                            // looked at, and that call's result is ignored.
                            updateDeviceInfo();
                            SSOUserDTO ssoUserDTO = response.body();
                            if (ssoUserDTO != null) {
                                // An empty user name counts as a rejected login even when the HTTP
                                // call succeeded; the else branch below handles it.
                                if (!TextUtils.isEmpty(ssoUserDTO.getUser_name())) {

                                    setUserIdForAnalytics(ssoUserDTO.getUserId());
                                    // Each profile value is saved only when it is present, so a
                                    // missing one leaves whatever the LOGIN preferences already
                                    // held under that key.
                                    if (ssoUserDTO.getOrganizationType() != null) {
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("organization_type", ssoUserDTO.getOrganizationType().toString())
                                                .apply();
                                    }
                                    if (ssoUserDTO.getEmail() != null) {
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("email", ssoUserDTO.getEmail())
                                                .apply();
                                    }
                                    if (ssoUserDTO.getFirst_name() != null) {
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("first_name", ssoUserDTO.getFirst_name())
                                                .apply();
                                    }
                                    if (ssoUserDTO.getLocationCode() != null) {
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("location_code", ssoUserDTO.getLocationCode())
                                                .apply();
                                    }
                                    if (ssoUserDTO.getShopFloorEnabled() != null) {
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("is_shop_floor_enabled", ssoUserDTO.getShopFloorEnabled().toString())
                                                .apply();
                                    }

                                    if (ssoUserDTO.getAuthorities() != null) {

                                        getPreferenceManager()
                                                .type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("app_authorities", ssoUserDTO.getAuthorities().toString())
                                                .apply();
                                    }
                                    // App properties are saved with commit, which finishes the
                                    // write before going on; the other profile fields use apply.
                                    if (ssoUserDTO.getAppProperties() != null) {
                                        getPreferenceManager()
                                                .type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("key_app_properties", new Gson().toJson(ssoUserDTO.getAppProperties(), AppProperties.class))
                                                .commit();
                                    }
                                    PreferenceManager.saveSessionProperties(ssoUserDTO.getSessionProperties());

                                    if (ssoUserDTO.getUserId() != null) {
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit().putLong("user_id", ssoUserDTO.getUserId()).apply();
                                    }
                                    // The server's language code is compared case-insensitively
                                    // with the supported list, and every match is stored, so the
                                    // last match wins. With no match, the stored language stays as
                                    // it was.
                                    if (!TextUtils.isEmpty(ssoUserDTO.getUserLanguage())) {
                                        for (Language language : Utility.getSupportedLanguagesList()) {
                                            if (language.getCode().equalsIgnoreCase(ssoUserDTO.getUserLanguage())) {
                                                PreferenceManager.setUserLanguage(language);
                                            }
                                        }
                                    }

                                    if (!TextUtils.isEmpty(ssoUserDTO.getSubordinateLoginBy())) {
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("subordinate_login_by", ssoUserDTO.getSubordinateLoginBy())
                                                .apply();
                                    }

                                    if (!TextUtils.isEmpty(ssoUserDTO.getSubordinateLoginByName())) {
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("subordinate_login_by_name", ssoUserDTO.getSubordinateLoginByName())
                                                .apply();
                                    }
                                    // Remove locally stored data older than two days after
                                    // successful login
                                    LocalLogsDBWrapper.removeLogsOlderThan2Days();
                                    BarcodeDBWrapper.removeBarcodesOlderThan2Days();
                                    LoacationTaggingDBWrapper.removePalletsOlderThan2Days();
                                    // The next screen opens and this one finishes, so Back does
                                    // not return to the login form.
                                    SelectOaActivity.Companion.start(LoginActivity.this);
                                    finish();
                                } else {

                                    // Clears the saved session and profile keys.
                                    // key_session_properties is not among them here, while the
                                    // non-2xx branch below clears it too.
                                    getPreferenceManager()
                                            .type(PreferenceManager.TYPE.LOGIN).edit().putString("email", null)
                                            .putString("password", null)
                                            .putString("access_token", null)
                                            .putBoolean("logged_in", false)
                                            .putString("organization_type", null)
                                            .putString("key_app_properties", null)
                                            .apply();
                                    if (!TextUtils.isEmpty(ssoUserDTO.getErrorMessage())) {
                                        buildAndShowIndefiniteSnackbarWithMessageForError(
                                                mCoordinatorLayout, ssoUserDTO.getErrorMessage());
                                        // Runs only when the response carried an error message. If
                                        // a second-step form is showing, a simulated tap on the
                                        // label slides back to login and restores the default
                                        // listeners and cleared fields.
                                        if (!(currentlySelected.getId() == R.id.login_container)) {
                                            tvNavigation.callOnClick();
                                        }
                                    }
                                }
                            }
                        } else {
                            getPreferenceManager()
                                    .type(PreferenceManager.TYPE.LOGIN).edit().putString("email", null)
                                    .putString("password", null)
                                    .putString("access_token", null)
                                    .putBoolean("logged_in", false)
                                    .putString("organization_type", null)
                                    .putString("key_app_properties", null)
                                    .putString("key_session_properties", null)
                                    .apply();

                            // HTTP 401 Unauthorized gets the token-expired message; every other
                            // non-2xx code gets the generic one.
                            if (response.code() == 401) {
                                String errorMessage = getString(R.string.call_failure_token_expired);
                                buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout, errorMessage);
                            } else {
                                String errorMessage = getString(R.string.try_again);
                                buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout, errorMessage);
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<SSOUserDTO> call, Throwable t) {
                        if (!Utility.isContextAvaiable(LoginActivity.this)) {
                            return;
                        }
                        // Only the buttons are reset and the network-error message shown; the
                        // preferences saved before this call are not touched here.
                        mLoginProgressIndicator.setVisibility(View.INVISIBLE);
                        mLoginButton.setText(getString(R.string.login));
                        mLoginButton.setEnabled(true);
                        mVerifyOTPProgressContainer.setVisibility(View.INVISIBLE);
                        mVerifyOTPButton.setText(getString(R.string.verify_otp));
                        mVerifyOTPButton.setEnabled(true);
                        mResetPasswordProgressConatiner.setVisibility(View.INVISIBLE);
                        mResetPasswordButton.setText(getString(R.string.reset_password));
                        mResetPasswordButton.setEnabled(true);
                        String noInternetConnection = getString(R.string.network_error);
                        buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout,
                                noInternetConnection);
                    }
                });
    }

    /**
     * Reports the app version, a device id from Utility.getIMEInumber, the value stored under
     * fcm_registration_toke (null if absent) and the current language code. The token from
     * Utility.getTokenOnly goes with the report.
     */
    private void updateDeviceInfo() {
        String token = Utility.getTokenOnly(this);
        String appVersion = "4.98";
        String deviceSerialNumber = Utility.getIMEInumber(this);
        String registrationToken = PreferenceManager.getInstance()
                .type(PreferenceManager.TYPE.LOGIN).getString("fcm_registration_toke", null);
        ApiClient.getZoomBackendApisClient().updateDeviceInfo(token, "scan_app", appVersion,
                deviceSerialNumber, registrationToken, PreferenceManager.getUserLanguage().getCode()).enqueue(new Callback<Void>() {
            // Both outcomes are ignored, so a failed report never holds up sign-in.
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                //Nothing to do here
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                //Nothing to do here
            }
        });
    }

    /**
     * Checks the login form and, along the way, stores the identifier in emailOrMobile.
     */
    private boolean validateData() {
        boolean valid = true;

        emailOrMobile = mEmail.getText().toString();
        boolean isMobile = false;

        if (!(TextUtils.isEmpty(emailOrMobile))) {
            Character firstCharacter = emailOrMobile.charAt(0);
            isMobile = firstCharacter >= '0' && firstCharacter <= '9';
            if ((!isMobile && !(Utility.emailValidator(emailOrMobile))) ||
                    (isMobile && !Utility.mobileValidator(emailOrMobile))) {
                valid = false;
            }
        } else {
            valid = false;
        }

        // Only one error shows at a time: the password is checked only after the identifier
        // passes.
        if (!valid) {
            mEmail.setError(getResources().getString(R.string.invalid_email_or_mobile));
            mEmail.requestFocus();
        } else {
            // Passwords shorter than 4 characters are rejected. For example, abc (3) fails and
            // abcd (4) passes.
            if ((mPassword.getText() == null) || (String.valueOf(mPassword.getText()).length() < 4)) {
                valid = false;
                mPassword.setError(getResources().getString(R.string.invalid_password));
                mPassword.requestFocus();
            }
        }

        return valid;
    }

    /**
     * Uses the same digit-or-email rule as validateData, on the send-OTP field. Its input is also
     * left in emailOrMobile for the request.
     */
    private boolean validateEmailOrMobile() {
        boolean valid = true;
        emailOrMobile = mEmailOrMobile.getText().toString();
        boolean isMobile = false;

        if (!TextUtils.isEmpty(this.emailOrMobile)) {
            Character firstCharacter = emailOrMobile.charAt(0);
            isMobile = firstCharacter >= '0' && firstCharacter <= '9';
            if ((!isMobile && !(Utility.emailValidator(emailOrMobile))) ||
                    (isMobile && !Utility.mobileValidator(emailOrMobile))) {
                valid = false;
            }
        } else
            valid = false;

        if (!valid) {
            mEmailOrMobile.setError(getResources().getString(R.string.invalid_email_or_mobile));
            mEmailOrMobile.requestFocus();
        }

        return valid;
    }

    /**
     * Stores the entered code in otp. The field is marked invalid when it is empty or when
     * Utility.otpValidator rejects it.
     */
    private boolean validateOtp() {
        boolean valid = true;
        otp = mOTP.getText().toString();

        if ((TextUtils.isEmpty(otp)) || !(Utility.otpValidator(otp))) {
            valid = false;
        }

        if (!valid) {
            mOTP.setError(getResources().getString(R.string.invalid_otp));
            mOTP.requestFocus();
        }

        return valid;
    }

    private void setDevSettings() {
        // This label is the only target of the @OnClick handler below, so while it is GONE that
        // handler gets no taps.
        apiEnvironment.setVisibility(View.GONE);
    }

    /**
     * Offers the supported languages with the stored one selected; a choice is stored and from
     * then on sent in the request headers.
     */
    private void setLanguageOptions() {
        Spinner languageSpinner = findViewById(R.id.language_spinner);
        List<Language> languages = Utility.getSupportedLanguagesList();
        languageSpinner.setAdapter(new LanguagesAdapter(this, languages));
        String storedCode = PreferenceManager.getUserLanguage().getCode();
        // Selects the entry whose code exactly equals the stored one. If none matches, the spinner
        // stays on its default first item.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(storedCode)) {
                languageSpinner.setSelection(i);
            }
        }
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list given to the adapter, so the chosen Language is
                // stored as it is.
                PreferenceManager.setUserLanguage(languages.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.api_environment)
    public void onApiEnvironmentClick() {
        startActivity(new Intent(this, DevSettingsActivity.class));
    }

    public void setUserIdForAnalytics(Long userId) {
        // A null id returns before setUserIdInFirebaseAnalytics is called.
        if (userId == null) return;
        setUserIdInFirebaseAnalytics(userId);

        String userIdSetMessage = "userId set : " + userId;
    }

    /**
     * Default verify-OTP handler for the send-OTP flow. It checks emailOrMobileForOtp together
     * with the entered code and, on success, moves to the new-password form carrying the returned
     * token.
     */
    public class VerifyOtpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mOTP.getWindowToken(), 0);
            if (Utility.isNetworkAvailable(LoginActivity.this)) {
                if (validateOtp()) {
                    hideSnackbar();
                    mVerifyOTPProgressContainer.setVisibility(View.VISIBLE);
                    mVerifyOTPButton.setEnabled(false);
                    mVerifyOTPButton.setText("");
                    ApiClient.getSSOClient().create(ZoomBackendApis.class)
                            .verifyOtp("application/x-www-form-urlencoded", emailOrMobileForOtp, otp)
                            .enqueue(new Callback<BackendResponseDTO<String>>() {
                                @Override
                                public void onResponse(Call<BackendResponseDTO<String>> call,
                                                       Response<BackendResponseDTO<String>> response) {
                                    if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                        return;
                                    }
                                    BackendResponseDTO<String> backendResponseDTO = response.body();
                                    mVerifyOTPProgressContainer.setVisibility(View.INVISIBLE);
                                    mVerifyOTPButton.setText(getString(R.string.verify_otp));
                                    mVerifyOTPButton.setEnabled(true);
                                    String responseMessage = null;
                                    if (backendResponseDTO != null && backendResponseDTO.getStatus() != null &&
                                            backendResponseDTO.getStatus().equals("SUCCESS")) {
                                        // A SUCCESS with no response string counts as a failure,
                                        // because responseMessage then stays null.
                                        responseMessage = backendResponseDTO.getResponse();
                                    }
                                    if (responseMessage != null) {
                                        mOTP.setText("");
                                        otp = "";
                                        emailOrMobileForOtp = "";
                                        // The returned string becomes resetToken, which
                                        // ResetPassordClickListener sends next.
                                        resetToken = responseMessage;
                                        showAnimation(mLinlayVerifyOtpContainer, mLinlayResetPasswordContainer);
                                    } else {
                                        String errorMessage = getString(R.string.otp_verification_failed);
                                        if (backendResponseDTO != null && !TextUtils.isEmpty(backendResponseDTO.getErrorMessage())) {
                                            errorMessage = backendResponseDTO.getErrorMessage();
                                        }
                                        buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout, errorMessage);
                                    }
                                }

                                @Override
                                public void onFailure(Call<BackendResponseDTO<String>> call, Throwable t) {
                                    if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                        return;
                                    }
                                    mVerifyOTPProgressContainer.setVisibility(View.INVISIBLE);
                                    mVerifyOTPButton.setText(getString(R.string.verify_otp));
                                    mVerifyOTPButton.setEnabled(true);
                                    String noInternetConnection = getResources().getString(R.string.network_error);
                                    buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout,
                                            noInternetConnection);
                                }
                            });
                } else {
                    return;
                }
            } else {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Default reset handler, used after a successful OTP check. It sends resetToken with the two
     * new-password entries and returns to login on success.
     */
    public class ResetPassordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mNewPassword.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mRetypePassword.getWindowToken(), 0);

            newPassword = mNewPassword.getText().toString();
            retypePassword = mRetypePassword.getText().toString();

            if (Utility.isNetworkAvailable(LoginActivity.this)) {
                // Empty entries and mismatched entries both show the password_mismatch error on
                // the retype field, and no request is made.
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(retypePassword)
                        || !(newPassword.equals(retypePassword))) {
                    mRetypePassword.setError(getResources().getString(R.string.password_mismatch));
                    mRetypePassword.requestFocus();
                } else {
                    mResetPasswordProgressConatiner.setVisibility(View.VISIBLE);
                    mResetPasswordButton.setEnabled(false);
                    mResetPasswordButton.setText("");
                    ApiClient.getSSOClient().create(ZoomBackendApis.class)
                            .resetpassword("application/x-www-form-urlencoded", resetToken, newPassword, retypePassword)
                            .enqueue(new Callback<BackendResponseDTO<String>>() {
                                @Override
                                public void onResponse(Call<BackendResponseDTO<String>> call,
                                                       Response<BackendResponseDTO<String>> response) {
                                    if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                        return;
                                    }
                                    BackendResponseDTO<String> backendResponseDTO = response.body();
                                    mResetPasswordProgressConatiner.setVisibility(View.INVISIBLE);
                                    mResetPasswordButton.setText(getString(R.string.reset_password));
                                    mResetPasswordButton.setEnabled(true);
                                    if (backendResponseDTO != null && backendResponseDTO.getStatus() != null && backendResponseDTO.getStatus().equals("SUCCESS")) {
                                        // The label goes back to reset_password because the login
                                        // form is returning. showAnimation also sets
                                        // currentlySelected back to the login form.
                                        tvNavigation.setText(getResources().getString(R.string.reset_password));
                                        newPassword = "";
                                        retypePassword = "";
                                        mNewPassword.setText("");
                                        mRetypePassword.setText("");
                                        showAnimation(mLinlayResetPasswordContainer, mLinlayLoginContainer);
                                    } else {
                                        String failureMessage = getString(R.string.password_reset_failure);
                                        if (backendResponseDTO != null && !TextUtils.isEmpty(backendResponseDTO.getErrorMessage())) {
                                            failureMessage = backendResponseDTO.getErrorMessage();
                                        }
                                        Snackbar.make(mCoordinatorLayout, failureMessage, Snackbar.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<BackendResponseDTO<String>> call, Throwable t) {
                                    if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                        return;
                                    }
                                    mResetPasswordProgressConatiner.setVisibility(View.INVISIBLE);
                                    mResetPasswordButton.setText(getString(R.string.reset_password));
                                    mResetPasswordButton.setEnabled(true);
                                    Snackbar.make(mCoordinatorLayout, getString(R.string.network_error), Snackbar.LENGTH_SHORT).show();
                                }
                            });
                }
            } else {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Second login attempt after a concurrent-sessions failure. It resends the held username and
     * password together with the entered code.
     */
    public class LoginUsingOtpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mOTP.getWindowToken(), 0);
            if (Utility.isNetworkAvailable(LoginActivity.this)) {
                // validateOtp runs only when both held credentials are non-empty. With nothing
                // held, the click does nothing and no field error appears.
                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) &&
                        validateOtp()) {
                    hideSnackbar();
                    mVerifyOTPProgressContainer.setVisibility(View.VISIBLE);
                    mVerifyOTPButton.setEnabled(false);
                    mVerifyOTPButton.setText("");
                    ApiClient.getSSOClient().create(ZoomBackendApis.class)
                            .getLogin("application/x-www-form-urlencoded", username, password, "zoom-scan-app", "password", otp, "no")
                            .enqueue(new Callback<BackendResponseDTO<Object>>() {
                                @Override
                                public void onResponse(Call<BackendResponseDTO<Object>> call, Response<BackendResponseDTO<Object>> response) {
                                    if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                        return;
                                    }
                                    BackendResponseDTO<Object> login = response.body();
                                    // Unlike the first login, success here also requires the
                                    // LinkedTreeMap shape in the same condition; any other shape
                                    // falls into the error branch.
                                    if (login != null && login.getStatus() != null && login.getStatus().equals("SUCCESS")
                                            && login.getResponse() instanceof LinkedTreeMap) {
                                        mLoginButton.setEnabled(true);
                                        Gson gson = new Gson();
                                        String ssodtoJsonObject = gson.toJsonTree(login).getAsJsonObject().get("response").toString();
                                        SSODTO ssoInformation = gson.fromJson(ssodtoJsonObject, SSODTO.class);
                                        // email is saved from the held username, because the login
                                        // inputs were cleared when this second step began.
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("email", String.valueOf(username))
                                                .putString("password", null)
                                                .putString("access_token", String.valueOf(ssoInformation.getAccess_token()))
                                                .putInt("no_of_active_sessions", ssoInformation.getNoOfActiveSessions())
                                                .putInt("no_of_active_sessions_for_app", ssoInformation.getNoOfActiveSessionsForApp())
                                                .putBoolean("logged_in", true).apply();
                                        getCurrentUserInfo(ssoInformation.getAccess_token(), ssoInformation.getNoOfActiveSessions(), ssoInformation.getNoOfActiveSessionsForApp());
                                    } else {
                                        mVerifyOTPProgressContainer.setVisibility(View.INVISIBLE);
                                        mVerifyOTPButton.setText(getString(R.string.verify_otp));
                                        mVerifyOTPButton.setEnabled(true);
                                        String errorMessage = getString(R.string.otp_verification_failed);
                                        if (login != null && !TextUtils.isEmpty(login.getErrorMessage())) {
                                            errorMessage = login.getErrorMessage();
                                        }
                                        buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout, errorMessage);
                                        tvNavigation.setText(getResources().getString(R.string.back_to_login));
                                    }
                                }

                                @Override
                                public void onFailure(Call<BackendResponseDTO<Object>> call, Throwable t) {
                                    if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                        return;
                                    }
                                    mVerifyOTPProgressContainer.setVisibility(View.INVISIBLE);
                                    mVerifyOTPButton.setText(getString(R.string.verify_otp));
                                    mVerifyOTPButton.setEnabled(true);
                                    String noInternetConnection = getResources().getString(R.string.network_error);
                                    buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout,
                                            noInternetConnection);
                                    // A transport failure here also hands the preference manager
                                    // to Utility.clearPreferences.
                                    Utility.clearPreferences(getPreferenceManager());
                                }
                            });
                } else {
                    return;
                }
            } else {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reset handler installed after a Password Expired failure. It sends forcedResetToken with the
     * new passwords and, on success, signs in with the session returned in the same response.
     */
    public class ForcedResetPassordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mNewPassword.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mRetypePassword.getWindowToken(), 0);

            newPassword = mNewPassword.getText().toString();
            retypePassword = mRetypePassword.getText().toString();

            if (Utility.isNetworkAvailable(LoginActivity.this)) {
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(retypePassword)
                        || !(newPassword.equals(retypePassword)) || TextUtils.isEmpty(forcedResetToken)) {
                    mRetypePassword.setError(getResources().getString(R.string.password_mismatch));
                    mRetypePassword.requestFocus();
                } else {
                    hideSnackbar();
                    mResetPasswordProgressConatiner.setVisibility(View.VISIBLE);
                    mResetPasswordButton.setEnabled(false);
                    mResetPasswordButton.setText("");
                    ApiClient.getSSOClient().create(ZoomBackendApis.class)
                            .forcedresetpassword("application/x-www-form-urlencoded", forcedResetToken, newPassword, retypePassword)
                            .enqueue(new Callback<BackendResponseDTO<SSODTO>>() {
                                @Override
                                public void onResponse(Call<BackendResponseDTO<SSODTO>> call, Response<BackendResponseDTO<SSODTO>> response) {
                                    if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                        return;
                                    }
                                    BackendResponseDTO<SSODTO> backendResponseDTO = response.body();
                                    SSODTO ssodto = backendResponseDTO != null ? backendResponseDTO.getResponse() : null;
                                    if (backendResponseDTO != null && backendResponseDTO.getStatus() != null
                                            && backendResponseDTO.getStatus().equals("SUCCESS") && ssodto != null) {
                                        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
                                                .putString("email", String.valueOf(username))
                                                .putString("password", null)
                                                .putString("access_token", String.valueOf(ssodto.getAccess_token()))
                                                .putInt("no_of_active_sessions", ssodto.getNoOfActiveSessions())
                                                .putInt("no_of_active_sessions_for_app", ssodto.getNoOfActiveSessionsForApp())
                                                .putBoolean("logged_in", true).apply();
                                        // The reset button stays disabled with its progress view
                                        // shown until getCurrentUserInfo's callbacks restore it.
                                        getCurrentUserInfo(ssodto.getAccess_token(), ssodto.getNoOfActiveSessions(), ssodto.getNoOfActiveSessionsForApp());
                                    } else {
                                        mResetPasswordProgressConatiner.setVisibility(View.INVISIBLE);
                                        mResetPasswordButton.setText(getString(R.string.reset_password));
                                        mResetPasswordButton.setEnabled(true);
                                        String errorMessage = getString(R.string.password_reset_failure);
                                        if (backendResponseDTO != null && !TextUtils.isEmpty(backendResponseDTO.getErrorMessage())) {
                                            errorMessage = backendResponseDTO.getErrorMessage();
                                        }
                                        buildAndShowIndefiniteSnackbarWithMessageForError(mCoordinatorLayout, errorMessage);
                                    }

                                }

                                @Override
                                public void onFailure(Call<BackendResponseDTO<SSODTO>> call, Throwable t) {
                                    if (!Utility.isContextAvaiable(LoginActivity.this)) {
                                        return;
                                    }
                                    mResetPasswordProgressConatiner.setVisibility(View.INVISIBLE);
                                    mResetPasswordButton.setText(getString(R.string.reset_password));
                                    mResetPasswordButton.setEnabled(true);
                                    Snackbar.make(mCoordinatorLayout, getString(R.string.network_error), Snackbar.LENGTH_SHORT).show();
                                }
                            });
                }
            } else {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
