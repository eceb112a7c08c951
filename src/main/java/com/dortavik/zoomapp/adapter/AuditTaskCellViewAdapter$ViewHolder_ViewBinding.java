/*
 * Finds the row's cell-name TextView in the given view and stores it on the holder, and clears
 * that reference again on unbind; the holder stays in target until then.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class AuditTaskCellViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AuditTaskCellViewAdapter.ViewHolder target;

  public AuditTaskCellViewAdapter$ViewHolder_ViewBinding(AuditTaskCellViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvCellName = Utils.findRequiredViewAsType(source, R.id.tv_cell_name_view, "field 'tvCellName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditTaskCellViewAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCellName = null;
  }
}
