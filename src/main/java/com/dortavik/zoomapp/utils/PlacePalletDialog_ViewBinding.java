/*
 * Connects PlacePalletDialog to its inflated layout. The constructor looks up each required view
 * by id, casts it into the dialog's matching field, and attaches debounced click listeners that
 * call the submit and cancel handlers. unbind reverses this once by clearing every field and
 * detaching both listeners; a second call throws IllegalStateException.
 */
package com.dortavik.zoomapp.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class PlacePalletDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  public PlacePalletDialog target;

  /**
   * The two button views are kept so that unbind can remove their click listeners.
   */
  public View view7f080113;
  public View view7f080112;

  public PlacePalletDialog_ViewBinding(final PlacePalletDialog target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error reported when a required view is
    // missing.
    target.suggestedLocationTag = Utils.findRequiredViewAsType(source, R.id.tv_suggested_location_tag, "field 'suggestedLocationTag'", TextView.class);
    target.suggestedLocation = Utils.findRequiredViewAsType(source, R.id.textView_suggested_location, "field 'suggestedLocation'", TextView.class);
    // Submit is looked up as a plain view first, so the same view both fills the field and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.dialog_btn_place_pallet, "field 'submitPlacePallet' and method 'onSubmitPlacePalletClick'");
    target.submitPlacePallet = Utils.castView(view, R.id.dialog_btn_place_pallet, "field 'submitPlacePallet'", TextView.class);
    view7f080113 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
    // onSubmitPlacePalletClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitPlacePalletClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_btn_cancel_pallet, "field 'cancelPlacePallet' and method 'onCancelPalletClick'");
    target.cancelPlacePallet = Utils.castView(view, R.id.dialog_btn_cancel_pallet, "field 'cancelPlacePallet'", TextView.class);
    view7f080112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelPalletClick();
      }
    });
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.header_textView_place_pallet, "field 'headerTextView'", TextView.class);
    target.mNewLocationTag = Utils.findRequiredViewAsType(source, R.id.tv_new_location_tag, "field 'mNewLocationTag'", TextView.class);
    target.cellSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.linLay_cell_spinner, "field 'cellSpinnerLayout'", LinearLayout.class);
    target.laneSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.linlay_lane_spinner, "field 'laneSpinnerLayout'", LinearLayout.class);
    target.zoneSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.linlay_zone_spinner, "field 'zoneSpinnerLayout'", LinearLayout.class);
    target.sfCNTypeSpinner = Utils.findRequiredViewAsType(source, R.id.mark_as_spinner, "field 'sfCNTypeSpinner'", Spinner.class);
    target.markAsLayout = Utils.findRequiredViewAsType(source, R.id.linlay_mark_as, "field 'markAsLayout'", LinearLayout.class);
    target.cellSpinner = Utils.findRequiredViewAsType(source, R.id.cell_spinner, "field 'cellSpinner'", Spinner.class);
    target.laneSpinner = Utils.findRequiredViewAsType(source, R.id.lane_spinner, "field 'laneSpinner'", Spinner.class);
    target.zoneSpinner = Utils.findRequiredViewAsType(source, R.id.zone_spinner, "field 'zoneSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    PlacePalletDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestedLocationTag = null;
    target.suggestedLocation = null;
    target.submitPlacePallet = null;
    target.cancelPlacePallet = null;
    target.headerTextView = null;
    target.mNewLocationTag = null;
    target.cellSpinnerLayout = null;
    target.laneSpinnerLayout = null;
    target.zoneSpinnerLayout = null;
    target.sfCNTypeSpinner = null;
    target.markAsLayout = null;
    target.cellSpinner = null;
    target.laneSpinner = null;
    target.zoneSpinner = null;

    // Detaching the listeners drops their references to target.
    view7f080113.setOnClickListener(null);
    view7f080113 = null;
    view7f080112.setOnClickListener(null);
    view7f080112 = null;
  }
}
