/*
 * Binds ViewStockAuditTasksFragment to its layout. The constructor fills the fragment's three view
 * fields and routes refresh-button clicks to onRefreshTaskButtonClick, and unbind clears them and
 * the listener again. unbind may run only once; a second call throws.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.ViewBoxAuditTask;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.fragment.ZoomFragment_ViewBinding;

public class ViewStockAuditTasksFragment_ViewBinding extends ZoomFragment_ViewBinding {
  public ViewStockAuditTasksFragment target;

  public View refreshTaskListView;

  public ViewStockAuditTasksFragment_ViewBinding(ViewStockAuditTasksFragment target,
          View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing from source or the view has
    // the wrong type.
    target.rvStockAuditTaskList = Utils.findRequiredViewAsType(source, R.id.rv_stock_audit_list, "field 'rvStockAuditTaskList'", RecyclerView.class);
    target.tvEmptyListMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_list_message, "field 'tvEmptyListMessage'", TextView.class);
    target.tvAuditTypeHeader = Utils.findRequiredViewAsType(source, R.id.tv_audit_type_header, "field 'tvAuditTypeHeader'", TextView.class);
    // The refresh button is held only in refreshTaskListView so unbind can remove its listener;
    // the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_refresh_task_list, "method 'onRefreshTaskButtonClick'");
    refreshTaskListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshTaskButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ViewStockAuditTasksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStockAuditTaskList = null;
    target.tvEmptyListMessage = null;
    target.tvAuditTypeHeader = null;

    refreshTaskListView.setOnClickListener(null);
    refreshTaskListView = null;

    // The parent unbinds last, after this class's own fields and listener are released.
    super.unbind();
  }
}
