/*
 * Fills the three view fields of a PalletBarcodeAdapter.ViewItemHolder from a row view by id, and
 * clears them on unbind, which may run only once per binding.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class PalletBarcodeAdapter$ViewItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  public PalletBarcodeAdapter.ViewItemHolder target;

  public PalletBarcodeAdapter$ViewItemHolder_ViewBinding(PalletBarcodeAdapter.ViewItemHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type; the quoted
    // field name goes into that error.
    target.rowBarcode = Utils.findRequiredViewAsType(source, R.id.row_tv_barcode, "field 'rowBarcode'", TextView.class);
    target.btnRowDelete = Utils.findRequiredViewAsType(source, R.id.row_delete, "field 'btnRowDelete'", ImageView.class);
    target.relativeLayoutBarcode = Utils.findRequiredViewAsType(source, R.id.row_rellay_barcode, "field 'relativeLayoutBarcode'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PalletBarcodeAdapter.ViewItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowBarcode = null;
    target.btnRowDelete = null;
    target.relativeLayoutBarcode = null;
  }
}
