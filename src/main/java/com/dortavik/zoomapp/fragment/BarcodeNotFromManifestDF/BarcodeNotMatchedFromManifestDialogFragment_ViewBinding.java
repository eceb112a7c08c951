/*
 * Connects a BarcodeNotMatchedFromManifestDialogFragment to its inflated layout. The constructor
 * looks up each view by id under the source view, stores it in the fragment's fields, and attaches
 * debounced click listeners to the cancel and action views; unbind reverses all of it. The
 * constructor must run before the fragment touches any of those fields, and unbind may be called
 * only once.
 */
package com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

/**
 * Binds the dialog's views to its fields and sends cancel and action clicks to the fragment.
 */
public class BarcodeNotMatchedFromManifestDialogFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a second unbind is detected.
   */
  public BarcodeNotMatchedFromManifestDialogFragment target;

  /**
   * Kept only so unbind can remove the cancel click listener; it is cleared there.
   */
  public View cancelView;

  /**
   * Kept only so unbind can remove the action click listener; it is cleared there.
   */
  public View actionView;

  /**
   * Each lookup throws an exception naming the quoted field if the id is not found under source or
   * the view is not of the given class, so a layout mismatch shows up here rather than as a later
   * null field.
   */
  @UiThread
  public BarcodeNotMatchedFromManifestDialogFragment_ViewBinding(final BarcodeNotMatchedFromManifestDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", LinearLayout.class);
    target.mPleaseWait = Utils.findRequiredViewAsType(source, R.id.please_wait, "field 'mPleaseWait'", TextView.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    // Looked up once as a plain View, so the same instance serves both the mCancel field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'onCancelButtonClick'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", LinearLayout.class);
    cancelView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable task has run on
    // the main thread, so a quick double tap calls onCancelButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    target.mScanOtherBarcodeContainer = Utils.findRequiredViewAsType(source, R.id.scan_other_barcode_container, "field 'mScanOtherBarcodeContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.action, "field 'mAction' and method 'onActionButtonClick'");
    target.mAction = Utils.castView(view, R.id.action, "field 'mAction'", Button.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionButtonClick();
      }
    });
    target.mMainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mMainContainer'", RelativeLayout.class);
    target.mOrContainer = Utils.findRequiredViewAsType(source, R.id.or_container, "field 'mOrContainer'", LinearLayout.class);
    target.mBarcodeScanHolder = Utils.findRequiredViewAsType(source, R.id.barcode_scan_holder, "field 'mBarcodeScanHolder'", EditText.class);
    target.mExcessContainer = Utils.findRequiredViewAsType(source, R.id.excess_container, "field 'mExcessContainer'", LinearLayout.class);
    target.mActionContainer = Utils.findRequiredViewAsType(source, R.id.action_button_container, "field 'mActionContainer'", RelativeLayout.class);
    target.mExcessBarcode = Utils.findRequiredViewAsType(source, R.id.excess_barcode, "field 'mExcessBarcode'", TextView.class);
    target.mExcessDestination = Utils.findRequiredViewAsType(source, R.id.excess_destination, "field 'mExcessDestination'", TextView.class);
    target.mExcessCnote = Utils.findRequiredViewAsType(source, R.id.excess_cnote, "field 'mExcessCnote'", TextView.class);
    // These two indicators are stored as plain View with no class check, so any view type in the
    // layout is accepted.
    target.mActionButtonIndicator = Utils.findRequiredView(source, R.id.confirm_action_indicator, "field 'mActionButtonIndicator'");
    target.mSecondScanNetworkCallIndicator = Utils.findRequiredView(source, R.id.second_scan_network_call_indicator, "field 'mSecondScanNetworkCallIndicator'");
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_message_container, "field 'mErrorContainer'", LinearLayout.class);
  }

  /**
   * Clears every field the constructor set and detaches both listeners; a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    BarcodeNotMatchedFromManifestDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binder counts as unbound from this point on.
    this.target = null;

    target.mTitleContainer = null;
    target.mPleaseWait = null;
    target.mLogo = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mProgressBar = null;
    target.mCancel = null;
    target.mScanOtherBarcodeContainer = null;
    target.mAction = null;
    target.mMainContainer = null;
    target.mOrContainer = null;
    target.mBarcodeScanHolder = null;
    target.mExcessContainer = null;
    target.mActionContainer = null;
    target.mExcessBarcode = null;
    target.mExcessDestination = null;
    target.mExcessCnote = null;
    target.mActionButtonIndicator = null;
    target.mSecondScanNetworkCallIndicator = null;
    target.mErrorContainer = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listener classes.
    cancelView.setOnClickListener(null);
    cancelView = null;
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
