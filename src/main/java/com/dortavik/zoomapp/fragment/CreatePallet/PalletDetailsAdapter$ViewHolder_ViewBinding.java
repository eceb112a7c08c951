/*
 * Binds a barcode row's text, delete icon and container layout to the view holder's fields by id,
 * failing at construction if any view is missing or of the wrong type. unbind clears them once,
 * and a second call throws because target is already null.
 */
package com.dortavik.zoomapp.fragment.CreatePallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class PalletDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PalletDetailsAdapter.ViewHolder target;

  public PalletDetailsAdapter$ViewHolder_ViewBinding(PalletDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rowBarcode = Utils.findRequiredViewAsType(source, R.id.row_tv_barcode, "field 'rowBarcode'", TextView.class);
    target.btnRowDelete = Utils.findRequiredViewAsType(source, R.id.row_delete, "field 'btnRowDelete'", ImageView.class);
    target.relativeLayoutBarcode = Utils.findRequiredViewAsType(source, R.id.row_rellay_barcode, "field 'relativeLayoutBarcode'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PalletDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowBarcode = null;
    target.btnRowDelete = null;
    target.relativeLayoutBarcode = null;
  }
}
