/*
 * Connects CreateBoxAuditTaskSfFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and routes clicks and text changes to
 * fragment methods; unbind undoes all of that. The extra View and TextWatcher fields keep the
 * exact objects that received listeners, so unbind can detach them later. Construct once and
 * unbind once, since a second unbind throws.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.CreateStockAuditTaskSF;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.fragment.ZoomFragment_ViewBinding;
import com.dortavik.zoomapp.utils.MultiSelectionSpinner;

public final class CreateBoxAuditTaskSfFragment_ViewBinding extends ZoomFragment_ViewBinding {
  public CreateBoxAuditTaskSfFragment target;

  public View btnSelectAllView;

  public TextWatcher etSearchTextWatcher;

  public View etSearchTextView;

  public View btnAddAuditTaskView;

  public View btnSubmitView;

  public CreateBoxAuditTaskSfFragment_ViewBinding(CreateBoxAuditTaskSfFragment target,
          View source) {
    // The parent binding runs first, so fields shared with ZoomFragment are bound before this
    // class's own fields.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException with the quoted description if the id is
    // missing from source or the view has the wrong type, so a layout lacking any of these ids
    // fails here rather than later.
    target.rvAuditTasks = Utils.findRequiredViewAsType(source, R.id.rv_audit_tasks, "field 'rvAuditTasks'", RecyclerView.class);
    target.spinnerZone = Utils.findRequiredViewAsType(source, R.id.spinner_zone, "field 'spinnerZone'", Spinner.class);
    target.tvSelectLane = Utils.findRequiredViewAsType(source, R.id.tv_select_lane, "field 'tvSelectLane'", TextView.class);
    target.multiSpinnerLane = Utils.findRequiredViewAsType(source, R.id.spinner_lane, "field 'multiSpinnerLane'", MultiSelectionSpinner.class);
    target.rvCellView = Utils.findRequiredViewAsType(source, R.id.rv_cell_view, "field 'rvCellView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_all, "field 'btnSelectAll' and method 'onSelectAllButtonClick'");
    target.btnSelectAll = Utils.castView(view, R.id.btn_select_all, "field 'btnSelectAll'", Button.class);
    btnSelectAllView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap on select-all
    // does not call onSelectAllButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search_text, "field 'etSearchText' and method 'onSearchTextListner'");
    target.etSearchText = Utils.castView(view, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    etSearchTextView = view;
    // Only onTextChanged is forwarded, so the fragment gets the new text on every change; the
    // before and after callbacks are left empty.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSearchTextListner(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    target.tvNoCellsForStockAudit = Utils.findRequiredViewAsType(source, R.id.tv_no_cells_available, "field 'tvNoCellsForStockAudit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_audit_task, "field 'btnAddAuditTask' and method 'onAddAuditTaskButtonClick'");
    target.btnAddAuditTask = Utils.castView(view, R.id.btn_add_audit_task, "field 'btnAddAuditTask'", Button.class);
    btnAddAuditTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAuditTaskButtonClick();
      }
    });
    // The submit button has no fragment field; only its click handler is wired, and the view is
    // kept just so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmitButtonClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateBoxAuditTaskSfFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.rvAuditTasks = null;
    target.spinnerZone = null;
    target.tvSelectLane = null;
    target.multiSpinnerLane = null;
    target.rvCellView = null;
    target.btnSelectAll = null;
    target.etSearchText = null;
    target.tvNoCellsForStockAudit = null;
    target.btnAddAuditTask = null;

    btnSelectAllView.setOnClickListener(null);
    btnSelectAllView = null;
    ((TextView) etSearchTextView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchTextView = null;
    btnAddAuditTaskView.setOnClickListener(null);
    btnAddAuditTaskView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    // The parent unbinds last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
