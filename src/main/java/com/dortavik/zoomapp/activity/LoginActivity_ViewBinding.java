/*
 * Butter Knife view binding for LoginActivity. The constructor assigns each of the activity's view
 * fields from the source tree: buttons, the four step containers, progress views, text inputs and
 * the navigation text. Only the API-environment text also gets a click handler. That view is kept
 * in a field so unbind can detach its listener, after unbind has nulled every activity field.
 * Calling unbind a second time throws.
 */
package com.dortavik.zoomapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.dortavik.zoomapp.R;

public class LoginActivity_ViewBinding extends ZoomActivity_ViewBinding {

    public LoginActivity target;

    /**
     * The window's decor view serves as the root, so the layout must already be set before this
     * constructor runs.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        // The base binding runs first and binds whatever fields the base activity declares.
        super(target, source);

        this.target = target;

        // Each findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class. The field name in the string identifies which binding failed.
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLoginButton'", Button.class);
        target.mSendOTPButton = Utils.findRequiredViewAsType(source, R.id.send_otp, "field 'mSendOTPButton'", Button.class);
        target.mVerifyOTPButton = Utils.findRequiredViewAsType(source, R.id.verify_otp, "field 'mVerifyOTPButton'", Button.class);
        target.mResetPasswordButton = Utils.findRequiredViewAsType(source, R.id.reset_password, "field 'mResetPasswordButton'", Button.class);
        target.mLinlayLoginContainer = Utils.findRequiredViewAsType(source, R.id.login_container, "field 'mLinlayLoginContainer'", LinearLayout.class);
        target.mLinlaySendOtpContainer = Utils.findRequiredViewAsType(source, R.id.sent_otp_container, "field 'mLinlaySendOtpContainer'", LinearLayout.class);
        target.mLinlayVerifyOtpContainer = Utils.findRequiredViewAsType(source, R.id.verify_otp_container, "field 'mLinlayVerifyOtpContainer'", LinearLayout.class);
        target.mLinlayResetPasswordContainer = Utils.findRequiredViewAsType(source, R.id.reset_password_container, "field 'mLinlayResetPasswordContainer'", LinearLayout.class);
        // The four progress views are bound as plain View with no cast, so any view type in the
        // layout is accepted.
        target.mLoginProgressIndicator = Utils.findRequiredView(source, R.id.login_progress_indicator, "field 'mLoginProgressIndicator'");
        target.mSendOTPprogressContainer = Utils.findRequiredView(source, R.id.login_progress_indicator2, "field 'mSendOTPprogressContainer'");
        target.mVerifyOTPProgressContainer = Utils.findRequiredView(source, R.id.login_progress_indicator3, "field 'mVerifyOTPProgressContainer'");
        target.mResetPasswordProgressConatiner = Utils.findRequiredView(source, R.id.login_progress_indicator4, "field 'mResetPasswordProgressConatiner'");
        // The inputs are TextInputEditText, so the layout must use that class or a subclass for
        // these ids.
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextInputEditText.class);
        target.mEmailOrMobile = Utils.findRequiredViewAsType(source, R.id.email_or_mobile, "field 'mEmailOrMobile'", TextInputEditText.class);
        target.mOTP = Utils.findRequiredViewAsType(source, R.id.otp, "field 'mOTP'", TextInputEditText.class);
        target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", TextInputEditText.class);
        target.mRetypePassword = Utils.findRequiredViewAsType(source, R.id.retype_password, "field 'mRetypePassword'", TextInputEditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", TextInputEditText.class);
        target.tvNavigation = Utils.findRequiredViewAsType(source, R.id.tv_navigation, "field 'tvNavigation'", TextView.class);
        // This one view is both a field and a click target. findRequiredView plus castView gives
        // one lookup for both, and the description mentions each.
        View view = Utils.findRequiredView(source, R.id.api_environment, "field 'apiEnvironment' and method 'onApiEnvironmentClick'");
        target.apiEnvironment = Utils.castView(view, R.id.api_environment, "field 'apiEnvironment'", TextView.class);
        view7f080065 = view;

        // Debouncing means that a second tap before the first is handled does not call
        // onApiEnvironmentClick again.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onApiEnvironmentClick();
            }
        });
    }

    /**
     * Held only so unbind can remove the listener. Nothing else reads it.
     */
    public View view7f080065;

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing is what makes a repeated unbind hit the exception above.
        this.target = null;

        target.mCoordinatorLayout = null;
        target.mLoginButton = null;
        target.mSendOTPButton = null;
        target.mVerifyOTPButton = null;
        target.mResetPasswordButton = null;
        target.mLinlayLoginContainer = null;
        target.mLinlaySendOtpContainer = null;
        target.mLinlayVerifyOtpContainer = null;
        target.mLinlayResetPasswordContainer = null;
        target.mLoginProgressIndicator = null;
        target.mSendOTPprogressContainer = null;
        target.mVerifyOTPProgressContainer = null;
        target.mResetPasswordProgressConatiner = null;
        target.mEmail = null;
        target.mEmailOrMobile = null;
        target.mOTP = null;
        target.mNewPassword = null;
        target.mRetypePassword = null;
        target.mPassword = null;
        target.tvNavigation = null;
        target.apiEnvironment = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        view7f080065.setOnClickListener(null);
        view7f080065 = null;

        // The superclass unbinds last, after this class has cleared its own fields.
        super.unbind();
    }
}
