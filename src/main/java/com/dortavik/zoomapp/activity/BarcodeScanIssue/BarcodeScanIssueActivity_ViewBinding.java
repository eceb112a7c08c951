/*
 * Binds the barcode scan issue screen's layout to its activity. The constructor looks up each
 * required view, casts it to the field's declared type and stores it on the activity. It also
 * attaches editor-action and debounced click listeners that forward to activity methods. Views
 * that carry listeners are also kept in this binding's own fields, so unbind can detach the
 * listeners without searching the layout again. unbind clears the activity's fields, removes every
 * listener and then hands over to the parent binding. A second call to unbind throws.
 */
package com.dortavik.zoomapp.activity.BarcodeScanIssue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.ZoomActivity_ViewBinding;
import com.dortavik.zoomapp.customviews.ImageUploadRecyclerView;

public class BarcodeScanIssueActivity_ViewBinding extends ZoomActivity_ViewBinding {
  /**
   * Held until unbind; null here means the bindings are already cleared, which the guard in unbind
   * relies on.
   */
  public BarcodeScanIssueActivity target;

  /**
   * This field and the five below keep the views that have listeners, so unbind can detach those
   * listeners directly.
   */
  public View step1EntryView;

  public View step2EntryView;

  public View actionView;

  public View step1EntryCancelView;

  public View step2EntryCancelView;

  public View cancelView;

  public BarcodeScanIssueActivity_ViewBinding(BarcodeScanIssueActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BarcodeScanIssueActivity_ViewBinding(final BarcodeScanIssueActivity target, View source) {
    // The parent binding runs first, so the activity's shared fields are bound before the fields
    // specific to this screen.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.rellayStep1 = Utils.findRequiredViewAsType(source, R.id.rellay_step1, "field 'rellayStep1'", RelativeLayout.class);
    target.rellayStep2 = Utils.findRequiredViewAsType(source, R.id.rellay_step2, "field 'rellayStep2'", RelativeLayout.class);
    target.rellayPallet = Utils.findRequiredViewAsType(source, R.id.rellay_step_pallet, "field 'rellayPallet'", RelativeLayout.class);
    target.linlayStep1Entry = Utils.findRequiredViewAsType(source, R.id.linlay_step1_entry, "field 'linlayStep1Entry'", LinearLayout.class);
    target.linlayStep1 = Utils.findRequiredViewAsType(source, R.id.linlay_step1, "field 'linlayStep1'", LinearLayout.class);
    target.linlayStep2Entry = Utils.findRequiredViewAsType(source, R.id.linlay_step2_entry, "field 'linlayStep2Entry'", LinearLayout.class);
    target.linlayStep2 = Utils.findRequiredViewAsType(source, R.id.linlay_step2, "field 'linlayStep2'", LinearLayout.class);
    target.step0EntryHeader = Utils.findRequiredViewAsType(source, R.id.step0_entry_header, "field 'step0EntryHeader'", TextView.class);
    target.step0Header = Utils.findRequiredViewAsType(source, R.id.step0_header, "field 'step0Header'", TextView.class);
    target.tvStep1 = Utils.findRequiredViewAsType(source, R.id.step1, "field 'tvStep1'", TextView.class);
    target.tvStep2 = Utils.findRequiredViewAsType(source, R.id.step2, "field 'tvStep2'", TextView.class);
    // The lookup and the cast are separate steps, so the raw view can be kept for removing its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.step1_entry, "field 'editStep1Entry' and method 'OnStep1KeyListener'");
    target.editStep1Entry = Utils.castView(view, R.id.step1_entry, "field 'editStep1Entry'", AutoCompleteTextView.class);
    step1EntryView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The boolean from the activity method tells the TextView whether the editor action was
        // handled.
        return target.OnStep1KeyListener(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.step2_entry, "field 'editStep2Entry' and method 'onStep2KeyListener'");
    target.editStep2Entry = Utils.castView(view, R.id.step2_entry, "field 'editStep2Entry'", EditText.class);
    step2EntryView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onStep2KeyListener(p0, p1, p2);
      }
    });
    target.mActionIndicator = Utils.findRequiredView(source, R.id.action_indicator, "field 'mActionIndicator'");
    view = Utils.findRequiredView(source, R.id.action, "field 'mAction' and method 'confirmUnconnected'");
    target.mAction = Utils.castView(view, R.id.action, "field 'mAction'", Button.class);
    actionView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables, so a fast double
    // tap calls confirmUnconnected only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmUnconnected();
      }
    });
    target.mFlashMessageContainer = Utils.findRequiredViewAsType(source, R.id.flash_message_container, "field 'mFlashMessageContainer'", RelativeLayout.class);
    target.mFlashMessage = Utils.findRequiredViewAsType(source, R.id.flash_message, "field 'mFlashMessage'", TextView.class);
    target.imageUploadLayout = Utils.findRequiredViewAsType(source, R.id.image_upload_layout, "field 'imageUploadLayout'", ImageUploadRecyclerView.class);
    target.palletSpinner = Utils.findRequiredViewAsType(source, R.id.pallet_spinner, "field 'palletSpinner'", Spinner.class);
    // The three cancel views are bound only for their click handlers; no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.step1_entry_cancel, "method 'step1EntryCancelOnClick'");
    step1EntryCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.step1EntryCancelOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.step2_entry_cancel, "method 'step2EntryCancelOnClick'");
    step2EntryCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.step2EntryCancelOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelButtonClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BarcodeScanIssueActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so a repeated call fails fast at the guard.
    this.target = null;

    target.rellayStep1 = null;
    target.rellayStep2 = null;
    target.rellayPallet = null;
    target.linlayStep1Entry = null;
    target.linlayStep1 = null;
    target.linlayStep2Entry = null;
    target.linlayStep2 = null;
    target.step0EntryHeader = null;
    target.step0Header = null;
    target.tvStep1 = null;
    target.tvStep2 = null;
    target.editStep1Entry = null;
    target.editStep2Entry = null;
    target.mActionIndicator = null;
    target.mAction = null;
    target.mFlashMessageContainer = null;
    target.mFlashMessage = null;
    target.imageUploadLayout = null;
    target.palletSpinner = null;

    ((TextView) step1EntryView).setOnEditorActionListener(null);
    step1EntryView = null;
    ((TextView) step2EntryView).setOnEditorActionListener(null);
    step2EntryView = null;
    // Removing the listeners drops the anonymous callbacks that still reference the activity
    // through target.
    actionView.setOnClickListener(null);
    actionView = null;
    step1EntryCancelView.setOnClickListener(null);
    step1EntryCancelView = null;
    step2EntryCancelView.setOnClickListener(null);
    step2EntryCancelView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // The parent is unbound last, mirroring the constructor, which bound it first.
    super.unbind();
  }
}
