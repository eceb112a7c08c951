/*
 * Wires the five row widgets of a pallet list row into a LocationDisplayAdapter.ViewHolder by
 * looking up each id in the row view, and clears them again on unbind. The constructor fills the
 * holder's fields. Unbind nulls those fields and the stored target, so a second unbind is caught.
 */
package com.dortavik.zoomapp.fragment.LocationFinder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class LocationDisplayAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LocationDisplayAdapter.ViewHolder target;

  @UiThread
  public LocationDisplayAdapter$ViewHolder_ViewBinding(LocationDisplayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another type, so the row layout must contain all five ids with these widget types.
    target.tvPalletName = Utils.findRequiredViewAsType(source, R.id.row_palette_name, "field 'tvPalletName'", TextView.class);
    target.tvPalletLocation = Utils.findRequiredViewAsType(source, R.id.row_pallete_location, "field 'tvPalletLocation'", TextView.class);
    target.tvPalletScannedTotalCount = Utils.findRequiredViewAsType(source, R.id.row_pallete_scanned_total_count, "field 'tvPalletScannedTotalCount'", TextView.class);
    target.relativeLayoutPalletDetailsContainer = Utils.findRequiredViewAsType(source, R.id.rellay_pallet_details, "field 'relativeLayoutPalletDetailsContainer'", RelativeLayout.class);
    target.tvCnote = Utils.findRequiredViewAsType(source, R.id.row_cnote_number, "field 'tvCnote'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationDisplayAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPalletName = null;
    target.tvPalletLocation = null;
    target.tvPalletScannedTotalCount = null;
    target.relativeLayoutPalletDetailsContainer = null;
    target.tvCnote = null;
  }
}
