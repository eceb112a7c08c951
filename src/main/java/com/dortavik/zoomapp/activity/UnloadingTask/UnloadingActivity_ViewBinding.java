/*
 * Connects each UnloadingActivity view field to the view with the matching id under the source
 * view. Each view with a click handler gets a debounced listener that calls the activity's method
 * for it. Every lookup is required: a missing id or a view of the wrong type throws during
 * construction, and the error names the field or method. Views with a handler are also stored in
 * this binding, so unbind can take their listeners off again. unbind works once: it nulls the
 * activity's fields, removes the listeners, then clears the base binding. A second call throws.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.ZoomActivity_ViewBinding;

/**
 * Binds UnloadingActivity's views and click handlers (its @BindView and @OnClick annotations) on
 * construction and releases them in unbind. The views without a field keep only their click view.
 */
public class UnloadingActivity_ViewBinding extends ZoomActivity_ViewBinding {
  /**
   * Set in the constructor and nulled first thing in unbind, so null means the bindings have
   * already been cleared.
   */
  public UnloadingActivity target;

  /**
   * This field and each other …ClickView field below hold a view only so unbind can remove its
   * click listener. The activity sees these views only through its own fields, when it has one.
   */
  public View reportDamageClickView;

  public View btnClosePalletClickView;

  public View reportUnconnectedHeaderClickView;

  public View toolbarBackButtonLayoutClickView;

  public View btnPrevManifestClickView;

  public View btnNextManifestClickView;

  public View btnEditLocationClickView;

  public View btnSuggestAnotherLocationClickView;

  public View refreshClickView;

  public View btnCreatePaletteClickView;

  public View btnResetPalleteClickView;

  public View btnSubmitTaskClickView;

  public View btnMarkCellTypeCategoryClickView;

  public View btnRemoveLimboPalletClickView;

  public View tutorialClickView;

  /**
   * Binds against the window's decor view, so the activity must already have set its content view.
   * Otherwise the required lookups fail.
   */
  public UnloadingActivity_ViewBinding(UnloadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnloadingActivity_ViewBinding(final UnloadingActivity target, View source) {
    // The base constructor runs first and stores the target for its own unbind check.
    super(target, source);

    this.target = target;

    // Reused for each view that has a click handler; only the last assignment matters after the
    // constructor ends.
    View view;
    // Finds the view by id and casts it in one step. The quoted text is used only in the error
    // thrown when the id is missing or the type is wrong.
    target.consolidatedAssetDetailsLayout = Utils.findRequiredViewAsType(source, R.id.rellay_consolidated_asset_details, "field 'consolidatedAssetDetailsLayout'", RelativeLayout.class);
    target.mLastScanContainer = Utils.findRequiredViewAsType(source, R.id.last_scan_container, "field 'mLastScanContainer'", LinearLayout.class);
    target.toolbarTime = Utils.findRequiredViewAsType(source, R.id.toolbar_time, "field 'toolbarTime'", TextView.class);
    target.toolbarDisplayName = Utils.findRequiredViewAsType(source, R.id.toolbar_displayName, "field 'toolbarDisplayName'", TextView.class);
    target.toolbarDock = Utils.findRequiredViewAsType(source, R.id.toolbar_dock_number, "field 'toolbarDock'", TextView.class);
    target.toolbarVehicleNumber = Utils.findRequiredViewAsType(source, R.id.toolbar_vehicle_number, "field 'toolbarVehicleNumber'", TextView.class);
    target.toolbarTaskType = Utils.findRequiredViewAsType(source, R.id.toolbar_task_type, "field 'toolbarTaskType'", TextView.class);
    target.mBarcodeScanEditTextBox = Utils.findRequiredViewAsType(source, R.id.barcode_scan_edit_text_box, "field 'mBarcodeScanEditTextBox'", EditText.class);
    target.tvTaskUnloadedCNCount = Utils.findRequiredViewAsType(source, R.id.task_loaded_cn_count, "field 'tvTaskUnloadedCNCount'", TextView.class);
    target.tvTaskRemainingCNCount = Utils.findRequiredViewAsType(source, R.id.task_remaining_cn_count, "field 'tvTaskRemainingCNCount'", TextView.class);
    target.tvTotalScannedStatus = Utils.findRequiredViewAsType(source, R.id.tv_total_scanned_status, "field 'tvTotalScannedStatus'", TextView.class);
    target.headerTimeRemainingMessage = Utils.findRequiredViewAsType(source, R.id.tv_time_remaining_message, "field 'headerTimeRemainingMessage'", TextView.class);
    target.mLastScanEntityType = Utils.findRequiredViewAsType(source, R.id.last_scan_entity_type, "field 'mLastScanEntityType'", TextView.class);
    target.mLastScanBarcodeNumber = Utils.findRequiredViewAsType(source, R.id.last_scan_barcode_number, "field 'mLastScanBarcodeNumber'", TextView.class);
    target.tvCurrentManifest = Utils.findRequiredViewAsType(source, R.id.tv_current_manifest, "field 'tvCurrentManifest'", TextView.class);
    target.manifestDetailsRecyclerView = Utils.findRequiredViewAsType(source, R.id.manifest_details_recycler_view, "field 'manifestDetailsRecyclerView'", RecyclerView.class);
    // Views with both a field and a handler are found once with findRequiredView and then cast
    // separately. That way the same instance becomes the activity's field, this binding's click
    // view, and the listener's owner.
    view = Utils.findRequiredView(source, R.id.report_damage, "field 'mReportDamage' and method 'onClickReportDamage'");
    target.mReportDamage = Utils.castView(view, R.id.report_damage, "field 'mReportDamage'", Button.class);
    reportDamageClickView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before an earlier debounced
    // click has been released on the main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the final constructor parameter, not this.target, so it still reaches
        // the activity after unbind has nulled the field. That is why unbind also removes the
        // listener.
        target.onClickReportDamage();
      }
    });
    // The close-pallet control is cast to TextView, so the layout may use any TextView subclass
    // for it.
    view = Utils.findRequiredView(source, R.id.btn_close_pallet, "field 'closePallet' and method 'onClosePalletClick'");
    target.closePallet = Utils.castView(view, R.id.btn_close_pallet, "field 'closePallet'", TextView.class);
    btnClosePalletClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClosePalletClick();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // A tap on this header view runs onClickReportBarcodeIssue; the handler is chosen here, not by
    // the view's id.
    view = Utils.findRequiredView(source, R.id.report_unconnected_header, "field 'mReportUnconnectedHeader' and method 'onClickReportBarcodeIssue'");
    target.mReportUnconnectedHeader = Utils.castView(view, R.id.report_unconnected_header, "field 'mReportUnconnectedHeader'", TextView.class);
    reportUnconnectedHeaderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReportBarcodeIssue();
      }
    });
    target.mFlashMessage = Utils.findRequiredViewAsType(source, R.id.flash_message, "field 'mFlashMessage'", TextView.class);
    target.mFlashMessageContainer = Utils.findRequiredViewAsType(source, R.id.flash_message_container, "field 'mFlashMessageContainer'", RelativeLayout.class);
    // The toolbar's back area is a LinearLayout that takes the click itself, and sends it to
    // onToolbarBackButtonPressed rather than the system back handling.
    view = Utils.findRequiredView(source, R.id.toolbar_back_button_layout, "field 'backBtnLinearLayout' and method 'onToolbarBackButtonPressed'");
    target.backBtnLinearLayout = Utils.castView(view, R.id.toolbar_back_button_layout, "field 'backBtnLinearLayout'", LinearLayout.class);
    toolbarBackButtonLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarBackButtonPressed();
      }
    });
    target.palletBoxListLayout = Utils.findRequiredViewAsType(source, R.id.pallet_box_list_layout, "field 'palletBoxListLayout'", LinearLayout.class);
    target.consolidatedAssetDetailsRecyclerView = Utils.findRequiredViewAsType(source, R.id.consolidated_asset_details_recyclerView, "field 'consolidatedAssetDetailsRecyclerView'", RecyclerView.class);
    // The previous and next manifest controls are bound the same way, each with its own handler.
    // They act on the manifest shown in tvCurrentManifest.
    view = Utils.findRequiredView(source, R.id.btn_prev_manifest, "field 'btnPreviousManifest' and method 'gotToPrevManifest'");
    target.btnPreviousManifest = Utils.castView(view, R.id.btn_prev_manifest, "field 'btnPreviousManifest'", TextView.class);
    btnPrevManifestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotToPrevManifest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_manifest, "field 'btnNextManifest' and method 'gotToNextManifest'");
    target.btnNextManifest = Utils.castView(view, R.id.btn_next_manifest, "field 'btnNextManifest'", TextView.class);
    btnNextManifestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotToNextManifest();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_location, "field 'btnEditLocation' and method 'onEditLocationClick'");
    target.btnEditLocation = Utils.castView(view, R.id.btn_edit_location, "field 'btnEditLocation'", TextView.class);
    btnEditLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_suggest_another_location, "field 'btnSuggestAnotherLocation' and method 'onSuggestAnotherLocationClick'");
    target.btnSuggestAnotherLocation = Utils.castView(view, R.id.btn_suggest_another_location, "field 'btnSuggestAnotherLocation'", TextView.class);
    btnSuggestAnotherLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuggestAnotherLocationClick();
      }
    });
    // The refresh control is a LinearLayout, so the whole layout area is the click target.
    view = Utils.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onClickRefresh'");
    target.mRefresh = Utils.castView(view, R.id.refresh, "field 'mRefresh'", LinearLayout.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
    target.linlayLimboPalletLayout = Utils.findRequiredViewAsType(source, R.id.linlay_limbo_pallet, "field 'linlayLimboPalletLayout'", LinearLayout.class);
    // The field is tied to the btn_create_palette id. The id in the layout must match this one, or
    // binding throws.
    view = Utils.findRequiredView(source, R.id.btn_create_palette, "field 'tvCreatePallet' and method 'onCreatePalletClick'");
    target.tvCreatePallet = Utils.castView(view, R.id.btn_create_palette, "field 'tvCreatePallet'", TextView.class);
    btnCreatePaletteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatePalletClick();
      }
    });
    target.cellTypeCategoryLayout = Utils.findRequiredViewAsType(source, R.id.cell_category_wrapper, "field 'cellTypeCategoryLayout'", LinearLayout.class);
    target.sfCellTypeSpinner = Utils.findRequiredViewAsType(source, R.id.mark_as_spinner, "field 'sfCellTypeSpinner'", Spinner.class);
    // Like the controls above, the reset-pallet control keeps both a field in the activity and a
    // click view here.
    view = Utils.findRequiredView(source, R.id.btn_reset_pallete, "field 'resetPallet' and method 'onResetPalletClick'");
    target.resetPallet = Utils.castView(view, R.id.btn_reset_pallete, "field 'resetPallet'", TextView.class);
    btnResetPalleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPalletClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit_task, "field 'mSubmitTask' and method 'onSubmitButtonClick'");
    target.mSubmitTask = Utils.castView(view, R.id.btn_submit_task, "field 'mSubmitTask'", Button.class);
    btnSubmitTaskClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitButtonClick();
      }
    });
    target.markCellTypeCategoryHeader = Utils.findRequiredViewAsType(source, R.id.header_mark_cell_type, "field 'markCellTypeCategoryHeader'", TextView.class);
    target.palletBarcodesRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_palette_barcodes, "field 'palletBarcodesRecyclerView'", RecyclerView.class);
    target.tvPalletLocation = Utils.findRequiredViewAsType(source, R.id.tv_pallet_location, "field 'tvPalletLocation'", TextView.class);
    target.currentPalletLabel = Utils.findRequiredViewAsType(source, R.id.current_pallet_label, "field 'currentPalletLabel'", TextView.class);
    target.tvLimboPalletName = Utils.findRequiredViewAsType(source, R.id.tv_limbo_pallet_name, "field 'tvLimboPalletName'", TextView.class);
    // The next three views get only a click handler and no activity field. unbind therefore nulls
    // nothing on the activity for them; it only removes their listeners.
    view = Utils.findRequiredView(source, R.id.btn_mark_cell_type_category, "method 'onMarkContainerCategoryClick'");
    btnMarkCellTypeCategoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarkContainerCategoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove_limbo_pallet, "method 'onRemoveLimboPalletClick'");
    btnRemoveLimboPalletClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveLimboPalletClick();
      }
    });
    // The tutorial view is found only to forward its clicks to onTutorialsClick.
    view = Utils.findRequiredView(source, R.id.tutorial, "method 'onTutorialsClick'");
    tutorialClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialsClick();
      }
    });
  }

  /**
   * Undoes the constructor: it nulls the activity's bound fields, then removes every click
   * listener, then calls the base unbind.
   */
  @Override
  public void unbind() {
    // Copied to a local because the field is nulled next, before the activity's fields are
    // cleared.
    UnloadingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before any other work, so a repeated or nested unbind hits the check above and throws
    // instead of running twice.
    this.target = null;

    // After this block, the activity no longer reaches its views through these fields. Code in the
    // activity that uses them after unbind will find null.
    target.consolidatedAssetDetailsLayout = null;
    target.mLastScanContainer = null;
    target.toolbarTime = null;
    target.toolbarDisplayName = null;
    target.toolbarDock = null;
    target.toolbarVehicleNumber = null;
    target.toolbarTaskType = null;
    target.mBarcodeScanEditTextBox = null;
    target.tvTaskUnloadedCNCount = null;
    target.tvTaskRemainingCNCount = null;
    target.tvTotalScannedStatus = null;
    target.headerTimeRemainingMessage = null;
    target.mLastScanEntityType = null;
    target.mLastScanBarcodeNumber = null;
    target.tvCurrentManifest = null;
    target.manifestDetailsRecyclerView = null;
    target.mReportDamage = null;
    target.closePallet = null;
    target.coordinatorLayout = null;
    target.mReportUnconnectedHeader = null;
    target.mFlashMessage = null;
    target.mFlashMessageContainer = null;
    target.backBtnLinearLayout = null;
    target.palletBoxListLayout = null;
    target.consolidatedAssetDetailsRecyclerView = null;
    target.btnPreviousManifest = null;
    target.btnNextManifest = null;
    target.btnEditLocation = null;
    target.btnSuggestAnotherLocation = null;
    target.mRefresh = null;
    target.linlayLimboPalletLayout = null;
    target.tvCreatePallet = null;
    target.cellTypeCategoryLayout = null;
    target.sfCellTypeSpinner = null;
    target.resetPallet = null;
    target.mSubmitTask = null;
    target.markCellTypeCategoryHeader = null;
    target.palletBarcodesRecyclerView = null;
    target.tvPalletLocation = null;
    target.currentPalletLabel = null;
    target.tvLimboPalletName = null;

    // Each listener is removed before its field is dropped. The anonymous listeners hold the
    // activity, so removing them breaks the link from the view to the activity.
    reportDamageClickView.setOnClickListener(null);
    reportDamageClickView = null;
    btnClosePalletClickView.setOnClickListener(null);
    btnClosePalletClickView = null;
    reportUnconnectedHeaderClickView.setOnClickListener(null);
    reportUnconnectedHeaderClickView = null;
    toolbarBackButtonLayoutClickView.setOnClickListener(null);
    toolbarBackButtonLayoutClickView = null;
    btnPrevManifestClickView.setOnClickListener(null);
    btnPrevManifestClickView = null;
    btnNextManifestClickView.setOnClickListener(null);
    btnNextManifestClickView = null;
    btnEditLocationClickView.setOnClickListener(null);
    btnEditLocationClickView = null;
    btnSuggestAnotherLocationClickView.setOnClickListener(null);
    btnSuggestAnotherLocationClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    btnCreatePaletteClickView.setOnClickListener(null);
    btnCreatePaletteClickView = null;
    btnResetPalleteClickView.setOnClickListener(null);
    btnResetPalleteClickView = null;
    btnSubmitTaskClickView.setOnClickListener(null);
    btnSubmitTaskClickView = null;
    btnMarkCellTypeCategoryClickView.setOnClickListener(null);
    btnMarkCellTypeCategoryClickView = null;
    btnRemoveLimboPalletClickView.setOnClickListener(null);
    btnRemoveLimboPalletClickView = null;
    tutorialClickView.setOnClickListener(null);
    tutorialClickView = null;

    // Runs last. The base class clears its own target and throws if that was already cleared.
    super.unbind();
  }
}
