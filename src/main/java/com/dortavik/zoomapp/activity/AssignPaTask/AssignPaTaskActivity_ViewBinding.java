/*
 * Links the activity's annotated fields and handlers to the views of its layout, and removes those
 * links again. The constructor looks up each required view by id into the target's fields. It also
 * attaches a text watcher that forwards each text change to onSearchTextChange, and a click
 * listener that calls onSubmitButtonClick. unbind clears the fields, detaches both listeners and
 * can run only once.
 */
package com.dortavik.zoomapp.activity.AssignPaTask;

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
import com.dortavik.zoomapp.activity.ZoomActivity_ViewBinding;

public class AssignPaTaskActivity_ViewBinding extends ZoomActivity_ViewBinding {
  /**
   * Set to null by unbind; that null marks the bindings as already cleared.
   */
  public AssignPaTaskActivity target;

  /**
   * The search view and its watcher are kept so that unbind can remove exactly this watcher.
   */
  public View etSearchTextView;

  public TextWatcher etSearchTextWatcher;

  public View btnSubmitView;

  public AssignPaTaskActivity_ViewBinding(AssignPaTaskActivity target) {
    // The default source is the window's decor view, so the lookups cover the content set by
    // setContentView, which must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public AssignPaTaskActivity_ViewBinding(final AssignPaTaskActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvSelectstockAuditTypeHeader = Utils.findRequiredViewAsType(source, R.id.tv_select_stock_audit_type_header, "field 'tvSelectstockAuditTypeHeader'", TextView.class);
    target.spinnerSelectAuditType = Utils.findRequiredViewAsType(source, R.id.spinner_select_audit_type, "field 'spinnerSelectAuditType'", Spinner.class);
    View view;
    // findRequiredView throws if the id is missing; the description names the field and the method
    // in that error.
    view = Utils.findRequiredView(source, R.id.et_search_text, "field 'etSearchText' and method 'onSearchTextChange'");
    target.etSearchText = Utils.castView(view, R.id.et_search_text, "field 'etSearchText'", EditText.class);
    etSearchTextView = view;
    // Only onTextChanged forwards, so the handler runs on each edit with the whole current text.
    etSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onSearchTextChange(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etSearchTextWatcher);
    target.rvPaList = Utils.findRequiredViewAsType(source, R.id.recycler_view_stock_audit_list_items, "field 'rvPaList'", RecyclerView.class);
    target.tvEmptyListMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_list_message, "field 'tvEmptyListMessage'", TextView.class);
    target.btnSelectAll = Utils.findRequiredViewAsType(source, R.id.btn_select_all, "field 'btnSelectAll'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onSubmitButtonClick'");
    btnSubmitView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until it re-enables itself,
    // which limits repeated submits from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    AssignPaTaskActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectstockAuditTypeHeader = null;
    target.spinnerSelectAuditType = null;
    target.etSearchText = null;
    target.rvPaList = null;
    target.tvEmptyListMessage = null;
    target.btnSelectAll = null;

    ((TextView) etSearchTextView).removeTextChangedListener(etSearchTextWatcher);
    etSearchTextWatcher = null;
    etSearchTextView = null;

    // Removing the listener means the button no longer holds a reference to the activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    super.unbind();
  }
}
