/*
 * Connects the movement screen's layout to MovementTaskFragment. The constructor finds each
 * required view by id, stores it in the fragment's fields, and routes clicks on five views to the
 * fragment's handler methods. unbind undoes this by nulling the fragment's view fields and
 * detaching every listener, and it may run only once per binding. ButterKnife.bind hands this
 * object to the fragment as its Unbinder, and the fragment calls unbind in onDestroyView.
 */
package com.dortavik.zoomapp.fragment.MovementTask;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.fragment.ZoomFragment_ViewBinding;

public class MovementTaskFragment_ViewBinding extends ZoomFragment_ViewBinding {
  /**
   * Cleared by unbind, which uses it to detect a second call.
   */
  public MovementTaskFragment target;

  /**
   * Each clickable view is kept here so unbind can remove its listener; the mark-category view is
   * held only here, since the fragment has no field for it.
   */
  public View btnCancelTaskView;
  public View btnInitiateMovementView;
  public View btnManuallySelectLocationView;
  public View btnSuggestAnotherLocationView;
  public View btnMarkContainerCategoryView;

  @UiThread
  public MovementTaskFragment_ViewBinding(MovementTaskFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView and its typed variants fail when the id is absent from source, with the
    // quoted description in the error, and castView fails if the view has another type.
    target.actionButtonsContainer = Utils.findRequiredViewAsType(source, R.id.footer_action_buttons_container, "field 'actionButtonsContainer'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel_task, "field 'btnCancelTask' and method 'endTaskClicked'");
    target.btnCancelTask = Utils.castView(view, R.id.btn_cancel_task, "field 'btnCancelTask'", Button.class);
    btnCancelTaskView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on initiate, for
    // example, does not open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.endTaskClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_initiate_movement, "field 'btnInitiateMovement' and method 'onInitiateMovementClick'");
    target.btnInitiateMovement = Utils.castView(view, R.id.btn_initiate_movement, "field 'btnInitiateMovement'", Button.class);
    btnInitiateMovementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInitiateMovementClick();
      }
    });
    target.barcodeScanEditText = Utils.findRequiredViewAsType(source, R.id.scan_barcode_edit_text, "field 'barcodeScanEditText'", EditText.class);
    target.tvScanText = Utils.findRequiredViewAsType(source, R.id.tv_scan_text, "field 'tvScanText'", TextView.class);
    target.linlayMovementLayout = Utils.findRequiredViewAsType(source, R.id.linlay_movement_layout, "field 'linlayMovementLayout'", LinearLayout.class);
    target.tvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_current_location, "field 'tvCurrentLocation'", TextView.class);
    target.tvSuggestedLocation = Utils.findRequiredViewAsType(source, R.id.tv_suggested_location, "field 'tvSuggestedLocation'", TextView.class);
    target.sfCellTypeSpinner = Utils.findRequiredViewAsType(source, R.id.mark_as_spinner, "field 'sfCellTypeSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btn_manually_select_location, "field 'btnManuallySelectLocation' and method 'onManuallySelectLocationClick'");
    target.btnManuallySelectLocation = Utils.castView(view, R.id.btn_manually_select_location, "field 'btnManuallySelectLocation'", TextView.class);
    btnManuallySelectLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManuallySelectLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_suggest_another_location, "field 'btnSuggestAnotherLocation' and method 'onSuggestAnotherLocationClick'");
    target.btnSuggestAnotherLocation = Utils.castView(view, R.id.btn_suggest_another_location, "field 'btnSuggestAnotherLocation'", TextView.class);
    btnSuggestAnotherLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuggestAnotherLocationClick();
      }
    });
    target.linlaySuggestedLocation = Utils.findRequiredViewAsType(source, R.id.linlay_suggested_location, "field 'linlaySuggestedLocation'", LinearLayout.class);
    // Looked up only to attach its click handler; no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_mark_container_category, "method 'onMarkContainerCategoryClick'");
    btnMarkContainerCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarkContainerCategoryClick();
      }
    });
  }

  @Override
  public void unbind() {
    MovementTaskFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be collected while the fragment lives
    // on, and is why later callbacks in the fragment check these views for null.
    target.actionButtonsContainer = null;
    target.btnCancelTask = null;
    target.btnInitiateMovement = null;
    target.barcodeScanEditText = null;
    target.tvScanText = null;
    target.linlayMovementLayout = null;
    target.tvCurrentLocation = null;
    target.tvSuggestedLocation = null;
    target.sfCellTypeSpinner = null;
    target.btnManuallySelectLocation = null;
    target.btnSuggestAnotherLocation = null;
    target.linlaySuggestedLocation = null;

    // Listeners are removed before the references are dropped, so no click reaches the fragment
    // after unbinding.
    btnCancelTaskView.setOnClickListener(null);
    btnCancelTaskView = null;
    btnInitiateMovementView.setOnClickListener(null);
    btnInitiateMovementView = null;
    btnManuallySelectLocationView.setOnClickListener(null);
    btnManuallySelectLocationView = null;
    btnSuggestAnotherLocationView.setOnClickListener(null);
    btnSuggestAnotherLocationView = null;
    btnMarkContainerCategoryView.setOnClickListener(null);
    btnMarkContainerCategoryView = null;

    super.unbind();
  }
}
