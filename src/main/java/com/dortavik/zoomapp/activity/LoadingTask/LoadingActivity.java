/*
 * Runs the barcode-scanning screen of a loading task: it shows task and manifest progress, takes
 * each scan from a text box, and passes user actions on to a presenter, which calls back into the
 * view methods here. onCreate builds the presenter from saved state or intent extras, then a
 * BarcodePublisher keyed on that task's id and type. The publisher queues scans locally between
 * onStart and onStop. Before anything that reloads or leaves the screen, syncDataAndDoSomething
 * pushes the queued scans. Results from child screens return through onActivityResult, keyed by
 * request code, and two broadcast receivers react to connectivity changes and to task
 * notifications.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.PredicateHelper;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.ActivityIncompleteQC;
import com.dortavik.zoomapp.activity.BarcodeScanIssue.BarcodeScanIssueActivity;
import com.dortavik.zoomapp.activity.EnterKeyConfigActivity;
import com.dortavik.zoomapp.activity.PicUploadActivity;
import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.activity.ReportDamageForAssetActivity;
import com.dortavik.zoomapp.activity.UnloadingTask.ConsignmentWithPalletAdapter;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.activity.VehiclePreInspectionCeilingTarpaulinActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.db.BarcodeDbDTO;
import com.dortavik.zoomapp.db.BarcodePublisher;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.IncompletenessType;
import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.enums.TaskUserType;
import com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF.BarcodeNotMatchedFromManifestDialogFragment;
import com.dortavik.zoomapp.fragment.NoInternetDialogFragment;
import com.dortavik.zoomapp.fragment.suggestexcess.SuggestExcessDialogFragment;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.BoxDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PromptDamageResolveDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.InAppDTOs.TableConfigDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskMetadataDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.switchuser.SwitchUserActivity;
import com.dortavik.zoomapp.tutorials.Module;
import com.dortavik.zoomapp.tutorials.TutorialListActivity;
import com.dortavik.zoomapp.utils.DialogUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * View side of the loading contract and listener for the consignment adapter, key events and
 * several dialog fragments; most public methods are callbacks from the presenter or those
 * fragments, and all of them run against the single presenter built in onCreate.
 */
public class LoadingActivity extends SwitchUserActivity implements LoadingActivityContract.View, ConsignmentWithPalletAdapter.CNListener,
    View.OnKeyListener, DialogUtils.LoadingUnloadingDialogUtilsListener, BarcodeNotMatchedFromManifestDialogFragment.UpdateDEPS,
        AssetBarcodeDialogFragment.UnscanAssetBarcodeListener, MarkAssetsUnavalaibleOrContinueScanningDialogFragment.MarkAssetUnavailableListener,
        SuggestExcessDialogFragment.SuggestExcessDialogInterface {

  /**
   * Shown only while the loaded task has a scheduled end time; its text is refreshed by the
   * per-minute runnable that updateTimeRemainingForTask builds.
   */
  @BindView(R.id.tv_time_remaining_message)
  public TextView tvTimeRemainingMessage;

  @BindView(R.id.rellay_unconnected_or_damage_count)
  public RelativeLayout rellayUnconnectedOrDamageCount;

  /**
   * Shows "scanned / total" boxes for the whole task, with a null count shown as 0, e.g. 12 of 40
   * gives "12 / 40".
   */
  @BindView(R.id.tv_total_scanned_status)
  public TextView tvTotalScannedBoxesStatus;

  /**
   * Shows the active manifest name and its box progress, e.g. "M1 (3/10)", set by
   * updateViewForManifestLabel.
   */
  @BindView(R.id.tv_current_manifest)
  public TextView tvCurrentManifest;

  /**
   * Its visibility follows the active manifest pointer; it is hidden on the last manifest.
   */
  @BindView(R.id.btn_next_manifest)
  public TextView btnNextManifest;

  @BindView(R.id.btn_prev_manifest)
  public TextView btnPreviousManifest;

  @BindView(R.id.package_load_unload_title)
  public TextView mPackageLoadUnloadTitle;

  /**
   * Loaded consignment count; the remaining count beside it is the task total minus this value.
   */
  @BindView(R.id.task_loaded_cn_count)
  public TextView mTaskLoadedCNCount;

  @BindView(R.id.task_remaining_cn_count)
  public TextView mTaskRemainingCNCount;

  @BindView(R.id.report_unconnected_header)
  public TextView mReportUnconnectedHeader;

  /**
   * Shows "+N" damage DEPS records, set only for LOADING tasks that have DEPS records and
   * manifests; otherwise it keeps its previous text.
   */
  @BindView(R.id.damage_marked_count2)
  public TextView mDamagedMarkedCount;

  @BindView(R.id.report_shortage_or_unconnected_indicator)
  public View mReportShortageIndicator;

  @BindView(R.id.last_scan_container)
  public LinearLayout mLastScanContainer;

  @BindView(R.id.submit_indicator)
  public View mSubmitIndicator;

  /**
   * Receives scanner input; onKey turns an ENTER press here into a scan, and
   * barCodeNotFromManifestList reads the scanned value back from this box.
   */
  @BindView(R.id.barcode_scan_edit_text_box)
  public EditText mBarcodeScanEditTextBox;

  /**
   * Its text is read back as state: the value "ASSET" routes damage reporting to the asset flow,
   * and the text is passed on to the DEPS and barcode-issue screens as the current consignment.
   */
  @BindView(R.id.last_scan_consignment_number)
  public TextView mLastScanConsignmentNumber;

  @BindView(R.id.loading_layout)
  public RelativeLayout mLoadingLayout;

  @BindView(R.id.report_damage)
  public Button mReportDamage;

  @BindView(R.id.toolbar_task_type)
  public TextView mToolbarTaskType;

  @BindView(R.id.toolbar_time)
  public TextView mToolbarTime;

  @BindView(R.id.toolbar_vehicle_number)
  public TextView mToolbarVehicleNumber;

  @BindView(R.id.dock)
  public TextView mDock;

  @BindView(R.id.displayName)
  public TextView mDisplayName;

  @BindView(R.id.refresh)
  public LinearLayout mRefresh;

  /**
   * Barcode of the last scan; used as the key for damage reports on a box or an asset.
   */
  @BindView(R.id.last_scan_barcode_number)
  public TextView mLastScanBarcodeNumber;

  /**
   * Text of the short-lived overlay shown by flashMessage, which hides the container after the
   * given delay.
   */
  @BindView(R.id.flash_message)
  public TextView mFlashMessage;

  @BindView(R.id.flash_message_container)
  public RelativeLayout mFlashMessageContainer;

  /**
   * Opens the barcode issue flow; enableOrDisableButtons toggles it together with submit and
   * refresh.
   */
  @BindView(R.id.rellay_barcode_issue)
  public RelativeLayout rellayReportShortageOrUnconnected;

  /**
   * Shown while task details load; onSuccessfullDataLoad hides it once the list is rebuilt.
   */
  @BindView(R.id.manifest_detail_progress_bar)
  public ProgressBar manifestDetailsProgressBar;

  /**
   * Its adapter is created on the first successful load and reused on later loads, so the adapter
   * read from it is null only the first time.
   */
  @BindView(R.id.manifest_details_recycler_view)
  public RecyclerView consignmentRecyclerView;

  @BindView(R.id.toolbar_back_button_layout)
  public LinearLayout backBtnLinearLayout;

  @BindView(R.id.linlay_last_scanned_layout)
  public LinearLayout linlayLastScannedLayout;

  @BindView(R.id.tv_percent_weight_utilisation)
  public TextView tvWeightUtil;

  @BindView(R.id.percent_weight_utilisation_title)
  public TextView weightUtilTitle;

  @BindView(R.id.tv_percent_volume_utilisation)
  public TextView tvVolumeUtil;

  @BindView(R.id.percent_volume_utilisation_title)
  public TextView volumeUtilTitle;

  /**
   * Lists the assets of the active manifest; like the consignment list, its adapter is created
   * once and then updated through replaceData.
   */
  @BindView(R.id.recycler_view_manifest_assets)
  public RecyclerView recyclerViewManifestAssets;

  @BindView(R.id.btn_edit_asset_barcodes)
  public Button btnEditAssets;

  @BindView(R.id.linlay_asset_container)
  public LinearLayout linlayAssetContainer;

  @BindView(R.id.linlay_count_and_help)
  public LinearLayout linlayCountAndHelp;

  /**
   * Anchor returned by getSnackbarView for snackbars.
   */
  @BindView(R.id.coordinator_layout)
  public CoordinatorLayout coordinatorLayout;

  /**
   * Toggled between a label and a progress indicator by toggleSubmitAnimation.
   */
  @BindView(R.id.btn_submit)
  public Button mSubmit;

  //Handler to notify user that more time has been spent on the task
  public Handler handler;
  /**
   * Null until a task with a scheduled end time is loaded; onStart posts it and onStop removes it,
   * so the ticker runs only while the screen is visible.
   */
  public Runnable runnable;
  public static final String TAG = "LOADING DEBUG";
  /**
   * Fragment tag for the suggest-excess dialog.
   */
  public static final String SUGGEST_EXCESS_FRAGMENT = "SUGGEST_EXCESS_FRAGMENT";
  /**
   * Reassigned from the RecyclerView on every load so calls like updateUiForSameManifest reach the
   * adapter that is actually attached.
   */
  public ConsignmentWithPalletAdapter consignmentWithPalletAdapter;
  /**
   * Local queue of scanned barcodes for this task; collect stores a scan, publish sends queued
   * scans, and start/stop follow onStart/onStop.
   */
  public BarcodePublisher barcodePublisher;
  public LoadingActivityContract.UserActionListener presenter;
  /**
   * Adapter of the asset list; handleUnscanAssetBarcodesResult uses it, so it must have been
   * created by updateAssetsUiForManifest first.
   */
  public AssetTypeAdapter assetAdapter;
  /**
   * Connectivity receiver; it is registered in onResume and unregistered in onPause, so it only
   * reacts while the screen is in front.
   */
  public BroadcastReceiver internetBroadcastReceiver;
  /**
   * Holds the no-internet dialog currently shown, so that a new one replaces it instead of
   * stacking.
   */
  public NoInternetDialogFragment noInternetDialogFragment;
  /**
   * At most one player exists at a time; makeSound releases the previous one before creating the
   * next, and onDestroy releases the last.
   */
  public MediaPlayer mediaPlayer;
  /**
   * Recreated for every utterance by speak; the previous engine is shut down first.
   */
  public TextToSpeech textToSpeech;
  /**
   * Becomes true on the first ENTER key seen in the scan box; until then a long input without
   * ENTER is taken to mean the scanner sends no ENTER, and the config screen opens.
   */
  public boolean isEnterKeyConfigured = false;
  /**
   * Guards the notification receiver so that repeated onResume calls register it only once;
   * onDestroy unregisters it and resets the flag.
   */
  public Boolean myReceiverIsRegistered = false;
  public BroadcastReceiver loadingDataChangeReceiver;
  public Boolean uilDailogOpened = false;
  /**
   * Screen-dim wake lock held from onCreate to onDestroy.
   */
  public PowerManager.WakeLock mWakeLock;
  /**
   * The delivery-blocked dialog; its button and back-key handlers dismiss or act on this instance.
   */
  public AlertDialog alertDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_loading);

    ButterKnife.bind(this);
    // The presenter must exist before extractData and before any view callback, since every later
    // step reads task state through it.
    presenter = new LoadingPresenter(this, ZoomWmsApisImpl.getInstance());

    //Use the saved state if the activity was recreated, otherwise the intent extras
    Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
    // extractData must run before the publisher is built, because the publisher reads the task id
    // and type from the details it fills in.
    presenter.extractData(bundle);

    barcodePublisher = new BarcodePublisher(this, presenter.getTaskDetailsDTO().getId(), presenter.getTaskDetailsDTO().getTaskType());

    sendScreenName("Loading_Screen");

    // Raises the music stream to its maximum volume so scan feedback is audible; flag 0 shows no
    // volume UI.
    setupAudio();
    acquireWakeLock();

    // The receivers are only created here; registering them waits for onResume.
    setUpInternetBroadcastReceiver();
    setUpLoadingDataChangeReciever();

    // Routes the scan box's key events to onKey, which turns ENTER into a scan.
    mBarcodeScanEditTextBox.setOnKeyListener(this);
  }

  /**
   * The toolbar back button goes through onBackPressed, so pending scans are synced before the
   * screen closes.
   */
  @OnClick(R.id.toolbar_back_button_layout)
  public void onToolbarBackButtonPressed() {
    sendAnalyticsEvent("back", "Loading_Screen", presenter.getTaskId());
    onBackPressed();
  }

  /**
   * Acquired without a timeout and released in onDestroy, so the screen stays on, dimmed, for the
   * whole life of this activity.
   */
  private void acquireWakeLock() {
    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Scan App: Loading Activity");
    mWakeLock.acquire();
  }

  /**
   * Resumes the time-remaining ticker if updateTimeRemainingForTask built one; otherwise the
   * message stays hidden.
   */
  @Override
  public void onStart() {

    if (handler != null && runnable != null) {
      handler.post(runnable);
    } else {
      tvTimeRemainingMessage.setVisibility(View.GONE);
    }

    barcodePublisher.start();

    // A new receiver is set on each start; it only reports failures, toasting the message when
    // "flag" is false and a message is present.
    barcodePublisher.setResultReceiver(new ResultReceiver(new Handler()) {
      @Override
      public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);

        if (resultData == null) {
          return;
        }

        if (!resultData.getBoolean("flag")) {
          String message = resultData.getString("message");
          if (!TextUtils.isEmpty(message)) {
            Toast.makeText(LoadingActivity.this, message, Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    super.onStart();
  }

  /**
   * Stops the ticker so it does not run while the screen is hidden, and stops the publisher with a
   * receiver that ignores the result.
   */
  @Override
  public void onStop() {
    if (handler != null && runnable != null) {
      handler.removeCallbacks(runnable);
    } else {
      tvTimeRemainingMessage.setVisibility(View.GONE);
    }
    barcodePublisher.stop(new ResultReceiver(new Handler()) {
      @Override
      public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
      }
    });

    super.onStop();
  }

  /**
   * super is not called: back always syncs pending scans and then finishes with RESULT_CANCELED
   * through syncDataForLater; if the sync fails, the screen stays open.
   */
  @Override
  public void onBackPressed() {
    syncDataForLater(presenter.getTaskDetailsDTO());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registered on every resume to pair with the unregister in onPause.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(internetBroadcastReceiver, intentFilter);
    if (!myReceiverIsRegistered) {
      // Listens for the in-app notification broadcast; RECEIVER_NOT_EXPORTED keeps other apps from
      // delivering it.
      registerReceiver(loadingDataChangeReceiver, new IntentFilter("scan_app_notification_intent"),
          Context.RECEIVER_NOT_EXPORTED);
      myReceiverIsRegistered = true;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    unregisterReceiver(internetBroadcastReceiver);
  }

  /**
   * Releases the wake lock, player and speech engine, and drops the notification receiver, which
   * stays registered across pause and resume.
   */
  @Override
  public void onDestroy() {
    mWakeLock.release();
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (textToSpeech != null) {
      textToSpeech.shutdown();
    }
    super.onDestroy();
    if (myReceiverIsRegistered) {
      unregisterReceiver(loadingDataChangeReceiver);
      myReceiverIsRegistered = false;
    }
  }

  /**
   * Task details are written to shared preferences, not to outState; onCreate then hands the
   * restored bundle to extractData.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    PreferenceManager.saveTaskDetailsFromSharedPref(presenter.getTaskDetailsDTO());

  }

  /**
   * When the task is run by an OA, manifest navigation is blocked and the user is told to call the
   * PA; otherwise the presenter closes the current manifest.
   */
  @OnClick(R.id.btn_next_manifest)
  public void onClickNextManifest() {
    if (presenter.isOaPerformingTask()) {
      sendAnalyticsEvent("Next_Manifest", "Loading_Screen_OA", presenter.getTaskId());
      showDialogToCallPa();
    } else {
      sendAnalyticsEvent("Next_Manifest", "Loading_Screen", presenter.getTaskId());
      hideSnackbar();
      presenter.closeManifest();
    }
  }

  @OnClick(R.id.btn_prev_manifest)
  public void onClickPrevManifest() {
    if (presenter.isOaPerformingTask()) {
      sendAnalyticsEvent("Previous_Manifest", "Loading_Screen_OA", presenter.getTaskId());
      showDialogToCallPa();
    } else {
      sendAnalyticsEvent("Previous_Manifest", "Loading_Screen", presenter.getTaskId());
      hideSnackbar();
      presenter.navigateToPrevManifest();
    }
  }

  /**
   * Opens the list of barcodes of the last scanned consignment that are still unscanned.
   */
  @OnClick(R.id.last_scan_consignment_number)
  public void onClickLastScanConsignmentNumber() {
    hideSnackbar();
    Utility.openDialogForUnscannedBarcodeList(this, presenter.getLastScannedConsignment(), presenter.getTaskId(),
        presenter.getTaskDetailsDTO().getTaskType());
  }

  /**
   * Checks run in order: the OA block, then no manifests, then no network; only then is the report
   * routed to the asset flow when the last scan was an asset, or to the presenter for a box.
   */
  @OnClick(R.id.report_damage)
  public void onClickReportDamage() {
    if (presenter.isOaPerformingTask()) {
      sendAnalyticsEvent("Mark_Box_Damage", "Loading_Screen_OA", presenter.getTaskId());
      showDialogToCallPa();
    } else {
      hideSnackbar();
      if (presenter.getTaskDetailsDTO() == null || CollectionUtils.isEmpty(presenter.getTaskDetailsDTO().getManifests())) {
        buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
        return;
      }
      if (!Utility.isNetworkAvailable(this)) {
        showNoInternetDialog();
        return;
      }

      if ("ASSET".equals(mLastScanConsignmentNumber.getText().toString())) {
        sendAnalyticsEvent("Mark_Asset_Damage", "Loading_Screen", presenter.getTaskId());
        openReportDamageForAssetActivity(presenter.getAssetByBarcode(mLastScanBarcodeNumber.getText().toString()));
      } else {
        sendAnalyticsEvent("Mark_Box_Damage", "Loading_Screen", presenter.getTaskId());
        presenter.onReportDamage(mLastScanBarcodeNumber.getText().toString());
      }
    }
  }

  /**
   * Needs network; queued scans are published before the presenter fetches the task summary, so
   * the summary includes them.
   */
  @OnClick(R.id.btn_submit)
  public void onClickSubmit() {
    hideSnackbar();
    if (!Utility.isNetworkAvailable(this)) {
      showNoInternetDialog();
      return;
    }
    sendAnalyticsEvent("Submit_task", "Loading_Screen", presenter.getTaskId());
    syncDataAndDoSomething(() -> presenter.getTaskSummary());
  }

  /**
   * The previous dialog is dismissed first so that repeated connectivity events show only one;
   * commitAllowingStateLoss lets a receiver show it even after state has been saved.
   */
  public void showNoInternetDialog() {
    sendAnalyticsEvent("No_internet_available", "Loading_Screen", presenter.getTaskId());
    if (noInternetDialogFragment != null) {
      noInternetDialogFragment.dismissAllowingStateLoss();
    }
    noInternetDialogFragment = new NoInternetDialogFragment();
    getSupportFragmentManager().beginTransaction().add(noInternetDialogFragment, "NoInternetDialogFragment").commitAllowingStateLoss();
  }

  /**
   * Reloads task details after publishing any queued scans.
   */
  @OnClick(R.id.refresh)
  public void onClickRefresh() {
    sendAnalyticsEvent("Refresh_task", "Loading_Screen", presenter.getTaskId());
    hideSnackbar();
    syncAndUpdateNewDetails();
  }

  /**
   * After the OA check, a pointer of -1 (no active manifest) ends the click silently, before the
   * manifest and network checks.
   */
  @OnClick(R.id.rellay_barcode_issue)
  public void onClickReportBarcodeIssue() {
    if (presenter.isOaPerformingTask()) {
      sendAnalyticsEvent("Barcode_Issue", "Loading_Screen_OA", presenter.getTaskId());
      showDialogToCallPa();
    } else {
      hideSnackbar();
      if (presenter.getCurrentManifestScanSequencePointer() == -1) {
        return;
      }

      if (presenter.getTaskDetailsDTO() == null || CollectionUtils.isEmpty(presenter.getTaskDetailsDTO().getManifests())) {
        buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
        return;
      }

      if (!Utility.isNetworkAvailable(this)) {
        showNoInternetDialog();
        return;
      }
      sendAnalyticsEvent("Barcode_Issue", "Loading_Screen", presenter.getTaskId());
      presenter.onReportUnconnected();
    }
  }

  /**
   * Asset barcode editing needs network; the presenter decides whether to open the edit dialog.
   */
  @OnClick(R.id.btn_edit_asset_barcodes)
  public void onClickEditAssetBarcodes() {
    hideSnackbar();
    if (Utility.isNetworkAvailable(this)) {
      sendAnalyticsEvent("Unscan_assets", "Loading_Screen", presenter.getTaskId());
      presenter.onEditAssetBarcodesClicked();
    } else
      showNoInternetDialog();
  }

  /**
   * An ENTER key in the scan box is always consumed, but a scan is started only on ACTION_DOWN
   * with non-empty text, so the down/up pair of one ENTER gives one scan; all other keys return
   * false and the EditText handles them.
   */
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

    if (view.getId() == R.id.barcode_scan_edit_text_box) {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        isEnterKeyConfigured = true;
        if (mBarcodeScanEditTextBox.getText().toString().length() > 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          hideSnackbar();
          String barcode = String.valueOf(mBarcodeScanEditTextBox.getText());
          presenter.handleScan(barcode);
        }
        return true;
      }

      // A long input without any ENTER seen so far schedules a check 1500 ms later; if the scanner
      // sends ENTER within that time the flag is set and nothing happens, otherwise the config
      // screen opens and the box is cleared, which also makes any further pending checks find
      // short text.
      if (!isEnterKeyConfigured && (mBarcodeScanEditTextBox.getText().toString().length()) > BARCODE_MAX_LENGTH_TO_CHECK_ENTER_KEY_CONFIG) {
        new Handler().postDelayed(() -> {
          if (!isEnterKeyConfigured && (mBarcodeScanEditTextBox.getText().length()) > BARCODE_MAX_LENGTH_TO_CHECK_ENTER_KEY_CONFIG) {
            openEnterKeyActivity();
            mBarcodeScanEditTextBox.setText("");
          }
        }, 1500);
      }
    }
    return false;
  }

  /**
   * FLAG_ACTIVITY_SINGLE_TOP avoids a second copy of the config screen when it is already on top.
   */
  private void openEnterKeyActivity() {
    Intent enterKeyIntent = new Intent(this, EnterKeyConfigActivity.class);
    enterKeyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(enterKeyIntent);
    overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
  }

  /**
   * Shows the no-internet dialog on each connectivity change without network, and dismisses the
   * current one once network returns.
   */
  private void setUpInternetBroadcastReceiver() {
    this.internetBroadcastReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        if (!Utility.isNetworkAvailable(LoadingActivity.this)) {
          showNoInternetDialog();
        } else if (noInternetDialogFragment != null) {
          noInternetDialogFragment.dismiss();
        }
      }
    };
  }

  /**
   * Handles task notifications: those addressed to this task either reload it or close the screen,
   * and refresh notifications addressed to a child whose parent is this task prompt the UIL
   * dialog; missing ids default to 0.
   */
  private void setUpLoadingDataChangeReciever() {
    this.loadingDataChangeReceiver = new BroadcastReceiver() {

      @Override
      public void onReceive(Context context, Intent intent) {
        String notificationType = intent.getStringExtra("notificationType");
        Long sentToTaskId = intent.getLongExtra("taskId", 0);
        Long sentToParentTaskId = intent.getLongExtra("parentTaskId", 0);
        if (notificationType != null) {
          // The own-task match is checked first, so a notification with this task's id never
          // reaches the parent branch, even if its type would match there.
          if (sentToTaskId.equals(presenter.getTaskId())) {
            if (PredicateHelper.isRefreshRequired().apply(notificationType) ||
                PredicateHelper.isLoadingSpecificRefreshRequired().apply(notificationType)) {
              sendAnalyticsEvent(notificationType, "Loading_Screen", presenter.getTaskId());
              // Reload types clear open fragments before reloading, so dialogs built on the old
              // data do not stay.
              finishFragmentsAndUpdateDetails();

            } else if (PredicateHelper.isTaskToBeClosed().apply(notificationType)) {
              sendAnalyticsEvent(notificationType, "Loading_Screen", presenter.getTaskId());
              makeToast(R.string.notification_task_reassigned);
              // Finishes with RESULT_OK after telling the user the task was reassigned.
              finishLoadingActivity();
            }
          } else if (sentToParentTaskId.equals(presenter.getTaskId()) && PredicateHelper.isRefreshRequired().apply(notificationType)) {
            sendAnalyticsEvent(notificationType, "Loading_Screen", presenter.getTaskId());
            openCompletePendingUILTaskDialog(sentToTaskId, sentToParentTaskId);
          }
        }
      }
    };
  }

  /**
   * Removes every attached fragment, open dialog fragments included, then syncs and reloads task
   * details.
   */
  public void finishFragmentsAndUpdateDetails() {
    List<Fragment> framentList = getSupportFragmentManager().getFragments();
    for (Fragment fragment : framentList) {
      if (fragment != null)
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
    syncAndUpdateNewDetails();
  }

  public void finishLoadingActivity() {
    setResult(RESULT_OK);
    finish();
  }

  private void setupAudio() {
    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    int amStreamMusicMaxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    am.setStreamVolume(AudioManager.STREAM_MUSIC, amStreamMusicMaxVol, 0);
  }

  /**
   * Fills the header from task details; a null box count shows as 0, remaining consignments are
   * total minus loaded (e.g. 25 and 10 give 15), and vehicle and dock come from the first metadata
   * entry, with " - - " when the list is empty.
   */
  @Override
  public void populateHeaderStaticData(TaskDetailsDTO taskDetails) {
    hideLastScannedContainer();
    setUtilisationData(taskDetails);
    updateTimeRemainingForTask(taskDetails);

    tvTotalScannedBoxesStatus.setText(String.format("%s / %s",
        taskDetails.getTotalBoxesScanned() != null ? (String.valueOf(taskDetails.getTotalBoxesScanned())) : "0",
        taskDetails.getTotalBoxes() != null ? (String.valueOf(taskDetails.getTotalBoxes())) : "0"));

    mTaskLoadedCNCount.setText(String.valueOf(taskDetails.getTotalConsignmentsLoaded()));
    int unloadedCnCount = taskDetails.getTotalConsignments() - taskDetails.getTotalConsignmentsLoaded();
    mTaskRemainingCNCount.setText(String.valueOf(unloadedCnCount));

    if (taskDetails.getTaskType() != null) {
      mToolbarTaskType.setText(Utility.getCamelCase(String.valueOf(taskDetails.getTaskType())));
    } else {
      mToolbarTaskType.setText(LoadingActivity.this.getResources().getString(R.string.task));
    }

    // No display data or no time on it both give the " - - " placeholder.
    if (TaskHelper.getDisplay(taskDetails) != null) {
      if (TaskHelper.getDisplay(taskDetails).time != null) {
        mToolbarTime.setText(TaskHelper.getDisplay(taskDetails).time);
      } else {
        mToolbarTime.setText(" - - ");
      }
    } else {
      mToolbarTime.setText(" - - ");
    }

    if (!CollectionUtils.isEmpty(taskDetails.getMetadataList())) {
      TaskMetadataDTO taskMetadataDTO = taskDetails.getMetadataList().get(0);
      mToolbarVehicleNumber.setText(taskMetadataDTO.getVehicleNumber());
      mDock.setText(String.format(getString(R.string.dock_number), taskMetadataDTO.getDockNumber()));
    } else {
      mToolbarVehicleNumber.setText(" - - ");
      mDock.setText(" - - ");
    }

    mDisplayName.setText(!TextUtils.isEmpty(taskDetails.getDisplayName()) ? taskDetails.getDisplayName() : "");

    mPackageLoadUnloadTitle.setText(getString(R.string.package_loaded));
  }

  /**
   * Rebuilds the ticker for the given details; the runnable refreshes the message and re-posts
   * itself every ONE_MINUTE.
   */
  public void updateTimeRemainingForTask(TaskDetailsDTO taskDetailsDTO) {

    //Checks to set visibility for Time spent over task message
    boolean restartTimer = false;
    // The old runnable is removed first so two tickers never run; it is restarted at once only
    // when the activity is at least STARTED, otherwise onStart posts it.
    if (handler != null && runnable != null) {
      handler.removeCallbacks(runnable);
      restartTimer = getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
    if (taskDetailsDTO.getScheduledEndTime() != null) {
      handler = new Handler();
      // The runnable keeps the DTO passed here and refreshes the message from it. It starts
      // ticking when onStart posts it, or at once when it replaces a timer while started.
      runnable = new Runnable() {
        @Override
        public void run() {
          TaskHelper.updateTimeRemainingForTask(LoadingActivity.this, taskDetailsDTO, tvTimeRemainingMessage);
          handler.postDelayed(this, ONE_MINUTE);
        }
      };
      if (restartTimer) {
        handler.post(runnable);
      }
      tvTimeRemainingMessage.setVisibility(View.VISIBLE);
    } else {
      // A task without a scheduled end time hides the message.
      tvTimeRemainingMessage.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the weight percentage with two decimals in US format, e.g. 91.456 gives "91.46%", green
   * from 90 upward and red below; null hides both views.
   */
  @Override
  public void setWeightUtilisationData(Double weightUtil) {
    if (weightUtil != null) {
      weightUtilTitle.setVisibility(View.VISIBLE);
      tvWeightUtil.setVisibility(View.VISIBLE);
      tvWeightUtil.setText(String.format(Locale.US, "%.2f%%", weightUtil));
      if (weightUtil >= 90.00) {
        tvWeightUtil.setTextColor(getResources().getColor(R.color.light_green));
      } else {
        tvWeightUtil.setTextColor(getResources().getColor(R.color.red));
      }
    } else {
      weightUtilTitle.setVisibility(View.GONE);
      tvWeightUtil.setVisibility(View.GONE);
    }
  }

  /**
   * Same as weight, but green starts at 80.
   */
  @Override
  public void setVolumeUtilisationData(Double volumeUtil) {
    if (volumeUtil != null) {
      volumeUtilTitle.setVisibility(View.VISIBLE);
      tvVolumeUtil.setVisibility(View.VISIBLE);
      tvVolumeUtil.setText(String.format(Locale.US, "%.2f%%", volumeUtil));
      if (volumeUtil >= 80.00) {
        tvVolumeUtil.setTextColor(getResources().getColor(R.color.light_green));
      } else {
        tvVolumeUtil.setTextColor(getResources().getColor(R.color.red));
      }
    } else {
      volumeUtilTitle.setVisibility(View.GONE);
      tvVolumeUtil.setVisibility(View.GONE);
    }
  }

  /**
   * Main render after details load: the header, then a pending-UIL check, then enrichment, counts,
   * the consignment and asset lists, and finally scanning is re-enabled.
   */
  @Override
  public void onSuccessfullDataLoad(TaskDetailsDTO taskDetails, boolean shouldRaiseCNAlert) {
    hideSnackbar();
    hideLastScannedContainer();
    populateHeaderStaticData(taskDetails);

    // A pending UIL task stops the render here, so the lists are not rebuilt, the progress bar is
    // not hidden and scanning is not re-enabled until the UIL flow finishes.
    if (taskDetails.getActiveUilTaskId() != null) {
      openCompletePendingUILTaskDialog(taskDetails.getActiveUilTaskId(), taskDetails.getId());
      return;
    }

    // Enrichment runs before the consignment list and counts are derived, so they see the
    // corrected data.
    TaskHelper.correctAndEnrichTaskDetailsData(taskDetails);

    if (taskDetails.isDeliveryBlockedByDamageOrPilferage()) {
      showDeliveryBlockedDialog(this, getString(R.string.delivery_blocked_message, taskDetails.getDeliveryBlockedCN()));
    }

    // Utilisation is recomputed on the enriched details; populateHeaderStaticData computed it
    // earlier from the raw details.
    setUtilisationData(taskDetails);

    tvTotalScannedBoxesStatus.setText(String.format("%s / %s",
        taskDetails.getTotalBoxesScanned() != null ? (String.valueOf(taskDetails.getTotalBoxesScanned())) : "0",
        taskDetails.getTotalBoxes() != null ? (String.valueOf(taskDetails.getTotalBoxes())) : "0"));
    mTaskLoadedCNCount.setText(String.valueOf(taskDetails.getTotalConsignmentsLoaded()));
    mTaskRemainingCNCount.setText(String.valueOf(taskDetails.getTotalConsignments() - taskDetails.getTotalConsignmentsLoaded()));

    consignmentRecyclerView.invalidate();
    consignmentRecyclerView.removeAllViews();
    consignmentWithPalletAdapter = (ConsignmentWithPalletAdapter) consignmentRecyclerView.getAdapter();

    // The active manifest is derived from the loaded data and then pushed into the presenter, so
    // the presenter and the view agree on the pointer.
    int currentActivePointer = TaskHelper.getCurrentlyActiveManifestSequencePointer(taskDetails);
    List<ConsignmentScanDTO> consignments = TaskHelper.getAllConsignmentsFromTaskDetailsDTO(taskDetails);
    //Logic to check CN for unconnected barcode
    countUnconnectedBarcodesAndRaiseCnAlertIfRequired(consignments, shouldRaiseCNAlert);

    updateViewForManifestLabel(currentActivePointer, taskDetails);
    presenter.updateManifestSequencePointer(currentActivePointer);

    // First load: a fresh adapter is created and the list is scrolled to the top; later loads only
    // swap data into the existing adapter.
    if (consignmentWithPalletAdapter == null) {
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
      consignmentRecyclerView.setLayoutManager(layoutManager);
      consignmentWithPalletAdapter = new ConsignmentWithPalletAdapter(this, currentActivePointer, this,
          taskDetails, Utility.isShopFloorEnabled(getContext()), false);
      consignmentRecyclerView.setAdapter(consignmentWithPalletAdapter);
      updateUiForSameManifest();
    } else {
      consignmentWithPalletAdapter.updateData(taskDetails, currentActivePointer);
    }

    updateAssetsUiForManifest(taskDetails, currentActivePointer);

    if (taskDetails.getTaskType().equals(TaskType.LOADING) && taskDetails.getCnDepsRecords() != null &&
        taskDetails.getCnDepsRecords().size() > 0 && taskDetails.getManifests() != null) {
      ArrayList depsRecords = TaskHelper.getDEPSCount(taskDetails.getCnDepsRecords(), taskDetails.getManifests(), DEPSType.DAMAGE);
      mDamagedMarkedCount.setText("+" + String.valueOf(depsRecords.size()));
    }

    // Now enable related UI
    manifestDetailsProgressBar.setVisibility(View.GONE);
    // Clears, shows and focuses the scan box so that the next scanner input lands in it.
    enableScanning(true);
  }

  /**
   * Sets the unconnected-barcode count on every consignment DTO in place from the task's DEPS
   * records; only when an alert is requested does it also collect alert rows per cnote and show
   * one table dialog if any were found. An empty list returns before doing either.
   */
  public void countUnconnectedBarcodesAndRaiseCnAlertIfRequired(List<ConsignmentScanDTO> consignments, boolean shouldRaiseCnAlert) {
    if (CollectionUtils.isEmpty(consignments)) {
      return;
    }
    HashMap<String, List<AuditViewDTO>> cnoteAlertMap = new HashMap<>();

    for (ConsignmentScanDTO consignmentScanDTO : consignments) {
      if (shouldRaiseCnAlert) {
        cnoteAlertMap = TaskHelper.iterateAndCreateCnAlertMapping(consignmentScanDTO, cnoteAlertMap);
      }
      List<String> unconnectedBarcodes = TaskHelper.getDepsIdsOfUnconnectedBoxesForCn(presenter.getTaskDetailsDTO().getCnDepsRecords(),
          consignmentScanDTO.getCnote());
      consignmentScanDTO.setNumberOfUnconnectedBarcodes(unconnectedBarcodes.size());
    }

    if (!cnoteAlertMap.isEmpty()) {
      DialogUtils.showDialogForSummaryOrAlert(getContext(), cnoteAlertMap, null,
          TableConfigDTO.builder()
              .tableTitle(getString(R.string.alert))
              .firstColumnHeader(getString(R.string.title_s_no))
              .secondColumnHeader(getString(R.string.cn_number))
              .thirdColumnHeader(getString(R.string.number_of_boxes))
              .submitButtonText(getString(R.string.ok)).build(), false);
    }
  }

  /**
   * Completed-consignment capacity must be computed on the details first, since both percentages
   * use it together with total capacity and the already loaded amount; a null result hides that
   * metric.
   */
  public void setUtilisationData(TaskDetailsDTO taskDetails) {
    TaskHelper.calculateTotalCapacityForCompletedCns(taskDetails);
    setWeightUtilisationData(TaskHelper.calculateUtilisationInLoadingTaskInPercent(taskDetails.getWeightCapacity(), taskDetails.getWeightAlreadyLoaded()
        , taskDetails.getCurrentCompleteCnWeightCapacity()));
    setVolumeUtilisationData(TaskHelper.calculateUtilisationInLoadingTaskInPercent(taskDetails.getVolumeCapacity(), taskDetails.getVolumeAlreadyLoaded()
        , taskDetails.getCurrentCompleteCnVolumeCapacity()));
  }

  /**
   * The edit-assets button is hidden when the shown manifest lies before the presenter's current
   * scanning pointer; when manifests exist, the pointer must be a valid index into them, because
   * it is used directly with get.
   */
  @Override
  public void updateAssetsUiForManifest(TaskDetailsDTO taskDetails, int currentActivePointer) {
    if (currentActivePointer < presenter.getCurrentManifestScanSequencePointer()) {
      btnEditAssets.setVisibility(View.GONE);
    } else {
      btnEditAssets.setVisibility(View.VISIBLE);
    }
    assetAdapter = (AssetTypeAdapter) recyclerViewManifestAssets.getAdapter();
    List<AssetScanDTO> assets;
    if (!CollectionUtils.isEmpty(taskDetails.getManifests())) {
      assets = taskDetails.getManifests().get(currentActivePointer).getAssetDetails();
    } else {
      assets = new ArrayList<>();
    }
    // An empty asset list, including the case where there are no manifests, hides the asset
    // section.
    if (CollectionUtils.isEmpty(assets)) {
      linlayAssetContainer.setVisibility(View.GONE);
    } else {
      linlayAssetContainer.setVisibility(View.VISIBLE);
    }

    if (assetAdapter == null) {
      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
      recyclerViewManifestAssets.setLayoutManager(layoutManager);
      assetAdapter = new AssetTypeAdapter(this, assets);
      recyclerViewManifestAssets.setAdapter(assetAdapter);
    } else {
      assetAdapter.replaceData(assets);
    }
  }

  /**
   * Does nothing on missing manifests or an out-of-range pointer; the chosen manifest travels as a
   * serializable argument, and the edited list comes back through handleUnscanAssetBarcodesResult.
   */
  @Override
  public void openDialogForEditAssetBarcodes(TaskDetailsDTO taskDetails, int currentActivePointer) {
    if (taskDetails.getManifests() == null || taskDetails.getManifests().isEmpty() || currentActivePointer == -1 ||
        currentActivePointer >= taskDetails.getManifests().size()) {
      return;
    }
    AssetBarcodeDialogFragment dialog = new AssetBarcodeDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable("manifest_dto", taskDetails.getManifests().get(currentActivePointer));
    dialog.setArguments(args);
    dialog.show(getSupportFragmentManager(), "AssetBarcodeDialogFragment");
  }

  /**
   * Shown as a dialog fragment that takes the message, task id and manifest id; success returns
   * through markAssetUnavailableSuccess.
   */
  @Override
  public void openDialogForMarkingAssetUnavailableOrContinueScan(Long taskId, Long manifestId, String message) {
    sendAnalyticsEvent("mark_asset_shortage", "Loading_Screen", presenter.getTaskId());
    Fragment markAssetUnavailableOrContinueScanningFragment = new MarkAssetsUnavalaibleOrContinueScanningDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("message", message);
    bundle.putLong("task_id", taskId);
    bundle.putLong("manifest_id", manifestId);
    markAssetUnavailableOrContinueScanningFragment.setArguments(bundle);
    getSupportFragmentManager().beginTransaction().add(markAssetUnavailableOrContinueScanningFragment,
        "MarkAssetsUnavalaibleOrContinueScanningDialogFragment").commitAllowingStateLoss();
  }

  /**
   * The UIL task's details go through shared preferences, while the extras only mark UIL mode and
   * the parent task; the result code is handled in onActivityResult whatever the outcome.
   */
  @Override
  public void openUnloadingForUIL(TaskDetailsDTO uilTask, Long parentTaskId) {
    Intent i = new Intent(this, UnloadingActivity.class);
    PreferenceManager.saveTaskDetailsFromSharedPref(uilTask);
    i.putExtra("is_uil_task", true);
    i.putExtra("parent_task_id", parentTaskId);
    startActivityForResult(i, REQUEST_CODE_UIL_FROM_LOADING_ACTIVITY);
  }

  /**
   * The photo screen's result decides closing: RESULT_OK closes the manifest through the API,
   * anything else shows a toast saying it could not be closed.
   */
  @Override
  public void takePicAtEndOfManifest(TaskDetailsDTO taskDetails, int currentActivePointer) {
    Intent i = new Intent(this, PicUploadActivity.class);
    i.putExtra("task_id", taskDetails.getId());
    i.putExtra("manifest_id", taskDetails.getManifests().get(currentActivePointer).getId());
    i.putExtra("title", getString(R.string.image_upload));
    i.putExtra("image_upload_title", getString(R.string.image_upload_title));
    i.putExtra("action_button_title", getString(R.string.upload));
    startActivityForResult(i, PicUploadActivity.REQUEST_CODE_PIC_UPLOAD);
  }

  @Override
  public View getSnackbarView() {
    return coordinatorLayout;
  }

  @Override
  public void hideLastScannedContainer() {
    mLastScanContainer.setVisibility(View.GONE);
  }

  /**
   * A pointer of -1 or one past the end falls back to the first manifest; for 3 manifests and
   * pointer 2, previous is visible and next is INVISIBLE, which keeps its layout space.
   */
  @Override
  public void updateViewForManifestLabel(int currentActiveManifestScanSequencePointer, TaskDetailsDTO taskDetailsDTO) {

    // Without manifests both arrows are hidden and the label is left unchanged.
    if (CollectionUtils.isEmpty(taskDetailsDTO.getManifests())) {
      btnPreviousManifest.setVisibility(View.INVISIBLE);
      btnNextManifest.setVisibility(View.INVISIBLE);
      return;
    }
    int activeScanningPointer = currentActiveManifestScanSequencePointer != -1 &&
        currentActiveManifestScanSequencePointer < taskDetailsDTO.getManifests().size() ? currentActiveManifestScanSequencePointer : 0;

    btnPreviousManifest.setVisibility(activeScanningPointer > 0 ? View.VISIBLE : View.INVISIBLE);
    btnNextManifest.setVisibility(activeScanningPointer < taskDetailsDTO.getManifests().size() - 1 ? View.VISIBLE : View.INVISIBLE);
    ManifestScanDTO manifestScanDTO = taskDetailsDTO.getManifests().get(activeScanningPointer);
    String manifestName = manifestScanDTO.getManifestName();
    String manifestBoxCompletedStatus = String.valueOf(manifestScanDTO.getTotalBoxesScanned());
    String manifestTotalBoxCount = String.valueOf(manifestScanDTO.getTotalBoxes());
    tvCurrentManifest.setText(manifestName + " " + "(" + manifestBoxCompletedStatus + "/" + manifestTotalBoxCount + ")");
  }

  /**
   * Publishes queued scans first, then asks the presenter to reload this task's details.
   */
  @Override
  public void syncAndUpdateNewDetails() {
    syncDataAndDoSomething(() -> presenter.getTaskDetails(presenter.getTaskId(), false, null));
  }

  @Override
  public void showCancellableDialogBoxWithMessage(String message, Runnable positiveButtonRunnable, boolean isCancelable) {
    Utility.showCancellableDialogBoxWithMessage(this, message, positiveButtonRunnable, isCancelable);
  }


  /**
   * Also re-enabled by syncDataAndDoSomething when a sync fails, so the user can retry.
   */
  @Override
  public void enableOrDisableButtons(boolean enable) {
    mSubmit.setEnabled(enable);
    mRefresh.setEnabled(enable);
    rellayReportShortageOrUnconnected.setEnabled(enable);
  }

  /**
   * While submitting, the button loses its text and is disabled, with a progress indicator shown
   * in its place.
   */
  @Override
  public void toggleSubmitAnimation(boolean showProgressBar) {
    if (showProgressBar) {
      mSubmit.setText("");
      mSubmit.setEnabled(false);
      mSubmitIndicator.setVisibility(View.VISIBLE);
    } else {
      mSubmit.setText(getString(R.string.submit));
      mSubmit.setEnabled(true);
      mSubmitIndicator.setVisibility(View.GONE);
    }
  }

  @Override
  public void showOrHideViewProgressBar(boolean showProgressBar) {
    manifestDetailsProgressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
  }

  @Override
  public void enableScanning(boolean enable) {
    if (enable) {
      mBarcodeScanEditTextBox.setText("");
      mBarcodeScanEditTextBox.setVisibility(View.VISIBLE);
      mBarcodeScanEditTextBox.requestFocus();
    } else {
      mBarcodeScanEditTextBox.setVisibility(View.GONE);
    }
  }

  @Override
  public void showOrHideConsignmentsView(boolean show) {
    consignmentRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override
  public void openIncompleteQCActivity(HashMap<IncompletenessType, List<String>> list, TaskType type) {
    Intent intent = new Intent(this, ActivityIncompleteQC.class);
    intent.putExtra("incomplete_qc_map", list);
    intent.putExtra("incomplete_qc_map_title", String.valueOf(type));
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_up,
        R.anim.stay);
  }

  /**
   * Any current sound is stopped and its player released before the new one starts, so sounds
   * never overlap; when create returns null, no sound plays.
   */
  @Override
  public void makeSound(int resId) {
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.release();
      mediaPlayer = null;
    }
    mediaPlayer = MediaPlayer.create(LoadingActivity.this, resId);
    if (mediaPlayer != null)
      mediaPlayer.start();
  }

  /**
   * The damage button appears only when the caller allows it and the task type permits damage
   * reports.
   */
  @Override
  public void updateLastScannedContainerUi(String cnote, String barcode, boolean shouldShowReportDamageOption) {
    mLastScanContainer.setVisibility(View.VISIBLE);
    mReportDamage.setVisibility(shouldShowReportDamageOption &&
        TaskHelper.checkIfReportDamageIsAllowedForTaskType(presenter.getTaskDetailsDTO().getTaskType()) ? View.VISIBLE : View.GONE);
    mLastScanConsignmentNumber.setText(cnote);
    mLastScanBarcodeNumber.setText(barcode);
  }

  @Override
  public void flashMessage(int messageId, int duration) {
    flashMessage(getResources().getString(messageId), duration);
  }

  /**
   * A result of -1 from collect means the scan was not stored; the user gets a toast and the -1 is
   * still returned so the caller can react.
   */
  @Override
  public long pushBarcodeToInAppDB(String barcode, String cnote, long taskId) {
    long insertion;

    insertion = barcodePublisher.collect(new BarcodeDbDTO(barcode, cnote, taskId, null, ScanType.EXPECTED));
    if (insertion == -1) {
      Toast.makeText(this, R.string.barcode_scan_error_message, Toast.LENGTH_LONG).show();
    }
    return insertion;
  }

  @Override
  public void openCnNotQualifiedToScanDialog(String dialogTitle, String cnote, String buttonText) {
    DialogUtils.openCnNotQualifiedToScanDialog(this, dialogTitle, cnote, buttonText);
    makeSound(R.raw.not_recognized);
  }

  /**
   * Refreshes the task counters after a scan; the title uses packages_loaded once at least one box
   * is scanned and package_loaded otherwise.
   */
  @Override
  public void paintLabelOfTaskCount(TaskDetailsDTO taskDetails) {
    tvTotalScannedBoxesStatus.setText(String.format("%s / %s",
        (taskDetails.getTotalBoxesScanned()) != null ? String.valueOf(taskDetails.getTotalBoxesScanned()) : "0",
        (taskDetails.getTotalBoxes()) != null ? String.valueOf(taskDetails.getTotalBoxes()) : "0"));


    mTaskLoadedCNCount.setText(String.valueOf(taskDetails.getTotalConsignmentsLoaded()));
    int unloadedCnCount = taskDetails.getTotalConsignments() - taskDetails.getTotalConsignmentsLoaded();
    mTaskRemainingCNCount.setText(String.valueOf(unloadedCnCount));

    if (taskDetails.getTotalBoxesScanned() != null && taskDetails.getTotalBoxesScanned() > 0) {
      mPackageLoadUnloadTitle.setText(R.string.packages_loaded);
    } else {
      mPackageLoadUnloadTitle.setText(R.string.package_loaded);
    }
  }

  /**
   * Flashes and announces the next location when the presenter asks for it, otherwise plays a
   * short beep; a location like "AB_CD" first looks for raw resource "ab_cd", then for "cd", the
   * second part.
   */
  @Override
  public void handleSpeaking(ManifestScanDTO manifest, ConsignmentScanDTO consignment) {

    if (presenter.isSpeakingAndPopUpRequired()) {
      String toLocation = consignment.getNextLocation();

      try {
        flashMessage(consignment.getNextLocation(), 500);
        if (!TextUtils.isEmpty(toLocation)) {
          int id = getResources().getIdentifier(toLocation.toLowerCase(), "raw", getPackageName());
          if (id == 0) { // if resource doesn't exist
            String[] mLoadingDestination = toLocation.split("_");
            if (mLoadingDestination.length > 1) {
              toLocation = mLoadingDestination[1];
            }
            id = getResources().getIdentifier(toLocation.toLowerCase(), "raw", getPackageName());
          }
          // An id of 0 can reach makeSound when neither lookup finds a resource; any exception in
          // this block is caught and the location name is spoken instead.
          makeSound(id);
        }
      } catch (Exception e) {
        speak(consignment.getNextLocationName());
      }
    } else {
      makeSound(R.raw.small_beep);
    }

    // Checked after the location sound; since makeSound stops the current player, the completion
    // sound replaces it.
    if (presenter.isLastManifestIsGettingScanned() && TaskHelper.isManifestCompletlyScanned(manifest)) {
      makeSound(R.raw.complete);
    }
  }

  /**
   * The barcode is read from the scan box, so the box must still hold the scanned value when this
   * runs; task details go through shared preferences and only the pointer and last consignment
   * travel in the arguments.
   */
  @Override
  public void barCodeNotFromManifestList(TaskDetailsDTO taskDetails, int currentActivePointer, ConsignmentScanDTO lastScannedConsignment) {

    sendAnalyticsEvent("barcode_unrecognized_fragment_open", "Loading_Screen", presenter.getTaskId());

    BarcodeNotMatchedFromManifestDialogFragment dialogFragment = new BarcodeNotMatchedFromManifestDialogFragment();

    Bundle bundle = new Bundle();
    bundle.putString("barcode", String.valueOf(mBarcodeScanEditTextBox.getText()));
    PreferenceManager.saveTaskDetailsFromSharedPref(taskDetails);
    bundle.putInt("current_scanned_manifest_sequence_pointer", currentActivePointer);
    bundle.putSerializable("last_scanned_consignment", lastScannedConsignment);

    dialogFragment.setArguments(bundle);
    dialogFragment.show(getSupportFragmentManager(), "BarcodeNotMatchedFromManifestDialogFragment");
    makeSound(R.raw.not_recognized);
  }

  /**
   * Refreshes only adapter position 0; the adapter must already exist from the first load.
   */
  @Override
  public void updateUiForSameConsignmentScanning() {
    consignmentWithPalletAdapter.notifyItemChanged(0);
  }

  @Override
  public void updateUiForSameManifest() {
    consignmentWithPalletAdapter.updateDataForSameManifest();
    consignmentRecyclerView.scrollToPosition(0);
  }

  @Override
  public void updateUiForNewManifest(TaskDetailsDTO taskDetails, int currentActivePointer) {
    consignmentWithPalletAdapter.updateData(taskDetails, currentActivePointer);
  }

  /**
   * Saves the details, when present, after the sync, then finishes with RESULT_CANCELED; a failed
   * sync keeps the screen open.
   */
  @Override
  public void syncDataForLater(TaskDetailsDTO taskDetailsDTO) {
    syncDataAndDoSomething(() -> {
      Intent returnIntent = new Intent();
      if (taskDetailsDTO != null) {
        PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
      }
      setResult(RESULT_CANCELED, returnIntent);
      finish();
    });
  }

  /**
   * publish here takes no receiver and does not wait, so the DEPS screen opens at once; task
   * details travel through shared preferences and the last scan's cnote and barcode through the
   * bundle.
   */
  @Override
  public void openReportDeps(ReportDEPSActivity.DEPSType type, TaskDetailsDTO taskDetailsDTO) {

    Bundle bundle = new Bundle();

    //Publish the pending scans before reporting deps
    barcodePublisher.publish();

    Intent intent = new Intent(this, ReportDEPSActivity.class);
    bundle.putSerializable("type", type);
    PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);

    bundle.putString("cNote", String.valueOf(mLastScanConsignmentNumber.getText()));
    bundle.putString("barcode", String.valueOf(mLastScanBarcodeNumber.getText()));
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivityForResult(intent, ReportDEPSActivity.RETURN_FORM_DAMAGE);

    overridePendingTransition(R.anim.slide_in_up,
        R.anim.stay);
  }

  /**
   * Opens the barcode issue screen with DEPS type UNCONNECTED, the manifest and a
   * cnote-to-fully-scanned map; a null task opens nothing, and the result under request code 1005
   * only adds the returned DEPS record.
   */
  @Override
  public void reportBarcodeIssue(ManifestScanDTO manifest, ReportDEPSActivity.DEPSType type, TaskDetailsDTO taskDetailsDTO) {

    Bundle bundle = new Bundle();
    if (taskDetailsDTO != null) {

      Intent intent = new Intent(this, BarcodeScanIssueActivity.class);
      bundle.putSerializable("manifest_dto", manifest);
      bundle.putSerializable("type", ReportDEPSActivity.DEPSType.UNCONNECTED);
      bundle.putSerializable("task_id", taskDetailsDTO.getId());
      bundle.putSerializable("task_type", taskDetailsDTO.getTaskType().toString());
      bundle.putSerializable("cnote_list", TaskHelper.getCnoteToFullyScannedMapping(taskDetailsDTO.getManifests()));
      bundle.putSerializable("cNote", !TextUtils.isEmpty(mLastScanConsignmentNumber.getText()) ?
          mLastScanConsignmentNumber.getText().toString() : null);
      intent.putExtras(bundle);
      startActivityForResult(intent, 1005);
      overridePendingTransition(R.anim.slide_in_up,
          R.anim.stay);
    }
  }

  /**
   * Sends the prompt list and the manifest pointer in the bundle, with type DAMAGE_PROMPT, and the
   * task through shared preferences.
   */
  @Override
  public void openReportDepsForDamageResolution(ReportDEPSActivity.DEPSType deps_type, TaskDetailsDTO taskDetailsDTO,
                                                int currentUnloadingManifestSequencePointer, ArrayList<PromptDamageResolveDTO> promptDamageResolveBoxes) {
    Bundle bundle = new Bundle();
    Intent intent = new Intent(this, ReportDEPSActivity.class);
    bundle.putSerializable("type", ReportDEPSActivity.DEPSType.DAMAGE_PROMPT);
    PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
    bundle.putSerializable("current_scanned_manifest_sequence_pointer", currentUnloadingManifestSequencePointer);
    bundle.putSerializable("prompt_resolve_dto_list", promptDamageResolveBoxes);
    intent.putExtras(bundle);
    startActivityForResult(intent, ReportDEPSActivity.RETURN_FORM_DAMAGE_PROMPT);
    overridePendingTransition(R.anim.slide_in_up,
        R.anim.stay);
  }

  /**
   * The bundle stays empty, since the task goes through shared preferences; on RESULT_OK the
   * details are read back from there and submitted.
   */
  @Override
  public void openVehiclePreinspectionForCeilingTarpalin(TaskDetailsDTO taskDetailsDTO) {

    Intent intent = new Intent(this, VehiclePreInspectionCeilingTarpaulinActivity.class);

    Bundle bundle = new Bundle();
    PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
    intent.putExtras(bundle);

    startActivityForResult(intent, VehiclePreInspectionCeilingTarpaulinActivity.VEHICLE_PREINSPECTION_CEILING_TARPAULIN);
    overridePendingTransition(R.anim.slide_in_up,
        R.anim.stay);
  }

  /**
   * Starts MainActivity in a cleared task stack, so this screen and those beneath it are gone.
   */
  @Override
  public void taskSuccessfullySaved() {
    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public String getToken() {
    return Utility.getToken(this);
  }

  /**
   * Each call shuts down the previous engine and starts a new one; text is spoken in the en-IN
   * locale only when initialisation succeeds and that language is usable, and QUEUE_FLUSH drops
   * anything still queued.
   */
  private void speak(String text) {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    if (textToSpeech != null) {
      textToSpeech.shutdown();
    }
    textToSpeech = new TextToSpeech(getApplicationContext(), (status) -> {
      if (status == TextToSpeech.SUCCESS) {
        int result = textToSpeech.setLanguage(new Locale("en", "IN"));

        if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
          textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
      }
    });
  }

  /**
   * Synchronize scanned barcodes and do the action in the callback
   */
  @Override
  public void syncDataAndDoSomething(Runnable runnable) {
    // With nothing queued the action runs at once; otherwise it runs only after a successful
    // publish, and a null result counts as failure.
    if (barcodePublisher.ifSyncRequired()) {
      Utility.showProgressBar(this, getString(R.string.syncing_barcodes));
      barcodePublisher.publish(new ResultReceiver(new Handler()) {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
          super.onReceiveResult(resultCode, resultData);

          boolean isSuccess = resultData != null && resultData.getBoolean("flag");

          Utility.hideProgressBar();
          if (isSuccess) {
            runOnUiThread(runnable);
          } else {
            // On failure the action is dropped, a server message or the default sync-failed text
            // is shown, and the buttons are re-enabled.
            String message = resultData != null ? resultData.getString("message") : "";
            if (TextUtils.isEmpty(message)) {
              message = getString(R.string.sync_failed);
            }
            Toast.makeText(LoadingActivity.this, message, Toast.LENGTH_SHORT).show();
            enableOrDisableButtons(true);
          }
        }
      });
    } else {
      runOnUiThread(runnable);
    }
  }

  @SuppressLint("NewApi")
  private void showDeliveryBlockedDialog(Context context, String message) {
    // A dialog cannot be shown on a finishing or destroyed activity, so the method returns early.
    if (isFinishing() || isDestroyed()) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    LayoutInflater inflater = LayoutInflater.from(context);

    View layout = inflater.inflate(R.layout.dialog_layout_retry, null);
    builder.setView(layout);

    TextView dialog_title = (TextView) layout.findViewById(R.id.dialog_title);
    TextView dialog_message = (TextView) layout.findViewById(R.id.dialog_message);
    TextView dialog_action = (TextView) layout.findViewById(R.id.dialog_action);

    dialog_title.setText(getString(R.string.delivery_blocked));
    dialog_message.setText(message);

    // The dialog cannot be cancelled by touch or back; its button dismisses it and reloads, and
    // the back key is handled below.
    alertDialog = builder.create();
    alertDialog.setCancelable(false);
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.show();

    dialog_action.setOnClickListener(v -> {
      alertDialog.dismiss();
      syncAndUpdateNewDetails();
    });

    alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
      //Checks if user presses Hardware Back Button
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
        onBackPressed();
        return true;
      }
      return false;
    });
  }

  /**
   * Opens the list of unscanned barcodes for the tapped consignment.
   */
  @Override
  public void showCNDetails(ConsignmentScanDTO consignment) {
    Utility.openDialogForUnscannedBarcodeList(this, consignment, presenter.getTaskId(), presenter.getTaskDetailsDTO().getTaskType());
  }

  /**
   * Each call posts its own hide with a new Handler after the given delay in milliseconds.
   */
  private void flashMessage(String msg, int duration) {
    mFlashMessageContainer.setVisibility(View.VISIBLE);
    mFlashMessage.setText(msg);
    new Handler().postDelayed(() -> mFlashMessageContainer.setVisibility(View.GONE), duration);
  }

  /**
   * Wraps the base context with ViewPump so view inflation on this screen goes through its
   * interceptors.
   */
  @Override
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  public void callUnconnected(String barcode) {

  }

  @Override
  public void showPalletDetails(int position, Long palletId, String palletCode) {

  }

  @Override
  public void takePicAfterLoadingTask(TaskDetailsDTO taskDetailsDTO) {

  }

  /**
   * An OA gets a toast to call the PA instead of adding the excess DEPS record.
   */
  @Override
  public void updateExcessDEPS(DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO) {
    if (presenter.isOaPerformingTask()) {
      showToastToCallPa();
    } else {
      presenter.addDepsToDepsrecords(depsRecordTaskDetailDTO);
    }
  }

  /**
   * Plays the not-recognized sound and opens the suggest-excess dialog for the box.
   */
  @Override
  public void suggestExcess(BoxDTO boxDTO) {
    makeSound(R.raw.not_recognized);
    SuggestExcessDialogFragment.getInstance(boxDTO).show(getSupportFragmentManager(), SUGGEST_EXCESS_FRAGMENT);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    // Request codes: 101 asset damage, picture upload, DEPS damage, 1005 barcode issue, vehicle
    // pre-inspection, 1003, and UIL; any other code is ignored.
    switch (requestCode) {

      case 101:
        if (resultCode == RESULT_OK) {
          hideLastScannedContainer();
        }
        break;

      case PicUploadActivity.REQUEST_CODE_PIC_UPLOAD:
        if (resultCode == RESULT_OK) {
          sendAnalyticsEvent("Close_Manifest", "Loading_Screen", presenter.getTaskId());
          presenter.closeManifestUsingApi();
        } else {
          makeToast(getString(R.string.error_unable_to_close_manifest_in_loading));
        }
        break;

      case ReportDEPSActivity.RETURN_FORM_DAMAGE:
        // A damage report adds the record, hides the damage button so the same scan is not
        // reported twice, and reloads.
        if (resultCode == RESULT_OK && data != null) {
          DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO = (DEPSRecordTaskDetailDTO) data.getSerializableExtra(getString(R.string.new_deps));
          presenter.addDepsToDepsrecords(depsRecordTaskDetailDTO);
          mReportDamage.setVisibility(View.GONE);
          syncAndUpdateNewDetails();
        }
        break;

      case 1005:
        if (resultCode == RESULT_OK && data != null) {
          DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO = (DEPSRecordTaskDetailDTO) data.getSerializableExtra(getString(R.string.new_deps));
          presenter.addDepsToDepsrecords(depsRecordTaskDetailDTO);
        }
        break;

      case VehiclePreInspectionCeilingTarpaulinActivity.VEHICLE_PREINSPECTION_CEILING_TARPAULIN:
        if (resultCode == RESULT_OK) {
          TaskDetailsDTO taskDetailsDTO = PreferenceManager.getTaskDetailsFromSharedPref();
          presenter.setTaskDetailDTO(taskDetailsDTO);
          presenter.onSubmitButtonClick();
        }
        break;

      case 1003:
        if (resultCode == RESULT_OK) {
          syncAndUpdateNewDetails();
        }
        break;

      // Handled whatever the result code: reloads and clears the flag so the UIL dialog can show
      // again.
      case REQUEST_CODE_UIL_FROM_LOADING_ACTIVITY:
        onClickRefresh();
        uilDailogOpened = false;
        break;
    }
  }

  /**
   * Writes the returned list into the manifest DTO in place and shows it; the asset adapter must
   * already exist.
   */
  @Override
  public void handleUnscanAssetBarcodesResult(List<AssetScanDTO> assetScanDTOS, ManifestScanDTO manifestScanDTO) {
    manifestScanDTO.setAssetDetails(assetScanDTOS);
    assetAdapter.replaceData(assetScanDTOS);
  }

  /**
   * Forwards an action on a scan pointer to the presenter unchanged.
   */
  public void performAction(ScanPointerDTO scanPointerDTO, String barcode) {
    presenter.performAction(scanPointerDTO, barcode);
  }

  @Override
  public void openCompletePendingUILTaskDialog(Long uilTaskId, Long parentTaskId) {
    // The flag keeps notifications and reloads from stacking several UIL dialogs. It is cleared
    // only when the UIL screen returns. Declining the dialog goes through
    // onBackPressed, which syncs and leaves.
    if (!uilDailogOpened) {
      DialogUtils.showConfirmationDialogWithMessage(getContext(), () -> goToUILActivity(uilTaskId, parentTaskId),
          this::onBackPressed, getString(R.string.dialog_header_alert),
          getString(R.string.complete_active_uil_task), false);
      uilDailogOpened = true;
    }
  }

  /**
   * Publishes queued scans before the UIL task's details are fetched.
   */
  @Override
  public void goToUILActivity(Long uilTaskId, Long parentTaskId) {
    syncDataAndDoSomething(() -> presenter.fetchUilTaskDetails(uilTaskId, parentTaskId));
  }

  /**
   * Request code 101 matches the case in onActivityResult that hides the last-scan panel on
   * success.
   */
  public void openReportDamageForAssetActivity(SfAssetDTO sfAssetDTO) {
    Intent intent = new Intent(this, ReportDamageForAssetActivity.class);
    intent.putExtra("asset_dto", sfAssetDTO);
    intent.putExtra("task_id", presenter.getTaskId());
    startActivityForResult(intent, 101);
  }

  @Override
  public void markAssetUnavailableSuccess() {
    sendAnalyticsEvent("Close_Manifest", "Loading_Screen", presenter.getTaskId());
    // After assets are marked unavailable, the flow continues to the end-of-manifest photo, whose
    // result closes the manifest.
    takePicAtEndOfManifest(presenter.getTaskDetailsDTO(),
        presenter.getCurrentManifestScanSequencePointer());
  }

  /**
   * Confirmation dialog with no negative action; it can be cancelled, and only a confirm runs the
   * action.
   */
  @Override
  public void showDialogForOtherUsersPresentToSubmitTask(Runnable positiveRunnable) {
    DialogUtils.showConfirmationDialogWithMessage(getContext(),
        positiveRunnable, null, getString(R.string.alert),
        getContext().getString(R.string.dialog_message_task_pending_for_final_submit), true);
  }

  /**
   * The PA's name is placed into an HTML string, and flag 0 is the legacy HTML mode.
   */
  private void showToastToCallPa() {
    makeToast(HtmlCompat.fromHtml(getString(R.string.message_call_pa, presenter.getTaskDetailsDTO().getPa().getName()), 0));
  }

  @NonNull
  @Override
  public String getAnalyticsScreenName() {
    return "Loading_Screen";
  }

  @Override
  public TaskDetailsDTO getTaskDetailsDTO() {
    return presenter.getTaskDetailsDTO();
  }

  @Override
  public void onSwitchUserComplete() {
    Toast.makeText(this, HtmlCompat.fromHtml(getString(R.string.login_success_message, PreferenceManager.getUserName()), HtmlCompat.FROM_HTML_MODE_LEGACY), Toast.LENGTH_LONG).show();
  }

  /**
   * Cancellable dialog telling an OA to call the PA, with only an OK button.
   */
  @Override
  public void showDialogToCallPa() {
    DialogUtils.showCancellableDialogBoxWithMessage(
        this,
        HtmlCompat.fromHtml(getString(R.string.message_call_pa, presenter.getTaskDetailsDTO().getPa().getName()), HtmlCompat.FROM_HTML_MODE_LEGACY),
        null,
        true,
        getString(R.string.ok),
        null
    );
  }

  @OnClick(R.id.iv_task_tutorial)
  public void onTutorialsClick() {
    TutorialListActivity.Companion.start(this, Module.LOADING);
  }

  /**
   * Missing OA or PA counts show as 0; confirming the summary submits the task through the
   * presenter.
   */
  @Override
  public void showTaskSummaryDialog(Map<TaskUserType, Long> taskUserCountMap) {
    DialogUtils.showTaskSummaryDialog(this,
        taskUserCountMap.get(TaskUserType.OA) != null ? taskUserCountMap.get(TaskUserType.OA) : 0L,
        taskUserCountMap.get(TaskUserType.PA) != null ? taskUserCountMap.get(TaskUserType.PA) : 0L,
        () -> presenter.onSubmitButtonClick()
    );
  }
}
