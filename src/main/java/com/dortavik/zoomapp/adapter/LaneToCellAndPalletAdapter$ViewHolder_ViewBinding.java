/*
 * Binds a LaneToCellAndPalletAdapter row holder, filling its cell-name and CN note TextViews from
 * the row view and clearing them on unbind.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class LaneToCellAndPalletAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LaneToCellAndPalletAdapter.ViewHolder target;

  @UiThread
  public LaneToCellAndPalletAdapter$ViewHolder_ViewBinding(LaneToCellAndPalletAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rowTvCellName = Utils.findRequiredViewAsType(source, R.id.tv_cell_name, "field 'rowTvCellName'", TextView.class);
    // The CN note field is taken from the view with id tv_second_column.
    target.rowTvCnoteNumber = Utils.findRequiredViewAsType(source, R.id.tv_second_column, "field 'rowTvCnoteNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LaneToCellAndPalletAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowTvCellName = null;
    target.rowTvCnoteNumber = null;
  }
}
