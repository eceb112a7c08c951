/*
 * Finds every view the loading screen uses under a root view, stores each one in a field of the
 * LoadingActivity, and sends taps on ten of them to the activity's handler methods. The
 * constructor runs the parent binding first, then fills the fields and installs the listeners.
 * unbind undoes this: it clears the activity's fields, detaches the ten listeners, then calls the
 * parent's unbind. The binding keeps the activity and the clickable views until unbind, and unbind
 * may run only once.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.ZoomActivity_ViewBinding;

/**
 * Subclasses the base activity binding, so its super constructor binds first and its unbind runs
 * last.
 */
public class LoadingActivity_ViewBinding extends ZoomActivity_ViewBinding {
  /**
   * This is the activity whose fields are filled. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  public LoadingActivity target;

  /**
   * Each ...ClickView field keeps the view a click listener was set on, so unbind can remove that
   * listener later. They stay non-null from construction until unbind.
   */
  public View reportDamageClickView;

  public View submitClickView;

  public View rellayBarcodeIssueClickView;

  public View lastScanConsignmentNumberClickView;

  public View refreshClickView;

  public View prevManifestClickView;

  public View nextManifestClickView;

  public View toolbarBackButtonClickView;

  public View editAssetBarcodesClickView;

  public View tutorialsClickView;

  /**
   * Searches the activity's whole window decor view, toolbar included. The layout must already be
   * set on the window, or the first required lookup throws.
   */
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. Every lookup below is required, so a layout lacking
   * any of these ids makes construction throw an IllegalStateException whose message quotes the
   * field or method description.
   */
  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    // The parent binding runs first, so its fields are set before any lookup in this class can
    // throw.
    super(target, source);

    this.target = target;

    // Reused for each clickable view: it holds the found view while that view is cast into the
    // activity field, remembered for unbind and given its listener.
    View view;
    // findRequiredViewAsType finds and casts in one step. A view with the right id but the wrong
    // class also throws, and the message names the field.
    target.mToolbarTaskType = Utils.findRequiredViewAsType(source, R.id.toolbar_task_type, "field 'mToolbarTaskType'", TextView.class);
    target.mToolbarVehicleNumber = Utils.findRequiredViewAsType(source, R.id.toolbar_vehicle_number, "field 'mToolbarVehicleNumber'", TextView.class);
    target.mToolbarTime = Utils.findRequiredViewAsType(source, R.id.toolbar_time, "field 'mToolbarTime'", TextView.class);
    target.mDisplayName = Utils.findRequiredViewAsType(source, R.id.displayName, "field 'mDisplayName'", TextView.class);
    target.mDock = Utils.findRequiredViewAsType(source, R.id.dock, "field 'mDock'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", RelativeLayout.class);
    target.consignmentRecyclerView = Utils.findRequiredViewAsType(source, R.id.manifest_details_recycler_view, "field 'consignmentRecyclerView'", RecyclerView.class);
    target.tvTotalScannedBoxesStatus = Utils.findRequiredViewAsType(source, R.id.tv_total_scanned_status, "field 'tvTotalScannedBoxesStatus'", TextView.class);
    target.mPackageLoadUnloadTitle = Utils.findRequiredViewAsType(source, R.id.package_load_unload_title, "field 'mPackageLoadUnloadTitle'", TextView.class);
    target.mBarcodeScanEditTextBox = Utils.findRequiredViewAsType(source, R.id.barcode_scan_edit_text_box, "field 'mBarcodeScanEditTextBox'", EditText.class);
    target.manifestDetailsProgressBar = Utils.findRequiredViewAsType(source, R.id.manifest_detail_progress_bar, "field 'manifestDetailsProgressBar'", ProgressBar.class);
    // A clickable view is found once with findRequiredView, and castView then types that same
    // instance for the field, so the field and the listener are attached to one view.
    view = Utils.findRequiredView(source, R.id.report_damage, "field 'mReportDamage' and method 'onClickReportDamage'");
    target.mReportDamage = Utils.castView(view, R.id.report_damage, "field 'mReportDamage'", Button.class);
    reportDamageClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a fast double tap on Report Damage
    // calls onClickReportDamage once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured final target, not this.target, so after unbind nulls the
        // field the handler would still reach the activity. Removing the listener in unbind is
        // what stops it.
        target.onClickReportDamage();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClickSubmit'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    // The indicators are bound as plain View with no cast, so any view type is accepted for these
    // two ids.
    target.mSubmitIndicator = Utils.findRequiredView(source, R.id.submit_indicator, "field 'mSubmitIndicator'");
    target.mReportShortageIndicator = Utils.findRequiredView(source, R.id.report_shortage_or_unconnected_indicator, "field 'mReportShortageIndicator'");
    target.mLastScanContainer = Utils.findRequiredViewAsType(source, R.id.last_scan_container, "field 'mLastScanContainer'", LinearLayout.class);
    // The whole rellay_barcode_issue container is clickable, so a tap anywhere inside it that no
    // child consumes reaches onClickReportBarcodeIssue.
    view = Utils.findRequiredView(source, R.id.rellay_barcode_issue, "field 'rellayReportShortageOrUnconnected' and method 'onClickReportBarcodeIssue'");
    target.rellayReportShortageOrUnconnected = Utils.castView(view, R.id.rellay_barcode_issue, "field 'rellayReportShortageOrUnconnected'", RelativeLayout.class);
    rellayBarcodeIssueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReportBarcodeIssue();
      }
    });
    // The last scanned consignment number is both a display field and a tap target.
    view = Utils.findRequiredView(source, R.id.last_scan_consignment_number, "field 'mLastScanConsignmentNumber' and method 'onClickLastScanConsignmentNumber'");
    target.mLastScanConsignmentNumber = Utils.castView(view, R.id.last_scan_consignment_number, "field 'mLastScanConsignmentNumber'", TextView.class);
    lastScanConsignmentNumberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLastScanConsignmentNumber();
      }
    });
    target.mLastScanBarcodeNumber = Utils.findRequiredViewAsType(source, R.id.last_scan_barcode_number, "field 'mLastScanBarcodeNumber'", TextView.class);
    // mRefresh is a LinearLayout used as a button. The refresh id must be a LinearLayout in the
    // layout, or the cast throws.
    view = Utils.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onClickRefresh'");
    target.mRefresh = Utils.castView(view, R.id.refresh, "field 'mRefresh'", LinearLayout.class);
    refreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefresh();
      }
    });
    target.mReportUnconnectedHeader = Utils.findRequiredViewAsType(source, R.id.report_unconnected_header, "field 'mReportUnconnectedHeader'", TextView.class);
    target.rellayUnconnectedOrDamageCount = Utils.findRequiredViewAsType(source, R.id.rellay_unconnected_or_damage_count, "field 'rellayUnconnectedOrDamageCount'", RelativeLayout.class);
    target.linlayCountAndHelp = Utils.findRequiredViewAsType(source, R.id.linlay_count_and_help, "field 'linlayCountAndHelp'", LinearLayout.class);
    target.mDamagedMarkedCount = Utils.findRequiredViewAsType(source, R.id.damage_marked_count2, "field 'mDamagedMarkedCount'", TextView.class);
    target.mFlashMessageContainer = Utils.findRequiredViewAsType(source, R.id.flash_message_container, "field 'mFlashMessageContainer'", RelativeLayout.class);
    target.mFlashMessage = Utils.findRequiredViewAsType(source, R.id.flash_message, "field 'mFlashMessage'", TextView.class);
    target.tvTimeRemainingMessage = Utils.findRequiredViewAsType(source, R.id.tv_time_remaining_message, "field 'tvTimeRemainingMessage'", TextView.class);
    // The previous and next manifest controls are TextViews used as buttons, and each is wired to
    // its own handler. tvCurrentManifest sits between them as a plain field.
    view = Utils.findRequiredView(source, R.id.btn_prev_manifest, "field 'btnPreviousManifest' and method 'onClickPrevManifest'");
    target.btnPreviousManifest = Utils.castView(view, R.id.btn_prev_manifest, "field 'btnPreviousManifest'", TextView.class);
    prevManifestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrevManifest();
      }
    });
    target.tvCurrentManifest = Utils.findRequiredViewAsType(source, R.id.tv_current_manifest, "field 'tvCurrentManifest'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_manifest, "field 'btnNextManifest' and method 'onClickNextManifest'");
    target.btnNextManifest = Utils.castView(view, R.id.btn_next_manifest, "field 'btnNextManifest'", TextView.class);
    nextManifestClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextManifest();
      }
    });
    target.recyclerViewManifestAssets = Utils.findRequiredViewAsType(source, R.id.recycler_view_manifest_assets, "field 'recyclerViewManifestAssets'", RecyclerView.class);
    target.linlayAssetContainer = Utils.findRequiredViewAsType(source, R.id.linlay_asset_container, "field 'linlayAssetContainer'", LinearLayout.class);
    target.linlayLastScannedLayout = Utils.findRequiredViewAsType(source, R.id.linlay_last_scanned_layout, "field 'linlayLastScannedLayout'", LinearLayout.class);
    // The whole toolbar back layout is the tap target and is routed to onToolbarBackButtonPressed.
    view = Utils.findRequiredView(source, R.id.toolbar_back_button_layout, "field 'backBtnLinearLayout' and method 'onToolbarBackButtonPressed'");
    target.backBtnLinearLayout = Utils.castView(view, R.id.toolbar_back_button_layout, "field 'backBtnLinearLayout'", LinearLayout.class);
    toolbarBackButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarBackButtonPressed();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // The edit asset barcodes Button is kept as btnEditAssets and also routed to
    // onClickEditAssetBarcodes.
    view = Utils.findRequiredView(source, R.id.btn_edit_asset_barcodes, "field 'btnEditAssets' and method 'onClickEditAssetBarcodes'");
    target.btnEditAssets = Utils.castView(view, R.id.btn_edit_asset_barcodes, "field 'btnEditAssets'", Button.class);
    editAssetBarcodesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditAssetBarcodes();
      }
    });
    target.weightUtilTitle = Utils.findRequiredViewAsType(source, R.id.percent_weight_utilisation_title, "field 'weightUtilTitle'", TextView.class);
    target.tvWeightUtil = Utils.findRequiredViewAsType(source, R.id.tv_percent_weight_utilisation, "field 'tvWeightUtil'", TextView.class);
    target.volumeUtilTitle = Utils.findRequiredViewAsType(source, R.id.percent_volume_utilisation_title, "field 'volumeUtilTitle'", TextView.class);
    target.tvVolumeUtil = Utils.findRequiredViewAsType(source, R.id.tv_percent_volume_utilisation, "field 'tvVolumeUtil'", TextView.class);
    target.mTaskLoadedCNCount = Utils.findRequiredViewAsType(source, R.id.task_loaded_cn_count, "field 'mTaskLoadedCNCount'", TextView.class);
    target.mTaskRemainingCNCount = Utils.findRequiredViewAsType(source, R.id.task_remaining_cn_count, "field 'mTaskRemainingCNCount'", TextView.class);
    // tutorials is bound only for its click. No activity field receives it, so unbind has nothing
    // to null on the activity for it and only clears its listener.
    view = Utils.findRequiredView(source, R.id.tutorials, "method 'onTutorialsClick'");
    tutorialsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialsClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is taken so the field can be cleared before the activity's fields are reset.
    LoadingActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the activity even if a later step throws.
    this.target = null;

    // After this, any activity code that reads these view fields sees null.
    target.mToolbarTaskType = null;
    target.mToolbarVehicleNumber = null;
    target.mToolbarTime = null;
    target.mDisplayName = null;
    target.mDock = null;
    target.mLoadingLayout = null;
    target.consignmentRecyclerView = null;
    target.tvTotalScannedBoxesStatus = null;
    target.mPackageLoadUnloadTitle = null;
    target.mBarcodeScanEditTextBox = null;
    target.manifestDetailsProgressBar = null;
    target.mReportDamage = null;
    target.mSubmit = null;
    target.mSubmitIndicator = null;
    target.mReportShortageIndicator = null;
    target.mLastScanContainer = null;
    target.rellayReportShortageOrUnconnected = null;
    target.mLastScanConsignmentNumber = null;
    target.mLastScanBarcodeNumber = null;
    target.mRefresh = null;
    target.mReportUnconnectedHeader = null;
    target.rellayUnconnectedOrDamageCount = null;
    target.linlayCountAndHelp = null;
    target.mDamagedMarkedCount = null;
    target.mFlashMessageContainer = null;
    target.mFlashMessage = null;
    target.tvTimeRemainingMessage = null;
    target.btnPreviousManifest = null;
    target.tvCurrentManifest = null;
    target.btnNextManifest = null;
    target.recyclerViewManifestAssets = null;
    target.linlayAssetContainer = null;
    target.linlayLastScannedLayout = null;
    target.backBtnLinearLayout = null;
    target.coordinatorLayout = null;
    target.btnEditAssets = null;
    target.weightUtilTitle = null;
    target.tvWeightUtil = null;
    target.volumeUtilTitle = null;
    target.tvVolumeUtil = null;
    target.mTaskLoadedCNCount = null;
    target.mTaskRemainingCNCount = null;

    // Each listener is removed before its view reference is dropped. The listeners capture target,
    // so leaving them set would keep the activity reachable from the views.
    reportDamageClickView.setOnClickListener(null);
    reportDamageClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    rellayBarcodeIssueClickView.setOnClickListener(null);
    rellayBarcodeIssueClickView = null;
    lastScanConsignmentNumberClickView.setOnClickListener(null);
    lastScanConsignmentNumberClickView = null;
    refreshClickView.setOnClickListener(null);
    refreshClickView = null;
    prevManifestClickView.setOnClickListener(null);
    prevManifestClickView = null;
    nextManifestClickView.setOnClickListener(null);
    nextManifestClickView = null;
    toolbarBackButtonClickView.setOnClickListener(null);
    toolbarBackButtonClickView = null;
    editAssetBarcodesClickView.setOnClickListener(null);
    editAssetBarcodesClickView = null;
    tutorialsClickView.setOnClickListener(null);
    tutorialsClickView = null;

    // The parent's unbind runs last, mirroring the constructor, where super ran first.
    super.unbind();
  }
}
