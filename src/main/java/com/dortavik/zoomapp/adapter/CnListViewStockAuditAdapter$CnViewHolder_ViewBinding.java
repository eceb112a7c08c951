/*
 * Finds a consignment row's status bar, cnote text and cell-location text in a row view and stores
 * them on the holder, and nulls them on unbind.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class CnListViewStockAuditAdapter$CnViewHolder_ViewBinding implements Unbinder {
  public CnListViewStockAuditAdapter.CnViewHolder target;

  public CnListViewStockAuditAdapter$CnViewHolder_ViewBinding(
      CnListViewStockAuditAdapter.CnViewHolder target, View source) {
    this.target = target;

    // The status bar is looked up as a plain View with no type check, while both labels must be
    // TextViews or the lookup throws.
    target.cnStatusBar = Utils.findRequiredView(source, R.id.left_cn_status_bar, "field 'cnStatusBar'");
    target.tvCnoteNumber = Utils.findRequiredViewAsType(source, R.id.tv_second_column, "field 'tvCnoteNumber'", TextView.class);
    target.tvCellLocation = Utils.findRequiredViewAsType(source, R.id.tv_cell_location, "field 'tvCellLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CnListViewStockAuditAdapter.CnViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cnStatusBar = null;
    target.tvCnoteNumber = null;
    target.tvCellLocation = null;
  }
}
