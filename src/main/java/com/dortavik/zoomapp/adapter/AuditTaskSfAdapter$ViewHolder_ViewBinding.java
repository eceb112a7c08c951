/*
 * Fills the five views of an audit-task row holder (zone, lane and cell labels plus the edit and
 * delete icons) from a given row view, and on unbind nulls each of those fields and the target.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class AuditTaskSfAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AuditTaskSfAdapter.ViewHolder target;

  public AuditTaskSfAdapter$ViewHolder_ViewBinding(AuditTaskSfAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the stated class,
    // and the message names the field.
    target.tvZoneName = Utils.findRequiredViewAsType(source, R.id.tv_zone_name, "field 'tvZoneName'", TextView.class);
    target.tvLaneName = Utils.findRequiredViewAsType(source, R.id.tv_lane_name, "field 'tvLaneName'", TextView.class);
    target.tvCellName = Utils.findRequiredViewAsType(source, R.id.tv_cell_name, "field 'tvCellName'", TextView.class);
    target.icEditStockAudit = Utils.findRequiredViewAsType(source, R.id.ic_edit_stock_audit, "field 'icEditStockAudit'", ImageView.class);
    target.icDeleteStockAudit = Utils.findRequiredViewAsType(source, R.id.ic_delete_stock_audit, "field 'icDeleteStockAudit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditTaskSfAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZoneName = null;
    target.tvLaneName = null;
    target.tvCellName = null;
    target.icEditStockAudit = null;
    target.icDeleteStockAudit = null;
  }
}
