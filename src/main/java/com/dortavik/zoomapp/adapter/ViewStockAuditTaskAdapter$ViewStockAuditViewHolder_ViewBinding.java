/*
 * Looks up the six view fields of a ViewStockAuditViewHolder, four text views and two buttons, by
 * id in the row view and assigns them, then clears them on unbind.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class ViewStockAuditTaskAdapter$ViewStockAuditViewHolder_ViewBinding implements Unbinder {
  public ViewStockAuditTaskAdapter.ViewStockAuditViewHolder target;

  @UiThread
  public ViewStockAuditTaskAdapter$ViewStockAuditViewHolder_ViewBinding(
      ViewStockAuditTaskAdapter.ViewStockAuditViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, and names the field
    // in the message. The row layout must contain all six ids.
    target.tvAuditId = Utils.findRequiredViewAsType(source, R.id.tv_audit_id, "field 'tvAuditId'", TextView.class);
    target.tvAuditTypeZoneName = Utils.findRequiredViewAsType(source, R.id.tv_audit_type_zone_name, "field 'tvAuditTypeZoneName'", TextView.class);
    target.tvLaneName = Utils.findRequiredViewAsType(source, R.id.tv_lane_name, "field 'tvLaneName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.btnAction1 = Utils.findRequiredViewAsType(source, R.id.btn_action1, "field 'btnAction1'", Button.class);
    target.btnAction2 = Utils.findRequiredViewAsType(source, R.id.btn_action2, "field 'btnAction2'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewStockAuditTaskAdapter.ViewStockAuditViewHolder target = this.target;
    // A binding can be cleared only once; a repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the holder's references to the row's views.
    target.tvAuditId = null;
    target.tvAuditTypeZoneName = null;
    target.tvLaneName = null;
    target.tvStatus = null;
    target.btnAction1 = null;
    target.btnAction2 = null;
  }
}
