/*
 * Connects the box audit activity's fields to views in its layout and routes button and toolbar
 * clicks to its handler methods, using ButterKnife helpers. The constructor looks up each required
 * view, casts it into the matching activity field and attaches a debouncing click listener.
 * Clicked views are kept in fields so unbind can detach them later. unbind must run once after
 * binding: it nulls the activity's fields, removes the listeners, then lets the parent binding
 * clear its own.
 */
package com.dortavik.zoomapp.activity.PerformStockAuditTask;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.ZoomActivity_ViewBinding;

public class BoxAuditTaskActivity_ViewBinding extends ZoomActivity_ViewBinding {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  public BoxAuditTaskActivity target;

  /**
   * Each view with a click listener is stored so that unbind can remove its listener and drop the
   * reference.
   */
  public View view7f0800a6;

  public View view7f08009f;

  public View view7f08008a;

  public View view7f08029f;

  public View view7f08037a;

  public View view7f080396;

  /**
   * Searches ids in the window's decor view, so the activity's content must already be set when
   * this runs.
   */
  public BoxAuditTaskActivity_ViewBinding(BoxAuditTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoxAuditTaskActivity_ViewBinding(final BoxAuditTaskActivity target, View source) {
    // The parent binding runs first here, and unbind reverses the order by clearing this class's
    // bindings before calling super.unbind.
    super(target, source);

    this.target = target;

    View view;
    // A required lookup throws if the view is missing or has another type, with the quoted text
    // naming the field in the message, so a layout mismatch fails at bind time.
    target.rvConsignmentList = Utils.findRequiredViewAsType(source, R.id.rv_cn_list, "field 'rvConsignmentList'", RecyclerView.class);
    target.rvScannedBoxes = Utils.findRequiredViewAsType(source, R.id.rv_scanned_boxes, "field 'rvScannedBoxes'", RecyclerView.class);
    target.etBarcodeScan = Utils.findRequiredViewAsType(source, R.id.et_barcode_scan, "field 'etBarcodeScan'", EditText.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.cl_audit_detail_container, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.tvLastScannedContainerHeader = Utils.findRequiredViewAsType(source, R.id.tv_last_scanned_header, "field 'tvLastScannedContainerHeader'", TextView.class);
    target.tvLastScannedBarcode = Utils.findRequiredViewAsType(source, R.id.tv_last_scanned_barcode, "field 'tvLastScannedBarcode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_report_damage, "field 'btnReportDamage' and method 'onReportDamageClick'");
    target.btnReportDamage = Utils.castView(view, R.id.btn_report_damage, "field 'btnReportDamage'", Button.class);
    view7f08009f = view;
    // The debouncing listener ignores a click that follows another one immediately, so a double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportDamageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_audit_task, "field 'btnSubmitAuditTask' and method 'onSubmitButtonClick'");
    target.btnSubmitAuditTask = Utils.castView(view, R.id.btn_submit_audit_task, "field 'btnSubmitAuditTask'", Button.class);
    view7f0800a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_barcode_issue, "field 'btnBarcodeIssue' and method 'onBarcodeIssueClick'");
    target.btnBarcodeIssue = Utils.castView(view, R.id.btn_barcode_issue, "field 'btnBarcodeIssue'", Button.class);
    view7f08008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBarcodeIssueClick();
      }
    });
    target.toolbarTaskType = Utils.findRequiredViewAsType(source, R.id.toolbar_task_type, "field 'toolbarTaskType'", TextView.class);
    target.toolbarVehicleNumber = Utils.findRequiredViewAsType(source, R.id.toolbar_vehicle_number, "field 'toolbarVehicleNumber'", TextView.class);
    target.toolbarTime = Utils.findRequiredViewAsType(source, R.id.toolbar_time, "field 'toolbarTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onClickRefresh'");
    target.mRefresh = Utils.castView(view, R.id.refresh, "field 'mRefresh'", LinearLayout.class);
    view7f08029f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back_button_layout, "field 'backBtnLinearLayout' and method 'onToolbarBackButtonPressed'");
    target.backBtnLinearLayout = Utils.castView(view, R.id.toolbar_back_button_layout, "field 'backBtnLinearLayout'", LinearLayout.class);
    view7f08037a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarBackButtonPressed();
      }
    });
    // This view gets only a click handler and has no activity field, so unbind clears just its
    // listener.
    view = Utils.findRequiredView(source, R.id.tutorials, "method 'onTutorialsClick'");
    view7f080396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialsClick();
      }
    });
  }

  @Override
  public void unbind() {
    BoxAuditTaskActivity target = this.target;
    // A second call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConsignmentList = null;
    target.rvScannedBoxes = null;
    target.etBarcodeScan = null;
    target.coordinatorLayout = null;
    target.tvLastScannedContainerHeader = null;
    target.tvLastScannedBarcode = null;
    target.btnReportDamage = null;
    target.btnSubmitAuditTask = null;
    target.btnBarcodeIssue = null;
    target.toolbarTaskType = null;
    target.toolbarVehicleNumber = null;
    target.toolbarTime = null;
    target.mRefresh = null;
    target.backBtnLinearLayout = null;

    // The anonymous listeners capture the activity, so they are removed to stop the views from
    // holding it after unbind.
    view7f08009f.setOnClickListener(null);
    view7f08009f = null;
    view7f0800a6.setOnClickListener(null);
    view7f0800a6 = null;
    view7f08008a.setOnClickListener(null);
    view7f08008a = null;
    view7f08029f.setOnClickListener(null);
    view7f08029f = null;
    view7f08037a.setOnClickListener(null);
    view7f08037a = null;
    view7f080396.setOnClickListener(null);
    view7f080396 = null;

    super.unbind();
  }
}
